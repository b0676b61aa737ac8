/*
 * Lists the stories marked as downloaded in the local StoryDatabase and lets the user remove them.
 * setupListeners creates the database and the adapter. loadStories reads the downloads and refills
 * the list on view ready, on start, and whenever the tab becomes visible. In remove mode, switched
 * through setRefreshing, onRemoveClick clears the downloaded flag in the database, drops the row
 * and deletes the story's files from the app directory. Tapping an item opens that story's detail
 * screen.
 */
package com.book.truyen.tangthuvien.ui.bookcase.downloaded;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.component.widget.GLImageView;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;

import app.recent.StoryDatabase;
import app.tracking.CacheUtil;
import app.tracking.DebugLog;
import app.tracking.FileUtil;
import app.tracking.ListUtil;
import app.ui.adapter.StoryAdapter;
import app.ui.bookcase.base.BaseBookCaseFragment;
import ui.fragment.ContentCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedFragment extends BaseBookCaseFragment implements ContentCallback, StoryAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public StoryAdapter adapter;
    public StoryDatabase db;

    /**
     * Handed to the adapter once. showStories and onRemoveClick change this same list object in
     * place and then notify the adapter.
     */
    public List<Story> stories = new ArrayList<>();

    public static DownloadedFragment newInstance() {
        Bundle args = new Bundle();
        DownloadedFragment fragment = new DownloadedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setupListeners(View view) {
        db = new StoryDatabase(getActivity());
        adapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.LIST);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        loadStories();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        adapter.setRemoveMode(refreshing);
    }

    public final void loadStories() {
        // db stays null until setupListeners runs, and setUserVisibleHint can arrive before that,
        // so the load is skipped in that case.
        if (db != null) {
            List<Story> downloads = db.getDownloadedStories();
            showStories(downloads);
        }
    }


    public final void deleteDownloadedFiles(Story story) {
        try {
            // The folder is named by the story id under the app directory; for example, id 123
            // gives "<app dir>/123". Any exception is printed and swallowed, so the database
            // change already made stays in place.
            String dir = story.getId() + "";
            File delF = new File(CacheUtil.getAppDirectory() + File.separator + dir);
            FileUtil.deleteDirectory(delF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showStories(List<Story> downloads) {
        stories.clear();
        // A null or empty result leaves the list cleared, so the adapter shows no rows.
        if (ListUtil.isNotEmpty(downloads)) {
            DebugLog.logMessage("Downloaded size: " + downloads.size());
            stories.addAll(downloads);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, View view) {
        Story story = stories.get(position);
        Intent intent = new Intent(getContext(), StoryDetailAct.class);
        // The story travels in the application cache under "STORY"; the intent itself carries no
        // extras.
        ApplicationTVV.getInstance().putCached("STORY", story);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_downloaded;
    }


    @Override
    public void onRemoveClick(int position) {
        DebugLog.logMessage("onClickRemove: " + position);
        // Positions at or past the list size are ignored. The downloaded flag is saved as 0 before
        // the row is removed, and the files are deleted last.
        if (stories.size() > 0 && stories.size() > position) {
            Story story = stories.get(position);
            story.setDownloaded(0);
            db.updateDownloaded(story);
            stories.remove(position);
            adapter.notifyDataSetChanged();

            deleteDownloadedFiles(story);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadStories();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadStories();
        }
    }
}
