/*
 * Exercises SearchWorker, StreamInfoWorker, VideoHotService and Downloader against YouTubeServer
 * and against local HttpServers. The workers report back through listeners, so every callback is
 * appended to outcomes. The helpers clear that list, start one request and return the first entry.
 * Error paths are reached by pointing the youtube.api.url property at other servers, and
 * YouTubeServer is started both before and after each test.
 */
package net.miravik.chodocu.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.miravik.chodocu.AppDriver;
import net.miravik.chodocu.R;
import net.miravik.chodocu.network.exceptions.ReCaptchaException;
import net.miravik.chodocu.network.search.SearchResult;
import net.miravik.chodocu.network.stream_info.StreamInfo;
import net.miravik.chodocu.network.stream_info.StreamPreviewInfo;
import net.miravik.chodocu.network.stream_info.detail.StreamInfoWorker;
import net.miravik.chodocu.view.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.YouTubeServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * The service id is looked up once by the name Youtube, and every worker call here passes it.
     */
    private final int youtube = VideoHotService.getIdOfService("Youtube");
    /**
     * Both listeners write here. The helpers read only index 0, so a test that expects a single
     * callback must clear it first.
     */
    private final List<Object> outcomes = new ArrayList<>();
    private Activity activity;

    /**
     * Records each callback of both workers as its value or name.
     */
    private final SearchWorker.SearchWorkerResultListener searchListener = new SearchWorker.SearchWorkerResultListener() {
        public void onResult(SearchResult result) { outcomes.add(result); }
        // Stores the string resource id rather than its text, so expected values are built from
        // R.string ids.
        public void onNothingFound(int stringResource) { outcomes.add("nothing:" + stringResource); }
        // Search errors arrive as message text, so the test compares them against getString. The
        // stream-info onError below receives a resource id instead.
        public void onError(String message) { outcomes.add("error:" + message); }
        public void onReCaptchaChallenge() { outcomes.add("recaptcha"); }
    };
    private final StreamInfoWorker.OnStreamInfoReceivedListener infoListener = new StreamInfoWorker.OnStreamInfoReceivedListener() {
        public void onReceive(StreamInfo info) { outcomes.add(info); }
        public void onError(int messageId) { outcomes.add("error:" + messageId); }
        public void onReCaptchaException() { outcomes.add("recaptcha"); }
        public void onBlockedByGemaError() { outcomes.add("gema"); }
        public void onContentErrorWithMessage(int messageId) { outcomes.add("content:" + messageId); }
        public void onContentError() { outcomes.add("content"); }
    };

    @Before
    public void setUp() throws Exception {
        YouTubeServer.start();
        // A real activity is built because the workers are handed one as their context.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The workers are singletons, so each test registers listeners bound to this instance's
        // outcomes list.
        SearchWorker.getInstance().setSearchWorkerResultListener(searchListener);
        StreamInfoWorker.getInstance().setOnStreamInfoReceivedListener(infoListener);
    }

    @After
    public void pointBackAtStandIn() throws Exception {
        // Starts YouTubeServer again after every test, including those that pointed
        // youtube.api.url at servers of their own.
        YouTubeServer.start();
    }

    private Object search(String query, int page) throws Exception {
        // Cleared first so the wait ends only on this request's callback and not on an entry left
        // from an earlier call.
        outcomes.clear();
        SearchWorker.getInstance().search(youtube, query, page, activity);
        AppDriver.waitFor("search", () -> !outcomes.isEmpty());
        // Returns only the first callback; any later ones stay in outcomes.
        return outcomes.get(0);
    }

    private Object streamInfo(String url) throws Exception {
        outcomes.clear();
        StreamInfoWorker.getInstance().search(youtube, url, activity);
        AppDriver.waitFor("stream info", () -> !outcomes.isEmpty());
        return outcomes.get(0);
    }

    @Test
    public void searchPagesWithViewCounts() throws Exception {
        List<StreamPreviewInfo> first = ((SearchResult) search("music", 0)).resultList;
        List<StreamPreviewInfo> second = ((SearchResult) search("music", 1)).resultList;
        // Page 0 holds 10 results and page 1 the remaining 2, so "music" matches 12 videos. Page 2
        // is past the end and reports nothing_found, not an empty result.
        assertEquals(10, first.size());
        assertEquals(2, second.size());
        assertNotEquals(first.get(0).id, second.get(0).id);
        assertEquals("Morning Piano Music", first.get(0).title);
        assertEquals("1234", first.get(0).view_count);
        assertEquals("https://www.youtube.com/watch?v=mus00000011", second.get(0).webpage_url);
        assertEquals("nothing:" + R.string.nothing_found, search("music", 2));
    }

    @Test
    public void newerSearchSupersedesOneStillRunning() throws Exception {
        outcomes.clear();
        // The music search is started without waiting. The comedy search then starts at once and
        // is awaited.
        SearchWorker.getInstance().search(youtube, "music", 0, activity);
        SearchResult comedy = (SearchResult) search("comedy", 0);
        Thread.sleep(300);
        // The condition is always true, so this idles the main looper once and lets any late music
        // callback land in outcomes.
        AppDriver.waitFor("idle", () -> true);
        // Exactly one outcome, the comedy result, shows the earlier music search never reported
        // back.
        assertEquals(1, outcomes.size());
        assertEquals("Stand-up Comedy Night", comedy.resultList.get(0).title);
    }

    @Test
    public void streamInfoGivesDescriptionAndUploaderThumbnail() throws Exception {
        StreamInfo info = (StreamInfo) streamInfo("https://www.youtube.com/watch?v=mus00000002");
        // The description keeps the markup exactly as it was sent.
        assertTrue(info.description, info.description.startsWith("A <b>music</b> video: evening jazz music."));
        assertTrue(info.uploader_thumbnail_url, info.uploader_thumbnail_url.endsWith("/thumbnails/UCnightowlsounds02.png"));
        // Opens the thumbnail URL to show that YouTubeServer really serves it, with an image/png
        // content type.
        assertEquals("image/png", new java.net.URL(info.uploader_thumbnail_url).openConnection().getContentType());
    }

    @Test
    public void queryGivesSuggestions() throws Exception {
        // Suggestions are fetched with a direct synchronous call, not through a worker and
        // listener.
        assertEquals(Collections.singletonList("Evening Jazz Music"), VideoHotService.getService(youtube).suggestionList("eve"));
    }

    @Test
    public void errorsReachTheirCallbacks() throws Exception {
        // A query with no matches reaches onNothingFound, and an unknown video id reaches
        // onContentError without a message.
        assertEquals("nothing:" + R.string.nothing_found, search("nothing such", 0));
        assertEquals("content", streamInfo("https://www.youtube.com/watch?v=unknown"));

        // Listens on a free loopback port and answers every request with 429. The length -1 means
        // no body is sent.
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> {
            exchange.sendResponseHeaders(429, -1);
            exchange.close();
        });
        busy.start();
        int port = busy.getAddress().getPort();
        // From here on, requests go to the busy server, and both workers turn its 429 into their
        // reCAPTCHA callback.
        System.setProperty("youtube.api.url", "http://127.0.0.1:" + port);
        assertEquals("recaptcha", search("music", 0));
        assertEquals("recaptcha", streamInfo("https://www.youtube.com/watch?v=mus00000001"));

        // Once stopped, the port refuses connections, which both workers report as a network
        // error: search as the string's text, stream info as its id.
        busy.stop(0);
        assertEquals("error:" + activity.getString(R.string.error_message_network), search("music", 0));
        assertEquals("error:" + R.string.error_message_network, streamInfo("https://www.youtube.com/watch?v=mus00000001"));
    }

    @Test
    public void downloaderSendsLanguageAndCookies() throws Exception {
        Map<String, String> seen = new HashMap<>();
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            seen.put("language", exchange.getRequestHeaders().getFirst("Accept-Language"));
            seen.put("cookie", exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] body = "ok".getBytes("UTF-8");
            // Only the root path gets 200. Any other path gets 500, which the "fails" URL below
            // relies on.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/") ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        echo.start();
        String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
        try {
            assertEquals("ok", Downloader.getInstance().download(url, "de-DE"));
            assertEquals("de-DE", seen.get("language"));
            // LinkedHashMap keeps insertion order, so the header must be exactly "a=1; b=2", pairs
            // joined by "; ".
            Map<String, String> cookies = new java.util.LinkedHashMap<>();
            cookies.put("a", "1");
            cookies.put("b", "2");
            assertEquals("ok", Downloader.getInstance().download(url, cookies));
            assertEquals("a=1; b=2", seen.get("cookie"));
            // Must throw an IOException that mentions 500. The AssertionError on the next line is
            // not an IOException, so the catch does not swallow it.
            Downloader.getInstance().download(url + "fails");
            throw new AssertionError("an answer of 500 must throw");
        } catch (java.io.IOException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("500"));
        } finally {
            // Stopped in finally so the server shuts down even when an assertion fails.
            echo.stop(0);
        }
    }
}
