package net.miravik.chodocu.network.search;

import java.util.List;

import net.miravik.chodocu.network.VideoHotService;
import net.miravik.chodocu.view.activities.MainActivity;

/**
 * Fetches the search suggestions for a query and hands them to the MainActivity on its main
 * thread; a failure shows nothing.
 */
public class SuggestionSearchRunnable implements Runnable {
    private final int serviceId;
    private final String query;
    private final MainActivity activity;

    public SuggestionSearchRunnable(int serviceId, String query, MainActivity activity) {
        this.serviceId = serviceId;
        this.query = query;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            final List<String> suggestions = VideoHotService.getService(serviceId).suggestionList(query);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showSuggestions(suggestions);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
