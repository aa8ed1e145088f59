/*
 * RecyclerView that accepts only a GridLayoutManager and switches between a one-column list and a
 * grid whose column count follows the view's width. The column width is read from the
 * android:columnWidth XML attribute. Each onMeasure stores a new span, and setListMode pushes
 * either 1 or that span into the layout manager.
 */
package com.zalnovel.apps.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PolyMorphRecyclerView extends RecyclerView {

  /**
   * Stays -1 when the view is built without attributes or when the attribute is absent.
   */
  private int columnWidth = -1;
  private int spanCount = 1;

  public PolyMorphRecyclerView(Context context) {
    super(context);
    init(context, null);
  }

  public PolyMorphRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public PolyMorphRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      int[] attrsArray = {
          android.R.attr.columnWidth
      };
      TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
      columnWidth = array.getDimensionPixelSize(0, -1);
      array.recycle();
    }
  }

  @Override
  public void setLayoutManager(LayoutManager layout) {
    if (layout instanceof GridLayoutManager) {
      super.setLayoutManager(layout);
    } else {
      // Null is rejected too, because null is not an instance of GridLayoutManager. This keeps the
      // cast in setListMode from failing on a wrong type.
      throw new AssertionError("Only GridLayoutManager is accepted");
    }
  }

  /**
   * Needs a layout manager to be set. spanCount stays 1 until the first onMeasure, so GRID before
   * measurement shows one column.
   */
  public void setListMode(Mode mode) {
    GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
    if (mode == Mode.LIST) {
      layoutManager.setSpanCount(1);
    } else {
      layoutManager.setSpanCount(spanCount);
    }
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, heightSpec);
    int viewWidth = getMeasuredWidth();
    // Example: 1080px wide with a 300px column gives 3, and 250px wide gives 0, raised to 1. With
    // columnWidth -1 the quotient is negative, so the span is also 1. Only the field changes here;
    // the layout manager sees it at the next setListMode.
    spanCount = Math.max(1, viewWidth / columnWidth);
  }

  public enum Mode {
    LIST("list"),
    GRID("grid");

    Mode(String mode) {

    }
  }
}
