package com.book.truyen.tangthuvien.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity;
import com.book.truyen.tangthuvien.models.Chapter;

import app.ui.adapter.ChapterAdapter;
import app.tracking.LogUtil;
import ui.fragment.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the chapters handed over by the application by name and returns the selected chapter id.
 */
public class SearchChapterAct extends BaseActivity<LoadingView> implements
        SearchView.OnQueryTextListener, ChapterAdapter.OnChapterClickListener {
    public final String TAG = SearchChapterAct.class.getSimpleName();
    public RecyclerView recyclerView;

    /**
     * The adapter is given this exact list instance, so filtering must change its contents in
     * place, never assign a new list.
     */
    public List<Chapter> chapters = new ArrayList<>();
    /**
     * Full, unfiltered copy of the payload that every query filters from.
     */
    public List<Chapter> allChapters = new ArrayList<>();
    public ChapterAdapter chapterAdapter;

    @Override
    public void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        // adapter
        chapterAdapter = new ChapterAdapter(this, chapters);
        chapterAdapter.setListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(chapterAdapter);

        // set search
        SearchView searchView = findViewById(R.id.searchView);
        searchView.onActionViewExpanded(); // Expand the search view
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void initData() {
        Object payload = ((ApplicationTVV) getApplication()).getPayload();
        // Only a List payload is used. Each element is cast to Chapter, so any other element type
        // throws ClassCastException.
        if (payload != null && payload instanceof List) {
            List<Object> items = (List) payload;
            LogUtil.debug(TAG, "ObjectTemp from Application: " + items.size());

            for (int i = 0; i < items.size(); i++) {
                chapters.add((Chapter) items.get(i));
                allChapters.add((Chapter) items.get(i));
            }
        }

        // Runs after both lists are filled, so the adapter starts out showing every chapter.
        initViews();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Handle text change events
        // Filter your list based on the newText
        List<Chapter> filteredList = filterChapters(allChapters, newText);

        // Clear and refill rather than reassign, because chapterAdapter holds a reference to this
        // list.
        chapters.clear();
        chapters.addAll(filteredList);

        // Notify the adapter of the dataset change
        chapterAdapter.notifyDataSetChanged();

        // Optionally, scroll to the top of the RecyclerView
        recyclerView.scrollToPosition(0);
        return true;
    }

    public final List<Chapter> filterChapters(List<Chapter> list, String query) {
        // Keep the chapters whose name contains the query, ignoring case
        List<Chapter> filteredList = new ArrayList<>();
        // Lower-cased once before the loop. An empty query matches every chapter, since
        // contains("") is always true.
        query = query.toLowerCase();
        for (Chapter chapter : list) {
            if (chapter.getName().toLowerCase().contains(query)) {
                filteredList.add(chapter);
            }
        }
        return filteredList;
    }

    @Override
    public void onChapterClick(int position, View view) {
        // Handle item click events
        Chapter chapter = chapters.get(position);
        LogUtil.debug(TAG, "> Selected Chapter ID: " + chapter.getId());
        LogUtil.debug(TAG, "> Selected Chapter name: " + chapter.getName() + ": " + chapter.getTitle());

        // Create an Intent to send data back
        Intent resultIntent = new Intent();
        // The caller reads the chosen id back under this extra key.
        resultIntent.putExtra("KEY_CHAPTER_ID", chapter.getId());
        // Set the result to RESULT_OK and include the Intent
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
}
