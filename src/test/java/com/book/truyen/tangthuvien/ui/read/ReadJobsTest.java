/*
 * Drives the reader screen end to end under Robolectric against the shared fake server. Each test
 * signs in, hands a story to the reader through the app cache and intent extras, and waits until
 * the chapter has arrived. It then checks the fragment's fields, the saved preferences and the
 * requests the server recorded. Every opening helper caches the story first, then builds the
 * activity, then waits for chapter content, and tests touch views only after that wait.
 */
package com.book.truyen.tangthuvien.ui.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.book.truyen.tangthuvien.AppTestSupport;
import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.component.dialog.ReadSettingDialog;
import com.book.truyen.tangthuvien.models.Chapter;
import com.book.truyen.tangthuvien.models.Remember;
import com.book.truyen.tangthuvien.models.SettingRead;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.ui.account.setting.SettingAct;
import com.book.truyen.tangthuvien.ui.librarys.all.SeeAllFragment;
import com.book.truyen.tangthuvien.ui.librarys.suggest.SuggestFragment;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.reader.AdFragment;
import app.recent.RecentReadStore;
import app.recent.StoryDatabase;
import app.tracking.PrefsHelper;

/** Reading online: the chapter, moving through it, the settings, listening, liking, resuming at start and the ads. */
@RunWith(RobolectricTestRunner.class)
public class ReadJobsTest extends AppTestSupport {
    /**
     * Controller of the reader most recently built by start; each call to start replaces it. Tests
     * drive its lifecycle (pause, stop, destroy) and its key handling through it.
     */
    private ActivityController<ReadAct> reader;
    /** The app's cache holds its entries weakly; the caller keeps them alive, as the screens do. */
    private final Object[] handedOn = new Object[2];

    @Test
    public void readsChapterWithUploaderAndResumesThereFromStoryDetail() {
        signIn("lamphong");
        ReadFrag frag = readFromDetail();
        // The first chapter handed out for story 1 has id 101, and one press of next moves to 102.
        assertEquals(101, frag.currentChapter.getId());
        // The heading is joined to its title by a no-break space, and the uploader line and an
        // empty line come before the body text.
        assertTrue(text(frag.listContent).startsWith("Chương 1:\u00a0Thiếu niên dưới chân núi\nNgười đăng: Tiêu Dao Tử\n\nLàng Thanh Khê"));
        assertEquals("Chương 1", text(frag.chapterTitle));
        assertEquals("Tiêu Dao Tử", text(frag.userNameText));
        assertEquals("Converter", text(frag.userTitleText));
        assertEquals(View.VISIBLE, frag.converterCard.getVisibility());
        // Pages are laid out to the screen as it stands, here upright.
        assertEquals(app().getResources().getDisplayMetrics().widthPixels, frag.screenWidth);
        // The page height is the display height less 50 pixels, so an 800-pixel-high display would
        // give 750-pixel pages.
        assertEquals(app().getResources().getDisplayMetrics().heightPixels - 50, frag.pageHeight);

        // Moving on writes progress in three places: the story row (index 1, last read 102), the
        // recent-read chain of ids each followed by a colon, and the remembered chapter with its
        // content in preferences.
        frag.nextButton.performClick();
        waitUntil(() -> text(frag.listContent).startsWith("Chương 2"));
        Story row = new StoryDatabase(app()).getStory(1);
        assertEquals(1, row.getChap_index());
        assertEquals(102, row.getChap_readed_last());
        assertEquals("101:102:", new RecentReadStore(app()).getChapters(1));
        Chapter second = new Chapter();
        second.setId(2);
        // saveReadHistory appends whatever id it is given, so id 2 lands after 102 and the chain
        // becomes 101:102:2:.
        frag.saveReadHistory(second);
        assertEquals("101:102:2:", new RecentReadStore(app()).getChapters(1));
        // The fresh Remember passed in gives the type to read the stored object back as.
        Remember saved = (Remember) PrefsHelper.getInstance().getObject("KEY_REMEMBER", null, new Remember());
        assertEquals(102, saved.getCurChapter().getId());
        assertTrue(saved.getContent().startsWith("Chương 2"));

        // Clearing the log first means contentAsked can only match a fetch made by the reopened
        // reader, which proves it resumed at 102.
        server.clearRequests();
        ReadFrag again = readFromDetail();
        assertTrue(text(again.listContent).startsWith("Chương 2"));
        assertTrue(contentAsked(102));
    }

    @Test
    public void movesThroughChaptersToTheLastChapterMessageAndSuggestions() {
        signIn("lamphong");
        ReadFrag frag = open(story(2, "Thành Phố Không Ngủ", 1));
        frag.nextButton.performClick();
        waitUntil(() -> text(frag.listContent).startsWith("Chương 2"));
        frag.requireView().findViewById(R.id.btPrev).performClick();
        waitUntil(() -> text(frag.listContent).startsWith("Chương 1"));
        // A tap in the middle of the list hides the bars, and the volume keys leave the list alone.
        touch(frag.contentScroll, frag.contentScroll.getWidth() / 2);
        assertEquals(View.INVISIBLE, frag.header.getVisibility());
        // A null event is enough here, and the chapter stays 201, so the volume key does not
        // change chapters in list mode.
        reader.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(201, frag.currentChapter.getId());

        // Each click waits for its heading before the next one, so no click lands while a load is
        // still running.
        for (int id = 202; id <= 204; id++) {
            frag.nextButton.performClick();
            String name = "Chương " + (id - 200);
            waitUntil(() -> text(frag.listContent).startsWith(name));
        }
        // Pressing next on chapter 204 shows the end message instead of loading anything.
        frag.nextButton.performClick();
        assertEquals("Bạn đã đọc đến chương mới nhất.", dialogMessage());
        // Dismissing with the negative button requests suggestions for this story's id, and the
        // suggestions fragment goes on top.
        press(AlertDialog.BUTTON_NEGATIVE);
        waitUntil(() -> server.lastRequest("get_suggest_story") != null);
        assertEquals("2", server.lastRequest("get_suggest_story").param("id_story"));
        assertTrue(top(reader.get()) instanceof SuggestFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageModeTurnsPagesByTapAndVolumeKeyThenTheNextChapterAfterTheAdPage() {
        signIn("lamphong");
        // The settings are saved before the reader opens because it reads them at start.
        SettingRead settings = new SettingRead();
        settings.setReadStyle(ReadSettingDialog.ReadStyle.PAGE);
        settings.setTextSize(40);
        PrefsHelper.getInstance().putObject("KEY_SETTING_READ_SCREEN", settings);
        ReadFrag frag = open(story(1, "Kiếm Tâm Vấn Đạo", 0));
        // await yields the fragment once the adapter holds more than two pages; native graphics
        // and text size 40 make the chapter long enough for that.
        await(() -> frag.pagerAdapter.getCount() > 2 ? frag : null);
        assertEquals(View.VISIBLE, frag.pageContainer.getVisibility());
        assertTrue(frag.pages.get(0).startsWith("Chương 1:\u00a0Thiếu niên"));
        // The last page of a user who sees ads is the ad page; the ad stand-ins never load.
        assertEquals("ADS", frag.pages.get(frag.pages.size() - 1));
        int width = frag.pager.getWidth();
        // A tap 10 pixels from the right edge turns forward one page; volume up and volume down
        // then step back and forward one page.
        touch(frag.pager, width - 10);
        assertEquals(1, frag.pager.getCurrentItem());
        reader.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(0, frag.pager.getCurrentItem());
        reader.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(1, frag.pager.getCurrentItem());
        // The wait on child views makes sure the last page's fragment is attached before its type
        // is checked.
        frag.pager.setCurrentItem(frag.pagerAdapter.getCount() - 1);
        waitUntil(() -> frag.pager.getChildCount() > 0);
        assertTrue(frag.pagerAdapter.getItem(frag.pagerAdapter.getCount() - 1) instanceof AdFragment);
        assertFalse(frag.interstitialAd.isLoaded());
        // A forward tap on the ad page loads the next chapter, and the pager starts again at page
        // 0.
        touch(frag.pager, width - 10);
        await(() -> frag.pages.get(0).startsWith("Chương 2") ? frag : null);
        assertEquals(0, frag.pager.getCurrentItem());
    }

    @Test
    public void settingsApplyAtOnceAndOnTheNextOpen() {
        signIn("lamphong");
        ReadFrag frag = open(story(1, "Kiếm Tâm Vấn Đạo", 0));
        tap(frag.requireView().findViewById(R.id.btFontSize));
        // The settings panel is looked up by the tag its dialog base class is shown under.
        ReadSettingDialog dialog = (ReadSettingDialog) reader.get().getSupportFragmentManager().findFragmentByTag("BaseDialogFragment");
        // Back leaves the panel open; it closes by its own button.
        dialog.getDialog().onBackPressed();
        assertTrue(dialog.getDialog().isShowing());
        View panel = dialog.requireView();
        // After one increase the list text measures 18, the same value the reopened reader reads
        // back as textSize.
        panel.findViewById(R.id.btIncrease).performClick();
        assertEquals(18f, frag.listContent.getTextSize(), 0.01);
        panel.findViewById(R.id.btColorBlack).performClick();
        // The black theme sets the list background and also switches the text to a light grey.
        assertEquals(Color.BLACK, ((ColorDrawable) frag.contentScroll.getBackground()).getColor());
        assertEquals(Color.parseColor("#c5c5c5"), frag.listContent.getCurrentTextColor());
        panel.findViewById(R.id.btOrientNgang).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.get().getRequestedOrientation());
        SeekBar brightness = panel.findViewById(R.id.sbBrightness);
        // Moving the bar by hand turns off automatic brightness, and progress 51 later shows as
        // window brightness 0.2, which equals 51/255.
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 51, true);
        assertFalse(((CheckBox) panel.findViewById(R.id.cbBrightnessAuto)).isChecked());
        // Switching to page style takes effect at once and marks the page button as selected.
        panel.findViewById(R.id.btStylePage).performClick();
        assertEquals(View.VISIBLE, frag.pageContainer.getVisibility());
        assertTrue(panel.findViewById(R.id.btStylePage).isSelected());
        panel.findViewById(R.id.btClose).performClick();
        assertEquals(0.2f, reader.get().getWindow().getAttributes().screenBrightness, 0.001);
        // Destroying the reader must unregister its observer on the system settings, so no
        // observer is left afterwards.
        reader.pause().stop().destroy();
        assertTrue(shadowOf(app().getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());

        // The reopened reader takes every choice from the saved settings; in page mode the black
        // background is on the page container.
        ReadFrag next = open(story(1, "Kiếm Tâm Vấn Đạo", 0));
        assertEquals(ReadSettingDialog.ReadStyle.PAGE, next.readStyle);
        assertEquals(View.VISIBLE, next.pageContainer.getVisibility());
        assertEquals(18, next.textSize);
        assertEquals(Color.BLACK, ((ColorDrawable) next.pageContainer.getBackground()).getColor());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.get().getRequestedOrientation());
        assertEquals(0.2f, reader.get().getWindow().getAttributes().screenBrightness, 0.001);
    }

    @Test
    public void listensSentenceBySentenceHighlightedThenMeetsTheNoAdsGate() {
        signIn("lamphong");
        ReadFrag frag = open(story(1, "Kiếm Tâm Vấn Đạo", 0));
        // The engine has to report that it is ready before the audio button can speak.
        startEngine(frag);
        frag.audioButton.performClick();
        assertEquals(View.VISIBLE, frag.audioPanel.getVisibility());
        // Starting audio shows a hint dialog as well as the panel.
        assertTrue(dialogMessage().startsWith("Nếu không nghe được"));
        // Speech is lowercased and keeps a trailing space, and the first utterance is the chapter
        // heading.
        assertEquals("chương 1:\u00a0thiếu niên dưới chân núi ", shadowOf(frag.tts).getLastSpokenText());
        Spanned shown = (Spanned) frag.listContent.getText();
        BackgroundColorSpan[] marks = shown.getSpans(0, shown.length(), BackgroundColorSpan.class);
        // Only the sentence being read is highlighted, with a single span that starts at the
        // beginning of the text.
        assertEquals(1, marks.length);
        assertEquals(0, shown.getSpanStart(marks[0]));
        // Each finished sentence starts the next one, to the chapter's end, where a user with ads meets the purchase gate.
        frag.requireView().findViewById(R.id.btSpeedUp).performClick();
        assertEquals("Tốc độ 120%", ShadowToast.getTextOfLatestToast());
        // Idling lets the engine's finished-utterance callbacks run, and each callback speaks the
        // next sentence.
        idle();
        assertTrue(shadowOf(frag.tts).getSpokenTextList().size() > 5);
        assertEquals("Xin lỗi đạo hữu. Đạo hữu cần phải mua gói bỏ quảng cáo để tự động next chương.", dialogMessage());
        // At the gate the reader stays on chapter 101 and does not load the next one.
        assertEquals(101, frag.currentChapter.getId());
        frag.requireView().findViewById(R.id.btCloseAudio).performClick();
        assertTrue(shadowOf(frag.tts).isStopped());
        assertEquals(View.GONE, frag.audioPanel.getVisibility());
        // Pausing is what writes the changed speed into the stored settings.
        reader.pause().stop();
        assertEquals(1.2f, ((SettingRead) PrefsHelper.getInstance().getObject("KEY_SETTING_READ_SCREEN", null, new SettingRead())).getSpeedAudio(), 0.01);
    }

    @Test
    public void userWithHiddenAdsSeesNoAdsAndListensOnIntoTheNextChapter() {
        User user = signIn("lamphong");
        // The flag is stored under KEY_USER before the reader opens, because the reader checks the
        // stored user.
        user.setHiden_ads(1);
        PrefsHelper.getInstance().putObject("KEY_USER", user);
        SettingRead settings = new SettingRead();
        settings.setReadStyle(ReadSettingDialog.ReadStyle.PAGE);
        PrefsHelper.getInstance().putObject("KEY_SETTING_READ_SCREEN", settings);
        ReadFrag frag = open(story(1, "Kiếm Tâm Vấn Đạo", 0));
        await(() -> !frag.pages.isEmpty() ? frag : null);
        // With ads hidden the page list has no ad page, no interstitial is created and the banner
        // view is gone.
        assertFalse(frag.pages.contains("ADS"));
        assertNull(frag.interstitialAd);
        assertEquals(View.GONE, frag.requireView().findViewById(R.id.adGoogle).getVisibility());
        startEngine(frag);
        frag.audioButton.performClick();
        // At the chapter's end the reader moves on by itself and keeps reading.
        waitUntil(() -> shadowOf(frag.tts).getSpokenTextList().contains("chương 2:\u00a0thanh kiếm gỉ "));
        assertTrue(contentAsked(102));
    }

    @Test
    public void likesTheChapterAndOpensTheUploadersStories() {
        signIn("hoamai");
        ReadFrag frag = open(story(1, "Kiếm Tâm Vấn Đạo", 0));
        frag.likeButton.performClick();
        waitUntil(() -> server.lastRequest("post_like_unlike") != null);
        // The like request's parameter is text that must contain both the chapter id and the
        // quoted 1.
        String sent = server.lastRequest("post_like_unlike").param("post_like_unlike");
        assertTrue(sent, sent.contains("101") && sent.contains("\"1\""));
        // The label shows the new like count and becomes visible.
        assertEquals("1", text((TextView) frag.likeLabel));
        assertEquals(View.VISIBLE, frag.likeLabel.getVisibility());

        frag.converterCard.performClick();
        // The card's action runs after a delay, so the clock is advanced 500 ms before waiting for
        // the request.
        later(500);
        waitUntil(() -> server.lastRequest("get_list_story_converter") != null);
        // The request carries the uploader's id from the chapter data, and the uploader's story
        // list opens on top.
        assertEquals("2", server.lastRequest("get_list_story_converter").param("converter_id"));
        assertTrue(top(reader.get()) instanceof SeeAllFragment);
    }

    @Test
    public void startResumesTheLastStoryWhenTheSettingIsOn() {
        signIn("lamphong");
        ReadFrag first = open(story(1, "Kiếm Tâm Vấn Đạo", 0));
        first.nextButton.performClick();
        waitUntil(() -> text(first.listContent).startsWith("Chương 2"));
        // The reader is destroyed so that the main screen's start is the only thing that can
        // reopen it.
        reader.pause().stop().destroy();

        // The open-reader setting defaults to on, so starting the main screen launches the reader
        // at the remembered chapter 2.
        openMain();
        ReadAct resumed = nextActivity(ReadAct.class);
        ReadFrag frag = (ReadFrag) top(resumed);
        assertTrue(text(frag.listContent).startsWith("Chương 2"));
        waitUntil(() -> contentAsked(102));

        // Turned off in the settings screen, the start leaves the reader closed.
        ((CompoundButton) Robolectric.buildActivity(SettingAct.class).setup().get().findViewById(R.id.sb_default)).performClick();
        assertFalse(PrefsHelper.getInstance().getBoolean("KEY_OPEN_READ_SCREEN", true));
        openMain();
        idle();
        Intent next;
        // Every intent started since then is checked in turn, and none of them may target the
        // reader.
        while ((next = startedIntent()) != null) {
            assertFalse(next.getComponent().getClassName().equals(ReadAct.class.getName()));
        }
    }

    @Test
    public void staleSessionOrNoUserSendsTheReaderToLogin() {
        PrefsHelper.getInstance().remove("KEY_USER");
        ReadFrag guest = open(story(1, "Kiếm Tâm Vấn Đạo", 0));
        // With no stored user, liking sends the reader to the login screen.
        guest.likeButton.performClick();
        assertEquals(LoginAct.class.getName(), started());

        signIn("lamphong");
        ReadFrag frag = open(story(1, "Kiếm Tâm Vấn Đạo", 0));
        // Signing in again on the server makes the session stored in the app stale, so the next
        // request is refused.
        server.signIn("lamphong");
        frag.nextButton.performClick();
        // The refusal removes the stored user, shows the expiry toast, opens login and leaves the
        // chapter at 101.
        waitUntil(() -> PrefsHelper.getInstance().getObject("KEY_USER", null, new User()) == null);
        assertEquals("Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginAct.class.getName(), started());
        assertEquals(101, frag.currentChapter.getId());
    }

    @Test
    public void readNowWithoutTheStoryExtraReadsTheCachedStory() {
        signIn("lamphong");
        handedOn[0] = story(1, "Kiếm Tâm Vấn Đạo", 0);
        handedOn[1] = new Chapter();
        ApplicationTVV.getInstance().putCached("STORY", handedOn[0]);
        ApplicationTVV.getInstance().putCached("KEY_CURRENT_CHAPTER", handedOn[1]);
        // Only READ_NOW is given, with no story extra, so the reader must take the story and
        // chapter from the cache.
        ReadFrag frag = start(new Intent(app(), ReadAct.class).putExtra("READ_NOW", 1));
        assertEquals(101, frag.currentChapter.getId());
    }

    @Test
    public void fromTheChapterScreenWithNothingHandedOnReadsTheSavedChapter() {
        signIn("lamphong");
        Remember saved = new Remember();
        saved.setStory(story(1, "Kiếm Tâm Vấn Đạo", 0));
        saved.setCurChapter(new Chapter());
        saved.getCurChapter().setId(102);
        // The remembered chapter is saved under KEY_CHAP_DATA, which the chapter-screen entry
        // reads and then fetches as chapter 102.
        PrefsHelper.getInstance().putObject("KEY_CHAP_DATA", saved);
        ReadFrag frag = start(new Intent(app(), ReadAct.class).putExtra("FROM_CHAP_SCREEN", 1));
        assertEquals(102, frag.currentChapter.getId());
        assertTrue(contentAsked(102));
    }

    @Test
    public void volumeKeysGoToTheSystemWhileNoChapterIsOpen() {
        // Without an intent there is nothing to read, so no fragment is added.
        ReadAct empty = Robolectric.buildActivity(ReadAct.class).setup().get();
        assertNull(top(empty));
        // With no chapter open the key is reported as not handled, which leaves the volume to the
        // system.
        assertFalse(empty.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
    }

    // ---- helpers ----

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static Story story(int id, String name, int finish) {
        Story story = new Story(id, name);
        story.setFinish(finish);
        return story;
    }

    /** Opens the reader as the story detail's read button does, from the cached story. */
    private ReadFrag readFromDetail() {
        handedOn[0] = story(1, "Kiếm Tâm Vấn Đạo", 0);
        ApplicationTVV.getInstance().putCached("STORY", handedOn[0]);
        StoryDetailAct detail = Robolectric.buildActivity(StoryDetailAct.class).setup().get();
        detail.findViewById(R.id.btRead).performClick();
        ReadFrag frag = (ReadFrag) top(nextActivity(ReadAct.class));
        // chapterContent becomes non-null once the fetched chapter has arrived, and callers read
        // the views only after that.
        waitUntil(() -> frag.chapterContent != null);
        return frag;
    }

    /** Starts the reader with the read-now intent that the story detail builds. */
    private ReadFrag open(Story story) {
        handedOn[0] = story;
        handedOn[1] = new Chapter();
        ApplicationTVV.getInstance().putCached("STORY", story);
        ApplicationTVV.getInstance().putCached("KEY_CURRENT_CHAPTER", handedOn[1]);
        return start(new Intent(app(), ReadAct.class).putExtra("STORY", story).putExtra("READ_NOW", 1));
    }

    private ReadFrag start(Intent intent) {
        // setup runs the activity through create, start and resume, so the fragment is in place
        // when top is called.
        reader = Robolectric.buildActivity(ReadAct.class, intent).setup();
        ReadFrag frag = (ReadFrag) top(reader.get());
        waitUntil(() -> frag.chapterContent != null);
        return frag;
    }

    /** The platform engine reports that it is ready, as it does after binding. */
    private static void startEngine(ReadFrag frag) {
        shadowOf(frag.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    private static boolean contentAsked(int chapterId) {
        // The match relies on the exact spacing of the JSON text the app sends, for example
        // "id_chapter": "102", so any other formatting makes this return false.
        return server.requests().stream().anyMatch(r -> r.path.endsWith("get_content_chapter")
                && r.param("get_content_chapter").contains("\"id_chapter\": \"" + chapterId + "\""));
    }

    private static void touch(View view, int x) {
        // A down and an up at the same point 50 ms apart count as a tap; y is fixed at 100, so x
        // alone chooses the side.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 100, 0));
    }
}
