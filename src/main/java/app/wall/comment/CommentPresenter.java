/*
 * Contract for paged comment loading, posting a comment and the inviteFriend action, plus the
 * loading callbacks.
 */
package app.wall.comment;

import ui.fragment.LoadingView;

public interface CommentPresenter extends LoadingView {

    void loadComments(int storyId, int page);

    void postComment(int threadId, int postId, String message);

    void inviteFriend(int postId, int threadId, int userId);
}
