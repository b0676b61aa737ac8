/*
 * Fetches a story's chapter list and reports the outcome to a ChapterListView; a 401 status also
 * clears the stored session. buildChapterList separately arranges chapters into a read section and
 * a full section, independent of the network path.
 */
package app.chapter;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.Chapter;
import com.book.truyen.tangthuvien.models.api.ChapterOPO;
import com.facebook.login.LoginManager;

import ui.fragment.LoadingView;
import app.config.AppConstants;
import app.network.api.JsonBodies;
import app.network.api.ResponseCallback;
import app.tracking.HashUtil;
import app.tracking.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChapterPresenter implements LoadingView {
    /**
     * Both callbacks check this for null first, so clearing it stops results reaching a discarded
     * view.
     */
    public ChapterListView view;
    /**
     * Becomes true on the first loadChapters call, after which onLoadStart is no longer raised.
     */
    public boolean loaded;

    public ChapterPresenter(ChapterListView view) {
        this.view = view;
    }

    /**
     * Returns a label entry, up to three read chapters, a second label entry, then all of list.
     * Read chapters follow list order, not readChapters order, and the same objects appear in both
     * sections. Example: list ids 1..5 and readChapters {"2","4"} give label, 2, 4, label, 1, 2,
     * 3, 4, 5, with 2 and 4 marked read.
     */
    public List<Chapter> buildChapterList(List<Chapter> list, List<Chapter> oldChapters, String[] readChapters) {
        //toi da 3 chuong da doc, sau do la toan bo chuong
        List<Chapter> chapters = new ArrayList<>();
        if (readChapters != null && readChapters.length > 0) {
            for (int i = 0; i < list.size(); i++) {
                Chapter chap = list.get(i);
                for (String idChap : readChapters) {
                    // A non-numeric id throws NumberFormatException; a duplicated id adds the same
                    // chapter twice while fewer than three are held.
                    int idChapter = Integer.valueOf(idChap);
                    if (chap.getId() == idChapter) {
                        chap.setRead(true);
                        if (chapters.size() < 3) {
                            chapters.add(chap);
                        }
                    }
                }
            }
        }

        List<Chapter> temp = new ArrayList<>();
        // The label entries are added even when readChapters is null or empty.
        Chapter titleCurrent = new Chapter(-100, null, null, -100, "CHƯƠNG MỚI NHẤT ĐÃ ĐỌC");
        temp.add(titleCurrent);
        temp.addAll(chapters);

        Chapter title = new Chapter(-100, null, null, -100, "TOÀN BỘ CHƯƠNG");
        temp.add(title);
        temp.addAll(list);

        return temp;
    }

    public void loadChapters(String idRead) {
        if (!loaded) {
            view.onLoadStart();
        }
        loaded = true;
        String page = "0";

        // The hash covers the remember-token key, story id, page, the "all" filter and a fixed
        // literal, in that order; historyBody gets the same id, page and filter with it.
        String hash = HashUtil.sha256(AppConstants.rememberTokenKey + idRead + page + "all" + "YOUR_API_SALT");
        Call<ChapterOPO> call = ApplicationTVV.getInstance().getApi().getChapters(JsonBodies.historyBody(idRead, page, "all", hash));
        call.enqueue(new ResponseCallback<ChapterOPO>() {

            @Override
            public void handleResponse(String tag, Call<ChapterOPO> call, Response<ChapterOPO> response) {
                if (view == null) {
                    return;
                }
                // A null body chooses onLoadEmpty once loaded, otherwise a retry prompt plus an
                // error message.
                if (response.body() == null) {
                    if (loaded) {
                        view.onLoadEmpty();
                    } else {
                        view.onRetry();
                        view.onLoadError("Lỗi tải dữ liệu, bạn hãy tải lại: response null");
                    }
                    return;
                }
                if (response.body().getStatus() == 1) {
                    ChapterOPO opo = response.body();
                    view.showChapters(opo);
                } else {
                    view.onRetry();
                    view.onLoadError(response.body().getMessage());
                }
                // Runs for every non-null body, including after onLoadError.
                view.onLoadSuccess();
                // het phien dang nhap: xoa thong tin nguoi dung va dang xuat
                if (response.body().getStatus() == 401) {
                    PrefsHelper.getInstance().remove("KEY_USER");
                    PrefsHelper.getInstance().remove("KEY_TOKEN");
                    AppConstants.loadingState = 0;
                    AppConstants.rememberTokenKey = "";
                    LoginManager.getInstance().logOut();
                    view.onLoadError("logout");
                }
            }

            @Override
            public void handleError(Call<ChapterOPO> call, Throwable t) {
                if (view == null) {
                    return;
                }
                if (loaded) {
                    view.onLoadEmpty();
                } else {
                    view.onRetry();
                    view.onLoadError("Lỗi tải dữ liệu, bạn hãy tải lại: onMyFailure");
                }

            }
        });
    }

    @Override
    public void showLoading() {
    }
}
