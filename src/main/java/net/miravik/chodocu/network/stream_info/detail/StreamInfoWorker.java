/*
 * Loads a video's details on a background NetworkTask and maps the answer to a listener callback
 * on the main thread. One counter shared by all requests makes each new request supersede the
 * previous one, whichever listener is set.
 */
package net.miravik.chodocu.network.stream_info.detail;

import android.app.Activity;

import java.io.IOException;

import net.miravik.chodocu.R;
import net.miravik.chodocu.network.NetworkTask;
import net.miravik.chodocu.network.VideoHotService;
import net.miravik.chodocu.network.exceptions.ReCaptchaException;
import net.miravik.chodocu.network.stream_info.StreamInfo;

/**
 * Fetches a video's details off the main thread and reports them on it; only the newest request
 * is reported.
 */
public class StreamInfoWorker {
    private static final StreamInfoWorker INSTANCE = new StreamInfoWorker();
    /**
     * Read when the answer arrives, not when the request starts, so the listener set at that
     * moment receives it.
     */
    private OnStreamInfoReceivedListener onStreamInfoReceivedListener;
    /**
     * Raised by each request; an answer is delivered only if no request has started after it.
     */
    private int requestCount;

    public static StreamInfoWorker getInstance() {
        return INSTANCE;
    }

    public void setOnStreamInfoReceivedListener(OnStreamInfoReceivedListener listener) {
        onStreamInfoReceivedListener = listener;
    }

    public void search(final int serviceId, final String webpageUrl, final Activity activity) {
        final int requestId = ++requestCount;
        new NetworkTask(activity) {
            @Override
            protected Object call() throws Exception {
                return VideoHotService.getService(serviceId).getStreamInfo(webpageUrl);
            }

            @Override
            protected void onAnswer(Object answer) {
                OnStreamInfoReceivedListener listener = onStreamInfoReceivedListener;
                // For example, with requests 5 and 6 running, requestCount is 6 when 5 answers, so
                // 5 is dropped.
                if (listener == null || requestId != requestCount) {
                    return;
                }
                if (answer instanceof ReCaptchaException) {
                    listener.onReCaptchaException();
                } else if (answer instanceof IOException) {
                    listener.onError(R.string.error_message_network);
                } else if (answer instanceof StreamInfo) {
                    listener.onReceive((StreamInfo) answer);
                } else {
                    // Reached by a null answer, which comes from an address without v= or from an
                    // unknown video, and by any other exception, such as JSONException.
                    listener.onContentError();
                }
            }
        }.start();
    }

    public interface OnStreamInfoReceivedListener {
        void onReceive(StreamInfo info);

        void onError(int messageId);

        void onReCaptchaException();

        void onBlockedByGemaError();

        void onContentErrorWithMessage(int messageId);

        void onContentError();
    }
}
