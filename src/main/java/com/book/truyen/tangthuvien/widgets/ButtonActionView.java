/*
 * Builds a compound button from an icon and a title, inflated from a layout and bound with
 * ButterKnife. It then applies the optional bav_title, bav_icon and bav_titleColor XML attributes.
 * Each attribute is applied only when present, so unset ones keep whatever the inflated layout
 * defines.
 */
package com.book.truyen.tangthuvien.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.book.truyen.tangthuvien.R;

public class ButtonActionView extends LinearLayout {

    @BindView(R.id.iv_icon)
    public ImageView mImageViewIcon;

    @BindView(R.id.tv_title)
    public TextView mTextViewTitle;

    public ButtonActionView(Context context) {
        super(context);
        initView(null, 0, 0);
    }

    public ButtonActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0, 0);
    }

    public ButtonActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle, 0);
    }

    public final void initView(AttributeSet attrs, int defStyle, int defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_button_action, this, true);
        ButterKnife.bind(this);
        if (attrs != null) {
            // The given style attribute and style resource act as fallbacks during resolution. The
            // array must be recycled, which happens after all three reads.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ButtonActionView, defStyle, defStyleRes);

            if (a != null) {
                if (a.hasValue(R.styleable.ButtonActionView_bav_title)) {
                    String title = a.getString(R.styleable.ButtonActionView_bav_title);
                    setTitle(title);
                }

                if (a.hasValue(R.styleable.ButtonActionView_bav_icon)) {
                    // Zero is both the default here and the value setIcon ignores, so an
                    // unresolvable reference leaves the layout's icon unchanged.
                    int drawableId = a.getResourceId(R.styleable.ButtonActionView_bav_icon, 0);
                    setIcon(drawableId);
                }

                if (a.hasValue(R.styleable.ButtonActionView_bav_titleColor)) {
                    int titleColor = a.getColor(R.styleable.ButtonActionView_bav_titleColor, 0);
                    setTitleColor(titleColor);
                }
                a.recycle();
            }
        }
    }

    private void setTitleColor(int titleColor) {
        // Zero is treated as unset, so fully transparent black cannot be applied through this
        // method.
        if (titleColor != 0) {
            mTextViewTitle.setTextColor(titleColor);
        }
    }

    public void setIcon(int drawable) {
        if (drawable != 0) {
            mImageViewIcon.setImageResource(drawable);
        }
    }

    /**
     * Passes null straight to TextView, which shows it as empty text.
     */
    public void setTitle(String title) {
        mTextViewTitle.setText(title);
    }
}
