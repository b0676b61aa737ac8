/*
 * The home presenter's loading contract; it adds nothing to LoadingView.
 */
package library.home;

import ui.fragment.LoadingView;

public interface LibraryView extends LoadingView {
}
