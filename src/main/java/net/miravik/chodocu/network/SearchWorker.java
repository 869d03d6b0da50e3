/*
 * Runs a search on a background NetworkTask and turns its answer into one of four listener
 * callbacks on the main thread. Each call takes a rising id and records it as the newest for the
 * current listener. When an older search of that listener finishes after a newer one has started,
 * its answer is discarded.
 */
package net.miravik.chodocu.network;

import android.app.Activity;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import net.miravik.chodocu.R;
import net.miravik.chodocu.network.exceptions.ReCaptchaException;
import net.miravik.chodocu.network.search.SearchResult;

/**
 * Searches off the main thread and reports on it, to the listener that was set when the search
 * started.
 */
public class SearchWorker {
    private static final SearchWorker INSTANCE = new SearchWorker();
    /**
     * Read once at the start of each search, so changing it later does not redirect searches that
     * are already running.
     */
    private SearchWorkerResultListener searchWorkerResultListener;
    /**
     * The newest search of each listener; an older one still running is dropped when it ends.
     */
    private final Map<SearchWorkerResultListener, Integer> lastSearches = new WeakHashMap<>();
    /**
     * Only grows; each search takes the next value.
     */
    private int searchCount;

    public static SearchWorker getInstance() {
        return INSTANCE;
    }

    public void setSearchWorkerResultListener(SearchWorkerResultListener listener) {
        searchWorkerResultListener = listener;
    }

    public void search(final int serviceId, final String query, final int page, final Activity activity) {
        // Captured here, so the answer goes to the listener that was set at the start even if
        // another is set meanwhile.
        final SearchWorkerResultListener listener = searchWorkerResultListener;
        final int searchId = ++searchCount;
        lastSearches.put(listener, searchId);
        new NetworkTask(activity) {
            @Override
            protected Object call() throws Exception {
                return VideoHotService.getService(serviceId).search(query, page);
            }

            @Override
            protected void onAnswer(Object answer) {
                // For example, a listener starts searches 3 and 4; when 3 answers, the map holds
                // 4, so 3 is dropped. A null listener drops every answer.
                if (listener == null || lastSearches.get(listener) != searchId) {
                    return;
                }
                // Both exception types are tested before the general Exception, which takes the
                // rest, such as JSONException; only an answer that is not an exception reaches the
                // SearchResult cast.
                if (answer instanceof ReCaptchaException) {
                    listener.onReCaptchaChallenge();
                } else if (answer instanceof IOException) {
                    listener.onError(activity.getString(R.string.error_message_network));
                } else if (answer instanceof Exception) {
                    listener.onError(((Exception) answer).getMessage());
                } else if (((SearchResult) answer).resultList.isEmpty()) {
                    // An empty page reports a string resource id, not a message.
                    listener.onNothingFound(R.string.nothing_found);
                } else {
                    listener.onResult((SearchResult) answer);
                }
            }
        }.start();
    }

    public interface SearchWorkerResultListener {
        void onResult(SearchResult result);

        void onNothingFound(int stringResource);

        void onError(String message);

        void onReCaptchaChallenge();
    }
}
