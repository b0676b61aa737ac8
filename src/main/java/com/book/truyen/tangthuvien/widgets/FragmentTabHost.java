/*
 * Passes both view constructors straight to androidx FragmentTabHost, so setup with a
 * FragmentManager and a container is still required before tabs are added.
 */
package com.book.truyen.tangthuvien.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bottom tab host. Each tab's fragment is added under its tab tag, so it can be found again
 * with findFragmentByTag(getCurrentTabTag()).
 */
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
