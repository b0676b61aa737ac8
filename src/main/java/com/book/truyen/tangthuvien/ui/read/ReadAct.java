/*
 * Opens a story reader, choosing what to read from several sources: an application payload and
 * pending list, cached "STORY" and "KEY_CURRENT_CHAPTER" values, intent extras and saved
 * preferences. The "KEY_OFFLINE" extra, then "FROM_CHAP_SCREEN" and "READ_NOW", pick one of four
 * paths: an offline chapter file, a restore from "KEY_CHAP_DATA", reading the current chapter at
 * once, or the last place saved under "KEY_REMEMBER". Each path ends, if its data is found, by
 * placing a reader fragment in the container through the switcher set up in setupListeners. Volume
 * keys and back presses can be handed to the shown fragment.
 */
package com.book.truyen.tangthuvien.ui.read;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.Chapter;
import com.book.truyen.tangthuvien.models.Remember;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.api.ChapterOffline;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import app.navigation.FragmentSwitcher;
import app.reader.ReaderFragment;
import app.tracking.CacheUtil;
import app.tracking.FileUtil;
import app.tracking.LogUtil;
import app.tracking.PrefsHelper;
import ui.fragment.LoadingView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class ReadAct extends BaseActivity<LoadingView> {

    /**
     * Lets the shown reader act on the hardware volume keys; it is registered through
     * setKeyListener.
     */
    public interface VolumeKeyListener{
        void onVolumeUp();
        void onVolumeDown();
    }

    public Chapter currentChapter;
    public Story story;
    public List<Chapter> chapters;

    /**
     * 1 when opened from the chapter screen; then initData restores missing data before opening.
     */
    public int fromScreen;
    public int readNow;
    public FragmentSwitcher fragmentNavigator;
    public FragmentSwitcher.SwitchOptions fragmentConfig;
    public VolumeKeyListener keyListener;
    /**
     * 1 when the chapters come from the offline JSON file.
     */
    public int offline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_activity;
    }

    @Override
    public void initView() {
    }

    @Override
    public void setupListeners() {
        // Replaces the container's fragment with no animation and no back-stack entry, so back
        // leaves the activity instead of going to an earlier chapter.
        FragmentSwitcher.SwitchOptions.Builder builder = new FragmentSwitcher.SwitchOptions.Builder();
        builder.setTag(ReadFrag.class.getSimpleName());
        builder.setAnimated(false);
        builder.addToBackStack(false);
        builder.setReplace(true);
        fragmentConfig = builder.build();
        fragmentNavigator = new FragmentSwitcher(getSupportFragmentManager(), R.id.container);
        setFragmentController(fragmentNavigator);

    }

    @Override
    public void initData() {
        // Clears the video cache each time the reader starts, before any data is read.
        CacheUtil.clearVideoCache();
        Object object = ((ApplicationTVV) getApplication()).getPayload();
        if(object != null && object instanceof Chapter) {
            this.currentChapter = (Chapter) object;
        }
        // Unchecked cast: the pending object is taken to be a chapter list.
        List<Chapter> pendingChapters = (List<Chapter>) ((ApplicationTVV) getApplication()).takePending();
        if(pendingChapters != null) {
            this.chapters = pendingChapters;
        }
        // The later assignment wins. The cached chapter replaces the payload one, and the intent
        // extra, when present, replaces the cached story.
        story = (Story) ApplicationTVV.getInstance().getCached("STORY");
        currentChapter = (Chapter) ApplicationTVV.getInstance().getCached("KEY_CURRENT_CHAPTER");

        Intent intent = getIntent();
        if (intent.hasExtra("STORY")) story = (Story) intent.getSerializableExtra("STORY");
        fromScreen =  intent.getIntExtra("FROM_CHAP_SCREEN", 0);
        readNow =  intent.getIntExtra("READ_NOW", 0);

        offline = intent.getIntExtra("KEY_OFFLINE", 0);
        if (offline == 1) {
            loadOfflineChapters();

        } else {
            if (fromScreen == 1) {
                if (restoreFromRemember()) {
                    // Passes the restored chapter list with screen code 0.
                    openReader(currentChapter, chapters, story.getId(), story, 0, fragmentConfig);
                }

            } else {
                if (readNow == 1) {
                    // Read now opens only the current chapter, with no list and screen code 2, so
                    // the reader has to get the chapters itself.
                    openReader(currentChapter, null, story.getId(), story, 2, fragmentConfig);

                } else {
                    // Neither flag set: reopen the last saved place, with screen code 1.
                    Remember remember = (Remember) PrefsHelper.getInstance().getObject("KEY_REMEMBER", null, new Remember());
                    LogUtil.info("ReadFrag", "Open MainAct");
                    if (remember != null && remember.getStory() != null) {
                        if (remember.getCurChapter() != null && remember.getListChapter() != null) {
                            openReader(remember.getCurChapter(), remember.getListChapter(), remember.getStoryID(), remember.getStory(), 1, fragmentConfig);
                        } else {
                            // The saved place has a story but lacks its chapter or list, so
                            // nothing opens and an error toast is shown.
                            Toast.makeText(ReadAct.this, "Chương đã lưu bị lỗi", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds a ReadFrag from the given values and puts it in the container using the options from
     * setupListeners.
     */
    public final void openReader(Chapter currentChapter, List<Chapter> listChapter, int storyID, Story story, int fromScreen, FragmentSwitcher.SwitchOptions fragmentConfig) {
        fragmentNavigator.switchFragment(ReadFrag.newInstance(currentChapter, listChapter, storyID, story, fromScreen), fragmentConfig);
    }

    /**
     * Fills each missing piece (story, current chapter, chapter list) from "KEY_CHAP_DATA" and
     * toasts the name of the last one. Returns false when the story or chapter is still missing.
     */
    public final boolean restoreFromRemember() {
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        String err = null;
        // Example: story present, chapter and list null; both are taken from here, the toast reads
        // "Listchap null" and the result is true if the saved chapter is set.
        Remember remember = (Remember) prefsHelper.getObject("KEY_CHAP_DATA", null, new Remember());
        if(story == null) {
            story = remember.getStory();
            err = "Story null";
        }
        if(currentChapter == null){
            currentChapter = remember.getCurChapter();
            err = "Chapter null";
        }
        if(chapters == null) {
            chapters = remember.getListChapter();
            err = "Listchap null";
        } else if(fromScreen == 0) {
            err = "Screen error";
        }
        if(err != null) {
            Toast.makeText(this, err, Toast.LENGTH_LONG).show();
        }
        return story != null && currentChapter != null;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // While the shown fragment reports caching enabled, back does nothing.
        if(fragment instanceof BaseFragment) {
            if(((BaseFragment) fragment).isCacheEnabled()) {
                return ;
            }
        }
        super.onBackPressed();
    }

    public void setKeyListener(VolumeKeyListener listener) {
        this.keyListener = listener;
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // Volume keys are consumed while a listener is set through setKeyListener, so the system
        // volume does not change. Without one they go on to the system.
        if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && keyListener != null )
        {
            keyListener.onVolumeDown();
            return true;
        }
        if( keyCode == KeyEvent.KEYCODE_VOLUME_UP && keyListener != null )
        {
            keyListener.onVolumeUp();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the chapter list from "<appdir>/<id>/<id>_0.json". With no current chapter the
     * activity closes, and with no file, or one that does not read, it returns without opening
     * anything.
     */
    public final void loadOfflineChapters() {
        if (currentChapter == null) {
            finish();
            return;
        }

        try {
            // Removes the "<id>_tmp" folder before reading; any failure there is ignored so
            // reading still goes on.
            String tmpDirName = story.getId() + "_tmp";
            File dir = new File(CacheUtil.getAppDirectory() + File.separator + tmpDirName);
            FileUtil.deleteDirectory(dir);
        } catch (Exception err) {

        }
        String fileName = CacheUtil.getAppDirectory() + "/" + story.getId() + "/" + story.getId() + "_0.json";
        if (!FileUtil.pathExists(fileName)) return;
        Gson gson = new Gson();
        // The reader is closed when the block ends, even on a parse error.
        try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
            ChapterOffline chapterOffline = gson.fromJson(reader, new TypeToken<ChapterOffline>(){}.getType());
            this.chapters = chapterOffline.getChapters();
            // Swaps in the file's copy of the current chapter by id. Example: ids 10, 11, 12 with
            // current 11 gives index 1 and chap_index 1; with no match the chapter and index are
            // left as they were.
            for(int idx = 0; idx < chapters.size(); idx++) {
                Chapter chapter = chapters.get(idx);
                if(chapter.getId() == currentChapter.getId()){
                    currentChapter = chapter;
                    story.setChap_index(idx);
                    break;
                }
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return;
        }
        // Unlike the other paths, this one opens a ReaderFragment, with screen code 0.
        this.fragmentNavigator.switchFragment(ReaderFragment.newInstance(currentChapter, this.chapters, story.getId(), story, 0), fragmentConfig);
    }

}
