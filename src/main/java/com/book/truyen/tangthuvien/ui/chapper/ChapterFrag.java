/*
 * Lists a story's chapters, marks those already read, and opens the reader for a tapped or
 * searched chapter. initView injects dependencies and reads the ids of read chapters from
 * RecentReadStore. It then loads chapters from an offline JSON file under the app directory if one
 * exists, or otherwise asks ChapterPresenter, which answers through showChapters. allChapters
 * holds the full source list, and chapters is the display list shared with the adapter, rebuilt by
 * buildChapterList each time. A tap records the chapter as read, then hands it and the reading
 * list to ReadAct through ApplicationTVV, its cache and PrefsHelper.
 */
package com.book.truyen.tangthuvien.ui.chapper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.Chapter;
import com.book.truyen.tangthuvien.models.Remember;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.api.ChapterOPO;
import com.book.truyen.tangthuvien.models.api.ChapterOffline;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.ui.read.ReadAct;
import com.book.truyen.tangthuvien.ui.search.SearchChapterAct;
import com.facebook.FacebookSdk;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ui.fragment.LoadingView;
import app.chapter.ChapterListView;
import app.chapter.ChapterPresenter;
import app.recent.RecentReadStore;
import app.tracking.CacheUtil;
import app.tracking.CommonUtil;
import app.tracking.FileUtil;
import app.tracking.LogUtil;
import app.tracking.PrefsHelper;
import app.ui.adapter.ChapterAdapter;
import ui.inject.ChapterInjectorImpl;
import ui.module.ChapterModule;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ChapterFrag extends BaseFragment<LoadingView> implements ChapterListView,
        View.OnClickListener,
        ChapterAdapter.OnChapterClickListener {
    /**
     * Filled by injection in initView and also assigned in setupListeners; notifications go to
     * whichever instance this field holds at the time.
     */
    @Inject public ChapterAdapter chapterAdapter;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.fab)
    public FloatingActionButton btSort;
    public final String TAG = ChapterFrag.class.getSimpleName();
    /**
     * Display list handed to both the module and the adapter, so it is always cleared and refilled
     * in place.
     */
    public List<Chapter> chapters = new ArrayList<>();
    /**
     * Full chapter list in source order, or reversed after each onSort; search and result lookup
     * use this list.
     */
    public List<Chapter> allChapters = new ArrayList<>();
    public Story story;
    /**
     * Stays an empty array when no chapters have been read, so buildChapterList always gets a
     * non-null array.
     */
    public String[] readChapterIds = new String[0];
    /**
     * Colon-terminated chapter ids, for example "12:15:".
     */
    public String readChapters;
    public RecentReadStore storyHelper;
    /**
     * Last server response; it stays null when chapters came from the offline file, so openReader
     * and onSort then fall back to allChapters and pass no new-chapter list.
     */
    public ChapterOPO chapterData;

    /**
     * fromChapterScreen is accepted, but setStory stores only the story.
     */
    public static ChapterFrag newInstance(Story story, boolean fromChapterScreen) {
        ChapterFrag fragment = new ChapterFrag();
        fragment.setStory(story, fromChapterScreen);
        return fragment;
    }

    @Override
    public void initView() {
        ChapterInjectorImpl.Builder injector = ChapterInjectorImpl.builder();

        // The module gets the same chapters list the adapter shows.
        injector.setModule(new ChapterModule(this, recyclerView, chapters));

        injector.build().inject(this);

        if (story != null) {
            readChapters = storyHelper.getChapters(story.getId());
            if (CommonUtil.isNotEmptyText(readChapters)) {
                // String.split drops trailing empty strings, so "12:15:" becomes ["12", "15"].
                readChapterIds = readChapters.split(":");
            }

            // Layout is appDir/id/id_0.json; openReader checks the same path to set KEY_OFFLINE.
            String offtruyenPath = CacheUtil.getAppDirectory() + "/"
                    + story.getId() + "/" + story.getId() + "_0.json";
            if (FileUtil.pathExists(offtruyenPath)) {
                loadOfflineChapters(offtruyenPath);
            } else {
                ((ChapterPresenter) presenter).loadChapters("" + story.getId());
            }
        }
    }

    @Override
    public void setupListeners(View view) {
        setTitleText(getString(R.string.danh_sach_chuong));

        CommonUtil.setClickListener(view.findViewById(R.id.viewSearch), this);

        chapterAdapter = new ChapterAdapter(getContext(), chapters);
        chapterAdapter.setListener(this);
        recyclerView.setAdapter(chapterAdapter);

        // Intro overlay pointing at the sort button under usage id "intro_sort";
        // performClick(true) lets a tap on the highlight also act on the button.
        MaterialIntroView.Builder builder = new MaterialIntroView.Builder(getActivity());
        builder.enableDotAnimation(true);
        builder.enableIcon(false);
        builder.setFocusGravity(FocusGravity.CENTER);
        builder.setFocusType(Focus.MINIMUM);
        builder.setDelayMillis(500);
        builder.enableFadeAnimation(true);
        builder.performClick(true);
        builder.setInfoText("Click vào đây để đảo ngược danh sách chương");
        builder.setTarget(btSort);
        builder.setUsageId("intro_sort");
        builder.show();
    }

    public void loadOfflineChapters(String offtruyenPath) {
        // No network request is made on this path, so the loading view is hidden first.
        hideLoading();
        Gson gson = new Gson();
        try {
            // Only FileNotFoundException is caught; any other failure while parsing propagates to
            // the caller.
            ChapterOffline responseData = gson.fromJson(new BufferedReader(new FileReader(offtruyenPath)),
                    new TypeToken<ChapterOffline>() {
            }.getType());
            allChapters = responseData.getChapters();
            chapters.clear();
            // Offline data has no new-chapter list, so an empty one is passed.
            List<Chapter> items = ((ChapterPresenter) presenter).buildChapterList(allChapters, new ArrayList<>(),
                    readChapterIds);
            chapters.addAll(items);
            chapterAdapter.notifyDataSetChanged();
            onChaptersUpdated();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook, called after each fill of the list.
     */
    public void onChaptersUpdated() {

    }

    public void openReader(Chapter chapter) {
        // The reader steps through the list by index, so it gets the server order, not the
        // display order that onSort reverses.
        List<Chapter> readingOrder = chapterData != null ? chapterData.getChapters() : allChapters;
        // Payload and pending list are set only when the application is an ApplicationTVV; the
        // story and chapter are cached regardless.
        Activity activity = getBaseActivity();
        if (activity != null) {
            Application application = activity.getApplication();
            if (application != null && application instanceof ApplicationTVV) {
                ApplicationTVV app = (ApplicationTVV) application;
                app.setPayload(chapter);
                app.setPending(readingOrder);
            }
        }
        ApplicationTVV.getInstance().putCached("STORY", story);
        ApplicationTVV.getInstance().putCached("KEY_CURRENT_CHAPTER", chapter);
        Intent intent = new Intent(getContext(), ReadAct.class);
        intent.putExtra("STORY_ID", story.getId());
        intent.putExtra("STORY", story);
        intent.putExtra("FROM_CHAP_SCREEN", 1);

        String offlinePath = CacheUtil.getAppDirectory() + "/"
                + story.getId() + "/" + story.getId() + "_0.json";

        // Same file check as initView; the flag is added only when the file exists.
        if (FileUtil.pathExists(offlinePath)) {
            intent.putExtra("KEY_OFFLINE", 1);
        }
        // Current chapter, reading list and story are also saved to preferences under
        // "KEY_CHAP_DATA".
        Remember remember = new Remember();
        remember.setCurChapter(chapter);
        remember.setListChapter(readingOrder);
        remember.setStory(story);
        PrefsHelper.getInstance().putObject("KEY_CHAP_DATA", remember);
        startActivity(intent);
    }

    public void setStory(Story story, boolean fromChapterScreen) {
        this.story = story;
    }

    @Override
    public void showChapters(ChapterOPO chapterData) {
        // The response can arrive after the activity has gone, in which case it is ignored.
        if (!isActivityAvailable()) {
            return;
        }
        allChapters.clear();
        allChapters.addAll(chapterData.getChapters());
        this.chapterData = chapterData;
        chapters.clear();
        List<Chapter> items = ((ChapterPresenter) presenter).buildChapterList(chapterData.getChapters(),
                chapterData.getChapterNews(), readChapterIds);
        chapters.addAll(items);
        chapterAdapter.notifyDataSetChanged();
        onChaptersUpdated();
        // Server data is shown reversed straight away. The offline path does not call onSort, so
        // offline chapters appear in file order.
        onSort();
    }

    @Override
    public void onLoadError(String message) {
        super.onLoadError(message);
        // A "logout" message, matched without regard to case, sends the user to the login screen
        // after the base handling.
        if (message.equalsIgnoreCase("logout")) {
            startActivity(new Intent(getActivity(), LoginAct.class));
        }
    }

    @Override
    public void onChapterClick(int position, View view) {
        if (chapterAdapter != null) {
            Chapter chapter = chapterAdapter.getChapter(position);

            LogUtil.error(TAG, "[BEFORE] Read chapters: " + readChapters);
            String readChapterId = chapter.getId() + ":";
            // Prefixing ":" makes the match whole-id. With readChapters "12:15:", tapping id 2
            // looks for ":2:" in ":12:15:", finds nothing, and the string becomes "12:15:2:".
            // readChapterIds is not updated here, so read marks only change on the next load.
            if (!(":" + readChapters).contains(":" + readChapterId)) {
                readChapters += readChapterId;
                LogUtil.error(TAG, "[AFTER] Read chapters: " + readChapters);
            }
            //update hoặc add story vào database
            if (storyHelper.hasRecent(story.getId())) {
                // hasRecent decides whether the row is updated or inserted.
                int result = storyHelper.updateChapters(story.getId(), readChapters);
                LogUtil.debug(TAG, "Update recent : " + result);
            } else {
                long result = storyHelper.saveChapters(story.getId(), readChapters);
                LogUtil.debug(TAG, "Insert recent : " + result);
            }
            openReader(chapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1889 matches the request code used to start SearchChapterAct in onClick. A missing id
        // reads as 0, and when no chapter in allChapters matches, nothing opens.
        if (requestCode == 1889 && resultCode == Activity.RESULT_OK) {
            int chapterId = data.getIntExtra("KEY_CHAPTER_ID", 0);
            for (int i = 0; i < allChapters.size(); i++) {
                Chapter chapter = allChapters.get(i);
                if (chapter.getId() == chapterId) {
                    openReader(chapter);
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.viewSearch) {
            Activity activity = getActivity();
            if (activity != null) {
                Application application = activity.getApplication();
                if (application != null && application instanceof ApplicationTVV) {
                    ApplicationTVV app = (ApplicationTVV) application;
                    // The search screen gets the full list through the application payload, not
                    // through the intent.
                    app.setPayload(allChapters);
                    startActivityForResult(new Intent(getActivity(), SearchChapterAct.class),
                            1889);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before the view methods in initView that read from it.
        storyHelper = new RecentReadStore(FacebookSdk.getApplicationContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_detail_chapter;
    }

    @OnClick(R.id.fab)
    public void onSort() {
        chapters.clear();
        Collections.reverse(allChapters);
        List<Chapter> items;
        if (chapterData == null) {
            items = ((ChapterPresenter) presenter).buildChapterList(allChapters, new ArrayList<>(),
                    readChapterIds);
        } else {
            items = ((ChapterPresenter) presenter).buildChapterList(allChapters, chapterData.getChapterNews(),
                    readChapterIds);
        }
        chapters.addAll(items);
        chapterAdapter.notifyDataSetChanged();
    }

    public interface OnChapterSelectListener {
        void onChapterSelected(Chapter chapter);
    }
}
