/*
 * Hosts the forum-thread detail screen: a fullscreen, title-less activity that reads a thread id,
 * post count and subject from its launching intent and places a DetailForumFragment built from
 * them into R.id.container. The fragment switcher installed in setupListeners is the one initData
 * fetches through getFragmentController, so it has to exist before initData runs.
 */
package com.book.truyen.tangthuvien.ui.wall.forum.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailFrag;

import app.navigation.FragmentSwitcher;

public class DetailForumAct extends BaseActivity {
    public int threadId;
    public int countPost;
    public String subject;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forum_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both window calls come before super.onCreate because Android only accepts
        // requestWindowFeature before content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
    }

    @Override
    public void setupListeners() {
        setFragmentController(new FragmentSwitcher(getSupportFragmentManager(), R.id.container));
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Missing extras fall back to 0 for the two numbers and null for the subject; all three go
        // straight into the fragment's arguments.
        threadId = intent.getIntExtra("KEY_THREAD_ID", 0);
        countPost = intent.getIntExtra("KEY_COUNT_POST", 0);
        subject = intent.getStringExtra("KEY_SUBJECT");
        final FragmentSwitcher.SwitchOptions.Builder builder = new FragmentSwitcher.SwitchOptions.Builder();
        builder.setTag(StoryDetailFrag.class.getSimpleName());
        builder.setAnimated(false);
        builder.addToBackStack(false);
        builder.setReplace(true);
        final FragmentSwitcher.SwitchOptions switchOptions = builder.build();
        getFragmentController().switchFragment(DetailForumFragment.newInstance(threadId, subject, countPost), switchOptions);
    }
}
