/*
 * Connects a CalculatorImpl to its inflated layout. The constructor looks up the display and
 * seventeen keys by id, stores the display in the target's field and gives each key a listener
 * that calls the matching handler; unbind undoes all of this. The binding is built when
 * CalculatorImpl.initializeAndPopulateBody calls ButterKnife.bind, so it must follow inflation and
 * precede any key press. unbind may run only once, after which target and every view field are
 * null.
 */
package com.zalnovel.apps.calculator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;

/**
 * Binds the display of CalculatorImpl and routes the key clicks to its handler methods. Each
 * listener's view is kept in a field so that unbind can detach it.
 */
public class CalculatorImpl_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind relies on this to detect a second call.
   */
  private CalculatorImpl target;
  /**
   * One field per key that gets a listener. They are needed only so unbind can reach the views
   * again.
   */
  private View digit0View;
  private View digit1View;
  private View digit2View;
  private View digit3View;
  private View digit4View;
  private View digit5View;
  private View digit6View;
  private View digit7View;
  private View digit8View;
  private View digit9View;
  private View pointView;
  private View plusView;
  private View minusView;
  private View timesView;
  private View divideView;
  private View equalsView;
  private View clearView;

  /**
   * Must run on the UI thread because it sets view fields and listeners.
   */
  @UiThread
  public CalculatorImpl_ViewBinding(final CalculatorImpl target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or that view is not a TextView. The
    // description string appears in that error message.
    target.display = Utils.findRequiredViewAsType(source, R.id.calculator_display, "field 'display'", TextView.class);
    // A missing key id throws at once, so a layout change that drops a key fails at bind time
    // rather than on a press.
    view = Utils.findRequiredView(source, R.id.calculator_digit_0, "method 'onDigitClick'");
    digit0View = view;
    // The debouncing listener can drop a click that arrives in quick succession after another on
    // any key bound this way. Without it, a double tap could append a digit or apply an operator
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to Button because onDigitClick reads the key's label. A
        // non-Button view with this id fails here.
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.calculator_digit_1, "method 'onDigitClick'");
    digit1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.calculator_digit_2, "method 'onDigitClick'");
    digit2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.calculator_digit_3, "method 'onDigitClick'");
    digit3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.calculator_digit_4, "method 'onDigitClick'");
    digit4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.calculator_digit_5, "method 'onDigitClick'");
    digit5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.calculator_digit_6, "method 'onDigitClick'");
    digit6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.calculator_digit_7, "method 'onDigitClick'");
    digit7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.calculator_digit_8, "method 'onDigitClick'");
    digit8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.calculator_digit_9, "method 'onDigitClick'");
    digit9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, Button.class));
      }
    });
    // The decimal point shares the digit handler, which tells it apart only by its label ".".
    view = Utils.findRequiredView(source, R.id.calculator_point, "method 'onDigitClick'");
    pointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, Button.class));
      }
    });
    // Operator keys call handlers that take no argument, so the clicked view is ignored.
    view = Utils.findRequiredView(source, R.id.calculator_plus, "method 'onPlusClick'");
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.calculator_minus, "method 'onMinusClick'");
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.calculator_times, "method 'onTimesClick'");
    timesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.calculator_divide, "method 'onDivideClick'");
    divideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivideClick();
      }
    });
    // Equals goes through the same path as the operators, applying the waiting operator with none
    // left waiting afterwards.
    view = Utils.findRequiredView(source, R.id.calculator_equals, "method 'onEqualsClick'");
    equalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEqualsClick();
      }
    });
    // Clear is the only key whose handler also leaves the error state.
    view = Utils.findRequiredView(source, R.id.calculator_clear, "method 'onClearClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
  }

  /**
   * Subclasses that override this must call super, or the display and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    CalculatorImpl target = this.target;
    // A second unbind throws instead of dereferencing the view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are detached, so even a partly failed unbind counts as done.
    this.target = null;

    // Releases the display so the target no longer keeps the view hierarchy alive.
    target.display = null;

    // Removing each listener drops the anonymous class's reference to the target, and nulling the
    // field drops this binding's reference to the view.
    digit0View.setOnClickListener(null);
    digit0View = null;
    digit1View.setOnClickListener(null);
    digit1View = null;
    digit2View.setOnClickListener(null);
    digit2View = null;
    digit3View.setOnClickListener(null);
    digit3View = null;
    digit4View.setOnClickListener(null);
    digit4View = null;
    digit5View.setOnClickListener(null);
    digit5View = null;
    digit6View.setOnClickListener(null);
    digit6View = null;
    digit7View.setOnClickListener(null);
    digit7View = null;
    digit8View.setOnClickListener(null);
    digit8View = null;
    digit9View.setOnClickListener(null);
    digit9View = null;
    pointView.setOnClickListener(null);
    pointView = null;
    plusView.setOnClickListener(null);
    plusView = null;
    minusView.setOnClickListener(null);
    minusView = null;
    timesView.setOnClickListener(null);
    timesView = null;
    divideView.setOnClickListener(null);
    divideView = null;
    equalsView.setOnClickListener(null);
    equalsView = null;
    // Clear is detached last, in the same order the constructor attached the keys.
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
