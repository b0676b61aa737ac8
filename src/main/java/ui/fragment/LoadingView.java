package ui.fragment;

public interface LoadingView {
    void showLoading();

    void hideLoading();
}
