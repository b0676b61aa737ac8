/*
 * Collects a user name, password, email and repeated password, checks them locally, then sends
 * them to the fallback API's web registration endpoint. setupListeners binds the views and must
 * run before any click, because onClick and submitRegistration read the fields it fills. A tap on
 * register runs the checks in order and stops at the first one that fails, showing a message
 * dialog. Only when every check passes does it show the shared loading dialog and enqueue the
 * call. The callback always releases that loading dialog first. It then shows either a success
 * dialog whose OK button leaves the screen, or an error message.
 */
package app.ui.account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.BaseModel;

import app.network.api.ResponseCallback;
import app.tracking.LoadingDialog;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    private EditText userNameInput;
    private EditText passwordInput;
    private EditText emailInput;
    private EditText passwordAgainInput;
    private Button registerButton;
    private ImageView closeButton;


    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_register;
    }

    @Override
    public void setupListeners(View view) {
        closeButton = view.findViewById(R.id.btClose);
        closeButton.setOnClickListener(this);
        registerButton = view.findViewById(R.id.btRegister);
        registerButton.setOnClickListener(this);
        userNameInput = view.findViewById(R.id.edUserName);
        passwordInput = view.findViewById(R.id.edPassword);
        emailInput = view.findViewById(R.id.edEmail);
        passwordAgainInput = view.findViewById(R.id.edPassAgain);
        // Sets the inherited builder field here, where getActivity is available to build it.
        dialog = new AlertDialog.Builder(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btClose:
                // Closing goes through the activity's back handling rather than removing this
                // fragment directly.
                getActivity().onBackPressed();
                break;
            case R.id.btRegister:
                submitRegistration();
                break;
            default:
                break;
        }
    }

    private void submitRegistration() {
        // Checks run in a fixed order: name, password, email, then the match. Each returns after
        // its dialog, so only the first problem is reported. A trimmed length under 1 rejects both
        // empty and whitespace-only input, so three spaces fails.
        if (userNameInput.getText().toString().trim().length() < 1) {
            showMessageDialog("Bạn chưa nhập tên tài khoản");
            return;
        }
        if (passwordInput.getText().toString().trim().length() < 1) {
            showMessageDialog("Bạn chưa nhập mật khẩu");
            return;
        }
        if (emailInput.getText().toString().trim().length() < 1) {
            showMessageDialog("Bạn chưa nhập email");
            return;
        }

        // The match compares untrimmed text, unlike the checks above, so "abc " and "abc" count as
        // different.
        if (!passwordAgainInput.getText().toString().equals(passwordInput.getText().toString())) {
            showMessageDialog("Mật khẩu phải giống nhau");
            return;
        }

        LoadingDialog.getInstance().show(getActivity());

        // The untrimmed values are sent exactly as typed.
        Call<BaseModel> call = ApplicationTVV.getInstance().getFallbackApi()
                .registerWeb(userNameInput.getText().toString(), passwordInput.getText().toString(), emailInput.getText().toString());

        call.enqueue(new ResponseCallback<BaseModel>() {
            @Override
            public void handleError(Call<BaseModel> call, Throwable t) {
                // The loading dialog is released before the activity check, so it goes away even
                // if the fragment was detached while the call ran. The check then stops any dialog
                // from being built without an activity.
                LoadingDialog.getInstance().release();
                if (getActivity() == null) {
                    return;
                }

                showMessageDialog("Đăng ký thất bại");
            }

            @Override
            public void handleResponse(String tag, Call<BaseModel> call, Response<BaseModel> response) {
                LoadingDialog.getInstance().release();
                if (getActivity() == null) {
                    return;
                }

                // A body with status 1 counts as success, and its message goes to a dialog that
                // closes the screen on OK. Any other status shows the server message if there is
                // one, otherwise the generic failure text. A null body falls through to that same
                // generic text.
                BaseModel model = response.body();
                if (model != null) {
                    if (model.getStatus() == 1) {
                        showDialog(model.getMessage());
                        return;
                    } else {
                        if (model.getMessage() != null) {
                            showMessageDialog("" + model.getMessage());
                            return;
                        } else {
                            showMessageDialog("Đăng ký thất bại");
                            return;
                        }
                    }
                }
                showMessageDialog("Đăng ký thất bại");
            }
        });
    }

    /**
     * Builds its own dialog instead of using showMessageDialog, because its OK button must also go
     * back, which leaves the registration screen after success.
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_info));
        builder.setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().onBackPressed();
                    }
                });
        builder.show();
    }
}
