/*
 * Screen for writing a new forum thread, with subject and content fields, a back button and a save
 * button. initView creates the presenter, passing this fragment as the view it reports back to.
 * Saving first reads the stored user from preferences. If there is no user, it opens the login
 * screen instead. Otherwise it hands the subject and content to the presenter exactly as typed,
 * with no checks here.
 */
package com.book.truyen.tangthuvien.ui.wall.forum.new_thread;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.account.LoginAct;

import app.thread.create.CreateThreadPresenter;
import app.thread.create.CreateThreadPresenterImpl;
import app.thread.create.CreateThreadView;
import app.tracking.PrefsHelper;

/**
 * Tao bai viet tren dien dan
 *
 */
public class NewThreadFragment extends BaseFragment implements CreateThreadView {

    @BindView(R.id.et_subject)
    public EditText etSubject;

    @BindView(R.id.et_content)
    public EditText etContent;

    /**
     * Null until initView runs, so saveThread relies on initView having been called first.
     */
    public CreateThreadPresenter presenter;

    /**
     * Arguments are an empty bundle; the fragment needs no input to start.
     */
    public static NewThreadFragment newInstance() {
        Bundle args = new Bundle();
        NewThreadFragment fragment = new NewThreadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_new_thread;
    }

    @Override
    public void setupListeners(View rootView) {
    }

    @Override
    public void initView() {
        presenter = new CreateThreadPresenterImpl(this);
    }

    @OnClick(R.id.btn_back)
    @Override
    public void back() {
        // Skips the call when the fragment is no longer attached, so a tap on a detached screen
        // does nothing.
        if (isActivityAvailable()) {
            getBaseActivity().onBackPressed();
        }
    }

    @OnClick(R.id.btn_save)
    public void saveThread() {
        String title = etSubject.getText().toString();
        String content = etContent.getText().toString();
        User user = null;
        // Any exception while reading the stored user is treated the same as having no user at
        // all.
        try {
            user = (User) PrefsHelper.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
            user = null;
        }
        if (user == null) {
            // The typed subject and content are not saved here, so they are only kept if this
            // fragment survives the trip to login.
            startActivity(new Intent(getActivity(), LoginAct.class));
        } else {
            presenter.createThread(title, content);
        }
    }
}
