/*
 * A stand-in for the game's ranking server -- NOT that server. The game's high-score screen
 * (unnamed.ScoreScreen) asks a remote ranking service for the list of best scores and posts the
 * player's name and score to it. This plain program answers exactly those two requests, on this
 * machine only (127.0.0.1), in the XML that the game's parser (unnamed.XmlReader) reads, and keeps
 * what is posted in memory, so that the next ranking shows it. Nothing is canned: the ranking starts
 * empty, or from a file given on the command line, and is lost when the program ends.
 *
 *   GET /PostScore.aspx?type=displayRank&GameKey=K
 *       -> <ranking><row><username>N</username><score>S</score><additionaldata></additionaldata>
 *          <userid>I</userid></row>...</ranking>, best score first
 *   GET /PostScore.aspx?type=postscore&UserId=[I]&UserName=N&Score=S&Additional=A&GameKey=K
 *       -> <result><UserId>I</UserId></result>: a known UserId keeps its row (new name, the higher
 *          score), an empty or unknown one gets a new id
 *
 * Run (Java 11+):  java stubs/scoreserver/ScoreServer.java PORT [RANKING_FILE]
 * RANKING_FILE: one row a line, "userid score name". Point the game at it with
 * -Dscore.server=http://127.0.0.1:PORT/ (see README.md).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer {
	private static final class Row {
		final long id;
		String name;
		int score;

		Row(long id, String name, int score) {
			this.id = id;
			this.name = name;
			this.score = score;
		}
	}

	private static final List<Row> ROWS = new ArrayList<>();
	private static long lastId;

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: java stubs/scoreserver/ScoreServer.java PORT [RANKING_FILE]");
			System.exit(2);
		}
		if (args.length > 1) {
			for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
				String[] parts = line.trim().split("\\s+", 3);
				if (parts.length == 3) {
					add(new Row(Long.parseLong(parts[0]), parts[2], Integer.parseInt(parts[1])));
				}
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/PostScore.aspx", ScoreServer::handle);
		server.start();
		System.out.println("ScoreServer (stand-in) on http://127.0.0.1:" + server.getAddress().getPort()
				+ "/ with " + ROWS.size() + " rows");
	}

	private static synchronized void add(Row row) {
		ROWS.add(row);
		lastId = Math.max(lastId, row.id);
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		String type = query.get("type");
		String body;
		if ("displayRank".equals(type)) {
			ROWS.sort((a, b) -> Integer.compare(b.score, a.score));
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<ranking>\n");
			for (Row row : ROWS) {
				xml.append("<row><username>").append(escape(row.name)).append("</username><score>")
						.append(row.score).append("</score><additionaldata></additionaldata><userid>")
						.append(row.id).append("</userid></row>\n");
			}
			body = xml.append("</ranking>\n").toString();
		} else if ("postscore".equals(type)) {
			String name = query.getOrDefault("UserName", "");
			int score = Integer.parseInt(query.getOrDefault("Score", "0"));
			String given = query.getOrDefault("UserId", "");
			Row row = null;
			for (Row r : ROWS) {
				if (given.length() > 0 && String.valueOf(r.id).equals(given)) {
					row = r;
				}
			}
			if (row == null) {
				row = new Row(lastId + 1, name, score);
				add(row);
			} else {
				row.name = name;
				row.score = Math.max(row.score, score);
			}
			body = "<?xml version=\"1.0\"?>\n<result><UserId>" + row.id + "</UserId></result>\n";
		} else {
			body = "";
		}
		System.out.println(exchange.getRequestURI() + " -> " + body.trim().replace('\n', ' '));
		byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
		exchange.sendResponseHeaders(body.length() == 0 ? 400 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parse(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	/** The game's parser reads no entities: a name must not bring '<', '>' or '&' into the XML. */
	private static String escape(String text) {
		return text.replace('<', '(').replace('>', ')').replace('&', '+');
	}
}
