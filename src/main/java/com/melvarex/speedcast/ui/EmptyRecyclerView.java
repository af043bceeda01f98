/*
 * Keeps a list and a separate empty view in step with the item count. Whenever the adapter is set,
 * the empty view is set, or the adapter reports items added, removed or all changed, checkIfEmpty
 * shows exactly one of the two views.
 */
package com.melvarex.speedcast.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows its empty view, and hides itself, while its adapter holds no item. It
 * follows the adapter's changes.
 */
public class EmptyRecyclerView extends RecyclerView {
    private View mEmptyView;

    /**
     * Only events that can change the count are followed. Range changes and moves leave it as it
     * was, so the observer's default no-op methods are enough for them.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    /**
     * Only the XML-inflation constructor exists, so the view is meant to be declared in a layout.
     */
    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void checkIfEmpty() {
        // Does nothing until both are present, so setAdapter and setEmptyView may be called in
        // either order. With 0 items the empty view becomes VISIBLE and the list GONE; with 3
        // items it is the other way round.
        if (mEmptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }
}
