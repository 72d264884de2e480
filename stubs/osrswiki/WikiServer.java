// Stand-in for the wiki's server: answers the MediaWiki opensearch call from the page titles in
// titles.txt beside this file, matching by case-insensitive prefix.
package osrswiki;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class WikiServer
{
	/** Starts the server on this machine's loopback; port 0 takes a free one. */
	public static HttpServer start(int port) throws IOException
	{
		final List<String> titles;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				WikiServer.class.getResourceAsStream("titles.txt"), StandardCharsets.UTF_8)))
		{
			titles = in.lines().collect(Collectors.toList());
		}
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api.php", exchange ->
		{
			final String query = "&" + exchange.getRequestURI().getRawQuery() + "&";
			final String search = URLDecoder.decode(query.replaceAll(".*&search=([^&]*)&.*|.*", "$1"), StandardCharsets.UTF_8);
			final String prefix = search.toLowerCase(Locale.ROOT);
			final List<String> found = titles.stream()
					.filter(t -> t.toLowerCase(Locale.ROOT).startsWith(prefix))
					.limit(10)
					.collect(Collectors.toList());
			final byte[] body = new Gson().toJson(Arrays.asList(search, found)).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
