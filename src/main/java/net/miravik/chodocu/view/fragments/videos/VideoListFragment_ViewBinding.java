/*
 * Connects VideoListFragment's category panel and category list fields to the inflated layout and
 * routes clicks on the close icon to closeCategory. unbind clears both fields and that listener,
 * and it throws if called twice.
 */
package net.miravik.chodocu.view.fragments.videos;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.miravik.chodocu.R;

public class VideoListFragment_ViewBinding<T extends VideoListFragment> implements Unbinder {
    protected T target;

    /**
     * The close icon, held only so that unbind can detach its listener; the fragment has no field
     * for it.
     */
    private View view2131558590;

    @UiThread
    public VideoListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // v_category is kept as a plain View, so no type cast is checked for it.
        target.v_category = Utils.findRequiredView(source, R.id.v_category, "field 'v_category'");
        target.lv_category = Utils.findRequiredViewAsType(source, R.id.lv_category, "field 'lv_category'", ListView.class);
        View view = Utils.findRequiredView(source, R.id.iv_close, "method 'closeCategory'");
        view2131558590 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeCategory();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.v_category = null;
        target.lv_category = null;

        view2131558590.setOnClickListener(null);
        view2131558590 = null;

        this.target = null;
    }
}
