/*
 * Looks up the text editor's views inside a root view, stores the typed ones into fields of a
 * TextEditorImpl, and routes each toolbar button's click to a method on that target. The
 * constructor does all the binding, with every view required. Each view that gets a click listener
 * is also kept in a field of this class so that unbind can detach it later. unbind must be called
 * at most once after construction, because it clears the stored target and throws on a second
 * call.
 */
package com.zalnovel.apps.textviewer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;

public class TextEditorImpl_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private TextEditorImpl target;

  /**
   * Each View field of this class holds one view that received a click listener, and is read only
   * by unbind to remove that listener.
   */
  private View view2131296696;

  private View view2131296372;

  private View view2131296382;

  private View view2131296692;

  private View view2131296688;

  private View view2131296691;

  private View view2131296689;

  private View view2131296683;

  private View view2131296694;

  private View view2131296684;

  private View view2131296686;
    /**
     * Holds the save_new_file view, which, like undo or redo, has a click handler but no field on
     * the target.
     */
    private View saveNewFileView;

    @UiThread
  public TextEditorImpl_ViewBinding(final TextEditorImpl target, View source) {
    this.target = target;

    // Reused for each lookup, so its value is copied into the matching field before the next
    // lookup overwrites it.
    View view;
    // The cast is checked. The view found under R.id.knife must be a ZalnovelKnifeText.
    target.knife = Utils.findRequiredViewAsType(source, R.id.knife, "field 'knife'", ZalnovelKnifeText.class);
    // The save button needs both a typed field and a listener, so it is found once as a plain View
    // and then cast with a checked castView.
    view = Utils.findRequiredView(source, R.id.save, "field 'ibSave' and method 'onSaveClicked'");
    target.ibSave = Utils.castView(view, R.id.save, "field 'ibSave'", ImageButton.class);
    view2131296696 = view;
    // The listener uses the constructor's final target parameter, not this.target, so it keeps
    // calling the target even after unbind nulls the field; unbind therefore removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bold, "field 'ibBold' and method 'onBoldClick'");
    target.ibBold = Utils.castView(view, R.id.bold, "field 'ibBold'", ImageButton.class);
    view2131296372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBoldClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.italic, "field 'ibItalic' and method 'onItalicClick'");
    target.ibItalic = Utils.castView(view, R.id.italic, "field 'ibItalic'", ImageButton.class);
    view2131296382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItalicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.underline, "field 'ibUnderline' and method 'onUnderlineClick'");
    target.ibUnderline = Utils.castView(view, R.id.underline, "field 'ibUnderline'", ImageButton.class);
    view2131296692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnderlineClick();
      }
    });
    // llContainer only gets a field and has no click method, so no view is kept for unbind.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
    // From here on the buttons are bound only for clicks: the target gets no field for them, and
    // only the View field of this class remembers each one.
    view = Utils.findRequiredView(source, R.id.undo, "method 'onUndoClick'");
    view2131296688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUndoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.redo, "method 'onRedoClick'");
    view2131296691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRedoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.strikethrough, "method 'onStrikeThroughClick'");
    view2131296689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStrikeThroughClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bullet, "method 'onBulletClick'");
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBulletClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.quote, "method 'onQuoteClick'");
    view2131296694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuoteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.link, "method 'onLinkClick'");
    view2131296684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClearClick'");
    view2131296686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_new_file, "method 'onSaveNewClicked'");
    saveNewFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveNewClicked();
      }
    });
  }

  /**
   * Clears this.target first, so a repeated call throws. Then nulls the six target fields and
   * removes the click listeners from all twelve stored views, which drops the listeners'
   * references to the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    TextEditorImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.knife = null;
    target.ibSave = null;
    target.ibBold = null;
    target.ibItalic = null;
    target.ibUnderline = null;
    target.llContainer = null;

    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296382.setOnClickListener(null);
    view2131296382 = null;
    view2131296692.setOnClickListener(null);
    view2131296692 = null;
    view2131296688.setOnClickListener(null);
    view2131296688 = null;
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
    view2131296689.setOnClickListener(null);
    view2131296689 = null;
    view2131296683.setOnClickListener(null);
    view2131296683 = null;
    view2131296694.setOnClickListener(null);
    view2131296694 = null;
    view2131296684.setOnClickListener(null);
    view2131296684 = null;
    view2131296686.setOnClickListener(null);
    view2131296686 = null;
    saveNewFileView.setOnClickListener(null);
    saveNewFileView = null;
  }
}
