/*
 * Holds a StoryDetailFrag, its story id and a RecyclerView, and creates a presenter for that story
 * and an adapter for the view.
 */
package ui.module;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailFrag;

import app.ui.adapter.StoryGridAdapter;
import ui.fragment.LoadingView;
import app.storydetail.StoryDetailPresenter;

public class StoryDetailModule {
    public final StoryDetailFrag fragment;
    public String storyId;
    public RecyclerView recyclerView;

    public StoryDetailModule(StoryDetailFrag fragment, String storyId, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.storyId = storyId;
        this.recyclerView = recyclerView;
    }

    public StoryGridAdapter provideHorizontalList() {
        // The list scrolls sideways because the orientation is set to HORIZONTAL before the
        // manager is attached; the manager uses the fragment's activity as context and is replaced
        // on each call.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragment.getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        return new StoryGridAdapter(recyclerView);
    }

    public LoadingView provideStoryDetailPresenter() {
        return new StoryDetailPresenter(fragment, storyId);
    }

}
