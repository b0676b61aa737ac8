/*
 * Base for full-screen dialog fragments that cannot be cancelled. onCreateDialog makes a Dialog
 * with no title and a transparent window stretched over the whole screen. onCreateView inflates
 * the subclass's layout and hands it, together with that dialog, to setupContent before returning
 * it as the content.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Built from BaseDialogFragment itself, so every subclass is shown under this same tag.
     */
    public final String tag = BaseDialogFragment.class.getSimpleName();
    protected abstract void setupContent(Dialog dialog, View view);
    protected abstract int getLayoutId();
    private View contentView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout rootView = new RelativeLayout(getActivity());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        /** Turn off the title bar */
        Dialog dialog = new Dialog(getActivity());
        // FEATURE_NO_TITLE must be requested before setContentView, or the window rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /** Initialize view */
        this.contentView = inflater.inflate(getLayoutId(), container, false);
        setupContent(super.getDialog(), this.contentView);
        // Turns off dismissal by both back press and outside touch, so the subclass must close the
        // dialog itself.
        setCancelable(false);
        return this.contentView;
    }

    public void show(FragmentActivity activity) {
        super.show(activity.getSupportFragmentManager(), this.tag);
    }
}
