/*
 * Gives every pager page one equal-width tab in a horizontal row and keeps the tab styling in step
 * with the pager. setViewPager moves the strip's listener registration to the new pager, rebuilds
 * the tabs, and picks the starting page. After that, page changes reach onPageSelected, which
 * restyles the tabs through selectTab. All three pager callbacks are passed on to the optional
 * listener set by setOnPageChangeListener, so a caller keeps pager events while the strip is
 * attached.
 */
package com.book.truyen.tangthuvien.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tab titles bound to a ViewPager: the titles come from android:entries in the layout
 * (else the adapter's page titles), a tap moves the pager, and the pager's page shows as the
 * selected title.
 */
public class NavigationTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener onPageChangeListener;
    public CharSequence[] titles;

    public NavigationTabStrip(Context context) {
        super(context);
        initView(null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    /**
     * Every constructor calls this; the code-only one passes null, which leaves titles null so
     * every tab falls back to the adapter's page titles.
     */
    public final void initView(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        if (attrs != null) {
            // Only one attribute is requested, so index 0 below is android:entries; the TypedArray
            // is recycled right after because it is pooled.
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            titles = a.getTextArray(0);
            a.recycle();
        }
    }

    public void setViewPager(ViewPager viewPager, int index) {
        // Detaching from the earlier pager stops its page changes from restyling this strip.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Clearing first lets setViewPager be called again without appending a second set of tabs.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gives zero tabs, yet setCurrentItem and selectTab still run
        // with index.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            // Entries win per index: with 3 entries and 5 pages, tabs 0 to 2 show entries and tabs
            // 3 and 4 show getPageTitle(3) and getPageTitle(4).
            tab.setText(titles != null && i < titles.length ? titles[i] : adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // 10 dp of vertical padding in pixels; at density 2.0 this is 20 px, at 1.5 it is 15
            // px.
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field, so a tap always drives whichever pager is attached at the
                    // moment of the click.
                    NavigationTabStrip.this.viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly, e.g. 3 tabs on 480 px get 160 px each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.setCurrentItem(index);
        // Styles the starting tab directly rather than relying on the pager to report a page
        // selection for this index.
        selectTab(index);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * Every child is cast to TextView, so the strip must hold only the tabs setViewPager adds; an
     * index outside the tabs leaves them all gray and normal.
     */
    public void selectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == index ? Color.BLACK : Color.GRAY);
            tab.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs are restyled before the outside listener runs, so that listener already sees
        // the new selection.
        selectTab(position);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
