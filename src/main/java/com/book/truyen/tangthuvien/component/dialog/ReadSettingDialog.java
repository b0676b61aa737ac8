/*
 * Shows the reader's settings panel and turns each button tap into one call on
 * ReadSettingListener. It also remembers the chosen style, orientation and font so the buttons can
 * be drawn as selected. The caller sets fontName, readStyle, orient and the listener before the
 * dialog is shown, since setupContent reads them when the view is built. Brightness bypasses the
 * listener: the checkbox and the seek bar write straight to PrefsHelper.
 */
package com.book.truyen.tangthuvien.component.dialog;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.book.truyen.tangthuvien.R;

import app.dialog.BaseDialogFragment;
import app.tracking.PrefsHelper;

/**
 * Reader settings: text size, list or page style, font, background colour, orientation and
 * brightness. Each change goes to the listener at once; brightness is stored under
 * KEY_BRIGHTNESS_AUTO and KEY_SCREEN_BRIGHTNESS, which the reader applies when onClose arrives.
 */
public class ReadSettingDialog extends BaseDialogFragment implements View.OnClickListener {

    public enum ReadStyle {
        LIST,
        PAGE
    }

    public enum Orient {
        DOC,
        NGANG
    }

    /**
     * Each tap calls exactly one of these methods, and onClose is the only one followed by
     * dismissing the dialog.
     */
    public interface ReadSettingListener {
        void onIncrease();

        void onDecrease();

        void onReadStyleChanged(ReadStyle readStyle);

        void onFontChanged(String fontName, String fontPath);

        void onColorSelected(String colorHex);

        void onOrientChanged(Orient orient);

        void onClose();
    }

    public String fontName;
    public ReadStyle readStyle = ReadStyle.LIST;
    public Orient orient = Orient.DOC;
    public ReadSettingListener listener;
    public View settingView;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public ReadSettingDialog() {
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setReadStyle(ReadStyle readStyle) {
        this.readStyle = readStyle;
    }

    public void setOrient(Orient orient) {
        this.orient = orient;
    }

    public void setListener(ReadSettingListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dialog_read_setting;
    }

    @Override
    protected void setupContent(Dialog dialog, View view) {
        this.settingView = view;
        // Every id listed must exist in the layout, or findViewById returns null and setting the
        // listener throws.
        int[] buttons = {R.id.btIncrease, R.id.btDecrease, R.id.btStyleList, R.id.btStylePage, R.id.btFontPalatino,
            R.id.btColorWhite, R.id.btColorSepia, R.id.btColorBlack, R.id.btOrientDoc, R.id.btOrientNgang, R.id.btClose};
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(this);
        }
        ((TextView) view.findViewById(R.id.tvFontName)).setText(this.fontName);
        showSelection();

        final CheckBox cbAuto = view.findViewById(R.id.cbBrightnessAuto);
        SeekBar sbBrightness = view.findViewById(R.id.sbBrightness);
        // With nothing stored, auto brightness counts as on.
        cbAuto.setChecked(PrefsHelper.getInstance().getBoolean("KEY_BRIGHTNESS_AUTO", true));
        // 255 is the top of the system brightness scale, so progress and the stored level share
        // the same 0 to 255 range.
        sbBrightness.setMax(255);
        // Until a level is stored, the bar starts at the system brightness.
        sbBrightness.setProgress(PrefsHelper.getInstance().getInt("KEY_SCREEN_BRIGHTNESS",
            Settings.System.getInt(view.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128)));
        // This also fires when the seek bar unchecks the box in code, so turning auto off by
        // dragging is saved as well.
        cbAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.getInstance().putBoolean("KEY_BRIGHTNESS_AUTO", isChecked);
            }
        });
        // Moving the bar picks a manual level, so auto brightness is switched off.
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from code reports fromUser false, so only a drag stores a level.
                // Dragging to 90 stores 90 and unchecks auto.
                if (fromUser) {
                    PrefsHelper.getInstance().putInt("KEY_SCREEN_BRIGHTNESS", progress);
                    cbAuto.setChecked(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Needs settingView, so it works only after setupContent has run. Each pair, the two style
     * buttons and the two orientation buttons, shows exactly one as selected.
     */
    public void showSelection() {
        this.settingView.findViewById(R.id.btStyleList).setSelected(this.readStyle == ReadStyle.LIST);
        this.settingView.findViewById(R.id.btStylePage).setSelected(this.readStyle == ReadStyle.PAGE);
        this.settingView.findViewById(R.id.btOrientDoc).setSelected(this.orient == Orient.DOC);
        this.settingView.findViewById(R.id.btOrientNgang).setSelected(this.orient == Orient.NGANG);
    }

    @Override
    public void onClick(View view) {
        // Without a listener, taps other than close are ignored and the selection is not redrawn.
        if (this.listener == null) {
            if (view.getId() == R.id.btClose) {
                dismiss();
            }
            return;
        }
        switch (view.getId()) {
            case R.id.btIncrease:
                this.listener.onIncrease();
                break;
            case R.id.btDecrease:
                this.listener.onDecrease();
                break;
            case R.id.btStyleList:
                // The field changes before the listener call so that showSelection below draws the
                // new choice.
                this.readStyle = ReadStyle.LIST;
                this.listener.onReadStyleChanged(ReadStyle.LIST);
                break;
            case R.id.btStylePage:
                this.readStyle = ReadStyle.PAGE;
                this.listener.onReadStyleChanged(ReadStyle.PAGE);
                break;
            case R.id.btFontPalatino:
                // The label is updated here because showSelection does not touch it.
                this.fontName = "Palatino";
                ((TextView) this.settingView.findViewById(R.id.tvFontName)).setText(this.fontName);
                this.listener.onFontChanged(this.fontName, "fonts/palatino.otf");
                break;
            case R.id.btColorWhite:
                this.listener.onColorSelected("#ffffff");
                break;
            case R.id.btColorSepia:
                this.listener.onColorSelected("#E0D8C3");
                break;
            case R.id.btColorBlack:
                this.listener.onColorSelected("#000000");
                break;
            case R.id.btOrientDoc:
                this.orient = Orient.DOC;
                this.listener.onOrientChanged(Orient.DOC);
                break;
            case R.id.btOrientNgang:
                this.orient = Orient.NGANG;
                this.listener.onOrientChanged(Orient.NGANG);
                break;
            // Returns instead of breaking, since the view is being dismissed and needs no redraw.
            case R.id.btClose:
                this.listener.onClose();
                dismiss();
                return;
            default:
                return;
        }
        // Reached after every handled button except close. After a tap on btStylePage, btStylePage
        // becomes selected and btStyleList does not.
        showSelection();
    }
}
