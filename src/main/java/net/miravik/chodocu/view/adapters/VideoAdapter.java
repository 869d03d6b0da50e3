/*
 * Keeps its own list of video previews for a RecyclerView and builds and fills each row through
 * one VideoBuilder, which also holds the row click listener.
 */
package net.miravik.chodocu.view.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.miravik.chodocu.network.stream_info.StreamPreviewInfo;

/**
 * The rows of a list of videos; pages are appended.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    private final List<StreamPreviewInfo> mStreamItemList = new ArrayList<>();
    private final VideoBuilder mVideoBuilder;

    public VideoAdapter(Activity activity) {
        mVideoBuilder = new VideoBuilder(activity);
    }

    public void addStreamItemList(List<StreamPreviewInfo> streamItemList) {
        // The old size is the first new position: with 10 rows and a page of 10, rows 10 to 19 are
        // reported as inserted, and the existing rows are not rebound.
        int start = mStreamItemList.size();
        mStreamItemList.addAll(streamItemList);
        notifyItemRangeInserted(start, streamItemList.size());
    }

    public void clearStreamItemList() {
        mStreamItemList.clear();
        // After a clear there is no range to report, so the whole data set is marked as changed.
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(VideoBuilder.OnItemSelectedListener onItemSelectedListener) {
        // Passed on to the builder, which handles the row clicks.
        mVideoBuilder.setOnItemSelectedListener(onItemSelectedListener);
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(mVideoBuilder.buildView(parent));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        mVideoBuilder.fillView(holder.itemView, mStreamItemList.get(position));
    }

    @Override
    public int getItemCount() {
        return mStreamItemList.size();
    }

    /**
     * Adds nothing to the base holder; rows are filled through holder.itemView.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        VideoHolder(View itemView) {
            super(itemView);
        }
    }
}
