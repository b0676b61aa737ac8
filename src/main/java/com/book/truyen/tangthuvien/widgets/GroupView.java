/*
 * Builds its own children in code: a header row with a title and a see-all link, then a
 * RecyclerView under it. The title comes from android:text in the layout, while the caller sets
 * mode and filter, which are read only when the link is tapped. The RecyclerView gets no layout
 * manager or adapter here, so the caller sets them up through getRecyclerView.
 */
package com.book.truyen.tangthuvien.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A titled shelf: the title (android:text in the layout) and a "see all" link over a RecyclerView.
 * The link hands the title with the shelf's mode and filter to the listener.
 */
public class GroupView extends LinearLayout {

    public interface SeeAllListener {
        void onSeeAll(String title, String mode, String filter);
    }

    public TextView tvTitle;
    public TextView tvSeeAll;
    public RecyclerView recyclerView;
    public SeeAllListener seeAllListener;
    public String title;
    public String mode;
    public String filter;
    /**
     * 2 selects horizontal cards in the shelf's adapter; any other value the list cards.
     */
    public int type = 1;

    public GroupView(Context context) {
        super(context);
        // Built in code, the view has no attributes, so the title stays null and the header shows
        // no title.
        initView(null);
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public GroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        setOrientation(VERTICAL);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            title = a.getString(0);
            // The TypedArray must be recycled after reading.
            a.recycle();
        }
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        tvTitle = new TextView(getContext());
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.BLACK);
        // Width 0 with weight 1 lets the title take all spare width, pushing the link to the
        // right.
        header.addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvSeeAll = new TextView(getContext());
        tvSeeAll.setText("Xem tất cả");
        tvSeeAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seeAllListener != null) {
                    // Fields are read at tap time, so setMode or setFilter called after
                    // construction still apply. Unset fields arrive as null.
                    seeAllListener.onSeeAll(title, mode, filter);
                }
            }
        });
        header.addView(tvSeeAll, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(getContext());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setSeeAllListener(SeeAllListener seeAllListener) {
        this.seeAllListener = seeAllListener;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Nothing here changes type, so this returns 1 unless a caller writes the public field.
     */
    public int getType() {
        return type;
    }
}
