package app.comment;

import com.book.truyen.tangthuvien.models.Comment;
import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.book.truyen.tangthuvien.models.api.CommentOPO;

import ui.fragment.ContentCallback;

/**
 * View callbacks for the comment list, posting a comment and liking one.
 */
public interface CommentListView extends ContentCallback {
    void showLikeSuccess(BaseOPO opo, Comment comment);

    void showComment(CommentOPO opo);

    void showComments(CommentOPO opo);

    void showError(String msg);
}
