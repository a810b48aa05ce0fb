package app.share;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page once the last visible item comes within visibleThreshold items of the
 * end of the list. A page is named by where it starts: the number of items already loaded.
 * Works with a LinearLayoutManager or a StaggeredGridLayoutManager.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public int previousTotal = 0;
    public int currentPage = 0;
    public boolean loading = true;
    public final int visibleThreshold;
    public final RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager, int visibleThreshold) {
        this.layoutManager = layoutManager;
        this.visibleThreshold = visibleThreshold;
    }

    public abstract void onLoadMore(int page);

    // Called when the list got shorter than before, i.e. it was replaced.
    public void onReset() {
    }

    // Called when the scrolling comes to rest.
    public void onScrollStopped() {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollStopped();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            for (int position : lastPositions) {
                if (position > lastVisibleItem) {
                    lastVisibleItem = position;
                }
            }
        } else {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        if (totalItemCount < previousTotal) {
            currentPage = 0;
            previousTotal = totalItemCount;
            onReset();
        }

        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }

        if (!loading && lastVisibleItem + visibleThreshold >= totalItemCount) {
            currentPage = totalItemCount;
            onLoadMore(currentPage);
            loading = true;
        }
    }
}
