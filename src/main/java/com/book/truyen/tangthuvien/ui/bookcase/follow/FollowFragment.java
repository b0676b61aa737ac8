/*
 * Shows the stories the user follows, as stored in the local StoryDatabase, and keeps that list in
 * step with a server. setupListeners creates the database and adapter, may jump straight into the
 * reader or a story's detail screen, and starts an app version check that can show an update
 * dialog. The list is refilled from the database on view ready, on start and when the tab becomes
 * visible. When the list is empty, or after a confirmed tap on the sync button, the presenter is
 * asked for the server's list, keyed by the device IMEI and a hash of it, and showStories saves
 * the result. Removing an item unfollows it locally and uploads the remaining ids.
 */
package com.book.truyen.tangthuvien.ui.bookcase.follow;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.component.widget.GLImageView;
import com.book.truyen.tangthuvien.models.Chapter;
import com.book.truyen.tangthuvien.models.Remember;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.VersionModel;
import com.book.truyen.tangthuvien.ui.read.ReadAct;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;

import app.config.AppConstants;
import app.network.api.JsonBodies;
import app.recent.StoryDatabase;
import app.tracking.CacheUtil;
import app.tracking.DebugLog;
import app.tracking.DeviceUtil;
import app.tracking.FileUtil;
import app.tracking.HashUtil;
import app.tracking.ListUtil;
import app.tracking.LogUtil;
import app.tracking.PrefsHelper;
import app.ui.adapter.StoryAdapter;
import app.ui.bookcase.base.BaseBookCaseFragment;
import app.ui.bookcase.follow.FollowPresenter;
import app.ui.bookcase.follow.FollowPresenterImpl;
import app.ui.bookcase.follow.FollowView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowFragment extends BaseBookCaseFragment implements FollowView, StoryAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public StoryAdapter adapter;
    public StoryDatabase db;
    /**
     * Written by the version check callback and read again inside the dialog button listeners,
     * which run later.
     */
    public VersionModel versionInfo;
    public FollowPresenter presenter;

    /**
     * Given to the adapter once and changed in place by showFollowStories and onRemoveClick.
     */
    public List<Story> followStories = new ArrayList<>();
    /**
     * Set from the remembered story just before openReadScreen, which needs it to be non-null.
     */
    public Story currentStory;
    /**
     * A single instance that is reused: openReadScreen overwrites its id, name and title and then
     * caches it.
     */
    public Chapter currentChapter = new Chapter();

    public static FollowFragment newInstance() {
        Bundle args = new Bundle();
        FollowFragment fragment = new FollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        presenter = new FollowPresenterImpl(this);
    }

    @Override
    public void setupListeners(View view) {
        // The database and adapter must exist before openReadScreenIfNeeded runs, since
        // openReadScreen reads db.
        db = new StoryDatabase(getActivity());
        adapter = new StoryAdapter(getContext(), followStories, GLImageView.ModeView.LIST);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setAdapter(adapter);

        openReadScreenIfNeeded();
        checkVersion();
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        // Runs after setupListeners, so db and adapter already exist. An empty result here already
        // starts a server sync through showFollowStories.
        showFollowStories(db.getFavoriteStories());
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // Remove mode on the adapter follows the edit toggle from the bookcase header.
        adapter.setRemoveMode(refreshing);
    }

    public final void checkVersion() {
        ApplicationTVV.getInstance().getApi().getAppVersion().enqueue(new Callback<VersionModel>() {
            @Override
            public void onResponse(Call<VersionModel> call, Response<VersionModel> response) {
                // body() is null for an unsuccessful HTTP response, which ends the handler just as
                // a status of 0 does.
                versionInfo = response.body();

                if (versionInfo == null)
                    return;
                if (versionInfo.getStatus() == 0)
                    return;

                // adType and the cached version model are set even when no update dialog
                // follows.
                AppConstants.adType = versionInfo.getAd_type();
                ApplicationTVV.getInstance().putCached(AppConstants.versionKey, versionInfo);

                // The prompt appears only when the server's version number is above 32, and only
                // while the fragment is still attached.
                if (versionInfo.getVersion() > 32 && getActivity() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getActivity().getResources().getString(R.string.app_title));

                    // When force_update is 1, "No" finishes the host activity; for any other
                    // value, "No" only closes the dialog.
                    if (versionInfo.getForce_update() == 1) {
                        //Don't close the dialog when back button click
                        builder.setMessage(versionInfo.getMessage()).setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (versionInfo.getStore_android() != null) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.getStore_android())));
                                        } else {
                                            String appPackageName = getActivity().getPackageName();
                                            try {
                                                startActivity(new Intent(
                                                        Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                                        + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

                                            }
                                        }
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        getActivity().finish();
                                    }
                                });
                    } else {
                        // Same store routing as the forced case, but the dialog is cancelled
                        // first.
                        builder.setMessage(versionInfo.getMessage()).setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        if (versionInfo.getStore_android() != null)
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.getStore_android())));
                                        else {
                                            String appPackageName = getActivity().getPackageName();
                                            try {
                                                startActivity(new Intent(
                                                        Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                                        + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

                                            }
                                        }
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                    }
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            @Override
            public void onFailure(Call<VersionModel> call, Throwable t) {
                LogUtil.debug("Fail", "Fail");
                // The toast needs a context, so it is skipped once the fragment has been detached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Hệ thống đang bảo trì", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public final void syncFollowList() {
        // The IMEI plus a fixed suffix is hashed with SHA-256, and the request body is built from
        // both the raw IMEI and that hash.
        String saltedImei = DeviceUtil.getImei(getActivity()) + "YOUR_SALT";
        String hashId = HashUtil.sha256(saltedImei);

        String params = JsonBodies.imeiHashBody(DeviceUtil.getImei(getActivity()), hashId);

        // The request is asynchronous. showStories, this class's FollowView callback, is the
        // method that stores a fetched list.
        presenter.loadStories(params);
    }

    public final void openReadScreenIfNeeded() {
        // open the cached story's detail screen when requested
        if (AppConstants.pageIndex == 1) {
            Story story = (Story) ApplicationTVV.getInstance().getCached("STORY");
            if (story != null) {
                LogUtil.debug(FollowFragment.class.getSimpleName(), "openReadScreen story id: " + story.getId());
                StoryDetailAct.start(getActivity());
                AppConstants.pageIndex = 0;
                return;
            }
        }

        //show read screen default
        if (!PrefsHelper.getInstance().getBoolean("KEY_OPEN_FIRST", false)) {
            PrefsHelper.getInstance().putBoolean("KEY_OPEN_FIRST", true);
            PrefsHelper.getInstance().putBoolean("KEY_OPEN_READ_SCREEN", true);
        }

        // A new Remember is passed as the default, and the story check decides whether anything
        // was remembered.
        Remember rem = (Remember) PrefsHelper.getInstance().getObject("KEY_REMEMBER", null, new Remember());

        if (rem != null && rem.getStory() != null) {

            boolean showScreen = PrefsHelper.getInstance().getBoolean("KEY_OPEN_READ_SCREEN", false);
            if (showScreen) {

                currentStory = rem.getStory();
                // The remembered story's first chapter file marks an offline copy; for example,
                // story id 57 gives "<app dir>/57/57_0.json". If the file exists the reader opens
                // in offline mode, otherwise it starts with no extras.
                String chapterFile = "/" + String.valueOf(rem.getStory().getId()) + "/" + String.valueOf(rem.getStory().getId()) + "_" + String.valueOf(0) + ".json";
                String ipath = CacheUtil.getAppDirectory() + chapterFile;

                if (FileUtil.pathExists(ipath)) {
                    openReadScreen();
                } else {
                    openReadActivity();
                }
            }
        }
    }

    public final void openReadScreen() {
        Intent intent = new Intent(getContext(), ReadAct.class);
        intent.putExtra("STORY_ID", currentStory.getId());
        intent.putExtra("STORY", currentStory);
        intent.putExtra("KEY_OFFLINE", 1);

        // Expects the database to hold this story. Its reading position (chapter index, chapter
        // name, last read chapter and chapter title) is copied onto currentStory and into
        // currentChapter.
        Story storedStory = db.getStory(currentStory.getId());

        currentStory.setChap_index(storedStory.getChap_index());
        currentStory.setChap_name(storedStory.getChap_name());
        currentStory.setChap_readed_last(storedStory.getChap_readed_last());
        currentStory.setContent_title_of_chapter(storedStory.getContent_title_of_chapter());

        currentChapter.setId(storedStory.getChap_readed_last());
        currentChapter.setName(storedStory.getChap_name());
        currentChapter.setTitle(storedStory.getContent_title_of_chapter());

        // The story goes both as an intent extra and into the application cache; the chapter goes
        // only into the cache, under "KEY_CURRENT_CHAPTER".
        ApplicationTVV.getInstance().putCached("STORY", currentStory);
        ApplicationTVV.getInstance().putCached("KEY_CURRENT_CHAPTER", currentChapter);

        startActivity(intent);
    }

    public final void openReadActivity() {
        // Starts the reader with no extras.
        startActivity(new Intent(getActivity(), ReadAct.class));
    }

    public final void reloadFollowStories() {
        // db stays null until setupListeners runs, and setUserVisibleHint may be called earlier.
        if (db != null) {
            List<Story> follows = db.getFavoriteStories();
            showFollowStories(follows);
        }
    }

    public final void uploadFollowIds() {
        // Reads the favourites after the removal has been saved, so the ids sent are the stories
        // still followed. Each id is sent as a decimal string.
        List<Story> follows = db.getFavoriteStories();
        ArrayList<String> ids = new ArrayList<>();
        for (Story follow : follows) {
            ids.add(String.valueOf(follow.getId()));
        }

        presenter.sendFollowList(DeviceUtil.getImei(getActivity()), ids);
    }

    public void showFollowStories(List<Story> stories) {
        followStories.clear();
        if (ListUtil.isNotEmpty(stories)) {
            DebugLog.logMessage("Follow size: " + stories.size());
            followStories.addAll(stories);
        }

        // A list that is still empty after refilling starts a server sync. The adapter is notified
        // right away, before that asynchronous reply arrives.
        if(followStories.size() == 0) {
            this.syncFollowList();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, View view) {
        Story story = followStories.get(position);
        Intent intent = new Intent(getContext(), StoryDetailAct.class);
        // The story goes through the application cache under "STORY", not through the intent.
        ApplicationTVV.getInstance().putCached("STORY", story);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_follow;
    }


    @Override
    public void showStories(List<Story> stories) {
        // Results that arrive after the fragment detaches, and empty results, are dropped without
        // touching the database.
        if (!isActivityAvailable())
            return;

        if (!ListUtil.isNotEmpty(stories))
            return;

        // Every fetched story is marked as followed and bookmarked. A row already stored goes
        // through updateFollow, and a new one goes through insertStory.
        for (Story story : stories) {
            story.setFollow(1);
            story.setBookmark(1);

            if (db.isStoryStored(story.getId())) {
                story.setFollow(1);
                story.setBookmark(1);
                db.updateFollow(story);
            } else {
                db.insertStory(story);
            }
        }

        // The list is then reloaded from the database rather than shown straight from the
        // response.
        if(stories.size() > 0) {
            showFollowStories(db.getFavoriteStories());
        }
    }

    @Override
    public void onRemoveClick(int position) {
        DebugLog.logMessage("onClickRemove: " + position);
        // Positions at or past the list size are ignored. After follow and bookmark are cleared
        // and saved, the ids of the remaining followed stories are uploaded.
        if (followStories.size() > 0 && followStories.size() > position) {
            Story story = followStories.get(position);
            story.setFollow(0);
            story.setBookmark(0);
            db.updateFollow(story);
            followStories.remove(position);
            adapter.notifyDataSetChanged();

            uploadFollowIds();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        reloadFollowStories();
    }

    @OnClick(R.id.btSync)
    public void onSync(View view) {
        // The confirmation can't be dismissed by back or outside taps, and only "Yes" starts the
        // sync.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("TTV")
                .setMessage("Bạn có muốn đồng bộ danh sách truyện theo dõi")
                .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        syncFromServer(FollowFragment.this);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            reloadFollowStories();
        }
    }

    /**
     * Static entry point that runs the given fragment's sync.
     */
    public static void syncFromServer(FollowFragment fragment) {
        fragment.syncFollowList();
    }
}
