/*
 * Builds a one-row header in code, left to right: back icon, title, search icon, notification icon
 * with its label and badge, and a right icon. Every clickable child routes its tap to onClick,
 * which maps the view to one Callback method. The badge and the right icon start empty, and
 * screens fill them through setBadge, setBadgeVisibility and setIconRight.
 */
package com.book.truyen.tangthuvien.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.book.truyen.tangthuvien.R;

/**
 * Screen header: back, title, search, a notification icon with a badge count and a right icon.
 * Each tap goes to the callback set with setCallBack.
 */
public class HeaderViewStyle2 extends LinearLayout implements View.OnClickListener {

    /**
     * One callback under the names screens use for it. Each tap calls the first method of its
     * group, and that one hands on to the other names, so a screen overrides whichever it uses.
     */
    public interface Callback {
        /**
         * Overriding onBackClick itself cuts goBack out of the chain, while overriding only goBack
         * keeps it.
         */
        default void onBackClick() {
            goBack();
        }

        default void goBack() {
        }

        default void onTitleClick() {
        }

        /**
         * A search tap runs onSecondaryAction, then onSearchClick, then openSearch, stopping at
         * the first one a screen overrides.
         */
        default void onSecondaryAction() {
            onSearchClick();
        }

        default void onSearchClick() {
            openSearch();
        }

        default void openSearch() {
        }

        default void onExtraAction() {
            showAdvanceFragment();
        }

        default void showAdvanceFragment() {
        }

        /**
         * Both toggles run on one tap, view mode first, so overriding both makes one tap do both.
         */
        default void onRightIconClick() {
            toggleViewMode();
            toggleEditMode();
        }

        default void toggleViewMode() {
        }

        default void toggleEditMode() {
        }
    }

    /**
     * CallBack and HeaderCallBack add nothing, so either can be passed to setCallBack.
     */
    public interface CallBack extends Callback {
    }

    public interface HeaderCallBack extends Callback {
    }

    public ImageView ivBack;
    public TextView tvTitle;
    public ImageView ivSearch;
    public ImageView ivNotify;
    public TextView tvBadge;
    public ImageView ivRight;
    public Callback callBack;

    public HeaderViewStyle2(Context context) {
        super(context);
        initView();
    }

    public HeaderViewStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeaderViewStyle2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels, truncated by the cast: density 2.625 gives 21, and density 1.33125 gives
        // 10.65, cut to 10.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        // Children are added in display order, so moving a line moves that icon.
        ivBack = addIcon(R.drawable.abc_ic_ab_back_material, padding);
        tvTitle = new TextView(getContext());
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(18);
        tvTitle.setSingleLine(true);
        tvTitle.setOnClickListener(this);
        // Weight 1 lets the title fill the space between the back and search icons, and single
        // line keeps the row height fixed.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivSearch = addIcon(R.drawable.abc_ic_search_api_material, padding);

        FrameLayout notifyFrame = new FrameLayout(getContext());
        ivNotify = new ImageView(getContext());
        ivNotify.setImageResource(R.drawable.icon_notification);
        ivNotify.setPadding(padding, padding, padding, padding);
        ivNotify.setOnClickListener(this);
        notifyFrame.addView(ivNotify);
        // The label and the badge are not clickable, so a tap on them falls through to ivNotify
        // beneath.
        TextView tvNotify = new TextView(getContext());
        tvNotify.setText("Tin");
        tvNotify.setTextColor(Color.WHITE);
        tvNotify.setTextSize(10);
        notifyFrame.addView(tvNotify, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tvBadge = new TextView(getContext());
        tvBadge.setTextColor(Color.WHITE);
        tvBadge.setBackgroundColor(Color.RED);
        tvBadge.setTextSize(10);
        // Hidden until setBadgeVisibility shows it; setBadge alone only changes the text.
        tvBadge.setVisibility(GONE);
        notifyFrame.addView(tvBadge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(notifyFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Resource 0 leaves the right icon blank but still clickable until setIconRight gives it
        // an image.
        ivRight = addIcon(0, padding);
    }

    private ImageView addIcon(int drawable, int padding) {
        ImageView icon = new ImageView(getContext());
        if (drawable != 0) {
            icon.setImageResource(drawable);
        }
        icon.setPadding(padding, padding, padding, padding);
        icon.setOnClickListener(this);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return icon;
    }

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setIconRight(int drawable) {
        ivRight.setImageResource(drawable);
    }

    public void setVisibilityIconRight(int visibility) {
        ivRight.setVisibility(visibility);
    }

    public void setBadge(int badge) {
        // The number is shown as given, so 0 shows 0. Hiding the badge is left to
        // setBadgeVisibility.
        tvBadge.setText(String.valueOf(badge));
    }

    public void setBadgeVisibility(int visibility) {
        tvBadge.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, every tap is ignored.
        if (callBack == null) {
            return;
        }
        // Views are matched by identity against the fields set in initView.
        if (v == ivBack) {
            callBack.onBackClick();
        } else if (v == tvTitle) {
            callBack.onTitleClick();
        } else if (v == ivSearch) {
            callBack.onSecondaryAction();
        } else if (v == ivNotify) {
            callBack.onExtraAction();
        } else if (v == ivRight) {
            callBack.onRightIconClick();
        }
    }
}
