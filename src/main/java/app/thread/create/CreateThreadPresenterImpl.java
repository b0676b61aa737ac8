/*
 * Validates a new thread's title and content, then posts them through the app's API. Every outcome
 * is reported to a CreateThreadView through onLoadError, and on status 1 the presenter also calls
 * back() to leave the screen. Invalid input never reaches the API.
 */
package app.thread.create;

import app.network.api.ResponseCallback;
import app.tracking.StringUtil;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.api.CreateThreadOPO;

import retrofit2.Call;
import retrofit2.Response;

public class CreateThreadPresenterImpl implements CreateThreadPresenter {

  public CreateThreadView view;
  /**
   * Holds the most recently enqueued request and is replaced on each call that passes validation.
   */
  public Call<CreateThreadOPO> call;

  public CreateThreadPresenterImpl(CreateThreadView view) {
    this.view = view;
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void createThread(String title, String content) {
    if (validate(title, content)) {
      call = ApplicationTVV.getInstance().getApi().createThread(title, 1, content);
      call.enqueue(new ResponseCallback<CreateThreadOPO>() {
        @Override
        public void handleError(Call<CreateThreadOPO> call, Throwable t) {
          view.onLoadError("Xảy ra lỗi khi tạo chủ đề");
        }

        @Override
        public void handleResponse(String tag, Call<CreateThreadOPO> call,
            Response<CreateThreadOPO> response) {
          CreateThreadOPO createThreadOPO = response.body();
          if (createThreadOPO.getStatus() == 1) {
            view.onLoadError("Tạo chủ đề thành công");
            view.back();
          } else {
            // Any status other than 1 shows the message text carried in the response.
            view.onLoadError(createThreadOPO.getMessage());
          }
        }
      });
    }
  }

  /**
   * The title is checked before the content, so only the first problem is reported. Lengths are
   * measured after trim and must be at least 10: "  abc  " trims to 3 and fails, while exactly 10
   * characters passes.
   */
  public final boolean validate(String title, String content) {
    if (StringUtil.isEmpty(title) || title.trim().length() < 10) {
      view.onLoadError("Vui lòng nhập tiêu đề lớn hơn 10 ký tự");
      return false;
    }
    if (StringUtil.isEmpty(content) || content.trim().length() < 10) {
      view.onLoadError("Vui lòng nhập nội dung lớn hơn 10 ký tự");
      return false;
    }
    return true;
  }
}
