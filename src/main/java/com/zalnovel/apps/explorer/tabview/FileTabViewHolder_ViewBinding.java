/*
 * Connects FileTabViewHolder's annotated fields to views found by id inside the source view, and
 * routes clicks on the close button to onCloseTabClicked. unbind reverses this by clearing the
 * fields and the click listener, and it may run only once per binding.
 */
package com.zalnovel.apps.explorer.tabview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;

public class FileTabViewHolder_ViewBinding implements Unbinder
{
    private FileTabViewHolder target;

    private View ivDeleteView;

    @UiThread
    public FileTabViewHolder_ViewBinding(FileTabViewHolder target, View source)
    {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and
        // the quoted text names the field in that error.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.file_tab_layout_background, "field 'tabLayout'", FrameLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.explore_tab_label_textview, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.explore_tab_close_button, "field 'ivDelete' and method 'onCloseTabClicked'");
        target.ivDelete = Utils.castView(view, R.id.explore_tab_close_button, "field 'ivDelete'", ImageView.class);
        // The close view is kept here so unbind can still detach its listener after
        // target.ivDelete has been cleared.
        ivDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View _target)
            {
                target.onCloseTabClicked();
            }
        });
        target.bottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
    }

    @Override
    @CallSuper
    public void unbind()
    {
        FileTabViewHolder target = this.target;
        if(target == null)
        {
            // A second unbind throws, because the first call sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabLayout = null;
        target.tvTitle = null;
        target.ivDelete = null;
        target.bottomDivider = null;

        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
    }
}
