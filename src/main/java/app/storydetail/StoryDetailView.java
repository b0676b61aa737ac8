package app.storydetail;

import com.book.truyen.tangthuvien.models.api.AllModel;
import com.book.truyen.tangthuvien.models.api.BaseOPO;

import ui.fragment.ContentCallback;

/**
 * Receives the loaded story and the outcome of liking it.
 */
public interface StoryDetailView extends ContentCallback {

    void showStory(AllModel allModel);

    void showLikeResult(BaseOPO data);

}
