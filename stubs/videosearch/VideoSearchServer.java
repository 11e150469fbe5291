/*
 * Answers search and statistics requests from the given videos and counts each 200 reply. Unlike
 * the public YouTube Data API, it accepts any key and ignores channelId, order and part. So search
 * results keep the list's order, and every videos answer carries statistics.
 */
package videosearch;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in of the video-search server, which can't be reached here. It listens on 127.0.0.1 at a
 * free port and answers the search and statistics requests from the videos it is given, and
 * counts the requests it answered.
 */
public class VideoSearchServer {
	public static class Video {
		final String id, title, description, publishedAt, thumbnail;
		final long views, likes, dislikes;

		public Video(String id, String title, String description, String publishedAt, String thumbnail,
				long views, long likes, long dislikes) {
			this.id = id;
			this.title = title;
			this.description = description;
			this.publishedAt = publishedAt;
			this.thumbnail = thumbnail;
			this.views = views;
			this.likes = likes;
			this.dislikes = dislikes;
		}
	}

	final List<Video> videos;
	final HttpServer server;
	public final AtomicInteger requests = new AtomicInteger();

	public VideoSearchServer(List<Video> videos) throws IOException {
		this.videos = videos;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** The search address in the form of the app's search_url setting, pointed at this server. */
	public String searchUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort()
				+ "/youtube/v3/search?part=snippet&channelId=YOUR_CHANNEL_ID&maxResults=50&order=date&type=video&key=YOUR_API_KEY";
	}

	public void stop() {
		server.stop(0);
	}

	void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] field = pair.split("=", 2);
			query.put(field[0], field.length > 1 ? URLDecoder.decode(field[1], UTF_8) : "");
		}
		String path = exchange.getRequestURI().getPath();
		List<Object> items = new ArrayList<>();
		if (path.endsWith("/search")) {
			int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
			for (Video v : videos.subList(0, Math.min(max, videos.size()))) {
				items.add(Map.of("id", Map.of("videoId", v.id), "snippet", Map.of("publishedAt", v.publishedAt,
						"title", v.title, "description", v.description,
						"thumbnails", Map.of("medium", Map.of("url", v.thumbnail)))));
			}
		} else if (path.endsWith("/videos")) {
			for (String id : query.get("id").split(",")) {
				for (Video v : videos) {
					if (v.id.equals(id)) {
						// The real server's order: the app reads each count up to the comma behind it.
						Map<String, String> statistics = new LinkedHashMap<>();
						statistics.put("viewCount", String.valueOf(v.views));
						statistics.put("likeCount", String.valueOf(v.likes));
						statistics.put("dislikeCount", String.valueOf(v.dislikes));
						statistics.put("favoriteCount", "0");
						statistics.put("commentCount", "0");
						items.add(Map.of("id", id, "statistics", statistics));
					}
				}
			}
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		// The body holds only items, whereas the public API also sends kind, etag and pageInfo.
		byte[] body = new GsonBuilder().setPrettyPrinting().create().toJson(Map.of("items", items)).getBytes(UTF_8);
		requests.incrementAndGet();
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
