package net.miravik.chodocu.network;

import android.app.Activity;

/**
 * Runs a network call off the main thread and hands its answer, or the exception it threw, to the
 * activity's main thread.
 */
public abstract class NetworkTask implements Runnable {
    private final Activity activity;

    protected NetworkTask(Activity activity) {
        this.activity = activity;
    }

    protected abstract Object call() throws Exception;

    protected abstract void onAnswer(Object answer);

    public void start() {
        new Thread(this).start();
    }

    /**
     * The result and any thrown Exception both reach onAnswer, which tells them apart with
     * instanceof. So a result that is itself an Exception cannot be told from a failure.
     */
    @Override
    public void run() {
        Object outcome;
        try {
            outcome = call();
        } catch (Exception e) {
            outcome = e;
        }
        final Object answer = outcome;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onAnswer(answer);
            }
        });
    }
}
