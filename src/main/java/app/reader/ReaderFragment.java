/*
 * Reads chapters from downloaded JSON files, building on ReadFrag's views and state. Each file
 * holds a list of chapter contents, and a chapter's position is its index in that list.
 * displayChapter loads the file when needed, picks the entry for the current position, adds a
 * heading and an optional cached suffix, and renders the result in list or page mode. Next and
 * previous navigation move chapterIndex, save the chapter to history and display it again. A
 * missing or unparsable file opens the download screen, or the login screen when no saved user can
 * be read.
 */
package app.reader;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.Chapter;
import com.book.truyen.tangthuvien.models.ChapterContent;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.VersionModel;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.ui.read.ReadFrag;
import com.book.truyen.tangthuvien.ui.storydetail.DownloadAct;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import app.config.AppConstants;
import app.tracking.CacheUtil;
import app.tracking.FileUtil;
import app.tracking.LogUtil;
import app.tracking.PrefsHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class ReaderFragment extends ReadFrag {
    /**
     * Contents of the file last loaded, indexed by chapter position; null until a file has been
     * read.
     */
    public List<ChapterContent> chapterContents;


    /**
     * initArgs sets the new fragment's state in fields, not through an arguments bundle.
     */
    public static ReaderFragment newInstance(Chapter chapter, List<Chapter> chapters, int storyId,Story story,int readMode) {
        ReaderFragment readFragment = new ReaderFragment();
        readFragment.initArgs(chapter,chapters,storyId,story,readMode);
        return readFragment;
    }

    @Override
    public void setupListeners(View rootView) {
        super.setupListeners(rootView);

        // The first chapter is displayed as soon as ReadFrag's listeners are in place.
        displayChapter();
    }

    public void displayChapter() {



        // A file is read only when the chapter is at position 0 or chapterChangedFlag is set;
        // otherwise the list already loaded is reused.
        if (currentChapter.getPosition() == 0 || chapterChangedFlag){
            loadChapterFile();
        }

        // Reading aloud starts again from the beginning of the new text.
        if (isReadingAloud) {
            charOffset = 0;
            splitEnd = 0;
            if (tts != null) {
                tts.stop();
            }
        }
        if (chapterContents == null){
            return;
        }
        // A position above the list size stops here, while a position equal to the size falls
        // through to the error text below; with 5 entries, position 6 returns and position 5 shows
        // the error.
        if (currentChapter.getPosition() > chapterContents.size()){
            return;
        }


        tutorialText.setVisibility(View.VISIBLE);
        // Returns the scroll view to the top after a 100 ms delay.
        contentScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentScroll.scrollTo(0, 0);
            }
        }, 100);
        if (currentChapter.getPosition() < chapterContents.size() && currentChapter.getPosition() >= 0) {
            chapterContentData = chapterContents.get(currentChapter.getPosition());
        } else {
            chapterContentData = new ChapterContent();
            chapterContentData.setContent("Có lỗi xảy ra khi load chương này. Làm ơn tải lại hoặc đọc chương tiếp theo.");
        }
        if (chapterContentData != null) {
            LogUtil.debug(this.tag,"Chapter Content [OK]");
            chapterContent = chapterContentData.getContent();
            // The trimmed text gets a trailing period, and then line breaks and tabs become HTML;
            // "\r\n" is replaced before "\n\n", so CRLF text gets single breaks, not indented
            // paragraphs.
            chapterContent = chapterContent.trim();

            chapterContent += ".";
            chapterContent = chapterContent.replace("\r\n", "<br />");
            chapterContent = chapterContent.replace("\n\n", "<br /><br />&nbsp;&nbsp;&nbsp;");
            chapterContent = chapterContent.replace("\t", "&nbsp;&nbsp;&nbsp;");
            // This fixed sentence in the source text is replaced with a line break.
            chapterContent = chapterContent.replace("Chương trình ủng hộ thương hiệu Việt của Tàng Thư Viện:", "<br />");





            // When the cached version data has a non-null suffix, it is appended to every chapter.
            VersionModel versionModel = (VersionModel) ApplicationTVV.getInstance().getCached(AppConstants.versionKey);
            if (versionModel != null) {
                if (versionModel.getQc() != null)
                    chapterContent = chapterContent + versionModel.getQc();
            }


            // Html.fromHtml turns the heading and all markup into plain text, which is both
            // displayed and stored in plainText.
            chapterContent = currentChapter.getName() + ":&nbsp;" + currentChapter.getTitle() + "<br /> Người đăng: " + chapterContentData.getConverter() + "<br /><br />" + chapterContent;
            plainText = chapterContent = Html.fromHtml(chapterContent).toString();
            // LIST mode sets the whole text at once; PAGE mode puts it into tempContent, updates
            // the pager layout with the screen width and page height, and moves back to page 0
            // after 100 ms.
            switch (readStyle) {
                case LIST:
                    listContent.setText(chapterContent);
                    refreshListContent();
                    break;
                case PAGE:
                    pager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pager.setCurrentItem(0, false);
                        }
                    }, 100);
                    tempContent.setText(chapterContent, TextView.BufferType.EDITABLE);
                    updatePagerLayout(screenWidth,pageHeight);
                    break;
            }

            nextButton.setEnabled(true);

        }
        // isLoadingNext stays set for one second after display, then is cleared.
        saveReadingState();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadingNext = false;
            }
        }, 1000);
        if (fbAdView != null)
            fbAdView.loadAd();
        // A like count of zero or less hides the label with INVISIBLE, which keeps its layout
        // space.
        if (chapterContentData.getCountLike() > 0){
            ((TextView)likeLabel).setText(String.valueOf(chapterContentData.getCountLike()));
            likeLabel.setVisibility(View.VISIBLE);
        } else {
            likeLabel.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * A user that fails to load counts as no user, which opens the login screen.
     */
    public final void openDownloadOrLogin(){
        User user = null;
        try {
            // Any exception while reading the saved user is swallowed, so user stays null.
            user = (User) PrefsHelper.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception exception){

        }
        if (user == null){
            startActivity(new Intent(getActivity(),LoginAct.class));
        } else {
            Intent download = new Intent(getActivity(), DownloadAct.class);
            download.putExtra("STORY",story);
            startActivity(download);
        }
    }

    public void loadChapterFile() {
        // The path is the app directory, the story id and the chapter's file location plus
        // ".json"; story 12 with location "c3" gives <appdir>/12/c3.json.
        String path = CacheUtil.getAppDirectory() + "/" + story.getId()+ "/" + currentChapter.getLocation_file() + ".json";
        if (!FileUtil.pathExists(path)){
            openDownloadOrLogin();
            return;
        }
        Gson gson  = new Gson();
        // Try-with-resources closes the reader on every path, including parse errors.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            // A file that does not parse, cut short or damaged, is downloaded again like a
            // missing one.
            chapterContents = gson.fromJson(reader, new TypeToken<List<ChapterContent>>(){}.getType());
        } catch (IOException e) {
            // A read error only prints the trace and leaves chapterContents as it was.
            e.printStackTrace();
        } catch (JsonParseException e) {
            openDownloadOrLogin();
        }

    }


    @Override
    public void loadChapter(LOAD load){

        displayChapter();
        // chapterChangedFlag is cleared only after displayChapter has read it.
        chapterChangedFlag = false;
    }

    @Override
    public void goNextChapter() {
        // The counter rises on every call, even when the story has no further chapter.
        nextClickCount++;
        // An interstitial shows while interstitialShown is 0, then on every 20th click (20, 40,
        // ...), except for a signed-in user whose hiden_ads value is not 0.
        if (interstitialShown == 0) {
            showInterstitial();
        } else if (nextClickCount % 20 == 0) {
            if (currentUser != null) {
                if (currentUser.getHiden_ads() == 0) {
                    showInterstitial();
                }
            } else {
                showInterstitial();
            }
        }
        // Moves on only while a later chapter exists; at the last index the end-of-story dialog
        // opens.
        if (chapters != null && chapterIndex < chapters.size() - 1) {
            pager.setEnabled(false);
            LogUtil.error(tag, "onNextChapter");

            chapterIndex++;
            currentChapter = chapters.get(chapterIndex);
            LogUtil.debug(tag, "> Current index: " + chapterIndex);
            LogUtil.debug(tag, "> Chapter name: " + currentChapter.getName() + ": " + currentChapter.getTitle());
            chapterTitle.setText(currentChapter.getName());
            saveReadHistory(currentChapter);
            loadChapter(LOAD.NEXT);

        }else{
            showEndOfStoryDialog();
        }
    }

    @Override
    public void goPrevChapter() {
        if (chapters != null && chapterIndex > 0) {
            pager.setEnabled(false);
            LogUtil.error(tag, "onPrevChapter");
            chapterIndex--;
            // At position 0 the earlier chapter's file is read here, because displayChapter
            // reloads only for position 0 or a set flag and the earlier chapter need not be at 0.
            if (currentChapter.getPosition() == 0){

                currentChapter = chapters.get(chapterIndex);
                loadChapterFile();

            }
            currentChapter = chapters.get(chapterIndex);
            LogUtil.debug(tag, "> Current index: " + chapterIndex);
            LogUtil.debug(tag, "> Chapter name: " + currentChapter.getName() + ": " + currentChapter.getTitle());
            chapterTitle.setText(currentChapter.getName());
            saveReadHistory(currentChapter);

            loadChapter(LOAD.PREV);


        }
    }

    @Override
    public void initArgs(Chapter chapter, List<Chapter> chapters,int storyId,Story story ,int readMode ) {
        this.storyId = storyId;
        this.story = story;
        currentChapter = chapter;
        this.readMode=readMode;
        this.chapters = chapters;
        // chapterIndex comes from the story, not from where chapter sits in chapters, so these two
        // must agree.
        this.chapterIndex = story.getChap_index();
    }


}
