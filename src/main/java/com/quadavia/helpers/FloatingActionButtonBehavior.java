package com.quadavia.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FloatingActionButtonBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
    /**
     * CoordinatorLayout creates a behavior named in layout XML through this (Context,
     * AttributeSet) constructor, so it must stay even though both arguments are unused.
     */
    public FloatingActionButtonBehavior(final Context context, final AttributeSet attrs) {
        super();
    }

    /**
     * Observes only a NestedScrollView.
     * @param child the floating action button
     * @param dependency the view to which anchored
     * @return true if the dependency is observed (false otherwise)
     */
    @Override
    public final boolean layoutDependsOn(final CoordinatorLayout parent, final FloatingActionButton child, final View dependency) {
        return dependency instanceof NestedScrollView;
    }

    /**
     * Follows the vertical translation of the dependency.
     * @param parent the parent view of the floating action button
     * @param child the floating action button
     * @param dependency the view to which anchored
     * @return true if the child view has been changed
     */
    @Override
    public final boolean onDependentViewChanged(final CoordinatorLayout parent, final FloatingActionButton child, final View dependency) {
        final float translationY = dependency.getTranslationY();
        // Copying the value, rather than adding to it, keeps repeated calls for the same
        // dependency state from making the button drift.
        child.setTranslationY(translationY);
        Log.v("translationY", "translationY:" + translationY + "  parent.getHeight():" + parent.getHeight() + " child.getHeight(): " + child.getHeight() + " dependency.getHeight(): " + dependency.getHeight());
        return true;
    }
}
