/*
 * Reports when the scroll view has been scrolled exactly to its bottom. Every scroll change
 * recomputes the gap between the last child's bottom edge and the bottom of the visible area, and
 * calls onBottomReachedListener when that gap is zero. The touch and intercept listener interfaces
 * have no methods, so their fields are only stored and returned by the setters and getters.
 */
package com.book.truyen.tangthuvien.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class TTVScrollView extends ScrollView {

    public OnBottomReachedListener onBottomReachedListener;
    public OnTouchEventCustomListener mOnTouchEventCustom;
    public OnInterceptTouchEventCustomListener mOnInterceptTouchEventCustom;


    public OnBottomReachedListener getOnBottomReachedListener() {
        return onBottomReachedListener;
    }

    public OnInterceptTouchEventCustomListener getmOnInterceptTouchEventCustom() {
        return mOnInterceptTouchEventCustom;
    }

    public OnTouchEventCustomListener getmOnTouchEventCustom() {
        return mOnTouchEventCustom;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public void setmOnInterceptTouchEventCustom(OnInterceptTouchEventCustomListener mOnInterceptTouchEventCustom) {
        this.mOnInterceptTouchEventCustom = mOnInterceptTouchEventCustom;
    }

    public void setmOnTouchEventCustom(OnTouchEventCustomListener mOnTouchEventCustom) {
        this.mOnTouchEventCustom = mOnTouchEventCustom;
    }

    public TTVScrollView(Context context) {
        super(context);
    }

    public TTVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTVScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bottom is reached when the last child's bottom edge lines up with the visible area
        View view = getChildAt(getChildCount() - 1);
        // Example: a child bottom of 2000, a view height of 800 and scrollY of 1200 give a diff of
        // 0 and fire the callback, while a scrollY of 1199 gives 1 and does nothing. The check is
        // an exact match, so it fires on every scroll event that lands on the bottom.
        int diff = (view.getBottom() - (getHeight() + getScrollY()));

        if (diff == 0) {
            if (onBottomReachedListener != null) {
                onBottomReachedListener.onBottomReached();
            }
        }
        // The listener runs before the superclass handles the scroll change.
        super.onScrollChanged(l, t, oldl, oldt);
    }


    public interface OnBottomReachedListener {
        public void onBottomReached();
    }


    public interface OnTouchEventCustomListener {

    }


    public interface OnInterceptTouchEventCustomListener {

    }

}
