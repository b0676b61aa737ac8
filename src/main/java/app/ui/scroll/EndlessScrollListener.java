/*
 * Listens to a RecyclerView's scrolling, asks for the next page as the end of the list comes near,
 * and hides or shows surrounding controls by scroll direction. onLoadMore fires once, and the
 * loading flag blocks later calls until resetLoading clears it, so callers reset it after each
 * page arrives.
 */
package app.ui.scroll;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * scrollDistance adds up dy only in the direction that would flip the controls and goes back
     * to 0 at each flip.
     */
    public int lastVisibleItem, totalItems, scrollDistance = 0;
    public boolean loading;

    public EndlessScrollListener() {
        controlsVisible = true;
    }

    public abstract void onHideControls();

    public abstract void onShowControls();

    public abstract void onLoadMore();

    public void resetLoading() {
        loading = false;
    }

    public boolean controlsVisible;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            totalItems = gridLayoutManager.getItemCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            totalItems = linearLayoutManager.getItemCount();
        }
        // Ask for the next page once the last visible item is within five of the end
        if (!loading && totalItems <= lastVisibleItem + 5) {
            onLoadMore();
            loading = true;
        }
        // While the first item is visible the controls are always shown. Otherwise, more than 20
        // pixels of scroll added up in one direction toggles them.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
            if (!controlsVisible) {
                onShowControls();
                controlsVisible = true;
            }
        } else {
            if (scrollDistance > 20 && controlsVisible) {
                onHideControls();
                controlsVisible = false;
                scrollDistance = 0;
            } else if (scrollDistance < -20 && !controlsVisible) {
                onShowControls();
                controlsVisible = true;
                scrollDistance = 0;
            }
        }
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrollDistance += dy;
        }
    }
}
