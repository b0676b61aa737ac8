/*
 * Dialog for reporting a chapter: the user types a message, and sending posts it to the app API
 * along with the book, chapter and user ids. onClick first tells the ReportListener that send was
 * pressed, then submits and closes the dialog at once. The result of the request therefore reaches
 * only the listener's success or failure callback. Each callback fires only if a listener is set
 * at the moment it runs.
 */
package ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.api.BaseOPO;

import app.dialog.BaseDialog;
import app.network.api.JsonBodies;
import app.network.api.ResponseCallback;
import app.tracking.CommonUtil;
import app.tracking.LoadingDialog;
import app.tracking.LogUtil;

import retrofit2.Call;
import retrofit2.Response;

public class ReportDialog extends BaseDialog
        implements View.OnClickListener {

    public final String tag = ReportDialog.class.getSimpleName();

    public EditText contentInput;
    public TextView titleText;

    public int userId;
    public int bookId;
    public int chapterId;

    /**
     * Kept apart from the dialog's own context and used for the loading indicator and the failure
     * string.
     */
    public Context context2;
    public ReportListener listener;

    public ReportDialog(Context context,
                        int userId, int bookId, int chapterId) {
        super(context, null, R.layout.view_dialog_report);
        this.userId = userId;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.context2 = context;
    }

    public ReportDialog(Context context,
                        int userId, int bookId, int chapterId, String title) {
        super(context, null, R.layout.view_dialog_report);
        this.userId = userId;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.context2 = context;
        // titleText is assigned in initContent, so the title is applied only if that view is
        // already bound when this constructor runs.
        if (title != null && titleText != null)
            this.titleText.setText(title);
    }

    @Override
    public void initContent(View rootView) {

        View closeButton = rootView.findViewById(R.id.btClose);
        View sendButton = rootView.findViewById(R.id.btSend);
        this.contentInput = rootView.findViewById(R.id.etContent);
        this.titleText = rootView.findViewById(R.id.tvTitleReport);
        CommonUtil.setClickListener(closeButton, this);
        CommonUtil.setClickListener(sendButton, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btSend: {
                if (listener != null) listener.onSendClick();
                submitReport();
                // Dismissal does not wait for the request; empty input also closes the dialog
                // without sending anything.
                dismiss();
            }
            break;

            case R.id.btClose: {
                dismiss();
            }
            break;
        }
    }

    public final void submitReport() {
        String content = contentInput.getText().toString();
        // Text that CommonUtil.isEmptyText reports as empty skips the request, the loading
        // indicator and every listener callback except onSendClick.
        if (CommonUtil.isEmptyText(content)) return;

        String body = JsonBodies.chapterCommentBody(content,
                String.valueOf(bookId), String.valueOf(chapterId), String.valueOf(userId));
        LogUtil.debug(tag, "Report params: " + body);
        LoadingDialog.getInstance().show(context2);
        ApplicationTVV.getInstance().getApi().postFail(body)
                .enqueue(new ResponseCallback<BaseOPO>() {
                    @Override
                    public void handleError(Call<BaseOPO> call, Throwable throwable) {
                        LogUtil.debug(tag, "Report fail");

                        // The failure message comes from a string resource, not from the
                        // throwable.
                        if (listener != null && context2 != null)
                            listener.onReportFail(context2.getString(R.string.report_fail));
                    }

                    @Override
                    public void handleResponse(String msgResponse,
                                               Call<BaseOPO> call, Response<BaseOPO> response) {
                        LogUtil.debug(tag, "Report success");
                        if (listener != null) {
                            listener.onReportSuccess(response.body().getMessage());
                        }
                    }
                });
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    public interface ReportListener {
        void onReportSuccess(String message);

        void onReportFail(String message);

        void onSendClick();
    }
}
