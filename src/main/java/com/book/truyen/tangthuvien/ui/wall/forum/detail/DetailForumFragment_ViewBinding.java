/*
 * Connects the forum detail fragment to its inflated layout using ButterKnife's binding pattern.
 * The constructor looks up seven required views and stores each in a field of the fragment. It
 * also routes taps on the send button to the fragment's sendComment method through a debouncing
 * listener. The lookups need the final layout, because each one throws if its id is missing or the
 * view has the wrong type. unbind undoes this: it clears each field and the send listener, then
 * lets the base binding clean up. It may run only once.
 */
package com.book.truyen.tangthuvien.ui.wall.forum.detail;

import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.book.truyen.tangthuvien.widgets.ActionForumView;
import com.book.truyen.tangthuvien.widgets.HeaderViewStyle2;

public class DetailForumFragment_ViewBinding extends BaseFragment_ViewBinding {

    public DetailForumFragment target;

    /**
     * Kept only so that unbind can detach the click listener it installs on this view.
     */
    public View sendButton;

    public DetailForumFragment_ViewBinding(final DetailForumFragment target, View source) {
        super(target, source);
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderViewStyle2.class);
        target.actionHeader = Utils.findRequiredViewAsType(source, R.id.action_header, "field 'actionHeader'", ActionForumView.class);
        target.actionFooter = Utils.findRequiredViewAsType(source, R.id.action_footer, "field 'actionFooter'", ActionForumView.class);
        target.edComment = Utils.findRequiredViewAsType(source, R.id.edComment, "field 'edComment'", EditText.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        View view;
        // The description string only appears in the exception that is thrown when R.id.btSend is
        // not in the layout.
        view = Utils.findRequiredView(source, R.id.btSend, "method 'sendComment'");
        sendButton = view;
        // The debouncing listener drops taps that arrive before an earlier tap has been fully
        // handled. A quick double tap therefore calls sendComment only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendComment();
            }
        });
    }

    @Override
    public void unbind() {
        DetailForumFragment target = this.target;
        // A second unbind, or an unbind after a failed constructor, ends here rather than silently
        // nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.headerView = null;
        target.actionHeader = null;
        target.actionFooter = null;
        target.edComment = null;
        target.nestedScrollView = null;

        sendButton.setOnClickListener(null);
        sendButton = null;

        // The base class is unbound last, so the subclass fields are cleared before the base
        // clears its own.
        super.unbind();
    }
}
