/*
 * Shows the user's recently read stories from StoryDatabase as a vertical list, newest first, and
 * lets the user open a story, remove one, or clear them all. setupListeners creates the database
 * and the adapter, and onViewReady and setRefreshing rely on it having run. reloadRecent checks
 * for that, since it is also called from onStart and whenever the fragment becomes visible to the
 * user. onViewReady registers for local "ACTION_DELETE" broadcasts, which open the clear dialog.
 * The adapter was handed recentStories itself, so every change edits that list in place and then
 * calls notifyDataSetChanged.
 */
package com.book.truyen.tangthuvien.ui.bookcase.recent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.component.widget.GLImageView;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;

import app.ui.adapter.StoryAdapter;
import app.recent.StoryDatabase;
import app.ui.bookcase.base.BaseBookCaseFragment;
import app.tracking.DebugLog;
import app.tracking.ListUtil;
import ui.fragment.ContentCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RecentFragment extends BaseBookCaseFragment implements ContentCallback,
        StoryAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * The same list instance is given to the adapter, so it is cleared and refilled rather than
     * replaced; assigning a new list would leave the adapter showing the old one.
     */
    public List<Story> recentStories = new ArrayList<>();
    public StoryAdapter adapter;
    public StoryDatabase dataManager;
    /**
     * A broadcast without the "KEY_DELETE_BROADCAST" extra counts as true, so only one that sets
     * it to false skips the clear dialog.
     */
    public BroadcastReceiver recentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isDialog = intent.getBooleanExtra("KEY_DELETE_BROADCAST", true);
            if (isDialog) {
                showClearDialog();
            }
        }
    };

    public static RecentFragment newInstance() {
        Bundle args = new Bundle();

        RecentFragment fragment = new RecentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void setupListeners(View ui) {
        // Created here rather than at construction so a Context from the attached activity is
        // available.
        dataManager = new StoryDatabase(getActivity());
        adapter = new StoryAdapter(getContext(), recentStories, GLImageView.ModeView.LIST);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        // Paired with the unregister in onDestroy; the first list is loaded right after
        // registering.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(recentReceiver,
                new IntentFilter("ACTION_DELETE"));
        showStories(dataManager.getRecentStories());
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // The refreshing flag is passed straight to the adapter's remove mode, so both switch on
        // and off together.
        adapter.setRemoveMode(refreshing);
    }

    /**
     * The null check covers onStart or setUserVisibleHint arriving before setupListeners has
     * created the database; in that case nothing is loaded.
     */
    public final void reloadRecent() {
        if (dataManager != null) {
            showStories(dataManager.getRecentStories());
        }
    }

    public void showClearDialog() {
        // A clear request while the fragment is not visible is only logged and then dropped; it is
        // not queued for later.
        if (isVisible()) {
            new AlertDialog.Builder(getContext())
                    .setTitle("Kho Truyện")
                    .setMessage("Bạn có muốn xóa toàn bộ lịch sử truyện vừa xem?")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the stored history first, then the in-memory list, so the
                            // screen and the database agree once the adapter is notified.
                            dataManager.cleanUpStories();
                            recentStories.clear();
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            DebugLog.logMessage("No visible");
        }
    }

    public void showStories(List<Story> stories) {
        // Cleared before the check, so a null or empty argument leaves an empty list, and the
        // adapter is notified either way.
        recentStories.clear();
        if (ListUtil.isNotEmpty(stories)) {
            DebugLog.logMessage("Recent size: " + stories.size());
            recentStories.addAll(stories);
            sortRecent();
        }
        adapter.notifyDataSetChanged();
    }

    public final void sortRecent() {
        // Sorts ascending by the parsed time_updated value, then reverses. Because the strings are
        // parsed to Date, the date part decides the order before the hour and minute do, which
        // comparing the raw strings would not do.
        Collections.sort(recentStories, new Comparator<Story>() {
            @Override
            public int compare(Story lhs, Story rhs) {
                if (lhs.getTime_updated() != null && rhs.getTime_updated() != null) {
                    // The pattern must match how time_updated is stored. A pair where either value
                    // is null or fails to parse compares as equal, so that pair keeps its relative
                    // order.
                    final DateFormat df = new SimpleDateFormat("HH:mm dd-MM-yyyy");
                    try {
                        final Date date = df.parse(lhs.getTime_updated());
                        final Date date2 = df.parse(rhs.getTime_updated());
                        return date.compareTo(date2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                return 0;
            }
        });
        // Newest first
        Collections.reverse(recentStories);
    }

    @Override
    public void onItemClick(int position, View view) {
        // The story goes to the detail screen through ApplicationTVV's cache under "STORY"; the
        // intent carries no extras.
        Story story = recentStories.get(position);
        Intent intent = new Intent(getContext(), StoryDetailAct.class);
        ApplicationTVV.getInstance().putCached("STORY", story);
        startActivity(intent);
    }

    @Override
    public void onRemoveClick(int position) {
        DebugLog.logMessage("onClickRemove: " + position);
        // Positions at or beyond the list size are ignored, so a stale click after a reload does
        // nothing.
        if (recentStories.size() > 0 && recentStories.size() > position) {
            Story story = recentStories.get(position);
            // Removal sets the story's recent value to 0 and writes it back through updateRecent,
            // then drops it from the local list.
            story.setRecent(0);
            dataManager.updateRecent(story);
            recentStories.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(recentReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        reloadRecent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads each time the fragment becomes visible to the user, so stories read elsewhere
        // appear without recreating the view.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reloadRecent();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recent;
    }
}
