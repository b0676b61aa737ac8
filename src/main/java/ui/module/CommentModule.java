/*
 * Holds a CommentFrag together with the story id, comment and pull-to-refresh list they share, and
 * creates the comment screen's presenter and list adapter from them.
 */
package ui.module;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Comment;
import com.book.truyen.tangthuvien.ui.comment.CommentFrag;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.ui.adapter.CommentAdapter;
import ui.fragment.LoadingView;
import app.comment.CommentPresenter;

public class CommentModule {
    public final CommentFrag fragment;
    public String storyId;
    public XRecyclerView recyclerView;
    public Comment comment;

    public CommentModule(CommentFrag fragment, String storyId, XRecyclerView recyclerView, Comment comment) {
        this.fragment = fragment;
        this.storyId = storyId;
        this.recyclerView = recyclerView;
        this.comment = comment;
    }

    public CommentAdapter provideCommentList() {
        // Uses the fragment's activity as the layout manager's context; the explicit VERTICAL
        // orientation matches the LinearLayoutManager default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The progress styles and arrow icon are applied before pull refresh is enabled, and the
        // adapter is then given this same configured view.
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setPullRefreshEnabled(true);

        return new CommentAdapter(recyclerView);
    }

    public LoadingView provideCommentPresenter() {
        return new CommentPresenter(fragment, storyId, comment);
    }

}
