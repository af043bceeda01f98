/*
 * Stand-in for the adapter of com.peldeno's recyclerviewslideitem library, which no registry here
 * serves: each row gets a container of its own, and the support library's ItemTouchHelper swipes
 * rows in the directions their configuration enables, reporting -1 for left and 1 for right.
 */
package com.peldeno.recyclerviewslideitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class SwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract RecyclerView.ViewHolder onCreateSwipeViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindSwipeViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract SwipeConfiguration onCreateSwipeConfiguration(Context context, int position);

    public abstract void onSwipe(int position, int direction);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return onCreateSwipeViewHolder(container, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindSwipeViewHolder(holder, position);
    }

    /**
     * The swipe is attached once the RecyclerView's owner has added its own touch listeners, so
     * that they see a gesture's first moves before the swipe takes the gesture from them.
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, 0) {
            @Override
            public int getSwipeDirs(RecyclerView view, RecyclerView.ViewHolder holder) {
                SwipeConfiguration configuration = onCreateSwipeConfiguration(
                        recyclerView.getContext(), holder.getAdapterPosition());
                return (configuration.isLeftSwipeEnabled() ? ItemTouchHelper.LEFT : 0)
                        | (configuration.isRightSwipeEnabled() ? ItemTouchHelper.RIGHT : 0);
            }

            @Override
            public boolean onMove(RecyclerView view, RecyclerView.ViewHolder holder,
                                  RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                onSwipe(holder.getAdapterPosition(), direction == ItemTouchHelper.LEFT ? -1 : 1);
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                itemTouchHelper.attachToRecyclerView(recyclerView);
            }
        });
    }
}
