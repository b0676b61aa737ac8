/*
 * View contract with a required showLoading and an optional, empty hideLoading.
 */
package ui.fragment;

public interface LoadingView {
    void showLoading();

    /**
     * Only presenters with calls to cancel override this.
     */
    default void hideLoading() {
    }
}
