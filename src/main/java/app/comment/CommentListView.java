package app.comment;

import com.book.truyen.tangthuvien.models.Comment;
import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.book.truyen.tangthuvien.models.api.CommentOPO;

import ui.fragment.ContentCallback;

/**
 * View callbacks for the comment list, a single comment fetch and posting a comment.
 */
public interface CommentListView extends ContentCallback {
    void showPostSuccess(BaseOPO opo, Comment comment);

    void showComment(CommentOPO opo);

    void showComments(CommentOPO opo);

    void showError(String msg);
}
