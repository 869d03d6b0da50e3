/*
 * Answers every request with status 200 and a fixed set of fields, whatever the part and key
 * parameters say, unlike the YouTube Data API, which requires part, returns only the parts it
 * names and refuses requests without a valid key.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for YouTube's servers (stubs/): the YouTube Data API v3 paths the app calls (search,
 * videos, channels), the search suggestions and the channels' thumbnails, answered from the
 * videos of stubs/videos.tsv. Runs on a free localhost port; start() also points the app's
 * settings (the system properties youtube.api.url and youtube.suggest.url) at it.
 */
public class YouTubeServer {
    private static YouTubeServer sRunning;

    private final HttpServer server;
    private final List<String[]> videos = new ArrayList<>();

    private YouTubeServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                // id, title, channel, channel id, description, view count, date
                videos.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/youtube/v3/search", new Handler() {
            @Override
            String answer(Map<String, String> query) {
                return search(query);
            }
        });
        server.createContext("/youtube/v3/videos", new Handler() {
            @Override
            String answer(Map<String, String> query) {
                return videos(query);
            }
        });
        server.createContext("/youtube/v3/channels", new Handler() {
            @Override
            String answer(Map<String, String> query) {
                return channels(query.get("id"));
            }
        });
        server.createContext("/complete/search", new Handler() {
            @Override
            String answer(Map<String, String> query) {
                return suggestions(query.get("q"));
            }
        });
        server.createContext("/thumbnails/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "image/png", thumbnail(exchange.getRequestURI().getPath()));
            }
        });
        server.start();
    }

    /**
     * Starts the server once and points the app at it.
     */
    public static synchronized YouTubeServer start() throws IOException {
        if (sRunning == null) {
            sRunning = new YouTubeServer(System.getProperty("youtube.standin.data", "stubs/videos.tsv"));
        }
        System.setProperty("youtube.api.url", sRunning.getBaseUrl() + "/youtube/v3");
        System.setProperty("youtube.suggest.url", sRunning.getBaseUrl() + "/complete/search");
        return sRunning;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        YouTubeServer running = start();
        System.out.println("YouTube stand-in: api " + System.getProperty("youtube.api.url")
                + ", suggestions " + System.getProperty("youtube.suggest.url") + " (" + running.videos.size() + " videos)");
    }

    /**
     * Every word of the query is in the title or the description; pages by nextPageToken, the
     * index of the page's first video.
     */
    private String search(Map<String, String> query) {
        String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        List<String[]> found = new ArrayList<>();
        for (String[] video : videos) {
            List<String> text = Arrays.asList((video[1] + " " + video[4]).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
            boolean all = true;
            for (String word : words) {
                all &= word.isEmpty() || text.contains(word);
            }
            if (all) {
                found.add(video);
            }
        }
        // Any maxResults is used as given, unlike the API, which accepts only values from 0 to 50.
        int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        int start = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        StringBuilder json = new StringBuilder("{\"kind\":\"youtube#searchListResponse\",");
        // No prevPageToken is ever given, unlike the API, which also links later pages back to the
        // earlier ones.
        if (start + max < found.size()) {
            json.append("\"nextPageToken\":\"").append(start + max).append("\",");
        }
        json.append("\"items\":[");
        for (int i = start; i < Math.min(found.size(), start + max); i++) {
            String[] video = found.get(i);
            json.append(i > start ? "," : "").append("{\"id\":{\"kind\":\"youtube#video\",\"videoId\":")
                    .append(quote(video[0])).append("},\"snippet\":").append(snippet(video)).append('}');
        }
        return json.append("]}").toString();
    }

    private String videos(Map<String, String> query) {
        List<String> ids = Arrays.asList(query.getOrDefault("id", "").split(","));
        StringBuilder json = new StringBuilder("{\"items\":[");
        for (String[] video : videos) {
            if (ids.contains(video[0])) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"id\":").append(quote(video[0]))
                        .append(",\"snippet\":").append(snippet(video))
                        .append(",\"statistics\":{\"viewCount\":").append(quote(video[5])).append("}}");
            }
        }
        return json.append("]}").toString();
    }

    /**
     * Only one channel is looked up, with the whole id parameter compared as is, unlike the API's
     * channels list, which takes a comma-separated list of ids.
     */
    private String channels(String channelId) {
        for (String[] video : videos) {
            if (video[3].equals(channelId)) {
                return "{\"items\":[{\"id\":" + quote(channelId) + ",\"snippet\":{\"title\":" + quote(video[2])
                        + ",\"thumbnails\":{\"default\":{\"url\":" + quote(getBaseUrl() + "/thumbnails/" + channelId + ".png")
                        + "}}}}]}";
            }
        }
        return "{\"items\":[]}";
    }

    private String suggestions(String prefix) {
        StringBuilder json = new StringBuilder("[").append(quote(prefix)).append(",[");
        String start = prefix.toLowerCase(Locale.ROOT);
        for (String[] video : videos) {
            if (video[1].toLowerCase(Locale.ROOT).startsWith(start)) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append(quote(video[1]));
            }
        }
        return json.append("]]").toString();
    }

    private String snippet(String[] video) {
        return "{\"publishedAt\":" + quote(video[6]) + ",\"channelId\":" + quote(video[3]) + ",\"title\":" + quote(video[1])
                + ",\"description\":" + quote(video[4]) + ",\"channelTitle\":" + quote(video[2]) + "}";
    }

    /**
     * A 32 by 32 PNG of one colour that the channel's id picks.
     */
    private static byte[] thumbnail(String path) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private abstract static class Handler implements HttpHandler {
        abstract String answer(Map<String, String> query);

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
            send(exchange, "application/json; charset=UTF-8", answer(query).getBytes(StandardCharsets.UTF_8));
        }
    }
}
