/*
 * Builds a header bar by inflating layout_header_view into this LinearLayout and keeping
 * references to its title, back button, right-hand container and a divider line. Every constructor
 * runs initViews, so those fields are set before any setter can use them. The view handles its own
 * back-button clicks and forwards them to backListener only when one has been set.
 */
package com.book.truyen.tangthuvien.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.book.truyen.tangthuvien.R;

public class HeaderViewController extends LinearLayout implements View.OnClickListener {
    public TextView titleView;
    public ImageView backButton;
    public ViewGroup headerRightContainer;
    public OnBackListener backListener;
    public View preventLine;

    public interface OnBackListener {
        void onBack();
    }

    public HeaderViewController(Context context) {
        super(context);
        initViews();
    }

    public HeaderViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeaderViewController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated children directly to this layout, which
        // is what lets the findViewById calls below find them.
        inflater.inflate(R.layout.layout_header_view, this);
        titleView = this.findViewById(R.id.txtTitle);
        backButton = this.findViewById(R.id.imgBack);
        headerRightContainer = this.findViewById(R.id.headerRighContainer);
        preventLine = this.findViewById(R.id.linePrevent);

        // Clicks from the back button land in onClick below, which still does nothing until
        // setOnBackListener supplies a callback.
        backButton.setOnClickListener(this);
    }

    /**
     * Callers add their own views here to fill the right side of the header.
     */
    public ViewGroup getHeaderRightContainer() {
        return headerRightContainer;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            if (backListener != null) {
                backListener.onBack();
            }
        }
    }

    public void setHeaderTitle(int id) {
        titleView.setText(id);
    }

    public void setOnBackListener(OnBackListener l) {
        this.backListener = l;
    }

    public void setVisibleBackButton(int visible) {
        // INVISIBLE is turned into GONE, so the hidden button also gives up its space in the
        // layout. VISIBLE and GONE pass through unchanged.
        if (visible == View.INVISIBLE) {
            visible = View.GONE;
        }

        backButton.setVisibility(visible);
    }

    public void setVisibleLinePrevent(int visible) {
        // Uses the same mapping as the back button: INVISIBLE collapses the line to GONE.
        if (visible == View.INVISIBLE) {
            visible = View.GONE;
        }

        preventLine.setVisibility(visible);
    }

    public void setHeaderTitle(String title) {
        titleView.setText(title);
    }
}
