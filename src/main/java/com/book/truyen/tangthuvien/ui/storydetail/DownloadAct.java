/*
 * Downloads a story's chapter archives for offline reading and then opens the reader. initData
 * asks for storage permission. Once it is granted, onPermissionResult lists the files already
 * unpacked and asks the server whether the story has a cost; the confirm dialog's Yes runs
 * fetchFileList. The key for that request depends on how the local copy compares with the passed
 * story, and each returned file name becomes a queued zip download that is unpacked into the
 * story's folder. When the completion count reaches the list size, the story is marked downloaded
 * in StoryDatabase and openReader hands off to ReadAct.
 */
package com.book.truyen.tangthuvien.ui.storydetail;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity;
import com.book.truyen.tangthuvien.models.BaseModel;
import com.book.truyen.tangthuvien.models.Chapter;
import com.book.truyen.tangthuvien.models.Remember;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.Wrapper;
import com.book.truyen.tangthuvien.models.api.FileModel;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.read.ReadAct;
import com.fenjuly.library.ArrowDownloadButton;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.thefinestartist.finestwebview.FinestWebView;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import app.config.AppConstants;
import app.recent.StoryDatabase;
import app.network.api.JsonBodies;
import app.network.api.ResponseCallback;
import app.tracking.CacheUtil;
import app.tracking.FileUtil;
import app.tracking.HashUtil;
import app.tracking.ListUtil;
import app.tracking.PrefsHelper;

import java.io.File;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadAct extends BaseActivity {

    @BindView(R.id.arrow_download_button)
    public ArrowDownloadButton downloadProgressView;

    /**
     * Downloads completed in the current batch; fetchFileList resets it and onDownloadComplete
     * compares it with the list size.
     */
    public int downloadedCount;
    /**
     * Opened in onCreate and closed in onStop.
     */
    public StoryDatabase database;
    /**
     * Saved user from prefs; its id goes into the recharge page URL.
     */
    public User user;
    public Story story;
    /**
     * Created in initData with a pool of 5, so up to five archives download in parallel.
     */
    public ThinDownloadManager downloadManager;
    /**
     * Files already unpacked under the story's folder; never null after loadCachedFiles, and its
     * size picks the request form in fetchFileList.
     */
    public List<File> cachedFiles;
    public final RxPermissions rxPermissions = new RxPermissions(this);
    /**
     * Number of denied permission requests so far; it limits how often the request is repeated.
     */
    public int retryCount = 0;

    /**
     * On grant it loads the local file list, asks for the cost message and starts the progress
     * animation. On denial it asks again while retryCount is below 5, which gives at most five
     * repeats, and shows the settings hint on every denial.
     */
    private void onPermissionResult(final Boolean granted) throws Throwable {
        if (granted) {
            loadCachedFiles();
            fetchStatusMessage();
            downloadProgressView.startAnimating();
        } else {
            if (retryCount < 5) {
                requestStoragePermission();
            }
            retryCount++;
            Toast.makeText(DownloadAct.this, "Vào cài đặt cấp quyền BỘ NHỚ cho APP để sử dụng chức năng lưu file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only a non-null message opens the confirm dialog; with no message, a null body or a failed
     * call, no download is started.
     */
    public final void fetchStatusMessage() {
        ApplicationTVV.getInstance().getApi().checkStoryCost(story.getId())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void handleResponse(String message, Call<BaseModel> call, Response<BaseModel> response) {
                        BaseModel model = response.body();
                        if (model == null) {
                            return;
                        }
                        if (model.getMessage() != null) {
                            showConfirmDialog(model.getMessage());
                        }
                    }

                    @Override
                    public void handleError(Call<BaseModel> call, Throwable t) {

                    }
                });
    }

    /**
     * Builds a hashed request body and asks the server for the archive list, then queues one
     * download per returned file. Status 0 shows the server's message as a recharge prompt
     * instead.
     */
    public final void fetchFileList() {
        downloadedCount = 0;
        downloadProgressView.reset();

        downloadProgressView.startAnimating();

        String tokenKey = AppConstants.rememberTokenKey;

        String key = "";
        // Three forms: an out-of-date copy or one with at most 2 cached files sends only the story
        // id and a hash. An up-to-date copy with more files also sends a name: story 42 with 5
        // cached files sends "42_3" and hashes token + "42" + "42_3" + salt.
        if (!isFileUpToDate()) {
            key = HashUtil.sha256(tokenKey + story.getId() + "YOUR_HASH_SALT");
            key = JsonBodies.storyHashBody(story.getId() + "", key);
        } else {
            if (cachedFiles.size() > 2) {
                key = story.getId() + "_" + (cachedFiles.size() - 2);
                key = HashUtil.sha256(tokenKey + story.getId() + key + "YOUR_HASH_SALT");
                key = JsonBodies.nameMaxBody(story.getId() + "",
                        story.getId() + "_" + (cachedFiles.size() - 2), key);
            } else {
                key = HashUtil.sha256(tokenKey + story.getId() + "YOUR_HASH_SALT");
                key = JsonBodies.storyHashBody(story.getId() + "", key);
            }
        }

        ApplicationTVV.getInstance().getApi().getDownloadList(key)
                .enqueue(new ResponseCallback<Wrapper<FileModel>>() {
                    @Override
                    public void handleError(Call<Wrapper<FileModel>> call, Throwable t) {
                        Toast.makeText(DownloadAct.this, "Get Data Failure. Rất xin lỗi đạo hữu. Mấy phút sau tải lại đạo hữu nhé!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void handleResponse(String message, Call<Wrapper<FileModel>> call, Response<Wrapper<FileModel>> response) {
                        Wrapper<FileModel> data = response.body();
                        if (data == null) {
                            return;
                        }
                        if (data.getStatus() == 0) {
                            showRechargeDialog(data.getMessage());
                        } else {
                            final List<FileModel> list_file = data.getList_file();
                            if (ListUtil.isNotEmpty(list_file)) {
                                // Every request gets the whole list so that each completion can
                                // work out progress against its size.
                                for (FileModel file : list_file) {
                                    downloadFile(file.getName_download(), list_file);
                                }

                                // A list with a single entry counts as having no chapters: a toast
                                // is shown and the screen closes.
                                if (list_file.size() <= 1) {
                                    Toast.makeText(DownloadAct.this, "Không có chương", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        }
                    }
                });
    }

    public final void loadCachedFiles() {
        //Update the cachedFiles with latest files
        cachedFiles = FileUtil.listFilesRecursiveByPath(CacheUtil.getAppDirectory() + "/" + story.getId());
        // A null listing becomes an empty list so the size checks in fetchFileList work.
        if (cachedFiles == null) cachedFiles = new ArrayList<>();
    }

    //Check whether the stored copy is at least as new as this story
    public final boolean isFileUpToDate() {
        // Both time strings must match this pattern exactly; anything else throws ParseException
        // and the method returns false.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Story temp = database.getStory(story.getId());
        // A stored or passed story without an update time counts as out of date, which forces a
        // full download.
        if (temp.getTime_fix() == null || story.getTime_fix() == null) return false;

        String storedUpdateTime = temp.getTime_fix();
        String newUpdateTime = story.getTime_fix();
        try {
            // A stored time later than or equal to the passed story's time counts as up to date.
            if (formatter.parse(storedUpdateTime).after(formatter.parse(newUpdateTime)) ||
                    formatter.parse(storedUpdateTime).equals(formatter.parse(newUpdateTime))) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public final void downloadFile(String name, final List<FileModel> files) {
        // Dividing by 1000 makes Timestamp wrap the epoch seconds, so getTime() gives a second
        // count; that same number goes into both the hash and the time_span parameter.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis() / 1000);
        String hash = HashUtil.sha256(AppConstants.rememberTokenKey + timestamp.getTime() + name + "YOUR_HASH_SALT");
        String url = JsonBodies.baseUrl + "/app/app_apiv2/public/file_download?userid=" + AppConstants.loadingState + "&time_span=" + timestamp.getTime() + "&id_story=" + story.getId() + "&hash=" + hash + "&name_file=" + name;

        //Get saved location
        final String path = story.getId() + "_tmp";
        // Archives are saved under "<id>_tmp", apart from the "<id>" folder they unpack into,
        // which is the folder loadCachedFiles scans.
        File tmpDir = new File(CacheUtil.getAppDirectory() + File.separator + path);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }

        final String localPath = CacheUtil.getAppDirectory() + "/" + path + "/" + name + ".zip";

        Uri downloadUri = Uri.parse(url);
        Uri destinationUri = Uri.parse(localPath);

        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.NORMAL)
                .setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id) {
                        downloadedCount++;
                        // With 4 files and 3 done, 3 / 4 = 0.75 and the button shows 75.
                        float progress = (float) downloadedCount / files.size();
                        downloadProgressView.setProgress((int) (progress * 100));

                        // Each archive is unpacked as soon as it finishes, so chapters appear in
                        // the story folder in completion order.
                        FileUtil.unzip(localPath, CacheUtil.getAppDirectory() + "/" + story.getId());

                        // Only the last completion stores the story and opens the reader. Failed
                        // downloads never increment the counter, so a single failure keeps the
                        // reader closed; onDownloadFailed tells the user and closes the screen.
                        if (downloadedCount == files.size()) {
                            //if story is not stored, store fresh
                            if (!database.isStoryStored(story.getId())) {
                                database.insertStory(story);
                            }
                            // A finished download also marks the story as followed and bookmarked
                            // before the row is updated.
                            story.setDownloaded(1);
                            story.setFollow(1);
                            story.setBookmark(1);
                            if (story.getTime_fix() != null) {
                                story.setTime_fix(story.getTime_fix());
                            }

                            database.updateDownloaded(story);
                            openReader();
                        }
                    }

                    @Override
                    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                        Toast.makeText(DownloadAct.this, "Tải truyện không thành công. Mấy phút sau tải lại đạo hữu nhé!", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {

                    }
                });
        downloadManager.add(downloadRequest);
    }

    /**
     * Opens ReadAct only when both "<id>_0.json" and "<id>_1.json" exist in the story folder (for
     * story 42: "42/42_0.json" and "42/42_1.json"); otherwise it shows a toast and stays. Before
     * starting, it copies the reading position from the database into the story and saves it as
     * the current chapter.
     */
    public void openReader() {
        String path_1 = CacheUtil.getAppDirectory() + "/" + story.getId() + "/" + story.getId() + "_1.json";
        if (!FileUtil.pathExists(path_1)) {
            Toast.makeText(DownloadAct.this, "Tải không thành công", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(DownloadAct.this, ReadAct.class);
        String path_0 = CacheUtil.getAppDirectory() + "/" + story.getId() + "/" + story.getId() + "_0.json";
        if (FileUtil.pathExists(path_0)) {
            intent.putExtra("KEY_OFFLINE", 1);
        } else {
            Toast.makeText(DownloadAct.this, "Tải truyện không thành công. Mấy phút sau tải lại đạo hữu nhé!", Toast.LENGTH_LONG).show();
            return;
        }

        intent.putExtra("STORY_ID", story.getId());
        intent.putExtra("STORY", story);
        intent.putExtra("READ_NOW", 1);

        //Load data in db and set some infos to story object
        Story storyInDb = database.getStory(story.getId());
        // Reading progress comes from the database row, so the reader resumes at the last read
        // chapter instead of the values in the passed story.
        story.setChap_index(storyInDb.getChap_index());
        story.setChap_name(storyInDb.getChap_name());
        story.setChap_readed_last(storyInDb.getChap_readed_last());
        story.setContent_title_of_chapter(storyInDb.getContent_title_of_chapter());

        Chapter currentChapter = new Chapter();
        currentChapter.setId(storyInDb.getChap_readed_last());
        currentChapter.setName(storyInDb.getChap_name());
        currentChapter.setTitle(storyInDb.getContent_title_of_chapter());

        // The reader finds the story and chapter both in the application cache and in the Remember
        // object saved under "KEY_CHAP_DATA".
        ApplicationTVV.getInstance().putCached("STORY", story);
        ApplicationTVV.getInstance().putCached("KEY_CURRENT_CHAPTER", currentChapter);

        Remember remember = new Remember();
        remember.setCurChapter(currentChapter);
        remember.setStory(story);
        PrefsHelper.getInstance().putObject("KEY_CHAP_DATA", remember);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public final void requestStoragePermission() {
        // RxPermissions emits one Boolean for the pair, true only when both permissions are
        // granted.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(it -> {
                    onPermissionResult(it);
                });
    }

    /**
     * The dialog can't be dismissed by tapping outside, so the user must choose: Yes starts the
     * download, No closes the screen.
     */
    public void showConfirmDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int id) {
                        fetchFileList();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Yes opens the in-app web page for topping up the current user's balance and closes this
     * screen; No only closes.
     */
    public final void showRechargeDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int id) {
                        new FinestWebView.Builder(DownloadAct.this)
                                .theme(R.style.FinestWebViewTheme)
                                .showUrl(false)
                                .showSwipeRefreshLayout(false)
                                .showIconMenu(false)
                                .show(JsonBodies.mobileUrl + "/nap-xu-mobile?user_id=" + user.getId());
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Each onCreate opens a fresh database helper, which onStop closes again.
        database = new StoryDatabase(this);
        try {
            // Reads the user object the splash screen saved under "KEY_USER"; a missing entry
            // yields the default new User.
            user = (User) PrefsHelper.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        database.close();
    }

    @Override
    public void initData() {
        // The story comes from the "STORY" extra; its id names the cache folders and the server
        // requests.
        story = (Story) getIntent().getSerializableExtra("STORY");
        downloadManager = new ThinDownloadManager(5);
        // The permission request starts the whole chain: permission, cost message, confirm dialog,
        // download.
        requestStoragePermission();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void initView() {
    }
}
