/*
 * Binds FileSelectorView's back button, location bar and list view by id, and routes back-button
 * clicks to onBackButtonClick. The constructor does the lookups and wires the listener; unbind
 * reverses both and can run only once per binding.
 */
package com.zalnovel.apps.fileselector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;

public class FileSelectorView_ViewBinding implements Unbinder {
  private FileSelectorView target;

  private View backButtonView;

  @UiThread
  public FileSelectorView_ViewBinding(FileSelectorView target) {
    // Uses the view itself as the root in which to search for the children.
    this(target, target);
  }

  @UiThread
  public FileSelectorView_ViewBinding(final FileSelectorView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when no child has this id; the description string names the field and
    // the method in that error.
    view = Utils.findRequiredView(source, R.id.file_selector_button_back, "field 'btGoBack' and method 'onBackButtonClick'");
    target.btGoBack = Utils.castView(view, R.id.file_selector_button_back, "field 'btGoBack'", ImageButton.class);
    backButtonView = view;
    // The debouncing listener ignores a second click that arrives in quick succession, so a fast
    // double press does not climb two levels.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    target.locationBar = Utils.findRequiredViewAsType(source, R.id.file_selector_location_bar, "field 'locationBar'", TextView.class);
    target.folderListArea = Utils.findRequiredViewAsType(source, R.id.file_selector_listview_file_list_area, "field 'folderListArea'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSelectorView target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btGoBack = null;
    target.locationBar = null;
    target.folderListArea = null;

    // Removing the listener drops the anonymous listener's reference to the target view.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
