/*
 * Screen contract for a comment list: the full list, a single new comment, the post count, error
 * text, and the Context used for the loading dialog.
 */
package app.wall.comment;

import android.content.Context;

import com.book.truyen.tangthuvien.models.Comment;

import ui.fragment.ContentCallback;

import java.util.List;

public interface CommentView extends ContentCallback {

    void showComments(List<Comment> comments);

    void showCommentCount(int countPost);

    void showNewComment(Comment comment);

    @Override
    void onLoadError(String text);

    Context getContext();
}
