/*
 * Connects VideoDetailFragment's annotated fields and its toggle click to the views of an inflated
 * layout, and undoes that connection. The constructor looks up each required view by id inside
 * source, assigns it to the target, and routes the toggle view's clicks to toggleDescription.
 * unbind nulls the same fields and removes that listener, and it can run only once per binding.
 */
package net.miravik.chodocu.view.fragments.videos;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.miravik.chodocu.R;

public class VideoDetailFragment_ViewBinding<T extends VideoDetailFragment> implements Unbinder {
    /**
     * The fragment whose fields are filled. It becomes null after unbind, which is how a second
     * unbind is detected.
     */
    protected T target;

    /**
     * Kept so that unbind can remove the click listener set on the toggle view.
     */
    private View view2131558568;

    @UiThread
    public VideoDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the view is missing from source or
        // has a different type, so the layout must contain every one of these ids.
        target.detail_video_title_view = Utils.findRequiredViewAsType(source, R.id.detail_video_title_view, "field 'detail_video_title_view'", TextView.class);
        target.detail_view_count_view = Utils.findRequiredViewAsType(source, R.id.detail_view_count_view, "field 'detail_view_count_view'", TextView.class);
        target.detail_uploader_view = Utils.findRequiredViewAsType(source, R.id.detail_uploader_view, "field 'detail_uploader_view'", TextView.class);
        target.detail_upload_date_view = Utils.findRequiredViewAsType(source, R.id.detail_upload_date_view, "field 'detail_upload_date_view'", TextView.class);
        target.detail_description_view = Utils.findRequiredViewAsType(source, R.id.detail_description_view, "field 'detail_description_view'", TextView.class);
        target.detail_uploader_thumbnail_view = Utils.findRequiredViewAsType(source, R.id.detail_uploader_thumbnail_view, "field 'detail_uploader_thumbnail_view'", ImageView.class);
        // Found once as a plain View because it serves as both the field and the click source; the
        // cast to ImageView follows.
        View view = Utils.findRequiredView(source, R.id.toggle_description_view, "field 'toggle_description_view' and method 'toggleDescription'");
        target.toggle_description_view = Utils.castView(view, R.id.toggle_description_view, "field 'toggle_description_view'", ImageView.class);
        view2131558568 = view;
        // The debouncing listener skips clicks that come too close together and otherwise calls
        // toggleDescription on the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleDescription();
            }
        });
        target.detailExtraView = Utils.findRequiredViewAsType(source, R.id.detailExtraView, "field 'detailExtraView'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.detail_video_title_view = null;
        target.detail_view_count_view = null;
        target.detail_uploader_view = null;
        target.detail_upload_date_view = null;
        target.detail_description_view = null;
        target.detail_uploader_thumbnail_view = null;
        target.toggle_description_view = null;
        target.detailExtraView = null;
        target.scrollView = null;

        // Removing the listener keeps the view from calling back into a fragment that has been
        // unbound.
        view2131558568.setOnClickListener(null);
        view2131558568 = null;

        this.target = null;
    }
}
