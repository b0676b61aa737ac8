/*
 * Binds the new-thread fragment's two text fields and wires its back and save buttons to back and
 * saveThread. Both buttons use debouncing listeners, so a fast double tap on save calls saveThread
 * only once. The button views are kept in fields so unbind can remove their listeners. unbind then
 * nulls the fragment's fields and passes on to the base binding. It throws if it is called twice.
 */
package com.book.truyen.tangthuvien.ui.wall.forum.new_thread;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;

public class NewThreadFragment_ViewBinding extends BaseFragment_ViewBinding {

    public NewThreadFragment target;

    public View backButton;

    public View saveButton;

    public NewThreadFragment_ViewBinding(final NewThreadFragment target, View source) {
        super(target, source);
        this.target = target;

        target.etSubject = Utils.findRequiredViewAsType(source, R.id.et_subject, "field 'etSubject'", EditText.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        View view;
        // The same local variable is reused for the second button; each view is saved to its own
        // field before being overwritten.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveThread'");
        saveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveThread();
            }
        });
    }

    @Override
    public void unbind() {
        NewThreadFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind call hits the guard above.
        this.target = null;

        target.etSubject = null;
        target.etContent = null;

        backButton.setOnClickListener(null);
        backButton = null;

        saveButton.setOnClickListener(null);
        saveButton = null;

        // Runs after this class's own fields and listeners are cleared.
        super.unbind();
    }
}
