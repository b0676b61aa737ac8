package app.comment;

import com.book.truyen.tangthuvien.ui.comment.CommentFrag;

import app.ui.adapter.CommentAdapter;

public final class CommentFragBinder {
    /**
     * Writes the adapter straight into the fragment's field, replacing any adapter set before.
     */
    public static void bindPresenter(CommentFrag fragment, CommentAdapter presenter) {
        fragment.adapter = presenter;
    }
}
