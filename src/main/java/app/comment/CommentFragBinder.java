/*
 * Gives code outside CommentFrag a way to assign that fragment's adapter field directly.
 */
package app.comment;

import com.book.truyen.tangthuvien.ui.comment.CommentFrag;

import app.ui.adapter.CommentAdapter;

public final class CommentFragBinder {
    public static void bindAdapter(CommentFrag fragment, CommentAdapter adapter) {
        fragment.adapter = adapter;
    }
}
