/*
 * Talks to the YouTube Data API and the suggestion service through the injected downloader and
 * parses each JSON answer with org.json. search builds one page of previews from a search call,
 * then fills in their view counts with a second videos call. getStreamInfo chains a videos call
 * and a channels call, and suggestionList reads one array from the suggestion answer. pageTokens
 * is the only state kept between calls: search stores the token for the next page and reads it
 * when that page is asked for, so a query's pages must be requested in order.
 */
package net.miravik.chodocu.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.miravik.chodocu.common.Config;
import net.miravik.chodocu.network.exceptions.ReCaptchaException;
import net.miravik.chodocu.network.search.SearchResult;
import net.miravik.chodocu.network.stream_info.StreamInfo;
import net.miravik.chodocu.network.stream_info.StreamPreviewInfo;

/**
 * YouTube through the Data API v3 (search, video details, channels) and its search suggestions.
 * The addresses are the system properties youtube.api.url and youtube.suggest.url, which default
 * to the real ones.
 */
public class YoutubeService {
    public static final String API_URL_PROPERTY = "youtube.api.url";
    public static final String SUGGEST_URL_PROPERTY = "youtube.suggest.url";
    /**
     * Sent as maxResults, so one page holds at most 10 videos.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Takes the v parameter of a watch address up to the next & or #, so "...watch?v=abc&t=5"
     * gives "abc".
     */
    private static final Pattern VIDEO_ID = Pattern.compile("[?&]v=([^&#]+)");

    private final IDownloader downloader;
    /**
     * The nextPageToken each page answered, under the query and the number of the page it leads
     * to.
     */
    private final Map<String, String> pageTokens = new HashMap<>();

    public YoutubeService(IDownloader downloader) {
        this.downloader = downloader;
    }

    /**
     * Looked up on each request, so setting the property later still changes the address.
     */
    private static String apiUrl() {
        return System.getProperty(API_URL_PROPERTY, "https://www.googleapis.com/youtube/v3");
    }

    /**
     * A Data API answer; the path holds its query, to which the API key is added.
     */
    private JSONObject api(String path) throws IOException, ReCaptchaException, JSONException {
        // The path must already start its query with '?', since the key is appended with '&'; the
        // raw answer is parsed as one JSON object.
        return new JSONObject(downloader.download(apiUrl() + path + "&key=" + encode(Config.YOUTUBE_API_KEY)));
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // Form encoding: spaces become '+', and the commas of an id list become %2C.
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Page 0 is the first; page N asks with the token that page N-1 of the same query answered,
     * and is empty when there was none.
     */
    public SearchResult search(String query, int page) throws IOException, ReCaptchaException, JSONException {
        SearchResult result = new SearchResult();
        String path = "/search?part=snippet&type=video&q=" + encode(query) + "&maxResults=" + PAGE_SIZE;
        if (page > 0) {
            // Keys pair the query and the page with a newline: after page 0 of "cats" answers a
            // token, it is stored under "cats\n1", which page 1 reads here.
            String token = pageTokens.get(query + "\n" + page);
            if (token == null) {
                // With no stored token, because the previous page was never fetched or had no next
                // page, no request is made and the page is empty.
                return result;
            }
            path += "&pageToken=" + encode(token);
        }
        JSONObject answer = api(path);
        if (answer.has("nextPageToken")) {
            // Stored before the items are parsed, so a later JSONException still leaves the token
            // for the next page.
            pageTokens.put(query + "\n" + (page + 1), answer.getString("nextPageToken"));
        }
        JSONArray items = answer.getJSONArray("items");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject snippet = item.getJSONObject("snippet");
            StreamPreviewInfo info = new StreamPreviewInfo();
            // Each item must hold id.videoId and snippet.title, or JSONException is thrown; the
            // other fields become empty strings through optString.
            info.id = item.getJSONObject("id").getString("videoId");
            info.title = snippet.getString("title");
            info.uploader = snippet.optString("channelTitle");
            info.description = snippet.optString("description");
            info.upload_date = snippet.optString("publishedAt");
            info.webpage_url = "https://www.youtube.com/watch?v=" + info.id;
            // A placeholder until addViewCounts runs; a video missing from the statistics answer
            // keeps "0".
            info.view_count = "0";
            result.resultList.add(info);
            // Builds a comma list such as "a,b,c" for a single statistics request.
            ids.append(i > 0 ? "," : "").append(info.id);
        }
        if (!result.resultList.isEmpty()) {
            // Skipped for an empty page, so no request is sent with an empty id list.
            addViewCounts(result.resultList, ids.toString());
        }
        return result;
    }

    private void addViewCounts(List<StreamPreviewInfo> infos, String ids)
            throws IOException, ReCaptchaException, JSONException {
        JSONArray items = api("/videos?part=statistics&id=" + encode(ids)).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Matches each statistics item to its preview by id rather than by position.
            for (StreamPreviewInfo info : infos) {
                if (info.id.equals(item.getString("id"))) {
                    info.view_count = item.getJSONObject("statistics").optString("viewCount", "0");
                }
            }
        }
    }

    /**
     * Gives null when the video is not found.
     */
    public StreamInfo getStreamInfo(String webpageUrl) throws IOException, ReCaptchaException, JSONException {
        Matcher matcher = VIDEO_ID.matcher(webpageUrl);
        if (!matcher.find()) {
            return null;
        }
        // Only the first v= match is used.
        JSONArray videos = api("/videos?part=snippet&id=" + encode(matcher.group(1))).getJSONArray("items");
        if (videos.length() == 0) {
            return null;
        }
        // Only the description comes from the video; the uploader thumbnail needs the channel,
        // which is fetched next by the snippet's channelId.
        JSONObject snippet = videos.getJSONObject(0).getJSONObject("snippet");
        StreamInfo info = new StreamInfo();
        info.description = snippet.optString("description");
        JSONArray channels = api("/channels?part=snippet&id=" + encode(snippet.getString("channelId")))
                .getJSONArray("items");
        if (channels.length() > 0) {
            // Uses the channel's default-size thumbnail; when no channel is found, the field stays
            // null.
            info.uploader_thumbnail_url = channels.getJSONObject(0).getJSONObject("snippet")
                    .getJSONObject("thumbnails").getJSONObject("default").getString("url");
        }
        return info;
    }

    public List<String> suggestionList(String query) throws IOException, ReCaptchaException, JSONException {
        String url = System.getProperty(SUGGEST_URL_PROPERTY, "https://suggestqueries.google.com/complete/search")
                + "?client=firefox&ds=yt&q=" + encode(query);
        // The answer is a JSON array whose second element holds the suggestion strings.
        JSONArray suggestions = new JSONArray(downloader.download(url)).getJSONArray(1);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < suggestions.length(); i++) {
            list.add(suggestions.getString(i));
        }
        return list;
    }
}
