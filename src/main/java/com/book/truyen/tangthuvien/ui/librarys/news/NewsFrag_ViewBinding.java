/*
 * Binds the news list view from the layout into the fragment's rvNews field and clears it on
 * unbind; a second unbind throws.
 */
package com.book.truyen.tangthuvien.ui.librarys.news;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;

public class NewsFrag_ViewBinding extends BaseFragment_ViewBinding {
    public NewsFrag target;

    public NewsFrag_ViewBinding(NewsFrag target, View source) {
        super(target, source);

        this.target = target;

        // The lookup fails with a message naming the field if the layout has no such view of this
        // type.
        target.rvNews = Utils.findRequiredViewAsType(source, R.id.rvNews, "field 'rvNews'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NewsFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvNews = null;

        super.unbind();
    }
}
