/*
 * Searches a locally stored story list by name or by author. setupListeners wires the search view
 * and adapter and then loads stories.json on a background task. When nothing loaded or the network
 * status is 1, downloadStories fetches a zip, unpacks it into the app directory and reloads if the
 * list is still empty. loadStories turns each story into lowercase search keys in introduce and
 * author_lowcase, and createStoryFilter matches queries against one of them by the searchByAuthor
 * flag that the two buttons toggle. The stories field is written by background loads and read by
 * main-thread filtering.
 */
package com.book.truyen.tangthuvien.ui.search;

import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.Wrapper;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;
import com.book.truyen.tangthuvien.utils.VNCharacterUtils;
import com.bumptech.glide.Glide;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import app.ui.adapter.StorySearchAdapter;
import ui.adapter.ChildClickListener;
import app.network.api.JsonBodies;
import app.tracking.CacheUtil;
import app.tracking.CommonUtil;
import app.tracking.FileUtil;
import lib.binding.core.ViewBinder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches the downloaded story list by name or by author.
 */
public class SearchStoryFrag extends BaseFragment implements SearchView.OnQueryTextListener, ChildClickListener {
    public SearchView searchView;

    public RecyclerView recyclerView;

    /**
     * Chooses the key createStoryFilter compares: author_lowcase when true, introduce (the derived
     * name key) when false; it starts false, so a new screen searches by name.
     */
    public boolean searchByAuthor;

    public StorySearchAdapter storyAdapter;
    @BindView(R.id.btName)
    public Button btName;
    @BindView(R.id.btAuthor)
    public Button btAuthor;

    /**
     * stories is replaced as a whole by loadStories; filteredStories holds the latest filter
     * result handed to the adapter.
     */
    public List<Story> stories = new ArrayList<>();
    public List<Story> filteredStories = new ArrayList<>();

    @Override
    public void initView() {
    }

    @Override
    public void setupListeners(View view) {
        CommonUtil.hideKeyboard(getBaseActivity());

        setTitleText(getString(R.string.tim_kiem));

        searchView = view.findViewById(R.id.searchView);
        searchView.onActionViewExpanded(); // Expand the search view
        searchView.setOnQueryTextListener(this);

        recyclerView = view.findViewById(R.id.recyclerView);
        storyAdapter = new StorySearchAdapter(recyclerView);
        storyAdapter.setOnChildClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);  // Set layout direction (HORIZONTAL or VERTICAL)
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(storyAdapter);
        new ViewBinder(this);

        //--- Load data
        loadStoriesInBackground();
    }

    @Override
    public void onChildClick(ViewGroup parent, View view, int position) {
        // Position indexes the adapter's current items, which are the filtered results, not
        // stories. The chosen story is put in the application cache under STORY and then
        // StoryDetailAct is started.
        Story story = storyAdapter.getItems().get(position);
        if (story != null) {
            ApplicationTVV.getInstance().putCached("STORY", story);
            StoryDetailAct.start(getActivity());
        }
    }

    /**
     * Runs loadStories off the main thread while the loading view is shown; the result then
     * decides whether a download is needed.
     */
    public final void loadStoriesInBackground() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                loadStories();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Nothing loaded yet, or network status 1: fetch a fresh story list
                if (stories.size() == 0 ||
                        CommonUtil.getNetworkStatus(getActivity()) == 1) {
                    downloadStories();
                }

                // With an empty list the loading view stays up until reloadStories or a download
                // callback hides it. With stories loaded it is hidden here, and any download
                // started above only refreshes the files on disk.
                if (stories.size() > 0) {
                    hideLoading();
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }
        }.execute();
    }

    /**
     * Clears the image disk cache on a background thread, then the video cache.
     */
    public final void refreshCache() {
        // Glide's clearDiskCache must run off the main thread, hence the separate thread; the
        // video cache is cleared on the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(getActivity()).clearDiskCache();
            }
        }).start();
        CacheUtil.clearVideoCache();
    }

    public final void downloadStories() {
        // Download the stories json as a zip file
        final String path = CacheUtil.getAppDirectory() + "/story_search.zip";

        // create download request
        DownloadRequest downloadRequest = new DownloadRequest(Uri.parse(JsonBodies.baseUrl + "/ttv/ttv_apiv2/public/get_json_story"))
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(Uri.parse(path)).setPriority(DownloadRequest.Priority.HIGH)
                .setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id) {
                        // If the archive is missing, the loading view is hidden and no reload
                        // follows.
                        if (!FileUtil.pathExists(path)) {
                            hideLoading();
                            return;
                        }

                        // The archive is unpacked into the app directory, where loadStories reads
                        // stories.json. If stories were already loaded, the new files are used
                        // only on a later load.
                        FileUtil.unzip(path, CacheUtil.getAppDirectory() + "/");

                        if (stories.size() > 0) { // Data not changed, do nothing
                            return;
                        }

                        // reload stories after download json file
                        reloadStories();
                    }

                    @Override
                    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                        // A failed download only hides the loading view. Apart from the
                        // DefaultRetryPolicy there is no retry, and stories keeps whatever was
                        // loaded.
                        hideLoading();
                    }

                    @Override
                    public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                    }
                });

        // Each call creates a new ThinDownloadManager; from here the listener callbacks drive the
        // rest.
        new ThinDownloadManager().add(downloadRequest);
    }

    // load new json file data
    public void reloadStories() {
        // It does the same background load as loadStoriesInBackground but skips the download
        // check, and it always hides loading at the end, even when no file was found.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                loadStories();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideLoading();
            }
        }.execute();
    }

    /**
     * Callers lowercase the query, and each apply passes it through VNCharacterUtils.removeAccent,
     * matching how loadStories builds the keys. For example, in name mode a story matches when its
     * introduce key contains the processed query. A story whose introduce is null, or whose author
     * is null in author mode, never matches.
     */
    public Predicate<Story> createStoryFilter(final String query) {
        return new Predicate<Story>() {
            @Override
            public boolean apply(Story story) {
                if (searchByAuthor) {
                    if (story.getAuthor() != null) {
                        return story.getAuthor_lowcase().contains(VNCharacterUtils.removeAccent(query));
                    }
                } else {
                    if (story.getIntroduce() != null) {
                        return story.getIntroduce().contains(VNCharacterUtils.removeAccent(query));
                    }
                }
                return false;
            }
        };
    }

    /**
     * When stories.json is missing the list is left as it is. On an IOException, loaded remains
     * the current list, so the existing stories are normalised again. refreshCache runs on every
     * call, including when no file exists.
     */
    public final void loadStories() {
        // Get stories from the json file in the app directory
        String fileJson = CacheUtil.getAppDirectory() + "/stories.json";

        if (FileUtil.pathExists(fileJson)) { // file exist
            List<Story> loaded = stories;
            GsonBuilder builder = new GsonBuilder();
            // Lenient parsing lets Gson accept JSON that strict mode would reject.
            builder.setLenient();
            Gson gson = builder.create();
            try {
                // The anonymous TypeToken subclass keeps the generic Wrapper<Story> type, so Gson
                // builds Story objects rather than maps.
                Type type = new TypeToken<Wrapper<Story>>() {
                }.getType();
                BufferedReader reader = new BufferedReader(new FileReader(fileJson));
                Wrapper<Story> wrapper = gson.fromJson(reader, type);
                reader.close();
                loaded = wrapper.getStory();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // convert string to lowcase string
            for (Story story : loaded) {
                // introduce is overwritten with the lowercased name after removeAccent, so name
                // search compares against this derived key and never against the original
                // introduce text.
                story.setIntroduce(VNCharacterUtils.removeAccent(story.getName().toLowerCase()));
                if (story.getAuthor() != null) {
                    story.setAuthor_lowcase(VNCharacterUtils.removeAccent(story.getAuthor().toLowerCase()));
                }
            }
            // Published only once prepared, as the search filters it on the main thread.
            stories = loaded;
        }

        // Clear image and video caches
        refreshCache();
    }

    @OnClick({R.id.btAuthor})
    public void onAuthor() {
        searchByAuthor = true;

        btAuthor.setBackgroundResource(R.drawable.bg_type_nu);
        btName.setBackgroundColor(Color.WHITE);
        btName.setTextColor(getActivity().getResources().getColor(R.color.default_color));
        btAuthor.setTextColor(getActivity().getResources().getColor(R.color.white));
        // Clearing the query drops the text typed under the previous mode; the next typed query
        // filters by author.
        searchView.setQuery("", true);
    }

    @OnClick({R.id.btName})
    public void onName() {
        searchByAuthor = false;

        btName.setBackgroundResource(R.drawable.bg_type_nam);
        btAuthor.setBackgroundColor(Color.WHITE);
        btAuthor.setTextColor(getActivity().getResources().getColor(R.color.default_color));
        btName.setTextColor(getActivity().getResources().getColor(R.color.white));
        // It mirrors onAuthor: the mode goes back to name search and the query text is cleared.
        searchView.setQuery("", true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_searchstory;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Handle search submission events
        // Perform the search operation based on the query
        CommonUtil.hideKeyboard(getBaseActivity());

        // Collections2.filter returns a live view; Lists.newArrayList copies it, so a later
        // replacement of stories does not change the adapter's items.
        filteredStories = Lists.newArrayList(Collections2.filter(stories, createStoryFilter(query.toLowerCase())));
        storyAdapter.setItems(filteredStories);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Handle text change events
        // Filter your list based on the newText
        String query = searchView.getQuery().toString().toLowerCase();
        // Filter the original list based on the query
        filteredStories = Lists.newArrayList(Collections2.filter(stories, createStoryFilter(query)));

        storyAdapter.setItems(filteredStories);
        return true;
    }
}
