/*
 * Opens the story search screen and hosts its fragment. start launches it from an Activity with a
 * slide-in animation, initView creates an empty file in a private directory, and initData places
 * SearchStoryFrag in the container and registers the switcher as this activity's fragment
 * controller.
 */
package com.book.truyen.tangthuvien.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity;

import app.navigation.FragmentSwitcher;
import app.tracking.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SearchStoryAct extends BaseActivity {

    /**
     * The context is cast to Activity for the transition, so callers must pass an Activity or the
     * cast throws ClassCastException.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SearchStoryAct.class);
        context.startActivity(starter);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_entry, R.anim.hold);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_story;
    }

    @Override
    public void initView() {
        // getDir returns the private Story directory, creating it if absent; opening and at once
        // closing a FileOutputStream leaves myfile created or truncated to zero bytes.
        File dir = getDir("Story", Context.MODE_PRIVATE);
        File file = new File(dir, "myfile");
        String availableSpace = FileUtil.getAvailableSpace();
        String totalSpace = FileUtil.getTotalSpace();

        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void initData() {
        // The fragment replaces the container's content without animation and outside the back
        // stack, tagged with its simple class name.
        FragmentSwitcher.SwitchOptions options = new FragmentSwitcher.SwitchOptions.Builder().setTag(SearchStoryFrag.class.getSimpleName())
                .setAnimated(false)
                .addToBackStack(false)
                .setReplace(true)
                .build();
        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.container);
        fragmentSwitcher.switchToClass(SearchStoryFrag.class, options);
        setFragmentController(fragmentSwitcher);
    }
}
