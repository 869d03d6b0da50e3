/*
 * Inflates a video row and binds one StreamPreviewInfo to it. buildView makes a row from
 * item_video that is not yet added to its parent. fillView then writes the title, the uploader and
 * the shortened view count, and sets a click handler that passes that same info to whichever
 * listener is set when the tap happens.
 */
package net.miravik.chodocu.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.miravik.chodocu.R;
import net.miravik.chodocu.network.stream_info.StreamPreviewInfo;
import net.miravik.chodocu.utils.StringUtils;

/**
 * Makes and fills the row of one video; a tap on the row reports the video to the listener.
 */
public class VideoBuilder {
    private final LayoutInflater mInflater;
    /**
     * May stay null, and taps are then ignored. It is read at tap time, so a listener set after
     * fillView still receives taps.
     */
    private OnItemSelectedListener mOnItemSelectedListener;

    public VideoBuilder(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public View buildView(ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the returned row is not
        // added to it.
        return mInflater.inflate(R.layout.item_video, parent, false);
    }

    /**
     * view_count is a string parsed with Long.parseLong, which throws NumberFormatException for
     * text that is not a whole number. A value such as 1299 is shown as "1.2K views".
     */
    public void fillView(View row, final StreamPreviewInfo info) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(info.title);
        ((TextView) row.findViewById(R.id.tv_uploader)).setText(info.uploader);
        ((TextView) row.findViewById(R.id.tv_view_count)).setText(StringUtils.shortViewCount(Long.parseLong(info.view_count)));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.selected(info);
                }
            }
        });
    }

    public interface OnItemSelectedListener {
        void selected(StreamPreviewInfo videoInfo);
    }
}
