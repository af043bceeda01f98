/*
 * Stand-in for the configuration of com.peldeno's recyclerviewslideitem library, which no registry
 * here serves. A direction swipes when a behaviour is set for it. Undo and its bar are not built:
 * their setters keep nothing.
 */
package com.peldeno.recyclerviewslideitem;

import android.content.Context;

public class SwipeConfiguration {

    public enum SwipeBehaviour {
        NORMAL_SWIPE
    }

    private SwipeBehaviour mLeftSwipeBehaviour;
    private SwipeBehaviour mRightSwipeBehaviour;

    public boolean isLeftSwipeEnabled() {
        return mLeftSwipeBehaviour != null;
    }

    public boolean isRightSwipeEnabled() {
        return mRightSwipeBehaviour != null;
    }

    public static class Builder {
        private final SwipeConfiguration mConfiguration = new SwipeConfiguration();

        public Builder(Context context) {
        }

        public Builder setLeftSwipeBehaviour(SwipeBehaviour behaviour) {
            mConfiguration.mLeftSwipeBehaviour = behaviour;
            return this;
        }

        public Builder setRightSwipeBehaviour(SwipeBehaviour behaviour) {
            mConfiguration.mRightSwipeBehaviour = behaviour;
            return this;
        }

        public Builder setLeftUndoable(boolean undoable) {
            return this;
        }

        public Builder setLeftUndoDescription(String description) {
            return this;
        }

        public Builder setDescriptionTextColorResource(int colorRes) {
            return this;
        }

        public Builder setUndoable(boolean undoable) {
            return this;
        }

        public SwipeConfiguration build() {
            return mConfiguration;
        }
    }
}
