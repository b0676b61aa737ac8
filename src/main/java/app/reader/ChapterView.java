/*
 * Callbacks through which ChapterPresenter delivers a loaded chapter list and a like result.
 */
package app.reader;

import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.book.truyen.tangthuvien.models.api.ChapterOPO;

import ui.fragment.ContentCallback;

public interface ChapterView extends ContentCallback{
    void showChapterList(ChapterOPO opo);
    void showLikeResult(BaseOPO baseOPO);

}
