/*
 * Injects a CommentFrag with its presenter and comment list adapter.
 */
package ui.inject;

import com.book.truyen.tangthuvien.ui.comment.CommentFrag;

public interface CommentInjector {
    void inject(CommentFrag commentFrag);
}
