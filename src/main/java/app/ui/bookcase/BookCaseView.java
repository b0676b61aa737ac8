/*
 * Bookcase content callback, extended with a way to show a toast message.
 */
package app.ui.bookcase;

import ui.fragment.ContentCallback;

public interface BookCaseView extends ContentCallback {
    void showToast(String toast);
}
