package net.miravik.chodocu.network.search;

import java.util.List;

import net.miravik.chodocu.network.NetworkTask;
import net.miravik.chodocu.network.VideoHotService;
import net.miravik.chodocu.view.activities.MainActivity;

/**
 * Fetches the search suggestions for a query and hands them to the MainActivity on its main
 * thread; a failure shows nothing.
 */
public class SuggestionSearchRunnable extends NetworkTask {
    private final int serviceId;
    private final String query;
    /**
     * This is kept typed as MainActivity for showSuggestions, because the base class holds only an
     * Activity.
     */
    private final MainActivity activity;

    public SuggestionSearchRunnable(int serviceId, String query, MainActivity activity) {
        super(activity);
        this.serviceId = serviceId;
        this.query = query;
        this.activity = activity;
    }

    @Override
    protected Object call() throws Exception {
        return VideoHotService.getService(serviceId).suggestionList(query);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onAnswer(Object answer) {
        // A failure arrives as an exception, which is not a List, so it is dropped silently.
        if (answer instanceof List) {
            activity.showSuggestions((List<String>) answer);
        }
    }
}
