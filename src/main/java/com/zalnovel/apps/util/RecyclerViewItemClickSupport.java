/*
 * Reports row clicks to a single OnItemClickListener. One shared View.OnClickListener is set on
 * every row already present and on each row attached later. It turns the clicked view into its
 * adapter position before calling the listener. The listener can be set or replaced after addTo,
 * and clicks that come before it is set are dropped.
 */
package com.zalnovel.apps.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports clicks on a RecyclerView's rows with the row's adapter position. Each row view gets the
 * click listener when it is attached.
 */
public class RecyclerViewItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Gives the row's position in the adapter, which can be NO_POSITION while adapter
            // changes are still pending.
            int position = recyclerView.getChildAdapterPosition(v);
            // A row that is being removed has no position any more.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private RecyclerViewItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // These rows are already attached and fire no attach callback, so they get the listener
        // here.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(onClickListener);
        }
        // Rows get the listener each time they are attached, including recycled ones as they
        // scroll in. This replaces any click listener the adapter set on the row view itself.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            // Nothing to undo here, since the next attach sets the listener again.
            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    /**
     * Each call adds another attach listener. With two instances on one RecyclerView, the one
     * added later sets its listener last on newly attached rows.
     */
    public static RecyclerViewItemClickSupport addTo(RecyclerView recyclerView) {
        return new RecyclerViewItemClickSupport(recyclerView);
    }

    /**
     * Returns this so the call can be chained after addTo. A null listener stops the reports, but
     * the row listeners stay in place.
     */
    public RecyclerViewItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
