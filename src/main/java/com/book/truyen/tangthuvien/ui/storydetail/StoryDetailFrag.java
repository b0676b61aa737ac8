/*
 * Shows the detail screen for one story: its metadata, its local bookmark and follow state, a grid
 * of other stories by the same author, a native banner ad and buttons for like, bookmark, follow,
 * read, download, rating, report and share. initView takes the story from the field or the
 * app-wide "STORY" cache and injects the presenter's module and the adapter with that story's id.
 * setupListeners then wires the buttons, opens the local StoryDatabase and binds what is already
 * known. The presenter later calls showStory with fresher data and showLikeResult after a like
 * request. The story field is shared by every handler, so it must be set before initView runs, and
 * storyDb must exist before any click is handled.
 */
package com.book.truyen.tangthuvien.ui.storydetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.component.widget.TtvTextView;
import com.book.truyen.tangthuvien.models.Chapter;
import com.book.truyen.tangthuvien.models.Remember;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.VersionModel;
import com.book.truyen.tangthuvien.models.api.AllModel;
import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.ui.chapper.ChapterFrag;
import com.book.truyen.tangthuvien.ui.comment.CommentFrag;
import com.book.truyen.tangthuvien.ui.decu.DecuFrag;
import com.book.truyen.tangthuvien.ui.read.ReadAct;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.ui.adapter.StoryGridAdapter;
import ui.adapter.ChildClickListener;
import ui.fragment.LoadingView;
import app.storydetail.StoryDetailView;
import app.storydetail.StoryDetailPresenter;
import app.recent.StoryDatabase;
import app.config.AppConstants;
import app.network.api.JsonBodies;
import app.tracking.CacheUtil;
import app.tracking.CommonUtil;
import app.tracking.DeviceUtil;
import app.tracking.FileUtil;
import app.tracking.PrefsHelper;
import app.dialog.BaseDialog;
import ui.dialog.RatingDialog;
import ui.dialog.ReportDialog;
import ui.inject.StoryDetailInjectorImpl;
import ui.module.StoryDetailModule;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

/**
 * Acts as the presenter's view (StoryDetailView), as the click listener for its own buttons, and
 * as the child click listener for the author grid.
 */
public class StoryDetailFrag extends BaseFragment<LoadingView> implements StoryDetailView, View.OnClickListener,
        ChildClickListener {
    @Override public int getLayoutId() {
        return R.layout.frag_detail;
    }


    /**
     * ButterKnife fills these fields from the layout named by getLayoutId. They are used only from
     * setupListeners onward.
     */
    @BindView(R.id.tvName) public TtvTextView tvName;
    @BindView(R.id.btBookmark) public RelativeLayout btBookmark;
    @BindView(R.id.btListChap) public RelativeLayout btListChap;
    @BindView(R.id.recycleAuthor) public RecyclerView mDataRv;
    @BindView(R.id.appbar) public AppBarLayout appBar;
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.tvRate) public TtvTextView tvRate;
    @BindView(R.id.tvCategory) public TtvTextView tvCategory;
    @BindView(R.id.btComment) public LinearLayout btComment;
    @BindView(R.id.btDiscuss) public LinearLayout btDiscuss;
    @BindView(R.id.backdrop) public ImageView backdrop;
    @BindView(R.id.collapsing_toolbar) public CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.btDecu) public LinearLayout btDecu;
    @BindView(R.id.tvDecu) public TextView tvDecu;
    @BindView(R.id.tvIntroduce) public TtvTextView tvIntro;
    @BindView(R.id.tvChapName) public TextView tvChapName;
    @BindView(R.id.tvAuthor) public TtvTextView tvAuthor;
    @BindView(R.id.tvStatus) public TtvTextView tvStatus;
    @BindView(R.id.ivBookmark) public ImageView ivBookmark;
    @BindView(R.id.ivCover) public ImageView ivCover;
    @BindView(R.id.tvTimeUpdate) public TtvTextView tvTimeUpdate;
    @BindView(R.id.tvNo) public TtvTextView tvNo;
    @BindView(R.id.btNoti) public Button btNoti;
    @BindView(R.id.ratingBar) public ProperRatingBar ratingBar;
    @BindView(R.id.btRead) public View btRead;
    @BindView(R.id.btDownLoad) public Button btDownLoad;
    @BindView(R.id.btLike) public LinearLayout btLike;
    @BindView(R.id.tvLike) public TextView tvLike;
    @BindView(R.id.tvTitleLike) public TextView tvTitleLike;
    @BindView(R.id.tvNumberComment) public TextView tvNumberComment;
    @BindView(R.id.tvNumberRate) public TextView tvNumberRate;
    /**
     * Set by populateAdView each time an ad loads.
     */
    public RelativeLayout adContainer;
    public LinearLayout adLayout;
    /**
     * Holds the ad request currently in flight or shown. The load listener compares against it to
     * drop stale ads, and onDestroy clears it.
     */
    public NativeBannerAd nativeBannerAd;

    /**
     * Injected in initView, so it is null before that call.
     */
    @Inject public StoryGridAdapter adapter;

    public final String tag = StoryDetailFrag.class.getSimpleName();
    /**
     * Created in setupListeners. updateStoryState, openReader, syncBookmarkedStories and the
     * bookmark and follow clicks all read it, so they must not run earlier.
     */
    public StoryDatabase storyDb;
    /**
     * The story comes from newInstance, or from the "STORY" cache when the field is null. That
     * happens when the system rebuilds the fragment through the empty constructor. story.getId()
     * is read right away, so one of the two sources must supply a story.
     */
    @Override
    public void initView() {
        if (story == null) {
            story = (Story) ApplicationTVV.getInstance().getCached("STORY");
        }
        StoryDetailInjectorImpl.builder()
                .setModule(new StoryDetailModule(this, Integer.toString(story.getId()), mDataRv))
                .build().inject(this);
        // onReload makes this same call. Fresh data comes back later through showStory.
        presenter.showLoading();
    }

    @Override
    public void setupListeners(View view) {

        // Taps on an author grid item go to onChildClick, which opens that story's own detail
        // screen.
        adapter.setOnChildClickListener(this);
        mDataRv.setAdapter(adapter);
        CommonUtil.setClickListener(btLike, this);
        CommonUtil.setClickListener(btComment, this);
        CommonUtil.setClickListener(btDiscuss, this);
        CommonUtil.setClickListener(btBookmark, this);
        CommonUtil.setClickListener(btRead, this);
        CommonUtil.setClickListener(btNoti, this);
        CommonUtil.setClickListener(btDecu, this);
        CommonUtil.setClickListener(btDownLoad, this);
        CommonUtil.setClickListener(ratingBar, this);
        CommonUtil.setClickListener(btListChap, this);

        // randomInt is inclusive at both ends, so randomInt(0, 4) yields an index from 0 to 4 and
        // can reach all five covers.
        Integer[] covers = {R.drawable.cover1, R.drawable.cover2, R.drawable.cover3, R.drawable.cover4, R.drawable.cover5};
        backdrop.setImageResource(covers[randomInt(0, 4)]);

        // The database must exist before updateStoryState reads the bookmark and follow flags for
        // the story.
        storyDb = new StoryDatabase(getActivity());
        updateStoryState();
        bindStoryInfo();

        // setup toolbar
        setupToolbar(view);

        // A file "<appDir>/<id>/<id>_0.json" (for id 42, ".../42/42_0.json") marks the story as
        // already saved offline. The download button then becomes a sync button, and a one-time
        // intro overlay keyed "intro_sync" points at it. openReader checks the same path to set
        // KEY_OFFLINE.
        if (FileUtil.pathExists(CacheUtil.getAppDirectory() + "/" + story.getId() + "/" + story.getId() + "_0.json")) {
            btDownLoad.setText("Đồng bộ");
            btDownLoad.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_sycn, 0, 0);
            MaterialIntroView.Builder materialIntroViewBuilder = new MaterialIntroView.Builder(getActivity());
            materialIntroViewBuilder.enableDotAnimation(true);
            materialIntroViewBuilder.enableIcon(false);
            materialIntroViewBuilder.setFocusGravity(FocusGravity.CENTER);
            materialIntroViewBuilder.setFocusType(Focus.MINIMUM);
            materialIntroViewBuilder.setDelayMillis(500);
            materialIntroViewBuilder.enableFadeAnimation(true);
            materialIntroViewBuilder.performClick(true);
            materialIntroViewBuilder.setInfoText("Nhấn đồng bộ để cập nhật chương mới nhất đọc offline miễn phí");
            materialIntroViewBuilder.setTarget(btDownLoad);
            materialIntroViewBuilder.setUsageId("intro_sync");
            materialIntroViewBuilder.show();
        }

        // Ads load when no user is stored, or when the stored user's getHiden_ads() is 0. Any
        // other value skips the ad.
        User user = (User) PrefsHelper.getInstance().getObject("KEY_USER", null, new User());
        if (user != null) {
            if (user.getHiden_ads() == 0) {
                loadNativeAd(view);
            }
        } else {
            loadNativeAd(view);
        }
    }

    public StoryDetailFrag() {
    }

    /**
     * Caches the tapped story under "STORY" so a rebuilt fragment can recover it. The fragment tag
     * joins the class name and the story id, for example "StoryDetailFrag42", so each story gets
     * its own tag.
     */
    @Override
    public void onChildClick(ViewGroup parent, View v, int position) {
        ApplicationTVV.getInstance().putCached("STORY", adapter.getItems().get(position ));
        getControllerFromActivity().switchFragment(newInstance(adapter.getItems().get(position)), buildFragmentOptions(StoryDetailFrag.class.getSimpleName() + adapter.getItems().get(position).getId()));
    }

    /**
     * The story is put into a field, not into fragment arguments. A fragment rebuilt by the system
     * therefore relies on the "STORY" cache in initView.
     */
    public static StoryDetailFrag newInstance(Story story) {
        StoryDetailFrag frag = new StoryDetailFrag();
        frag.setStory(story);
        return frag;
    }

    public Story story;

    /**
     * Reads the local row for this story and sets the bookmark and alarm icons from its flags: 1
     * gives the filled icon and any other value gives the outline. The row returned by getStory is
     * dereferenced without a check.
     */
    public final void updateStoryState() {
        if (story == null) {
            return;
        }

        Story dbStory = storyDb.getStory(story.getId());
        if (dbStory.getBookmark() == 1) {
            ivBookmark.setBackgroundResource(R.drawable.ic_bookmark_yellow_fill);
        } else {
            // Applies only to stories that are not bookmarked. If the cached VersionModel's
            // getBq() list contains this story's id, the notice dialog is scheduled.
            VersionModel versionModel = (VersionModel) ApplicationTVV.getInstance().getCached(AppConstants.versionKey);
            if (versionModel != null && versionModel.getBq() != null) {
                if (versionModel.getBq().contains(story.getId())) {
                    showLegalNotice();
                }
            }
            ivBookmark.setBackgroundResource(R.drawable.ic_bookmark_yellow);
        }
        if (dbStory.getFollow() == 1) {
            btNoti.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_alarm_fill), null, null);
        } else {
            btNoti.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_alarm), null, null);
        }
    }

    public final void showLegalNotice() {
        // The dialog is shown 500 ms after the call, unless the screen has gone by then. It cannot
        // be cancelled, so the only way out is OK, which leaves the screen through onBackPressed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 500 ms delay can outlive the screen, so the dialog is skipped once the
                // activity is no longer available.
                if (!isActivityAvailable()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setTitle("ReadHub");
                builder.setMessage("Truyện này hiện gặp một số vấn đề pháp lý trên Android. Mời bạn đọc ở trên web ReadHub. ReadHub rất xin lỗi vì vấn đề này.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getActivity().onBackPressed();
                            }
                        });
                builder.create().show();
            }
        }, 500);
    }
    /**
     * Runs twice: once from setupListeners with the story passed in, and again from showStory with
     * the server's copy. It quietly returns if the activity is gone or no story is set.
     */
    public final void bindStoryInfo() {
        if (!isActivityAvailable()) {
            return;
        }
        if (story == null) {
            return;
        }
        String noTxt = String.format(ApplicationTVV.getInstance().getApplicationContext().getString(R.string.detail_no), "" + story.getCount_chapter());

        // A null category leaves the label's current text unchanged. A null update time shows a
        // fixed fallback text instead.
        if (story.getCategory_name() != null) {
            String cateTxt = String.format(ApplicationTVV.getInstance().getApplicationContext().getString(R.string.detail_cate), "" + story.getCategory_name());
            tvCategory.setText(cateTxt);
        }

        if (story.getTime_create() != null) {
            String timeTxt = String.format(ApplicationTVV.getInstance().getApplicationContext().getString(R.string.detail_update), "" + story.getTime_create());
            tvTimeUpdate.setText(timeTxt);
        } else {
            tvTimeUpdate.setText("Chưa rõ");
        }

        String authorTxt = String.format(getActivity().getString(R.string.detail_author), story.getAuthor());

        // getFinish() == 1 selects the finished label. Any other value selects the unfinished
        // label.
        String statusTxt = story.getFinish() == 1 ? String.format(getActivity().getString(R.string.detail_status), getActivity().getString(R.string.detail_story_finish)) :
                String.format(getActivity().getString(R.string.detail_status), getActivity().getString(R.string.detail_story_unfinished));


        // A statusLike of 0 draws the like counter in black. Any other value draws it in yellow,
        // matching the colours showLikeResult sets after a toggle.
        if (story.getStatusLike() == 0) {
            tvLike.setTextColor(getResources().getColor(R.color.black));
            tvTitleLike.setTextColor(getResources().getColor(R.color.black));
        } else {
            tvLike.setTextColor(getResources().getColor(R.color.yellow_color));
            tvTitleLike.setTextColor(getResources().getColor(R.color.yellow_color));
        }

        tvAuthor.setText(authorTxt);
        tvStatus.setText(statusTxt);
        tvName.setText(story.getName());

        tvIntro.setText(story.getIntroduce());
        tvNo.setText(noTxt);
        // The bar gets the truncated average while the label shows the exact value. For example,
        // 3.7 gives 3 stars and the text "3.7".
        ratingBar.setRating((int) (story.getAvgRate()));
        tvRate.setText(String.valueOf(story.getAvgRate()));
        tvLike.setText(String.valueOf(story.getCountLike()));
        tvNumberRate.setText(String.valueOf(story.getCountRate()));
        tvNumberComment.setText(String.valueOf(story.getCount_comment()));

        tvDecu.setText(String.valueOf(story.getNominated_month()));

        if (story.getChapter_new() != null)
            tvChapName.setText(story.getChapter_new().getName() + ": " + story.getChapter_new().getTitle());

        // The cover URL is JsonBodies.imageUrl followed by the story's image name and ".jpg".
        // Glide shows the logo placeholder until it loads.
        String imgLink = JsonBodies.imageUrl + story.getImage() + ".jpg";
        RequestBuilder<Drawable> imgReq = Glide.with(getActivity()).load(imgLink);
        imgReq.placeholder(R.drawable.ic_logo_ttv);
        imgReq.into(ivCover);
    }

    /**
     *  populate adsview for native ads
     * @param view
     * @param nativeBannerAd
     */
    public final void populateAdView(View view, NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        adContainer = view.findViewById(R.id.native_banner_ad_container);
        // Each call inflates a fresh ad layout and appends it to the container.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflate the Ad view.
        adLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, adContainer, false);
        adContainer.addView(adLayout);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to taps. The icon view is passed
        // separately as the ad's icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adLayout,
                nativeAdIconView,
                clickableViews);
    }
    /**
     *  method load native ads
     */
    public final void loadNativeAd(View view) {
        // Without an activity there is no context for the ad or its views, so nothing is
        // requested.
        if (getActivity() == null) {
            return;
        }
        nativeBannerAd = new NativeBannerAd(getActivity(), getString(R.string.fb_ads_native_tu_nhien));

        // add test device for testing
        AdSettings.addTestDevice("TEST_DEVICE_HASH");

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Covers the case where onDestroy has already nulled the field, or a newer request
                // has replaced it.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Ignore an ad that is not the current one
                    return;
                }
                // Inflate Native Banner Ad into Container
                populateAdView(view, nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * No stored user sends the user to login. Otherwise the request asks for "1" (like) when
     * statusLike is 0 and "0" (unlike) when it is not. The local like state changes only later, in
     * showLikeResult.
     */
    public final void toggleLike(){
        // A failed lookup is swallowed, so it behaves like having no stored user and leads to
        // login.
        User user = null;
        try {
            user = (User) PrefsHelper.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
        }
        if (user == null){
            Intent intent = new Intent(getActivity(), LoginAct.class);
            getActivity().startActivity(intent);
        }else {

            String likeBody = "";
            if (story.getStatusLike() == 0){
                likeBody = JsonBodies.likeBody(story.getId()+"", user.getId()+"", "1", String.valueOf(2), String.valueOf(0));
            }else{
                likeBody = JsonBodies.likeBody(story.getId()+"", user.getId()+"", "0", String.valueOf(2), String.valueOf(0));
            }
            ((StoryDetailPresenter)presenter).likeStory(likeBody);
        }
    }

    /**
     * Both bounds are inclusive. For example, min 0 and max 4 gives nextInt(5) + 0, a value from 0
     * to 4.
     */
    public static int randomInt(int min, int max) {

        // Usually this should be a field rather than a method
        // variable so that it is not re-seeded every call.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * The reader gets the story id, the story and READ_NOW = 1, plus KEY_OFFLINE = 1 when the
     * offline JSON file exists.
     */
    public void openReader(){
        Intent intent = new Intent(getContext(), ReadAct.class);
        intent.putExtra("STORY_ID", story.getId());
        intent.putExtra("STORY", story);
        intent.putExtra("READ_NOW", 1);

        if (FileUtil.pathExists(CacheUtil.getAppDirectory() + "/" + story.getId() + "/" + story.getId() + "_0.json")) {
            intent.putExtra("KEY_OFFLINE", 1);
        }

        // This local variable shadows the field. It is the stored row, and its reading position
        // (chapter index, name, last read chapter and title) is copied onto the field's story.
        Story story = storyDb.getStory(this.story.getId());
        this.story.setChap_index(story.getChap_index());
        this.story.setChap_name(story.getChap_name());
        this.story.setChap_readed_last(story.getChap_readed_last());
        this.story.setContent_title_of_chapter(story.getContent_title_of_chapter());

        // The resume point is built from the last read chapter in the database. Its id comes from
        // getChap_readed_last.
        currentChapter = new Chapter();
        currentChapter.setId(story.getChap_readed_last());
        currentChapter.setName(story.getChap_name());
        currentChapter.setTitle(story.getContent_title_of_chapter());

        // The story and chapter are cached and also saved in preferences as a Remember before the
        // reader starts, so the reader can find them either way.
        ApplicationTVV.getInstance().putCached("STORY", this.story);
        ApplicationTVV.getInstance().putCached("KEY_CURRENT_CHAPTER",currentChapter);

        Remember remember = new Remember();
        remember.setCurChapter(currentChapter);
        remember.setStory(this.story);
        PrefsHelper.getInstance().putObject("KEY_CHAP_DATA", remember);
        startActivity(intent);
    }

    public final void startDownload() {
        User user = null;
        try {
            // As in toggleLike, a failed lookup counts as having no user and sends the user to
            // login.
            user = (User) PrefsHelper.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
        }
        if (user == null){
            startActivity(new Intent(getActivity(), LoginAct.class));
        } else {
            // When getNetworkStatus() returns 0 the user must confirm before the download screen
            // opens. Any other value opens it directly with the same extras.
            if (ApplicationTVV.getNetworkStatus() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setTitle("ReadHub");
                builder.setMessage("Bạn đang tải truyện ở chế độ 3G, vẫn tiếp tục tải?")
                        .setCancelable(false)
                        .setPositiveButton("Tải tiếp", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(getActivity(), DownloadAct.class);
                                intent.putExtra("STORY", story);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Không", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            } else {
                Intent intent = new Intent(getActivity(), DownloadAct.class);
                intent.putExtra("STORY", story);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onReload() {
        presenter.showLoading();
    }

    @Override
    public void showStory(AllModel model) {
        // The server's story replaces the current one. Only the fields bound by bindStoryInfo are
        // refreshed. The bookmark and follow icons keep what updateStoryState read.
        adapter.setItems(model.getStories_author());
        story = model.getStory();
        bindStoryInfo();
    }

    /**
     * Sends the ids of every favourite story in the local database, as strings, together with the
     * device IMEI. The follow toggle calls it so the server sees the full followed list after each
     * change.
     */
    public final void syncBookmarkedStories() {
        List<Story> list = storyDb.getFavoriteStories();
        ArrayList<String> ids = new ArrayList<>();
        for (Story s : list) {
            ids.add(String.valueOf(s.getId()));
        }
        ((StoryDetailPresenter)presenter).followStories(DeviceUtil.getImei(getActivity()), ids);
    }

    public Chapter currentChapter;

    public void setStory(Story story) {
        this.story = story;
    }

    public final void setupToolbar(View view) {
        // Assumes the host is an AppCompatActivity. The navigation icon is tinted white, and
        // tapping it goes back.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar.setTitle(story.getName());
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void showLikeResult(BaseOPO result) {

        if (story.getStatusLike() == 0){
            story.setStatusLike(1);
            story.setCountLike(story.getCountLike() + 1);
            tvLike.setTextColor(getResources().getColor(R.color.yellow_color));
            tvTitleLike.setTextColor(getResources().getColor(R.color.yellow_color));
        }else{
            story.setStatusLike(0);
            story.setCountLike(story.getCountLike() - 1);
            tvLike.setTextColor(getResources().getColor(R.color.black));
            tvTitleLike.setTextColor(getResources().getColor(R.color.black));
        }
        story.setStatusLike(story.getStatusLike());

        tvLike.setText(String.valueOf(story.getCountLike()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLike:
                toggleLike();
                break;
            case R.id.btListChap:
                getControllerFromActivity().switchFragment(ChapterFrag.newInstance(story, false),
                        buildFragmentOptions(ChapterFrag.class.getSimpleName()));
                break;
            case R.id.btComment:
                getControllerFromActivity().switchFragment(CommentFrag.newInstance(null, 1, story.getId()),
                        buildFragmentOptions(CommentFrag.class.getSimpleName()));
                break;
            case R.id.btDiscuss:
                getControllerFromActivity().switchFragment(CommentFrag.newInstance(null, 0, story.getId()),
                        buildFragmentOptions(CommentFrag.class.getSimpleName()));
                break;
            // The row is read before insertStory, so the toggle follows the stored bookmark flag.
            // insertStory makes sure a row exists before updateBookmark writes to it.
            case R.id.btBookmark: {
                Story s = storyDb.getStory(story.getId());
                storyDb.insertStory(story);
                if (s.getBookmark() == 1) {
                    story.setBookmark(0);
                    storyDb.updateBookmark(story);
                    ivBookmark.setBackgroundResource(R.drawable.ic_bookmark_yellow);
                    Toast.makeText(getActivity(), "Bỏ đánh dấu!", Toast.LENGTH_SHORT).show();
                } else {
                    story.setBookmark(1);
                    storyDb.updateBookmark(story);
                    ivBookmark.setBackgroundResource(R.drawable.ic_bookmark_yellow_fill);
                    Toast.makeText(getActivity(), "Đã đánh dấu!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.btRead:
                openReader();
                break;
            // Turning follow on also bookmarks the story and fills the bookmark icon. Turning it
            // off keeps the stored bookmark value. Either way the followed list is synced to the
            // server afterwards.
            case R.id.btNoti: {
                Story story = storyDb.getStory(this.story.getId());
                storyDb.insertStory(this.story);
                if (story.getFollow() == 1) {
                    this.story.setFollow(0);
                    this.story.setBookmark(story.getBookmark());
                    storyDb.updateFollow(this.story);
                    btNoti.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_alarm), null, null);
                    Toast.makeText(getActivity(), "Đã tắt thông báo nhận chương mới!", Toast.LENGTH_SHORT).show();
                } else {
                    this.story.setFollow(1);
                    this.story.setBookmark(1);
                    storyDb.updateFollow(this.story);
                    btNoti.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_alarm_fill), null, null);
                    ivBookmark.setBackgroundResource(R.drawable.ic_bookmark_yellow_fill);
                    Toast.makeText(getActivity(), "Bạn sẽ nhận được thông báo khi có chương mới truyện này!", Toast.LENGTH_SHORT).show();
                }
                syncBookmarkedStories();
                break;
            }
            case R.id.btDecu:
                getControllerFromActivity().switchFragment(DecuFrag.newInstance(story), buildFragmentOptions(DecuFrag.class.getSimpleName()));
                break;
            case R.id.btDownLoad:
                // Below Lollipop, the download button opens the reader instead of the download
                // screen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    openReader();
                } else {
                    startDownload();
                }
                break;
            case R.id.ratingBar:
                // The rating dialog cannot be dismissed by tapping outside or pressing back.
                BaseDialog dialog = new RatingDialog(getActivity(),story.getId()+"");
                dialog.setCancelable(false);
                dialog.show();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the ad view and nulls the field, so a late onAdLoaded is ignored by its
        // identity check.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.btReport)
    public void onReport(View v){
        // Without a stored user the report flow is replaced by the login screen.
        User user = (User) PrefsHelper.getInstance().getObject("KEY_USER", null, new User());
        if (user == null){
            LoginAct.startLogin(getActivity());
            return;
        }
        // The report targets the newest chapter, or chapter 0 when the story has none.
        ReportDialog reportDialog = new ReportDialog(getActivity(), user.getId(), story.getId(), story.getChapter_new() != null ? story.getChapter_new().getId() : 0, getString(R.string.report_story));
        reportDialog.setListener(new ReportDialog.ReportListener() {
            @Override
            public void onSendClick() {
                CommonUtil.hideKeyboard(getActivity());
            }

            @Override
            public void onReportSuccess(String message) {
                // Success and failure show the same snackbar text. The message from the dialog is
                // not shown.
                showSnackbar(getString(R.string.str_response_report));
            }

            @Override
            public void onReportFail(String message) {
                showSnackbar(getString(R.string.str_response_report));
            }
        });
        reportDialog.setCancelable(false);
        reportDialog.show();
    }

    @OnClick(R.id.btShare)
    public void onShare(View v){
        // Shares the story's link as plain text through a chooser. Any exception is swallowed, so
        // a failure shows nothing to the user.
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, story.getLink_share());
            startActivity(Intent.createChooser(i, "Chia sẻ qua"));
        } catch(Exception e) {
        }
    }
}
