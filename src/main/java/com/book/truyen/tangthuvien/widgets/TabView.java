/*
 * Builds its two children in code from initView, which all three constructors call, so a tab
 * inflated from XML and one made in code come out alike. The column is vertical and centered, with
 * the icon above the title, and setTitle and setSrc only fill these children.
 */
package com.book.truyen.tangthuvien.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom tab: an icon over its title. Both follow the tab's selected state, so a selector icon
 * changes with it.
 */
public class TabView extends LinearLayout {

    public ImageView ivIcon;
    public TextView tvTitle;

    public TabView(Context context) {
        super(context);
        initView();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Adds children on each call, so a second call would leave two icons and two titles.
     */
    public final void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // State passes down two steps: this view takes its parent's state, and the icon and title
        // below take it from this view.
        setDuplicateParentStateEnabled(true);
        ivIcon = new ImageView(getContext());
        ivIcon.setDuplicateParentStateEnabled(true);
        addView(ivIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvTitle = new TextView(getContext());
        tvTitle.setDuplicateParentStateEnabled(true);
        tvTitle.setGravity(Gravity.CENTER);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSrc(int drawable) {
        ivIcon.setImageResource(drawable);
    }
}
