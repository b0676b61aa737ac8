/*
 * Shows a clickable icon that switches between a list icon and a grid icon, keeping the current
 * mode in selectedMode. Icons come from the gl_gridIcon and gl_listIcon attributes or from the
 * setters. Each setter calls refreshIcon, which re-applies the icon for the current mode through
 * setSelectedMode. Clicking toggles the mode only after setOnModeChangedListener has installed a
 * ModeToggleListener, which then reports each new mode to modeListener.
 */
package com.book.truyen.tangthuvien.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.book.truyen.tangthuvien.R;

public class GLImageView extends ImageView {
    public Drawable gridIconDrawable;
    public Drawable listIconDrawable;
    public OnModeChangedListener modeListener;
    /**
     * Starts in LIST, so the list icon is what refreshIcon shows until the mode changes.
     */
    public ModeView selectedMode = ModeView.LIST;

    public enum ModeView {
        GRID, LIST, HORIZONTAL
    }

    public GLImageView(Context context) {
        super(context);
    }

    public GLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public GLImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    public interface OnModeChangedListener {
        void onModeChanged(ModeView newMode);
    }

    /**
     * The grid and list icons default to ic_grid and ic_list. Each setter refreshes, so after the
     * grid call the image is briefly the still-null list icon.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GLImageView, 0, 0);

        try {
            int mGridIcon = arr.getResourceId(R.styleable.GLImageView_gl_gridIcon, R.drawable.ic_grid);
            int mListIcon = arr.getResourceId(R.styleable.GLImageView_gl_listIcon, R.drawable.ic_list);

            setGridIconResource(mGridIcon);
            setListIconResource(mListIcon);

        } finally {
            arr.recycle();
        }

        setImageResource(R.drawable.ic_list);
    }

    public void refreshIcon() {
        // Re-runs setSelectedMode with the unchanged mode so that a newly set drawable for that
        // mode appears at once.
        setSelectedMode(getSelectedMode());
    }

    public ModeView getSelectedMode() {
        return selectedMode;
    }

    public void setGridIconDrawable(Drawable gridIconDrawable) {
        this.gridIconDrawable = gridIconDrawable;
        refreshIcon();
    }

    public void setGridIconResource(int id) {
        gridIconDrawable = getResources().getDrawable(id);
        refreshIcon();
    }

    public void setListIconDrawable(Drawable listIconDrawable) {
        this.listIconDrawable = listIconDrawable;
        refreshIcon();
    }

    public void setListIconResource(int id) {
        listIconDrawable = getResources().getDrawable(id);
        refreshIcon();
    }

    public void setOnModeChangedListener(OnModeChangedListener listener) {
        this.modeListener = listener;
        // Each call installs a fresh ModeToggleListener and replaces any click listener set
        // earlier on this view. The toggle reads modeListener when the click happens, so passing
        // null keeps the toggling but drops the callback.
        setOnClickListener(new ModeToggleListener());
    }

    public void setSelectedMode(ModeView mode) {
        this.selectedMode = mode;
        // Switching on a null mode throws a NullPointerException. HORIZONTAL has no case, so
        // selectedMode is stored but the image stays as it was.
        switch (mode) {
            case LIST:
                setImageDrawable(listIconDrawable);
                break;
            case GRID:
                setImageDrawable(gridIconDrawable);
                break;
        }
    }

    public class ModeToggleListener implements OnClickListener {
        public ModeToggleListener() {
        }

        @Override
        public void onClick(View v) {
            // LIST becomes GRID and GRID becomes LIST. In HORIZONTAL neither case matches, so the
            // mode stays as it is and the listener below is still called with HORIZONTAL.
            switch (selectedMode) {
                case LIST:
                    setSelectedMode(ModeView.GRID);
                    break;
                case GRID:
                    setSelectedMode(ModeView.LIST);
                    break;
            }

            // Runs after the switch, so the listener receives the mode that was just applied.
            if (modeListener != null) {
                modeListener.onModeChanged(selectedMode);
            }
        }
    }
}
