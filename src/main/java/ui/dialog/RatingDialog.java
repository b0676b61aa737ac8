/*
 * Lets the user pick a star rating, optionally type a review, and post both as a comment on
 * targetId. initContent binds the views, starts the bar at 4 stars and routes both buttons to
 * onClick. Picking stars updates the caption through onRatePicked. The submit button builds a
 * signed JSON body and enqueues it on the app API. The dialog closes on a non-null response body
 * or on the close button.
 */
package ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.component.widget.TtvTextView;
import com.book.truyen.tangthuvien.models.api.CommentOPO;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.account.LoginAct;

import app.config.AppConstants;
import app.dialog.BaseDialog;
import app.network.api.JsonBodies;
import app.tracking.CommonUtil;
import app.tracking.HashUtil;
import app.tracking.PrefsHelper;

import io.techery.properratingbar.ProperRatingBar;
import io.techery.properratingbar.RatingListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingDialog extends BaseDialog implements View.OnClickListener, RatingListener {

    public ProperRatingBar ratingBar;
    public TtvTextView infoText;

    public EditText contentInput;

    public String targetId;

    public RatingDialog(Context context, String targetId) {
        super(context, null, R.layout.view_dialog_rating);
        this.targetId = targetId;
    }

    @Override
    public void initContent(View rootView) {
        this.infoText = rootView.findViewById(R.id.tvInfo);
        View submitButton = rootView.findViewById(R.id.btRating);
        View cancelButton = rootView.findViewById(R.id.btClose);
        this.contentInput = rootView.findViewById(R.id.etContent);
        this.ratingBar = rootView.findViewById(R.id.ratingBar);
        this.ratingBar.setListener(this);
        this.ratingBar.setRating(4);
        CommonUtil.setClickListener(cancelButton, this);
        CommonUtil.setClickListener(submitButton, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btRating: {
                submitRating();
            }
            break;

            case R.id.btClose: {
                dismiss();
            }
            break;
        }
    }

    public final void submitRating() {
        // The stored user, with a new User as the default, decides which userId goes into the
        // request.
        User user = (User) PrefsHelper.getInstance().getObject("KEY_USER", "", new User());
        String content = "";
        String userId = "0";
        // Typed text requires a signed-in user; a rating with no text is sent with empty content,
        // and with userId 0 when no user is found.
        if (contentInput.getText().toString().trim().length() > 0) {
            if (user == null) {
                Intent i = new Intent(context, LoginAct.class);
                ((Activity) context).startActivity(i);
                return;
            } else {
                content = contentInput.getText().toString();
                userId = user.getId().toString();
            }
        } else {
            if (user != null) {
                userId = user.getId().toString();
            }
        }
        final String message = content;
        String type = "01";
        String rating = ratingBar.getRating() + "";
        // The token is the SHA-256 of these fields joined in exactly this order, with
        // AppConstants.rememberTokenKey first and a constant string last, so changing the order or
        // any field changes the token. For empty text, no user and 4 stars, the hashed string is
        // the key, an empty message, targetId, "0", "01", "4", then the constant.
        String token = HashUtil.sha256(AppConstants.rememberTokenKey + message + targetId + userId + type + rating
                + "YOUR_COMMON_SECRET_KEY");
        String body = JsonBodies.commentBody(message, targetId, userId, "0", "1", rating, token);
        ApplicationTVV.getInstance().getApi().postComment(body).enqueue(new Callback<CommentOPO>() {
            @Override
            public void onResponse(Call<CommentOPO> call, Response<CommentOPO> response) {
                CommentOPO baseOPO = response.body();
                // A null body leaves the dialog open and shows nothing.
                if (baseOPO == null) return;
                Toast.makeText(context, (baseOPO.getMessage() + ""), Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onFailure(Call<CommentOPO> call, Throwable t) {

            }
        });
    }

    @Override
    public void onRatePicked(ProperRatingBar ratingBar) {
        int rating = ratingBar.getRating();
        // Values outside 1 to 5 leave the caption unchanged.
        switch (rating) {
            case 1: {
                infoText.setText(R.string.star_one);
            }
            break;

            case 2: {
                infoText.setText(R.string.star_two);
            }
            break;

            case 3: {
                infoText.setText(R.string.star_three);
            }
            break;

            case 4: {
                infoText.setText(R.string.star_four);
            }
            break;

            case 5: {
                infoText.setText(R.string.star_five);
            }
            break;
        }
    }
}
