/*
 * Shows either the list or a separate placeholder view, depending on whether the adapter has any
 * items. An observer registered on the current adapter calls updateEmptyView on change, insert and
 * remove events. setAdapter moves that observer from the old adapter to the new one, and
 * setEmptyView re-evaluates right away.
 */
package com.quadavia.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;

    public EmptyRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only whole-change, insert and remove events are handled, because moves and in-place item
     * changes leave the item count unchanged.
     */
    public final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public final void onChanged() {
            updateEmptyView();
        }

        @Override
        public final void onItemRangeInserted(final int positionStart, final int itemCount) {
            updateEmptyView();
        }

        @Override
        public final void onItemRangeRemoved(final int positionStart, final int itemCount) {
            updateEmptyView();
        }
    };

    // Moves the observer from the old adapter to the new one.
    @Override
    public final void setAdapter(final Adapter newAdapter) {
        final RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }

        super.setAdapter(newAdapter);

        if (newAdapter != null) {
            newAdapter.registerAdapterDataObserver(adapterObserver);
        }

        // Re-checked after the swap, since the new adapter may already hold items or may be null.
        updateEmptyView();
    }

    public void setEmptyView(final View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public final void updateEmptyView() {
        // Does nothing until both the placeholder and an adapter are set; with zero items the
        // placeholder is shown and the list is GONE, otherwise the reverse.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }
}
