/*
 * Shows one chapter of a story and moves the reader through the story's chapter list. Each chapter
 * is fetched from the API, converted from HTML into plain text, and shown either as one scrolling
 * text view (LIST) or as ViewPager pages cut by line count (PAGE). chapterIndex and currentChapter
 * form a shared cursor: goNextChapter, goPrevChapter and onChapterSelected move it before
 * loadChapter runs, and rollbackChapter moves it back when the load fails. Text-to-speech reads
 * the same text in sentence-sized chunks, each chunk's onDone asking for the next. Reading
 * settings, last position and read-chapter history persist through PrefsHelper and the two local
 * stores, and banner and interstitial ads run unless the stored user's hiden_ads flag is nonzero.
 */
package com.book.truyen.tangthuvien.ui.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.component.FontManager;
import com.book.truyen.tangthuvien.component.dialog.ReadSettingDialog;
import com.book.truyen.tangthuvien.component.widget.TTVScrollView;
import com.book.truyen.tangthuvien.component.widget.TtvTextView;
import com.book.truyen.tangthuvien.models.Chapter;
import com.book.truyen.tangthuvien.models.ChapterContent;
import com.book.truyen.tangthuvien.models.ReadOption;
import com.book.truyen.tangthuvien.models.Remember;
import com.book.truyen.tangthuvien.models.SettingRead;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.VersionModel;
import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.book.truyen.tangthuvien.models.api.ChapterContentOPO;
import com.book.truyen.tangthuvien.models.api.ChapterOPO;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.ui.chapper.ChapterFrag;
import com.book.truyen.tangthuvien.ui.comment.CommentFrag;
import com.book.truyen.tangthuvien.ui.general.shop.ShopFragment;
import com.book.truyen.tangthuvien.ui.librarys.all.SeeAllFragment;
import com.book.truyen.tangthuvien.ui.librarys.categories.StoriesFragment;
import com.book.truyen.tangthuvien.ui.librarys.suggest.SuggestFragment;
import com.book.truyen.tangthuvien.ui.splash.SplashAct;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdListener;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jaeger.library.StatusBarUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import app.ui.adapter.ReaderPagerAdapter;
import ui.fragment.LoadingView;
import app.recent.RecentReadStore;
import app.recent.StoryDatabase;
import app.config.AppConstants;
import ui.inject.ReadInjectorImpl;
import ui.module.ReadModule;
import app.network.api.JsonBodies;
import app.network.api.ResponseCallback;
import ui.dialog.ReportDialog;
import app.navigation.FragmentSwitcher;
import app.chapter.StoryChapterFrag;
import app.reader.ChapterView;
import app.reader.ChapterPresenter;
import app.tracking.HashUtil;
import app.tracking.LogUtil;
import app.tracking.DisplayUtil;
import app.tracking.PrefsHelper;
import app.tracking.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the presenter's view callbacks, the activity's volume-key hook, the settings dialog
 * and chapter-list listeners, the Facebook ad listeners, the global-layout listener that drives
 * pagination and the TTS init listener, so nearly every event reaches this one fragment as a
 * method call.
 */
public class ReadFrag extends BaseFragment<LoadingView> implements ChapterView, ReadAct.VolumeKeyListener, View.OnClickListener,
    ReadSettingDialog.ReadSettingListener, ChapterFrag.OnChapterSelectListener, AdListener, ViewTreeObserver.OnGlobalLayoutListener,
    TextToSpeech.OnInitListener, NativeAdListener {
    /**
     * charOffset and splitEnd are the speech cursor into plainText. chapterIndex is the position
     * of currentChapter in chapters. nextClickCount counts goNextChapter calls for the every-20th
     * reward dialog. pageHeight is the screen height minus 50 px.
     */
    public int              screenWidth, pageHeight, charOffset, splitEnd, storyId, userId, chapterIndex, nextClickCount;
    /**
     * Default only until loadSettings copies the stored size. onIncrease and onDecrease move
     * AppConstants.fontSize by the same step.
     */
    public int              textSize    = 17;
    public float            speechRate  = 1.1f;
    /**
     * Colon-terminated chapter ids read for this story, such as "5:12:". saveReadHistory appends
     * "id:" and writes the whole string back.
     */
    public String           readChapterIds;
    public String           textFont;
    public String           fontName;
    public String           textColor       = "#000000";
    public String           backgroundColor = "#ffffff";
    /**
     * Plain text of the current chapter, after HTML conversion and with the title and uploader
     * header prepended. tempContent must hold this exact string, because onGlobalLayout cuts pages
     * from it using tempContent's line offsets.
     */
    public String           chapterContent;
    /**
     * The same string as chapterContent, assigned after each load, which splitNextSentence walks
     * with charOffset.
     */
    public String           plainText;
    public RelativeLayout   adContainer;
    public WindowManager.LayoutParams windowParams;
    /**
     * The same list object is handed to the pager adapter, and onGlobalLayout clears and refills
     * it in place. It can end with an "ADS" entry.
     */
    public ArrayList<String>          pages = new ArrayList<>();
    public List<Chapter>    chapters = new ArrayList<>();
    public Chapter          currentChapter;
    public ChapterContent   chapterContentData;
    /**
     * currentUser is the stored login, or null when none is stored. converter is the chapter's
     * uploader, shown in the card and passed to the pager adapter with every setData.
     */
    public User             currentUser, converter;
    public View      pageContainer,
        header, footer, readContainer, screenView,
        nextButton, audioPanel, likeButton, likeLabel, audioButton, converterCard;
    public CircleImageView         avatarImage;
    public TextView                tutorialText, userNameText, userTitleText;
    public TtvTextView             listContent, tempContent, chapterTitle;
    public ViewPager               pager;
    public ReaderPagerAdapter pagerAdapter;
    public TTVScrollView           contentScroll;
    public Story                   story;
    public AdView                  fbAdView;
    public CountDownTimer countDownTimer;
    public ProgressBar             progressBar;
    public TextToSpeech            tts;
    public HashMap<String, String> ttsParams;
    public BroadcastReceiver       clickReceiver;
    public Spannable contentSpannable;
    public SpannableString spannableContent;
    /**
     * 1 shows the remembered chapter text before the network load. 2 takes chapterIndex from the
     * story and leaves loading to showChapterList. Any nonzero value also restores the saved page
     * once in onGlobalLayout, after which it is set to 0.
     */
    public int readMode;
    public StoryDatabase dbHelper;
    public RecentReadStore historyDb;
    public boolean adOpened;
    public InterstitialAd          interstitialAd;
    /**
     * Stays 0 until an interstitial is first closed. While it is 0, every goNextChapter tries to
     * show an interstitial. After that, only every 20th call offers the reward dialog.
     */
    public int interstitialShown;
    public boolean isReadingAloud;
    public ImageView playButton;
    public com.google.android.gms.ads.AdView googleAdView;

    public SettingRead settings;
    /**
     * Guard that stops the bottom-reached handler and the next button from starting overlapping
     * loads. It is cleared 1 s after a response, on a network error, and when audio is stopped.
     */
    public boolean isLoadingNext = false;
    public ReadSettingDialog.ReadStyle readStyle = ReadSettingDialog.ReadStyle.LIST;
    public ReadSettingDialog.Orient orient = ReadSettingDialog.Orient.DOC;
    public final String tag = ReadFrag.class.getSimpleName();
    public boolean chapterChangedFlag = true;
    public ContentObserver brightnessObserver;
    /**
     * Message 1 hides the header and footer. showHeaderFooter cancels any pending message and
     * posts a new one, so the bars hide 10 s after they were last shown.
     */
    public final Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ReadFrag.this.hideHeaderFooter();
                    break;
            }
        }
    };
    /**
     * Logs the direction only for the first scroll callback after a drag starts.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        boolean dragging;
        boolean isLeft;

        @Override
        public void onPageScrollStateChanged(int state) {
            // The first DRAGGING state arms a single log of the direction. Any later state change,
            // including a second DRAGGING, only clears dragging.
            if (!this.dragging && state == ViewPager.SCROLL_STATE_DRAGGING) {
                this.dragging = true;
                this.isLeft = true;
                return;
            }
            this.dragging = false;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (this.isLeft) {
                LogUtil.debug(ReadFrag.this.tag, "positionOffset: " + positionOffset);
                // An offset below 0.5 on the first scroll frame is logged as left, and anything
                // else as right. Nothing else depends on it.
                if (0.5f > positionOffset) {
                    LogUtil.info(ReadFrag.this.tag, "going left");
                } else {
                    LogUtil.info(ReadFrag.this.tag, "going right");
                }
                this.isLeft = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
        }
    };
    /**
     * A touch counts as a tap only if at most five move events come between down and up. Returns
     * false so the pager and scroll view still handle the gesture.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean canTap = true;
        public int moveCount  = 0;

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // x is in the touched view's coordinates. For the full-width pager and scroll view
            // this matches the screen x that handleTapZone compares against the display width.
            int x = (int) ev.getX();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.moveCount = 0;
                    this.canTap    = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (this.canTap) {
                        ReadFrag.this.handleTapZone(v, x);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.moveCount++;
                    // The sixth move event turns the gesture into a drag, so the following
                    // ACTION_UP does not reach handleTapZone.
                    if (this.moveCount > 5) {
                        this.canTap = false;
                        break;
                    } else {
                        this.canTap = true;
                        break;
                    }
            }
            return false;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    /**
     * Called by newInstance before the fragment is attached. chapterIndex is found by matching
     * ids: with duplicate ids the last match wins, and with a null cur or no match it stays at its
     * default 0.
     */
    public void initArgs(Chapter cur, List<Chapter> chapters, int storyId, Story story, int readMode) {
        this.storyId        = storyId;
        this.story          = story;
        this.currentChapter = cur;
        this.readMode       = readMode;
        if (chapters != null) {
            this.chapters = chapters;
            for (int i = 0; i < chapters.size(); i++) {
                if (cur != null && chapters.get(i).getId() == cur.getId()) {
                    this.chapterIndex = i;
                }
            }
        }
    }

    /**
     * Injection sets the presenter through ReadModule, which receives this view. With no story,
     * the fragment only shows a toast and sets nothing else up.
     */
    @Override
    public void initView() {
        ReadInjectorImpl.Builder b = ReadInjectorImpl.builder();
        b.setModule(new ReadModule(this));
        b.build()
            .inject(this);
        if (this.story == null) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Không lấy được truyện. Bạn hãy quay ra vào lại", Toast.LENGTH_LONG)
                    .show();
            }
            return;
        }
        // An empty list is requested through the presenter, and the result arrives in
        // showChapterList. Otherwise a placeholder chapter with id 0 is replaced by the entry at
        // chapterIndex, so currentChapter must be non-null here.
        if (this.chapters.size() == 0) {
            ((ChapterPresenter) this.presenter).loadChapterList("" + this.story.getId());
        } else if (this.currentChapter.getId() == 0) {
            this.currentChapter = this.chapters.get(this.chapterIndex);
        }
    }

    /**
     * The engine is bound to the application context and reports readiness later through onInit.
     * The utteranceId entry in ttsParams is what makes the progress listener's onDone fire after
     * each chunk.
     */
    public void initTts() {
        this.ttsParams = new HashMap<>();
        this.ttsParams.put("utteranceId", "com.book.truyen.tangthuvien");
        this.tts = new TextToSpeech(ApplicationTVV.getInstance(), this);
    }

    @Override
    public void showChapterList(ChapterOPO opo) {
        if (isActivityAvailable()) {
            int i;
            if (this.readMode == 2) {
                this.currentChapter = opo.getChapters()
                    .get(this.chapterIndex);
                this.chapters = opo.getChapters();
                loadChapter(LOAD.NONE);
                return;
            }
            for (i = 0; i < opo.getChapters()
                .size(); i++) {
                Chapter chapter = opo.getChapters()
                    .get(i);
                if (this.currentChapter.getId() == chapter.getId()) {
                    this.chapterIndex = i;
                }
                this.chapters.add(chapter);
            }
        }
    }

    @Override
    public void setupListeners(View view) {
        this.screenView = view;
        loadUser();
        loadSettings();
        initTts();
        bindProgressBar(view);
        bindViews(view);
        User user = this.currentUser;
        if (user != null) {
            if (user.getHiden_ads() == 0) {
                setupAds(view);
            }
        } else {
            setupAds(view);
        }
        initStoryHistory();
        ((ReadAct) getActivity()).setKeyListener(this);
        // The activity must be a ReadAct, since it is cast to register this fragment for volume
        // keys. In readMode 2 the first load waits for showChapterList. Every other mode loads the
        // current chapter immediately.
        if (this.readMode == 2) {
            this.chapterIndex = this.story.getChap_index();
        } else {
            loadChapter(LOAD.NONE);
        }
        // Covers a placeholder chapter with id 0 when the list was already passed in through
        // initArgs.
        if (this.chapters.size() > 0 && this.currentChapter.getId() == 0) {
            this.currentChapter = this.chapters.get(this.chapterIndex);
        }
        // Captured before updateBrightness, which writes the auto-brightness value into this same
        // object.
        this.windowParams = getActivity().getWindow()
            .getAttributes();
        updateBrightness();
        // Registered on the whole system settings URI with descendants, so any system setting
        // change re-reads brightness. onDestroy unregisters it.
        this.brightnessObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                ReadFrag.this.updateBrightness();
            }
        };
        ApplicationTVV.getInstance().getApplicationContext().getContentResolver()
            .registerContentObserver(Settings.System.CONTENT_URI, true, brightnessObserver);
    }

    /**
     * adType 0 shows the Google banner, and any other value shows the Facebook rectangle.
     * Either one loads 3 seconds after setup. Ad audio is muted. The interstitial is created and
     * requested on every setup.
     */
    public void setupAds(final  View view) {
        // The app id comes from the ad_app string resource, and ad audio is turned down and muted
        // for the whole app before any ad loads.
        MobileAds.initialize(getActivity(), getActivity().getResources().getString(R.string.ad_app));
        MobileAds.setAppVolume(0.0f);
        MobileAds.setAppMuted(true);
        this.googleAdView = view.findViewById(R.id.adGoogle);
        this.adContainer = this.screenView.findViewById(R.id.rectangleAdContainer);
        if (AppConstants.adType == 0) {
            this.googleAdView.setVisibility(View.VISIBLE);
            this.adContainer.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReadFrag.this.loadGoogleAd(view);
                }
            }, 3000);
        } else {
            this.googleAdView.setVisibility(View.GONE);
            this.adContainer.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReadFrag.this.loadFbAdDelayed();
                }
            }, 3000);
        }
        // The interstitial is prepared here, ready for goNextChapter to show.
        initInterstitialAd();
        requestInterstitial();
    }

    /**
     * Destroys any previous banner before creating a new one. This fragment is the listener, so
     * load errors and impressions end up in onError and onLoggingImpression.
     */
    public final void loadFbBanner() {
        if (getActivity() != null) {
            if (this.fbAdView != null) {
                this.fbAdView.destroy();
                this.fbAdView = null;
            }
            this.fbAdView = new AdView(getActivity(), getString(R.string.FB_PLACEMENT_ID_HINH_CHU_NHAT_TRUNG_BINH), AdSize.RECTANGLE_HEIGHT_250);
            this.adContainer.addView(this.fbAdView);
            this.fbAdView.setAdListener(this);
            this.fbAdView.loadAd();
        }
    }

    /**
     * Closing an interstitial requests the next one at once and sets interstitialShown to 1, which
     * moves goNextChapter from showing one on every call to the every-20th reward dialog. A failed
     * load does not change interstitialShown.
     */
    public void initInterstitialAd() {
        this.interstitialAd = new InterstitialAd(getActivity());
        this.interstitialAd.setAdUnitId(getString(R.string.ad_unit_trung_gian));
        this.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                LogUtil.info("Admob", "onAdCloseeeed");
                AdRequest adRequest = new AdRequest.Builder().build();
                if (ReadFrag.this.interstitialAd != null && adRequest != null) {
                    ReadFrag.this.interstitialAd.loadAd(adRequest);
                    ReadFrag.this.interstitialShown = 1;
                }
                ReadFrag.this.adOpened = false;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                LogUtil.info("Admob", "onAdFailedToLoad");
                ReadFrag.this.adOpened = false;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                LogUtil.info("Admob", "onAdOpened");
                ReadFrag.this.adOpened = true;
            }
        });
    }

    /**
     * Runs 3 s after setupAds, and skips the request if the fragment has been detached by then.
     */
    public void loadGoogleAd(View view) {
        if (getActivity() != null) {
            this.googleAdView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        }
    }

    /**
     * There is no upper limit. In PAGE mode only the hidden measuring view changes size, and the
     * pages are rebuilt on the next layout pass.
     */
    @Override
    public void onIncrease() {
        this.textSize++;
        AppConstants.fontSize = AppConstants.fontSize + 1.0f;
        switch (this.readStyle) {
            case LIST:
                this.listContent.setTextSize(this.textSize);
                return;
            case PAGE:
                this.tempContent.setTextSize(this.textSize);
                updatePagerLayout(this.screenWidth, this.pageHeight);
                return;
            default:
                return;
        }
    }

    /**
     * Decrements only while the size is at least 10, so 10 can drop to 9, but 9 stays 9.
     */
    @Override
    public void onDecrease() {
        if (this.textSize >= 10) {
            this.textSize--;
            AppConstants.fontSize = AppConstants.fontSize - 1.0f;
            switch (this.readStyle) {
                case LIST:
                    this.listContent.setTextSize(this.textSize);
                    return;
                case PAGE:
                    this.tempContent.setTextSize(this.textSize);
                    updatePagerLayout(this.screenWidth, this.pageHeight);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Taps the pager at x = 100, which lies in the left third on any screen wider than 300 px, so
     * the key turns back a page. LIST mode ignores the key.
     */
    @Override
    public void onVolumeUp() {
        if (this.readStyle != ReadSettingDialog.ReadStyle.LIST) {
            handleTapZone(this.pager, 100);
        }
    }

    /**
     * Taps at width - 100, which lies in the right third, so the key moves forward a page, or to
     * the next chapter when already on the last page.
     */
    @Override
    public void onVolumeDown() {
        if (this.readStyle != ReadSettingDialog.ReadStyle.LIST) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
            handleTapZone(this.pager, displayMetrics.widthPixels - 100);
        }
    }

    /**
     * LIST applies size, color, background and font to the scrolling text. PAGE applies them to
     * the hidden measuring view and requests a new split. A null readStyle does nothing.
     */
    public void applyReadStyle() {
        if (this.readStyle != null) {
            switch (this.readStyle) {
                case LIST:
                    this.pageContainer.setVisibility(View.GONE);
                    this.contentScroll.setVisibility(View.VISIBLE);
                    this.listContent.setTextSize(this.textSize);
                    this.listContent.setTextColor(Color.parseColor(this.textColor));
                    this.contentScroll.setBackgroundColor(Color.parseColor(this.backgroundColor));
                    setStatusBarColor(this.backgroundColor);
                    this.listContent.setTypeface(FontManager.getInstance().loadTypeface(getResources(), this.textFont));
                    return;
                case PAGE:
                    this.pageContainer.setVisibility(View.VISIBLE);
                    this.contentScroll.setVisibility(View.GONE);
                    this.tempContent.setTextSize(this.textSize);
                    this.tempContent.setTypeface(FontManager.getInstance().loadTypeface(getResources(), this.textFont));
                    this.readContainer.setBackgroundColor(Color.parseColor(this.backgroundColor));
                    this.pageContainer.setBackgroundColor(Color.parseColor(this.backgroundColor));
                    setStatusBarColor(this.backgroundColor);
                    this.tempContent.setText(this.chapterContent);
                    updatePagerLayout(this.screenWidth, this.pageHeight);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * getObject takes a fresh SettingRead as its default, and a null result still gets one. Each
     * value is copied into a field that onClose writes back.
     */
    public void loadSettings() {
        this.settings = (SettingRead) PrefsHelper.getInstance()
            .getObject("KEY_SETTING_READ_SCREEN", null, new SettingRead());
        if (this.settings == null) {
            this.settings = new SettingRead();
        }
        this.textSize        = this.settings.getTextSize();
        this.textColor       = this.settings.getTextColor();
        this.textFont        = this.settings.getTextFont();
        this.fontName        = this.settings.getFontName();
        this.backgroundColor = this.settings.getBackgroundColor();
        this.readStyle       = this.settings.getReadStyle();
        this.orient          = this.settings.getOrient();
        this.speechRate      = this.settings.getSpeedAudio();
    }

    /**
     * userId stays 0 when no user is stored, and that 0 then goes into the chapter request's hash
     * and body.
     */
    public void loadUser() {
        this.currentUser = (User) PrefsHelper.getInstance()
            .getObject("KEY_USER", null, new User());
        if (this.currentUser != null) {
            LogUtil.debug(this.tag, "User : " + this.currentUser.getId());
            this.userId = this.currentUser.getId()
                .intValue();
            return;
        }
        LogUtil.debug(this.tag, "User is null");
    }

    /**
     * Shown on every press of the audio button. The positive button opens the system TTS settings
     * by action string, in a new task.
     */
    public void showTtsInstallDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle(getString(R.string.app_info));
        b.setMessage("Nếu không nghe được, đạo hữu vào setting chọn \"Văn Bản - Giọng Nói\" > chọn ngôn ngữ là Tiếng Việt. Nếu vẫn không làm được đạo hữu lên google search \"cài đặt Text To speech trên android\".")
            .setCancelable(false)
            .setNegativeButton("Đã biết", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            })
            .setPositiveButton("Cài đặt", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent installIntent = new Intent();
                    installIntent.setAction("com.android.settings.TTS_SETTINGS");
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ReadFrag.this.getActivity().startActivity(installIntent);
                }
            });
        b.show();
    }

    /**
     * The chapter is matched by id. Each match sets the cursor, reloads with LOAD.NONE, so a
     * failure leaves the new index in place, and resets the reward-dialog counter.
     */
    @Override
    public void onChapterSelected(Chapter chapter) {
        int id = chapter.getId();
        for (int i = 0; i < this.chapters.size(); i++) {
            Chapter tmp = this.chapters.get(i);
            if (id == tmp.getId()) {
                this.currentChapter     = tmp;
                this.chapterIndex       = i;
                this.chapterTitle.setText(tmp.getName());
                this.chapterChangedFlag = true;
                loadChapter(LOAD.NONE);
                this.nextClickCount = 0;
            }
        }
    }

    /**
     * Used when the audio reaches the end of a chapter for a user with ads shown. The positive
     * button switches to the shop fragment.
     */
    public void showBuyPackageDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle(getString(R.string.app_info));
        b.setMessage("Xin lỗi đạo hữu. Đạo hữu cần phải mua gói bỏ quảng cáo để tự động next chương.")
            .setCancelable(false)
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            })
            .setPositiveButton("Mua ngay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    ReadFrag.this.getControllerFromActivity()
                        .switchFragment(ShopFragment.newInstance(), ReadFrag.this.buildFragmentOptions(ShopFragment.class.getSimpleName()));
                }
            });
        b.show();
    }

    /**
     * Every view field used later is bound here, so handlers that touch views need this to have
     * run. The intro tooltip is tied to the usage id intro_setting_read.
     */
    public void bindViews(View view) {
        this.contentScroll = view.findViewById(R.id.viewContentList);
        this.pageContainer = view.findViewById(R.id.viewContentPage);
        this.audioPanel    = view.findViewById(R.id.audioView);
        this.header        = view.findViewById(R.id.header);
        this.footer        = view.findViewById(R.id.footer);
        this.readContainer = view.findViewById(R.id.readView);
        this.listContent   = view.findViewById(R.id.tvContent);
        this.tempContent   = view.findViewById(R.id.tvContentTmp);
        this.chapterTitle  = view.findViewById(R.id.tvTitle);
        this.tutorialText  = view.findViewById(R.id.tvTutorial);
        this.userNameText  = view.findViewById(R.id.tvUserName);
        this.userTitleText = view.findViewById(R.id.tvUserTitle);
        this.avatarImage   = view.findViewById(R.id.imgAvatar);
        View btnBack         = view.findViewById(R.id.btBack);
        this.likeButton    = view.findViewById(R.id.btLike);
        this.likeLabel     = view.findViewById(R.id.tvLike);
        View btnFontSize     = view.findViewById(R.id.btFontSize);
        View btnList         = view.findViewById(R.id.btListChap);
        this.audioButton   = view.findViewById(R.id.btAudio);
        this.nextButton    = view.findViewById(R.id.btNext);
        View btnPrev         = view.findViewById(R.id.btPrev);
        View btnReport       = view.findViewById(R.id.btReport);
        View btnComment      = view.findViewById(R.id.btComment);
        this.playButton    = view.findViewById(R.id.btPlay);
        View btnCloseAudio   = view.findViewById(R.id.btCloseAudio);
        View btnSpeedUp      = view.findViewById(R.id.btSpeedUp);
        View btnSpeedDown    = view.findViewById(R.id.btSpeedDown);
        View btnVolUp        = view.findViewById(R.id.btVolumeUp);
        View btnVolDown      = view.findViewById(R.id.btVolumeDown);
        this.converterCard = view.findViewById(R.id.cv);
        this.converterCard.setOnClickListener(this);
        btnComment.setOnClickListener(this);
        btnReport.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        btnList.setOnClickListener(this);
        btnFontSize.setOnClickListener(this);
        this.likeButton.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        this.audioButton.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        btnCloseAudio.setOnClickListener(this);
        btnSpeedUp.setOnClickListener(this);
        btnSpeedDown.setOnClickListener(this);
        btnVolUp.setOnClickListener(this);
        btnVolDown.setOnClickListener(this);

        if (getActivity() != null) {
            MaterialIntroView.Builder builder = new MaterialIntroView.Builder(getActivity());
            builder.enableDotAnimation(true);
            builder.enableIcon(false);
            builder.setFocusGravity(FocusGravity.CENTER);
            builder.setFocusType(Focus.MINIMUM);
            builder.setDelayMillis(500);
            builder.enableFadeAnimation(true);
            builder.performClick(true);
            builder.setInfoText("Click vào đây để cài đặt");
            builder.setTarget(btnFontSize);
            builder.setUsageId("intro_setting_read");
            builder.show();
        }

        this.pager        = view.findViewById(R.id.pages);
        // The adapter receives the shared pages list and the current user. Later rebuilds go
        // through setData.
        this.pagerAdapter = new ReaderPagerAdapter(getChildFragmentManager(), this.pages, this.currentUser);
        this.pager.setAdapter(this.pagerAdapter);

        // These two sizes are what the PAGE code passes to updatePagerLayout.
        this.pageHeight   = DisplayUtil.getScreenHeight(ApplicationTVV.getInstance()) - 50;
        this.screenWidth  = DisplayUtil.getScreenWidth(ApplicationTVV.getInstance());
        // Starts with the bars visible and begins the 10 s hide timer.
        showHeaderFooter();
        this.pager.addOnPageChangeListener(this.pageListener);
        // One listener serves both views. handleTapZone tells them apart by view id.
        this.pager.setOnTouchListener(this.touchListener);
        this.contentScroll.setOnTouchListener(this.touchListener);
        // The first bottom-reached event sets isLoadingNext and schedules goNextChapter 2.5 s
        // later. Further events are ignored until a load finishes and clears the flag.
        this.contentScroll.setOnBottomReachedListener(new TTVScrollView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
                if (!ReadFrag.this.isLoadingNext) {
                    ReadFrag.this.isLoadingNext = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ReadFrag.this.goNextChapter();
                        }
                    }, 2500);
                }
                LogUtil.debug("READACT", "BOTTOM");
            }
        });
        if (!(this.currentChapter == null || this.currentChapter.getName() == null)) {
            this.chapterTitle.setText(this.currentChapter.getName());
        }
        // restoreLastRead puts the remembered text in place first, so applyReadStyle styles and
        // paginates it.
        restoreLastRead();
        applyReadStyle();
    }

    /**
     * Only readMode 1 uses the remembered chapter text. It fills both views and requests
     * pagination before the network load arrives.
     */
    public void restoreLastRead() {
        if (this.readMode == 1) {
            Remember remember = (Remember) PrefsHelper.getInstance()
                .getObject("KEY_REMEMBER", null, new Remember());
            if (!(remember == null || remember.getContent() == null)) {
                this.chapterContent = remember.getContent();
                this.listContent.setText(this.chapterContent);
                this.tempContent.setText(this.chapterContent);
                updatePagerLayout(this.screenWidth, this.pageHeight);
            }
        }
    }

    /**
     * Only registers onGlobalLayout on tempContent, so the real split happens on its next layout
     * pass. With no chapterContent, the pager is just re-enabled.
     */
    public void updatePagerLayout(int w, int h) {
        this.pager.setEnabled(true);
        if (this.chapterContent != null) {
            this.tempContent.getViewTreeObserver()
                .addOnGlobalLayoutListener(this);
        }
    }

    /**
     * With no story the user goes back to the splash screen. Otherwise the story is marked recent,
     * updating an existing row or inserting a new one, and the read-chapter string is loaded.
     */
    public void initStoryHistory() {
        if (this.story == null) {
            LogUtil.info("ReadFrag", "mStory null");
            redirectToSplash();
            return;
        }
        this.dbHelper = new StoryDatabase(getActivity());
        if (this.dbHelper.isStoryStored(this.story.getId())) {
            this.story.setRecent(1);
            this.dbHelper.updateRecent(this.story);
        } else {
            this.story.setRecent(1);
            this.dbHelper.insertStory(this.story);
        }
        this.historyDb = new RecentReadStore(getActivity());
        this.readChapterIds = this.historyDb.getChapters(this.storyId);
        if (CommonUtil.isNotEmptyText(this.readChapterIds)) {
            this.readChapterIds.split(":");
        }
    }

    /**
     * Adding a leading colon makes the test match whole ids. With "112:5:" and chapter 12,
     * ":112:5:" does not contain ":12:", so "12:" is appended, giving "112:5:12:". The row is then
     * updated if one exists, or inserted.
     */
    public void saveReadHistory(Chapter currentChapter) {
        LogUtil.error(this.tag, "[BEFORE] Read chapters: " + this.readChapterIds);
        String chId = currentChapter.getId() + ":";
        if (!(":" + this.readChapterIds).contains(":" + chId)) {
            this.readChapterIds = this.readChapterIds + chId;
            LogUtil.error(this.tag, "[AFTER] Read chapters: " + this.readChapterIds);
        }
        if (this.historyDb.hasRecent(this.story.getId())) {
            int result = this.historyDb.updateChapters(this.story.getId(), this.readChapterIds);
            LogUtil.debug(this.tag, "Update recent : " + result);
            return;
        }
        long result = this.historyDb.saveChapters(this.story.getId(), this.readChapterIds);
        LogUtil.debug(this.tag, "Insert recent : " + result);
    }

    /**
     * removeMessages before sending restarts the 10 s timer rather than stacking timers. The
     * status bar turns white while the bars are shown.
     */
    public void showHeaderFooter() {
        if (this.footer.getVisibility() != View.VISIBLE) {
            this.footer.setVisibility(View.VISIBLE);
        }
        if (this.header.getVisibility() != View.VISIBLE) {
            this.header.setVisibility(View.VISIBLE);
        }
        this.hideHandler.removeMessages(1);
        this.hideHandler.sendMessageDelayed(this.hideHandler.obtainMessage(1), 10000);
        setStatusBarColor("#ffffff");
    }

    /**
     * INVISIBLE keeps the bars' space in the layout. The status bar goes back to the reading
     * background.
     */
    public void hideHeaderFooter() {
        LogUtil.debug("TOUCH", "hideHeaderFooter");
        this.footer.setVisibility(View.INVISIBLE);
        this.header.setVisibility(View.INVISIBLE);
        setStatusBarColor(this.backgroundColor);
    }

    /**
     * The middle zone is center ± width / 6. On a 1080 px screen that is 360..720, and a tap there
     * toggles the bars in both modes.
     */
    public void handleTapZone(View view, int x) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager()
            .getDefaultDisplay()
            .getMetrics(displayMetrics);
        int center = displayMetrics.widthPixels / 2;
        int delta  = displayMetrics.widthPixels / 6;
        int left   = center - delta;
        int right  = center + delta;
        LogUtil.debug("TOUCH >", left + "|" + right);
        switch (view.getId()) {
            case R.id.pages:
                // With x outside the middle zone, the pages case falls through into the next case.
                // Its identical check also fails, so nothing toggles.
                if (x <= right && x >= left) {
                    if (this.footer.getVisibility() == View.VISIBLE && this.header.getVisibility() == View.VISIBLE) {
                        hideHeaderFooter();
                        break;
                    } else {
                        showHeaderFooter();
                        break;
                    }
                }
            case R.id.viewContentList:
                if (x <= right && x >= left) {
                    if (this.footer.getVisibility() == View.VISIBLE && this.header.getVisibility() == View.VISIBLE) {
                        hideHeaderFooter();
                    } else {
                        showHeaderFooter();
                    }
                }
                break;
        }
        // Only the pager turns pages. On 1080 px, x in 0..360 goes back unless on page 0, and x in
        // 720..1080 goes forward, or to the next chapter from the last page. x = 360 both toggles
        // the bars and goes back.
        if (view.getId() == R.id.pages) {
            int position = this.pager.getCurrentItem();
            if (x >= 0 && x <= displayMetrics.widthPixels / 3 && position > 0) {
                this.pager.setCurrentItem(position - 1);
            }
            if (x >= displayMetrics.widthPixels - displayMetrics.widthPixels / 3 && x <= displayMetrics.widthPixels) {
                if (position < this.pagerAdapter.getCount() - 1) {
                    this.pager.setCurrentItem(position + 1);
                } else if (position == this.pagerAdapter.getCount() - 1) {
                    LogUtil.error(this.tag, "Next chapter");
                    goNextChapter();
                }
            }
        }
    }

    public void bindProgressBar(View v) {
        this.progressBar = v.findViewById(R.id.progressbar_circular);
    }

    public void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLikeResult(BaseOPO baseOPO) {
        if (!isActivityAvailable()) {
        }
    }

    public void hideProgress() {
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The ad step runs first and does not block navigation. With interstitialShown 1, calls 20, 40
     * and so on show the reward dialog to users with ads. At the last chapter the end dialog
     * appears instead of a load.
     */
    public void goNextChapter() {
        this.nextClickCount++;
        if (this.interstitialShown == 0) {
            showInterstitial();
        } else if (this.nextClickCount % 20 == 0) {
            if (this.currentUser != null) {
                if (this.currentUser.getHiden_ads() == 0) {
                    showRewardDialog();
                }
            } else {
                showRewardDialog();
            }
        }

        if (this.chapters == null || this.chapterIndex >= this.chapters.size() - 1) {
            showEndOfStoryDialog();
            return;
        }

        // The pager is disabled during the load. The index moves before the request, and
        // rollbackChapter with NEXT moves it back on failure.
        this.pager.setEnabled(false);
        LogUtil.error(this.tag, "onNextChapter");
        this.chapterIndex++;
        this.currentChapter = this.chapters.get(this.chapterIndex);
        LogUtil.debug(this.tag, "> Current index: " + this.chapterIndex);
        LogUtil.debug(this.tag, "> Chapter name: " + this.currentChapter.getName() + ": " + this.currentChapter.getTitle());
        loadChapter(LOAD.NEXT);
    }

    /**
     * Does nothing at index 0. The index is lowered before the request, and rollbackChapter with
     * PREV raises it again on failure.
     */
    public void goPrevChapter() {
        if (this.chapters != null) {
            if (this.chapterIndex > 0) {
                this.pager.setEnabled(false);
                LogUtil.error(this.tag, "onPrevChapter");
                this.chapterIndex--;
                if (this.chapterIndex >= this.chapters.size()) {
                    return;
                }
                this.currentChapter = this.chapters.get(this.chapterIndex);
                LogUtil.debug(this.tag, "> Current index: " + this.chapterIndex);
                LogUtil.debug(this.tag, "> Chapter name: " + this.currentChapter.getName() + ": " + this.currentChapter.getTitle());
                loadChapter(LOAD.PREV);
            }
        }
    }

    @Override
    public void onReadStyleChanged(ReadSettingDialog.ReadStyle readStyle) {
        switch (readStyle) {
            case LIST:
                this.readStyle = ReadSettingDialog.ReadStyle.LIST;
                this.pageContainer.setVisibility(View.GONE);
                this.contentScroll.setVisibility(View.VISIBLE);
                this.listContent.setText(this.chapterContent);
                Typeface tf = FontManager.getInstance()
                    .loadTypeface(getResources(), this.textFont);
                if (tf != null) {
                    this.listContent.setTypeface(tf);
                }
                this.listContent.setTextSize(this.textSize);
                this.listContent.setTextColor(Color.parseColor(this.textColor));
                this.contentScroll.setBackgroundColor(Color.parseColor(this.backgroundColor));
                setStatusBarColor(this.backgroundColor);
                refreshListContent();
                return;
            case PAGE:
                this.readStyle = ReadSettingDialog.ReadStyle.PAGE;
                this.pageContainer.setVisibility(View.VISIBLE);
                this.contentScroll.setVisibility(View.GONE);
                this.pageContainer.setBackgroundColor(Color.parseColor(this.backgroundColor));
                this.readContainer.setBackgroundColor(Color.parseColor(this.backgroundColor));
                setStatusBarColor(this.backgroundColor);
                this.listContent.setText("");
                this.tempContent.setVisibility(View.VISIBLE);
                Typeface tf1 = FontManager.getInstance()
                    .loadTypeface(getResources(), this.textFont);
                if (tf1 != null) {
                    this.tempContent.setTypeface(tf1);
                }
                this.tempContent.setText(this.chapterContent);
                this.tempContent.setTextSize(this.textSize);
                this.pagerAdapter.setData(this.pages, new ReadOption(this.textSize, this.textFont, this.textColor), this.converter);
                updatePagerLayout(this.screenWidth, this.pageHeight);
                return;
            default:
                return;
        }
    }

    /**
     * The URL is what FontManager loads. In LIST mode a null URL keeps the previous typeface, and
     * PAGE always reloads the font and repaginates.
     */
    @Override
    public void onFontChanged(String fontName, String fontUrl) {
        this.textFont = fontUrl;
        this.fontName = fontName;
        switch (this.readStyle) {
            case LIST:
                if (this.textFont != null) {
                    this.listContent.setTypeface(FontManager.getInstance()
                        .loadTypeface(getResources(), this.textFont));
                    return;
                }
                return;
            case PAGE:
                this.tempContent.setTypeface(FontManager.getInstance()
                    .loadTypeface(getResources(), this.textFont));
                updatePagerLayout(this.screenWidth, this.pageHeight);
                return;
            default:
                return;
        }
    }

    @Override
    public void onColorSelected(String colorHex) {
        this.backgroundColor = colorHex;
        if (colorHex.equalsIgnoreCase("#000000")) {
            this.textColor = "#c5c5c5";
        } else if (this.backgroundColor.equalsIgnoreCase("#ffffff")) {
            this.textColor = "#000000";
        } else if (this.backgroundColor.equalsIgnoreCase("#E0D8C3")) {
            this.textColor = "#51452F";
        }
        setStatusBarColor(this.backgroundColor);
        switch (this.readStyle) {
            case LIST:
                this.listContent.setTextColor(Color.parseColor(this.textColor));
                this.contentScroll.setBackgroundColor(Color.parseColor(this.backgroundColor));
                return;
            case PAGE:
                this.pageContainer.setBackgroundColor(Color.parseColor(this.backgroundColor));
                this.readContainer.setBackgroundColor(Color.parseColor(this.backgroundColor));
                this.pagerAdapter.setData(this.pages, new ReadOption(this.textSize, this.textFont, this.textColor), this.converter);
                return;
            default:
                return;
        }
    }

    /**
     * The hex string must be one Color.parseColor accepts. It is applied only while the fragment
     * is attached.
     */
    public void setStatusBarColor(String hex) {
        if (getActivity() != null) {
            StatusBarUtil.setColor(getActivity(), Color.parseColor(hex), 0);
        }
    }

    /**
     * Auto mode sets -1, which hands brightness back to the system. Manual mode maps the stored
     * 0..255 value to 0..1, so 128 gives about 0.50, and starts from the system brightness while
     * nothing is stored. A value of 0 becomes 1e-5, so the window keeps a manual, near-minimum
     * level.
     */
    public final void updateBrightness() {
        if (getActivity() != null) {
            boolean isAuto = PrefsHelper.getInstance()
                .getBoolean("KEY_BRIGHTNESS_AUTO", true);
            if (isAuto) {
                this.windowParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                getActivity().getWindow()
                    .setAttributes(this.windowParams);
                return;
            }
            int brightness = PrefsHelper.getInstance()
                .getInt("KEY_SCREEN_BRIGHTNESS", -1);
            // Without a stored value the current system brightness is used. If that cannot be
            // read, brightness stays -1 and the window gets a small negative value, which the
            // window manager treats as no override.
            if (brightness < 0) {
                try {
                    brightness = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }
            WindowManager.LayoutParams layoutpars = getActivity().getWindow()
                .getAttributes();
            if (brightness == 0) {
                layoutpars.screenBrightness = 1.0E-5f;
            } else {
                layoutpars.screenBrightness = brightness / 255.0f;
            }
            getActivity().getWindow()
                .setAttributes(layoutpars);
        }
    }

    @Override
    public void onOrientChanged(ReadSettingDialog.Orient orient) {
        switch (orient) {
            case DOC:
                this.orient = ReadSettingDialog.Orient.DOC;
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            case NGANG:
                this.orient = ReadSettingDialog.Orient.NGANG;
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                return;
            default:
                return;
        }
    }

    public void loadFbAdDelayed() {
        loadFbBanner();
    }

    /**
     * Shows only an interstitial that has finished loading. Otherwise it logs and makes no new
     * request.
     */
    public void showInterstitial() {
        if (this.interstitialAd == null || !this.interstitialAd.isLoaded()) {
            LogUtil.debug("Google Ads", "Ad did not load");
        } else {
            this.interstitialAd.show();
        }
    }

    /**
     * The dialog cannot be dismissed without OK, and OK tries to show the interstitial.
     */
    public void showRewardDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle(getString(R.string.app_info));
        b.setMessage("Đạo hữu đã tu luyện quá lâu có nguy cơ bị tẩu hỏa nhập ma, hãy nghỉ ngơi 1 lát để đỡ hại mắt nhé!").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ReadFrag.this.showInterstitial();
            }
        });
        b.show();
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        LogUtil.debug("FBADS", "FB AD onLoggingImpression");
    }

    @Override
    public void onError(Ad ad, AdError error) {
        LogUtil.debug("FBADS onError", "" + error);
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onGlobalLayout() {
        // Split the laid-out chapter text into pages of whole lines
        List<String> tmpPages = new ArrayList<>();
        String text = this.chapterContent;
        int linesPerPage = this.tempContent.getHeight() / this.tempContent.getLineHeight();
        int endLine = linesPerPage;
        int startLine = 0;
        while (startLine + linesPerPage <= this.tempContent.getLineCount()) {
            int lastLine = endLine - 1;
            tmpPages.add(text.substring(this.tempContent.getLayout()
                .getLineStart(startLine), this.tempContent.getLayout()
                .getLineEnd(lastLine))
                .toString());
            startLine = lastLine + 1;
            endLine += linesPerPage;
            // Caps the end line at the last laid-out line once the next page would run past it.
            if (endLine > this.tempContent.getLineCount()) {
                endLine = this.tempContent.getLineCount();
            }
        }
        // Removing the listener makes each updatePagerLayout call produce one split. Below API 16
        // the older method name is the one available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.tempContent.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        } else {
            this.tempContent.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        }
        // The last partial page runs to the end of the text.
        if (startLine < this.tempContent.getLineCount()) {
            tmpPages.add(text.substring(this.tempContent.getLayout()
                .getLineStart(startLine), this.tempContent.length()));
        }
        // The adapter gets a final "ADS" entry when no user is stored or hiden_ads is 0.
        if (this.currentUser != null) {
            if (this.currentUser.getHiden_ads() == 0) {
                tmpPages.add("ADS");
            }
        } else {
            tmpPages.add("ADS");
        }
        // The offscreen limit equals the page count, so the pager keeps every page of the chapter
        // alive.
        this.pager.setOffscreenPageLimit(tmpPages.size());
        // INVISIBLE rather than GONE keeps the measuring view laid out, with its size, for later
        // splits.
        this.tempContent.setVisibility(View.INVISIBLE);
        this.pages.clear();
        this.pages.addAll(tmpPages);
        this.pagerAdapter.setData(this.pages, new ReadOption(this.textSize, this.textFont, this.textColor), this.converter);
        // Restores the page saved by onStop once. readMode is cleared only when the saved index
        // fits, so a shorter split leaves it for a later pass.
        if (this.readMode != 0) {
            int currentPage = PrefsHelper.getInstance()
                .getInt("KEY_PAGE_CURENT", 0);
            if (this.pages.size() > currentPage) {
                this.pager.setCurrentItem(currentPage, false);
                this.readMode = 0;
            }
        }
    }

    /**
     * The SPANNABLE buffer type makes getText return a SpannableString, which both casts need. The
     * two fields refer to the same text that highlightText recolors.
     */
    public void refreshListContent() {
        if (this.isReadingAloud) {
            this.listContent.setText(this.chapterContent, TextView.BufferType.SPANNABLE);
            this.spannableContent = (SpannableString) this.listContent.getText();
            this.contentSpannable = (Spannable) this.listContent.getText();
            speakNextChunk();
        }
    }

    public void createClickReceiver() {
        // The receiver opens the uploader's story list. onStart registers it for the local
        // BROADCAST_CLICK_CONVERTER action, and onStop unregisters it and sets it to null so it is
        // rebuilt next time.
        this.clickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ReadFrag.this.openConverterStories();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.clickReceiver == null) {
            createClickReceiver();
        }
        if (this.clickReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(this.clickReceiver, new IntentFilter("BROADCAST_CLICK_CONVERTER"));
        }
    }

    /**
     * Does nothing until a converter has been set by a chapter load. The title is the label plus
     * the uploader's full name.
     */
    public void openConverterStories() {
        if (this.converter != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Truyện đăng bởi ");
            stringBuilder.append(this.converter.getFullName());
            getControllerFromActivity().switchFragment(SeeAllFragment.newInstance(stringBuilder.toString(), "STORY_BY_CONVERTER", "" + this.converter.getId()), buildFragmentOptions(StoriesFragment.class.getSimpleName()));
        }
    }

    /**
     * The title comes from the rank rendered as HTML, then the user title, then a default label.
     * When an open tag exists, the name is wrapped in the open and close tags and rendered as
     * HTML.
     */
    public void showConverter(User user) {
        StringBuilder stringBuilder;
        if (getActivity() != null) {
            this.converter = user;
            this.userNameText.setText(user.getFullName());
            if (user.getRank() == null || user.getRank().equalsIgnoreCase("")) {
                if (user.getUsertitle() == null || user.getUsertitle().equalsIgnoreCase("")) {
                    this.userTitleText.setText("Người đăng");
                } else {
                    this.userTitleText.setText(user.getUsertitle());
                }
            } else {
                this.userTitleText.setText(Html.fromHtml(user.getRank()));
            }
            if (!(user.getOpentag() == null || user.getOpentag().equalsIgnoreCase(""))) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(user.getOpentag());
                stringBuilder.append(user.getFullName());
                stringBuilder.append(user.getClosetag());
                this.userNameText.setText(Html.fromHtml(stringBuilder.toString()));
            }
            // Glide shows the default avatar until the image loads, with no fade animation.
            RequestBuilder<Drawable> imageRequest = Glide.with(getActivity())
                .load(user.getAvatar_link());
            imageRequest.placeholder(R.drawable.default_avatar);
            imageRequest.dontAnimate();
            imageRequest.into(this.avatarImage);
            this.converterCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSnackbar(CharSequence msg) {
        if (msg != null && getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
                .show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Audio forces LIST mode, because highlighting and auto-scroll work on the scrolling
            // text view.
            case R.id.btAudio:
                showTtsInstallDialog();
                if (this.tts == null) {
                    initTts();
                }
                this.isReadingAloud = true;
                onReadStyleChanged(ReadSettingDialog.ReadStyle.LIST);
                this.audioPanel.setVisibility(View.VISIBLE);
                return;
            case R.id.btBack:
                closeActivity();
                return;
            case R.id.btCloseAudio:
                // Closing audio stops speech and clears both flags, so a pending bottom-reached
                // load is allowed again.
                this.audioPanel.setVisibility(View.GONE);
                this.tts.stop();
                this.isReadingAloud = false;
                this.isLoadingNext = false;
                return;
            case R.id.btComment:
                getControllerFromActivity().switchFragment(CommentFrag.newInstance(null, 0, this.story.getId()), buildFragmentOptions(CommentFrag.class.getSimpleName()));
                return;
            case R.id.btFontSize:
                ReadSettingDialog dialog = new ReadSettingDialog();
                dialog.setFontName(this.fontName);
                dialog.setReadStyle(this.readStyle);
                dialog.setOrient(this.orient);
                dialog.show(getActivity());
                dialog.setListener(this);
                return;
            case R.id.btLike:
                toggleLike();
                return;
            case R.id.btListChap:
                // The chapter list opens on top of this fragment, which is hidden rather than
                // replaced, with a back-stack entry. This fragment is passed as the selection
                // listener, so a pick arrives in onChapterSelected.
                FragmentSwitcher.SwitchOptions.Builder optionsBuilder = new FragmentSwitcher.SwitchOptions.Builder();
                optionsBuilder.setTag(StoryChapterFrag.class.getSimpleName());
                optionsBuilder.addToBackStack(true);
                optionsBuilder.setAnimated(true);
                optionsBuilder.setReplace(false);
                optionsBuilder.setHideCurrent(true);
                FragmentSwitcher.SwitchOptions options = optionsBuilder.build();
                getControllerFromActivity().switchFragment(StoryChapterFrag.newInstance(this.story, true, this.chapterIndex, this), options);
                return;
            case R.id.btNext:
                // The button stays disabled until the chapter response or error re-enables it.
                if (!this.isLoadingNext) {
                    this.nextButton.setEnabled(false);
                    goNextChapter();
                    return;
                }
                return;
            case R.id.btPlay:
                // Stopping keeps charOffset, so pressing play again continues from the next unread
                // chunk.
                if (this.tts.isSpeaking()) {
                    this.tts.stop();
                    this.playButton.setImageResource(R.drawable.ic_play);
                    this.isReadingAloud = false;
                    this.isLoadingNext = false;
                    return;
                } else {
                    this.playButton.setImageResource(R.drawable.ic_pause);
                    speakNextChunk();
                    this.isReadingAloud = true;
                    return;
                }
            case R.id.btPrev:
                goPrevChapter();
                return;
            case R.id.btReport:
                // A logged-out reader is reported with user id 0.
                ReportDialog reportDialog = new ReportDialog(getActivity(), this.currentUser != null ? this.currentUser.getId()
                    .intValue() : 0, this.storyId, this.currentChapter.getId());
                reportDialog.setListener(new ReportDialog.ReportListener() {
                    @Override
                    public void onSendClick() {
                        CommonUtil.hideKeyboard(ReadFrag.this.getActivity());
                    }

                    @Override
                    public void onReportSuccess(String msg) {
                        ReadFrag.this.showSnackbar(msg);
                    }

                    @Override
                    public void onReportFail(String msg) {
                        ReadFrag.this.showSnackbar(msg);
                    }
                });
                reportDialog.setCancelable(false);
                reportDialog.show();
                return;
            case R.id.btSpeedDown:
                // Speed moves in 0.1 steps from the saved value and is shown as a percentage, so
                // 1.1 shows "110%". speechRate and settings stay in step because both are written
                // here.
                float slowerRate = settings.getSpeedAudio() - 0.1f;
                // Each press subtracts 0.1 with no lower bound: 1.1 becomes 1.0 and the toast
                // shows "100%".
                speechRate = slowerRate;
                settings.setSpeedAudio(slowerRate);
                tts.setSpeechRate(speechRate);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Tốc độ ");
                stringBuilder.append(String.format("%.0f", settings.getSpeedAudio() * 100));
                stringBuilder.append("%");
                Toast.makeText(getActivity(), stringBuilder.toString(), Toast.LENGTH_SHORT)
                    .show();
                return;
            case R.id.btSpeedUp:
                // Each press adds 0.1 with no upper bound: 1.1 becomes 1.2 and the toast shows
                // "120%".
                float fasterRate = settings.getSpeedAudio() + 0.1f;
                speechRate = fasterRate;
                settings.setSpeedAudio(fasterRate);
                tts.setSpeechRate(speechRate);
                stringBuilder = new StringBuilder();
                stringBuilder.append("Tốc độ ");
                stringBuilder.append(String.format("%.0f", settings.getSpeedAudio() * 100));
                stringBuilder.append("%");
                Toast.makeText(getActivity(), stringBuilder.toString(), Toast.LENGTH_SHORT)
                    .show();
                return;
            // adjustVolume lets AudioManager choose the stream and plays the feedback sound.
            case R.id.btVolumeDown:
                ((AudioManager) ApplicationTVV.getInstance()
                    .getSystemService(Context.AUDIO_SERVICE)).adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                return;
            case R.id.btVolumeUp:
                ((AudioManager) ApplicationTVV.getInstance()
                    .getSystemService(Context.AUDIO_SERVICE)).adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                return;
            case R.id.cv:
                openConverterStories();
                return;
            default:
                return;
        }
    }

    public void closeActivity() {
        getActivity().finish();
    }

    /**
     * The user is read from preferences again. Any exception leaves it null and opens login. When
     * no chapter content has loaded, nothing happens.
     */
    public void toggleLike() {
        User user = null;
        try {
            user = (User) PrefsHelper.getInstance()
                .getObject("KEY_USER", "", new User());
        } catch (Exception e) {
        }
        if (user == null) {
            getActivity().startActivity(new Intent(getActivity(), LoginAct.class));
        } else if (this.chapterContentData == null) {
        } else {
            StringBuilder stringBuilder;
            String str;
            // The body sends "1" to like and "0" to unlike, with type 3 and the story id.
            if (this.chapterContentData.getStatusLike() == 0) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(this.currentChapter.getId());
                stringBuilder.append("");
                str = stringBuilder.toString();
                stringBuilder = new StringBuilder();
                stringBuilder.append(user.getId());
                stringBuilder.append("");
                str = JsonBodies.likeBody(str, stringBuilder.toString(), "1", String.valueOf(3), String.valueOf(this.story.getId()));
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append(this.currentChapter.getId());
                stringBuilder.append("");
                str = stringBuilder.toString();
                stringBuilder = new StringBuilder();
                stringBuilder.append(user.getId());
                stringBuilder.append("");
                str = JsonBodies.likeBody(str, stringBuilder.toString(), "0", String.valueOf(3), String.valueOf(this.story.getId()));
            }
            ((ChapterPresenter) this.presenter).likeChapter(str);
            ChapterContent chapterContent;
            // The local state is flipped and the count adjusted right after the request is sent.
            // Going from 1 like to 0 hides the count label.
            if (this.chapterContentData.getStatusLike() == 0) {
                this.chapterContentData.setStatusLike(1);
                chapterContent = this.chapterContentData;
                chapterContent.setCountLike(chapterContent.getCountLike() + 1);
                ((ImageView) this.likeButton).setImageResource(R.drawable.ic_like_fill);
            } else {
                this.chapterContentData.setStatusLike(0);
                chapterContent = this.chapterContentData;
                chapterContent.setCountLike(chapterContent.getCountLike() - 1);
                ((ImageView) this.likeButton).setImageResource(R.drawable.ic_like_read);
            }
            if (this.chapterContentData.getCountLike() > 0) {
                ((TextView) this.likeLabel).setText(String.valueOf(this.chapterContentData.getCountLike()));
                this.likeLabel.setVisibility(View.VISIBLE);
                return;
            }
            this.likeLabel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStop() {
        onClose();
        if (this.readStyle == ReadSettingDialog.ReadStyle.PAGE) {
            PrefsHelper.getInstance()
                .putInt("KEY_PAGE_CURENT", this.pager.getCurrentItem());
        }
        super.onStop();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        LocalBroadcastManager.getInstance(getActivity())
            .unregisterReceiver(this.clickReceiver);
        this.clickReceiver = null;
    }

    @Override
    public void onClose() {
        if (this.settings == null) {
            this.settings = new SettingRead();
        }
        this.settings.setBackgroundColor(this.backgroundColor);
        this.settings.setFontName(this.fontName);
        this.settings.setReadStyle(this.readStyle);
        this.settings.setTextColor(this.textColor);
        this.settings.setTextSize(this.textSize);
        this.settings.setTextFont(this.textFont);
        this.settings.setOrient(this.orient);
        this.settings.setSpeedAudio(this.speechRate);
        if (this.settings != null) {
            PrefsHelper.getInstance()
                .putObject("KEY_SETTING_READ_SCREEN", this.settings);
        }
        updateBrightness();
    }

    public void redirectToSplash() {
        getActivity().startActivity(new Intent(getActivity(), SplashAct.class));
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        if (this.fbAdView != null) {
            this.fbAdView.destroy();
            this.fbAdView = null;
        }
        if (this.tts != null) {
            this.tts.stop();
            this.tts.shutdown();
        }
        if (this.googleAdView != null) {
            this.interstitialAd = null;
        }
        if (this.dbHelper != null) {
            this.dbHelper.close();
        }
        if (this.brightnessObserver != null) {
            ApplicationTVV.getInstance().getApplicationContext().getContentResolver().unregisterContentObserver(this.brightnessObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (!(this.adContainer == null || this.fbAdView == null)) {
            this.adContainer.removeView(this.fbAdView);
        }
        super.onDestroyView();
    }

    /**
     * The listener's onDone drives the chunk chain. The audio button is enabled unless
     * setLanguage reports missing data or an unsupported language.
     */
    @Override
    public void onInit(int i) {
        if (i == TextToSpeech.SUCCESS) {
            // The language is the device's default locale.
            int result = this.tts.setLanguage(Locale.getDefault());
            this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String s) {
                }

                @Override
                public void onDone(String s) {
                    ReadFrag.this.speakNextChunk();
                }

                @Override
                public void onError(String s) {
                }
            });
            if (!(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)) {
                this.audioButton.setEnabled(true);
            }
        }
    }

    /**
     * The two sentinel strings end the chain, because no new speech means no onDone. Chunks under
     * 5 characters, such as "" or "\n", are skipped by calling again. The highlight uses the raw
     * chunk, and speech uses the cleaned one.
     */
    public final void speakNextChunk() {
        this.tts.setSpeechRate(this.speechRate);
        String chunk = splitNextSentence(this.plainText);
        if (chunk.equalsIgnoreCase("end of chap")) {
        } else if (chunk.equalsIgnoreCase("chapter too short")) {
        } else if (chunk.length() < 5) {
            speakNextChunk();
        } else {
            String speakabletext = stripHtml(chunk);
            highlightText(chunk, getResources().getColor(R.color.green));
            // QUEUE_FLUSH drops an utterance still playing in favour of this one. The params carry
            // the utteranceId, which the progress listener needs in order to report onDone.
            this.tts.speak(speakabletext, TextToSpeech.QUEUE_FLUSH, this.ttsParams);
        }
    }

    /**
     * Lowercases, turns tags and symbols into spaces, and collapses runs of sentence punctuation
     * into one period. For example "Thôi…”" becomes "thôi…." and then "thôi.". The last step
     * collapses whitespace runs to single spaces.
     */
    public final String stripHtml(String content) {
        return content.toLowerCase().replaceAll("\\<[^>]*>", " ").replace("\n", " ").replace("“", " ").replace("”", ".").replaceAll("[.…。，？”！]+", ".").replace("\t", " ").replace("\r", " ").replace("&nbsp;", " ").replaceAll("[();{}#\"]+", " ").replaceAll("\\s+", " ");
    }

    /**
     * The first case-insensitive occurrence of the chunk in chapterContent is highlighted, so a
     * repeated sentence always marks its first copy. Work moves to the UI thread because onDone
     * arrives on the speech engine's thread. The view scrolls so the line sits 200 px below the
     * top.
     */
    public final void highlightText(final String chunk, final int color) {
        final int offset = this.chapterContent.toLowerCase()
            .indexOf(chunk.toLowerCase());
        if (offset >= 0 && chunk.length() >= 2) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BackgroundColorSpan[] spansToRemove = ReadFrag.this.spannableContent.getSpans(0, ReadFrag.this.listContent.getText()
                        .length(), BackgroundColorSpan.class);
                    for (int i = 0; i < spansToRemove.length; i++) {
                        ReadFrag.this.spannableContent.removeSpan(spansToRemove[i]);
                    }
                    // The span is set only when it ends strictly before the end of the text.
                    if (ReadFrag.this.contentSpannable.length() > offset + chunk.length()) {
                        ReadFrag.this.contentSpannable.setSpan(new BackgroundColorSpan(color), offset, offset + chunk.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ReadFrag.this.listContent.post(new Runnable() {
                        @Override
                        public void run() {
                            ReadFrag.this.contentScroll.smoothScrollTo(0, ReadFrag.this.listContent.getLayout()
                                .getLineTop(ReadFrag.this.listContent.getLayout()
                                    .getLineForOffset(offset)) - 200);
                        }
                    });
                }
            });
        }
    }

    public final String splitNextSentence(String src) {
        // A chapter under 200 characters, or one with no text yet, is never read aloud.
        if (this.chapterContent == null) {
            return "chapter too short";
        }
        if (this.chapterContent.length() < 200) {
            return "chapter too short";
        }
        if (src == null) {
            return "chapter too short";
        }
        // Missing matches count as 0. The chunk ends at the period, or at the newline when that
        // comes first and is nonzero. For "Ab cd.\nEf gh." from 0: period 5 and newline 6 give
        // splitEnd 6, so the chunk is "Ab cd.".
        int period = src.indexOf(".", charOffset);
        int newLine = src.indexOf("\n", charOffset);
        if (newLine < 0) {
            newLine = 0;
        }
        if (period < 0) {
            period = 0;
        }
        splitEnd = period + 1;
        if (!(period <= newLine || newLine == 0)) {
            splitEnd = newLine + 1;
        }
        // A chunk of 1 or 2 characters loses its first one. From 6 in the example, splitEnd is 7,
        // so charOffset becomes 7 and the chunk is "". From 7 the newline is gone, so the chunk is
        // "Ef gh.".
        if (splitEnd - charOffset < 3 && splitEnd - charOffset > 0) {
            charOffset++;
        }
        // Past the last period both lookups give 0 and splitEnd 1, which falls below charOffset.
        // The cursor resets. Users with ads get the buy dialog, and others move to the next
        // chapter automatically.
        if (charOffset > splitEnd) {
            charOffset  = 0;
            splitEnd = 0;
            isReadingAloud = true;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ReadFrag.this.currentUser != null) {
                        if (ReadFrag.this.currentUser.getHiden_ads() == 0) {
                            ReadFrag.this.showBuyPackageDialog();
                        } else {
                            ReadFrag.this.isLoadingNext = true;
                            ReadFrag.this.goNextChapter();
                        }
                    } else {
                        ReadFrag.this.showBuyPackageDialog();
                    }
                }
            });
            return "end of chap";
        }
        String chunk = src.substring(charOffset, splitEnd);
        charOffset = splitEnd;
        return chunk;
    }

    /**
     * action only tells the callbacks how to undo the cursor move. While reading aloud, the speech
     * cursor is reset and speech stops, so the new chapter is read from the start.
     */
    public void loadChapter(LOAD action) {
        if (this.storyId != 0) {
            if (this.currentChapter != null) {
                if (this.isReadingAloud) {
                    this.charOffset = 0;
                    this.splitEnd = 0;
                    if (this.tts != null) {
                        this.tts.stop();
                    }
                }

                this.pager.setEnabled(false);
                showProgress();

                // 1. Gọi API để lấy thông tin chương truyện
                String token = AppConstants.rememberTokenKey;
                // The request hash is SHA-256 over the token, chapter id, story id and user id
                // with a fixed suffix, joined without separators. The body carries the same ids.
                String hash = HashUtil.sha256(token + this.currentChapter.getId() + this.storyId + this.userId + "YOUR_HASH_SALT");
                LogUtil.debug(this.tag, "Hash : " + hash);
                String body = JsonBodies.chapterBody(String.valueOf(this.currentChapter.getId()), String.valueOf(this.storyId), String.valueOf(this.userId), hash);
                LogUtil.debug(this.tag, "Get Chapters Content: " + body);
                ApplicationTVV.getInstance().getApi().getChapterContent(token, body).enqueue(new ResponseCallback<ChapterContentOPO>() {
                    @Override
                    public void handleError(Call<ChapterContentOPO> call, Throwable t) {
                        if (ReadFrag.this.getActivity() != null) {
                            ReadFrag.this.hideProgress();
                            LogUtil.debug(ReadFrag.this.tag, "Get Chapters Content fail");
                            ReadFrag.this.showSnackbar("Tải không thành công, vui lòng thử lại.");
                            // A network failure restores the previous chapter and releases both
                            // the loading guard and the next button.
                            ReadFrag.this.rollbackChapter(action);
                            ReadFrag.this.isLoadingNext = false;
                            ReadFrag.this.nextButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void handleResponse(String src, Call<ChapterContentOPO> call, Response<ChapterContentOPO> response) {
                        if (ReadFrag.this.getActivity() != null) {
                            ReadFrag.this.hideProgress();
                            ReadFrag.this.nextButton.setEnabled(true);
                            if (response.body() == null) {
                                ReadFrag.this.showSnackbar("Không tải được dữ liệu, làm ơn tải lại");
                                ReadFrag.this.rollbackChapter(action);
                                return;
                            } else if (response.body()
                                .getStatus() == 1) {
                                // The scroll reset waits 100 ms so it runs after the new text has
                                // been laid out.
                                ReadFrag.this.tutorialText.setVisibility(View.VISIBLE);
                                ReadFrag.this.contentScroll.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ReadFrag.this.contentScroll.scrollTo(0, 0);
                                    }
                                }, 100);
                                ChapterContentOPO contentOpo = response.body();
                                // Only the first content item of the response is used.
                                ReadFrag.this.chapterContentData = contentOpo.getContent()
                                    .get(0);
                                if (ReadFrag.this.chapterContentData != null) {
                                    LogUtil.debug(ReadFrag.this.tag, "Chapter Content [OK]");
                                    // A period goes after the trimmed text, before the promo text.
                                    // CRLF becomes one break, a blank line becomes two breaks plus
                                    // a three-space indent, and tabs become indents. A fixed
                                    // sponsor line turns into a break.
                                    ReadFrag.this.chapterContent = ReadFrag.this.chapterContentData.getContent();
                                    ReadFrag.this.chapterContent = ReadFrag.this.chapterContent.trim();
                                    ReadFrag.this.chapterContent = ReadFrag.this.chapterContent + ".";
                                    ReadFrag.this.chapterContent = ReadFrag.this.chapterContent.replace("\r\n", "<br />");
                                    ReadFrag.this.chapterContent = ReadFrag.this.chapterContent.replace("\n\n", "<br /><br />&nbsp;&nbsp;&nbsp;");
                                    ReadFrag.this.chapterContent = ReadFrag.this.chapterContent.replace("\t", "&nbsp;&nbsp;&nbsp;");
                                    ReadFrag.this.chapterContent = ReadFrag.this.chapterContent.replace("Chương trình ủng hộ thương hiệu Việt của Nhà Sách Mẫu", "<br />");
                                    VersionModel model = (VersionModel) ApplicationTVV.getInstance().getCached(AppConstants.versionKey);
                                    if (!(model == null || model.getQc() == null)) {
                                        ReadFrag.this.chapterContent = ReadFrag.this.chapterContent + model.getQc();
                                    }
                                    // The header line, chapter name and title and then the
                                    // uploader, is prepended. Html.fromHtml then turns breaks into
                                    // newlines and entities into characters, so "A\n\nB" ends as
                                    // "A", a blank line, then B indented by three non-breaking
                                    // spaces.
                                    ReadFrag.this.chapterContent = ReadFrag.this.currentChapter.getName() + ":&nbsp;" + ReadFrag.this.currentChapter.getTitle() + "<br /> Người đăng: " + ReadFrag.this.chapterContentData.getConverter() + "<br /> <br /> " + ReadFrag.this.chapterContent;
                                    ReadFrag.this.chapterContent = Html.fromHtml(ReadFrag.this.chapterContent)
                                        .toString();
                                    ReadFrag.this.plainText = ReadFrag.this.chapterContent;
                                    switch (ReadFrag.this.readStyle) {
                                        case LIST:
                                            ReadFrag.this.listContent.setText(ReadFrag.this.chapterContent);
                                            ReadFrag.this.refreshListContent();
                                            if (contentOpo.getUser() != null) {
                                                ReadFrag.this.showConverter(contentOpo.getUser());
                                                break;
                                            }
                                            break;
                                        case PAGE:
                                            if (contentOpo.getUser() != null) {
                                                ReadFrag.this.converter = contentOpo.getUser();
                                            }
                                            // PAGE goes back to the first page, then sets the
                                            // measuring text and requests a split. The converter
                                            // is stored but not shown in the card.
                                            ReadFrag.this.pager.setCurrentItem(0);
                                            ReadFrag.this.tempContent.setText(ReadFrag.this.chapterContent, TextView.BufferType.EDITABLE);
                                            ReadFrag.this.updatePagerLayout(ReadFrag.this.screenWidth, ReadFrag.this.pageHeight);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Progress is saved before the like count and icon are refreshed.
                                ReadFrag.this.saveReadingState();
                                if (ReadFrag.this.chapterContentData.getCountLike() > 0) {
                                    ((TextView) ReadFrag.this.likeLabel).setText(String.valueOf(ReadFrag.this.chapterContentData.getCountLike()));
                                    ReadFrag.this.likeLabel.setVisibility(View.VISIBLE);
                                } else {
                                    ReadFrag.this.likeLabel.setVisibility(View.INVISIBLE);
                                }
                                if (ReadFrag.this.chapterContentData.getStatusLike() == 0) {
                                    ((ImageView) ReadFrag.this.likeButton).setImageResource(R.drawable.ic_like_read);
                                } else {
                                    ((ImageView) ReadFrag.this.likeButton).setImageResource(R.drawable.ic_like_fill);
                                }
                            } else {
                                // A status other than 1 shows the server message and undoes the
                                // cursor move. Status 401 also clears the stored user and token,
                                // logs out of Facebook, resets the token key and opens login.
                                ReadFrag.this.showSnackbar(response.body()
                                    .getMessage());
                                ReadFrag.this.rollbackChapter(action);
                                if (response.body()
                                    .getStatus() == 401) {
                                    PrefsHelper.getInstance()
                                        .remove("KEY_USER");
                                    PrefsHelper.getInstance()
                                        .remove("KEY_TOKEN");
                                    LoginManager.getInstance()
                                        .logOut();
                                    AppConstants.loadingState    = 0;
                                    AppConstants.rememberTokenKey = "";
                                    Intent intent = new Intent(ReadFrag.this.getActivity(), LoginAct.class);
                                    ReadFrag.this.startActivity(intent);
                                }
                            }
                            // The guard clears 1 s after any response, so a bottom-reached event
                            // fired while the new text settles is ignored.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ReadFrag.this.isLoadingNext = false;
                                }
                            }, 1000);
                            ReadFrag.this.chapterTitle.setText(ReadFrag.this.currentChapter.getName());
                            if (ReadFrag.this.fbAdView != null) {
                                ReadFrag.this.fbAdView.loadAd();
                            }
                            // History is written for every non-null response. After a failed
                            // status it records the rolled-back chapter.
                            ReadFrag.this.saveReadHistory(ReadFrag.this.currentChapter);
                        }
                    }
                });
            }
        }
    }

    /**
     * Writes the chapter position to the story row, and a Remember snapshot of text, chapter, list
     * and story to preferences for restoreLastRead.
     */
    public void saveReadingState() {
        if (this.story != null) {
            this.story.setChap_index(this.chapterIndex);
            this.story.setChap_name(this.currentChapter.getName());
            this.story.setChap_readed_last(this.currentChapter.getId());
            this.story.setContent_title_of_chapter(this.currentChapter.getTitle());
            this.dbHelper.updateReadProgress(this.story);
            Remember remember = new Remember();
            if (this.chapterContent != null) {
                remember.setContent(this.chapterContent);
            }
            remember.setCurChapter(this.currentChapter);
            remember.setListChapter(this.chapters);
            remember.setStory(this.story);
            remember.setStoryID(this.storyId);
            PrefsHelper.getInstance()
                .putObject("KEY_REMEMBER", remember);
        }
    }

    /**
     * Undoes the index change made before the failed load. PREV raises it again. NEXT lowers it
     * only when above 0. NONE leaves a selected chapter in place.
     */
    public void rollbackChapter(LOAD action) {
        switch (action) {
            case PREV:
                this.chapterIndex++;
                if (this.chapters != null) {
                    this.currentChapter = this.chapters.get(this.chapterIndex);
                    return;
                }
                return;
            case NEXT:
                if (this.chapterIndex > 0) {
                    this.chapterIndex--;
                    if (this.chapters != null) {
                        this.currentChapter = this.chapters.get(this.chapterIndex);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.googleAdView != null) {
            this.googleAdView.resume();
        }
        if (this.orient != null) {
            switch (this.orient) {
                case DOC:
                    this.orient = ReadSettingDialog.Orient.DOC;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                case NGANG:
                    this.orient = ReadSettingDialog.Orient.NGANG;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onPause() {
        if (this.googleAdView != null) {
            this.googleAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.debug("", "");
    }

    /**
     * The arguments go into fields through initArgs, not into a Bundle.
     */
    public static ReadFrag newInstance(Chapter cur, List<Chapter> chapters, int storyId, Story story, int readMode) {
        ReadFrag fragment = new ReadFrag();
        fragment.initArgs(cur, chapters, storyId, story, readMode);
        return fragment;
    }

    /**
     * Requests only when no ad is loading or loaded, so repeated setups do not stack requests.
     */
    public void requestInterstitial() {
        if (!this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
            this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        }
    }

    /**
     * Shown when goNextChapter is already at the last chapter. After OK, a story with finish == 1
     * opens a suggestion list.
     */
    public void showEndOfStoryDialog() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("TTV");
            builder.setMessage("Bạn đã đọc đến chương mới nhất.").setCancelable(true).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    if (ReadFrag.this.story.getFinish() == 1) {
                        ReadFrag.this.getControllerFromActivity().switchFragment(SuggestFragment.newInstance("Có thể bạn sẽ thích", ReadFrag.this.story.getId()), ReadFrag.this.buildFragmentOptions(SuggestFragment.class.getSimpleName()));
                    }
                }
            });
            builder.create()
                .show();
        }
    }

    /**
     * Tells loadChapter's callbacks which cursor move rollbackChapter must undo.
     */
    public enum LOAD {
        PREV,
        NEXT,
        NONE
    }
}
