/*
 * Hosts the story detail screen: initData gets the story either from notification extras or from
 * the application cache, then shows StoryDetailFrag in the container.
 */
package com.book.truyen.tangthuvien.ui.storydetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity;
import com.book.truyen.tangthuvien.models.Story;

import app.navigation.FragmentSwitcher;

public class StoryDetailAct extends BaseActivity {

    public Story story;

    /**
     * The context must be an Activity because of the cast below. The intent carries no extras, so
     * the caller must put the story in the application cache under "STORY" first.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, StoryDetailAct.class);
        context.startActivity(starter);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_entry, R.anim.hold);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        // A missing bundle, or a GCM_STORY value other than 1, counts as a normal launch.
        boolean fromNotify = bundle != null && bundle.getInt("GCM_STORY") == 1;
        
        if (fromNotify) {
            story = new Story();
            // Only the id and name are known from a notification; the story is cached under
            // "STORY", the same key the non-notification path reads.
            story.setId(bundle.getInt("STORY_ID"));
            story.setName(bundle.getString("KEY_STORY_NAME"));
            ApplicationTVV.getInstance().putCached("STORY", story);

            if (story == null) {
                finish();
            }
        } else {
            story = (Story) ApplicationTVV.getInstance().getCached("STORY");
        }

        // The fragment replaces the container's contents, unanimated and without a back-stack
        // entry.
        FragmentSwitcher.SwitchOptions.Builder optionsBuilder = new FragmentSwitcher.SwitchOptions.Builder();
        optionsBuilder.setTag(StoryDetailFrag.class.getSimpleName());
        optionsBuilder.setAnimated(false);
        optionsBuilder.addToBackStack(false);
        optionsBuilder.setReplace(true);
        FragmentSwitcher.SwitchOptions options = optionsBuilder.build();

        FragmentSwitcher fs = new FragmentSwitcher(getSupportFragmentManager(), R.id.container);
        fs.switchToClass(StoryDetailFrag.class, options);
        setFragmentController(fs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_story_detail;
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void initView() {
        
    }
}
