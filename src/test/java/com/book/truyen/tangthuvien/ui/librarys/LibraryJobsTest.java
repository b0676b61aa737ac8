/*
 * Robolectric tests of the library tab and the screens it opens. openLibrary starts MainActivity,
 * waits for startup work, switches to the tab and waits until its home page has loaded. Later
 * lookups depend on the main field it sets. See-all, categories and rankings screens are added to
 * the activity's fragment manager. The filter, its results and the news are added to the library
 * tab's child manager, which libraryPage returns. Most checks poll with await or waitUntil,
 * because loads finish on later looper turns. The suggestions test works apart from this and
 * builds ReadAct directly.
 */
package com.book.truyen.tangthuvien.ui.librarys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.book.truyen.tangthuvien.AppTestSupport;
import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.ui.librarys.all.SeeAllFragment;
import com.book.truyen.tangthuvien.ui.librarys.categories.AdvanceFragment;
import com.book.truyen.tangthuvien.ui.librarys.categories.StoriesFragment;
import com.book.truyen.tangthuvien.ui.librarys.filter.AdvanceFilterFragment;
import com.book.truyen.tangthuvien.ui.librarys.filter.StoriesFilterFragment;
import com.book.truyen.tangthuvien.ui.librarys.news.NewsFrag;
import com.book.truyen.tangthuvien.ui.librarys.suggest.SuggestFragment;
import com.book.truyen.tangthuvien.ui.read.ReadAct;
import com.book.truyen.tangthuvien.ui.search.SearchStoryAct;
import com.book.truyen.tangthuvien.widgets.FilterGroupView;
import com.book.truyen.tangthuvien.widgets.FragmentTabHost;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.config.AppConstants;
import app.navigation.FragmentSwitcher;
import app.tracking.PrefsHelper;
import server.StubServer;

/** Library jobs: the home shelves, see all, categories and rankings, the advanced filter, news, suggestions, the sister app. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest extends AppTestSupport {

    /**
     * Set by openLibrary and read by libraryPage, so any test that uses libraryPage must call
     * openLibrary first.
     */
    private MainActivity main;

    /** Starts the app's main screen, waits for the bookcase's version check, then taps the library tab. */
    private LibraryFragment openLibrary() {
        main = openMain();
        // The bookcase's version check stores its result under AppConstants.versionKey, and
        // waiting for it lets startup work finish before the library is opened.
        waitUntil(() -> ApplicationTVV.getInstance().getCached(AppConstants.versionKey) != null);
        // Drops activities started during startup, so startedIntent in later checks returns only
        // what the test's own taps started.
        shadowOf(app()).clearNextStartedActivities();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("TAB_LIBRARY");
        LibraryFragment lib = await(() -> find(libraryPage(), LibraryFragment.class));
        // The voted shelf having rows is taken as the sign that the home page has been filled in.
        await(() -> count(lib.gvVoted.getRecyclerView()) > 0 ? lib : null);
        return lib;
    }

    private FragmentManager libraryPage() {
        // The library tab's fragment, tagged TAB_LIBRARY, hosts its own screens in its child
        // manager.
        return main.getSupportFragmentManager().findFragmentByTag("TAB_LIBRARY").getChildFragmentManager();
    }

    static int count(RecyclerView list) {
        // An adapter is set only once data arrives, so a missing adapter counts as 0 and polling
        // can start right away.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static List<String> names(List<Story> stories) {
        List<String> names = new ArrayList<>();
        // Null entries stay null instead of failing, so a list that still holds a paging
        // placeholder can be compared.
        for (Story s : stories) names.add(s == null ? null : s.getName());
        return names;
    }

    private static void check(FilterGroupView group, String item) {
        // Clicks the checkbox the group keys by its label, going through the same listener a user
        // tap would.
        group.checkBoxes.get(item).performClick();
    }

    @Test
    public void homeShowsShelvesAndBannersWithoutBlockedStories() {
        LibraryFragment lib = openLibrary();
        assertEquals(View.GONE, lib.mEmptyLayout.getVisibility());
        assertEquals(10, count(lib.gvNewUpdate.getRecyclerView()));
        assertEquals(10, count(lib.gvFull.getRecyclerView()));
        // Month's most viewed are 1, 3, 6, 2, 5 ...; 6 is blocked in android-v3.json's bq, and the shelf keeps four.
        assertEquals(4, count(lib.gvView.getRecyclerView()));
        // Dropping the blocked 6 from 1, 3, 6, 2, 5 leaves 1, 3, 2, 5, so position 2 is story 2.
        assertOpensDetail(lib.gvView.getRecyclerView(), 2, "Thành Phố Không Ngủ");
        assertTrue(texts(lib.getView()).containsAll(Arrays.asList("Mới cập nhật", "Truyện mới",
                "Truyện đã hoàn thành", "Xem nhiều trong tháng", "Đề cử nhiều trong tháng", "Kiếm Tâm Vấn Đạo", "Mưa Tháng Sáu")));
        assertFalse(texts(lib.gvView).contains("Dị Giới Linh Hồn"));
        assertOpensDetail(lib.gvNewUpdate.getRecyclerView(), 0, "Kiếm Tâm Vấn Đạo");

        // Three banners; a tap on the page shown opens its link.
        ViewPager pager = (ViewPager) lib.carouselView.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        View shown = null;
        // The pager also keeps neighbouring pages as children, so the page shown is the one whose
        // left edge equals the scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        shown.performClick();
        Intent open = startedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Banners 0, 1 and 2 link to stories 1, 3 and 5, so the expected link follows the current
        // page.
        assertEquals(server.url() + "/truyen/" + new int[]{1, 3, 5}[pager.getCurrentItem()], open.getDataString());

        // Pull to refresh asks again and stops the spinner.
        server.clearRequests();
        // Sets the spinner as a swipe would, then calls onRefresh directly. The wait passes only
        // once the request was sent and the spinner stopped.
        lib.refreshLayout.setRefreshing(true);
        lib.onRefresh();
        waitUntil(() -> server.lastRequest("get_list_story_home") != null && !lib.refreshLayout.isRefreshing());
        assertEquals(10, count(lib.gvNewUpdate.getRecyclerView()));

        tap(lib.getView().findViewById(R.id.btn_right));
        assertEquals(SearchStoryAct.class.getName(), started());
    }

    @Test
    public void seeAllPagesAsYouScrollAndKeepsGridOrList() {
        LibraryFragment lib = openLibrary();
        lib.gvNewUpdate.tvSeeAll.performClick();
        SeeAllFragment all = await(() -> find(main.getSupportFragmentManager(), SeeAllFragment.class));
        // The first page of the new-update shelf holds 20 stories, requested with mode Update and
        // delta 0.
        await(() -> all.stories.size() == 20 ? all : null);
        assertEquals("Mới cập nhật", all.headerView.tvTitle.getText().toString());
        String first = server.lastRequest("get_list_story").param("get_list_story");
        // The request text is passed as the failure message so a mismatch prints what was sent.
        assertTrue(first, first.contains("\"mode\":\"Update\",\"delta\":\"0\""));
        // Scrolling far past the end asks for delta 1, and the 2 stories it returns make 22.
        all.recyclerView.scrollBy(0, 100000);
        await(() -> all.stories.size() == 22 ? all : null);
        assertTrue(server.lastRequest("get_list_story").param("get_list_story").contains("\"delta\":\"1\""));
        // The loading placeholder added while the next page loads is removed once it arrives.
        assertFalse(all.stories.contains(null));
        assertEquals(View.GONE, all.mEmptyLayout.getVisibility());
        // A short page ends the paging.
        server.clearRequests();
        // Scrolling up and back down fires the scroll listener again. A short page already ended
        // the paging, so one second later there is still no request.
        all.recyclerView.scrollBy(0, -100);
        all.recyclerView.scrollBy(0, 100000);
        later(1000);
        assertNull(server.lastRequest("get_list_story"));

        // Grid, then list; the choice is kept and the next see-all opens in it.
        assertNull(row(all.recyclerView, 0).findViewById(R.id.tvAuthor));
        all.headerView.ivRight.performClick();
        // The toggle stores list mode as false under KEY_MODE_VIEW, whose default here is true for
        // grid.
        assertFalse(PrefsHelper.getInstance().getBoolean("KEY_MODE_VIEW", true));
        assertEquals("Tác giả: Mộc Lan Hương", text(row(all.recyclerView, 0), R.id.tvAuthor));
        assertOpensDetail(all.recyclerView, 21, all.stories.get(21).getName());

        main.onBackPressed();
        idle();
        // The finished shelf's see-all asks with "finish" set and opens straight in the list mode
        // stored above.
        lib.gvFull.tvSeeAll.performClick();
        SeeAllFragment full = await(() -> find(main.getSupportFragmentManager(), SeeAllFragment.class));
        await(() -> full.stories.size() > 0 ? full : null);
        assertTrue(server.lastRequest("get_list_story").param("get_list_story").contains("\"finish\":\"finish\""));
        for (Story s : full.stories) assertEquals(1, s.getFinish());
        assertTrue(row(full.recyclerView, 0).findViewById(R.id.tvAuthor) != null);
    }

    @Test
    public void categoriesAndRankingsListTheirStoriesWithMedals() {
        LibraryFragment lib = openLibrary();
        tap(lib.getView().findViewById(R.id.btn_cate));
        AdvanceFragment cats = await(() -> find(main.getSupportFragmentManager(), AdvanceFragment.class));
        assertEquals("Thể loại", cats.headerView.tvTitle.getText().toString());
        // The tab index plus one is the category type: tab 0, Tiên Hiệp, asks for type 1 and tab
        // 12 for type 13.
        assertEquals(13, cats.tabLayout.getTabCount());
        assertEquals("Tiên Hiệp", cats.tabLayout.getTabAt(0).getText().toString());
        StoriesFragment first = await(() -> page(cats, 0));
        // Pages near the current one may load as well, so any recorded request with the type is
        // accepted instead of only the last.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("get_list_story_type") && "1".equals(r.param("type"))));
        assertEquals(Arrays.asList("Kiếm Tâm Vấn Đạo", "Tu Tiên Từ Việc Trồng Rau"), names(first.stories));
        assertOpensDetail(first.recyclerView, 1, "Tu Tiên Từ Việc Trồng Rau");
        // The last tab is Ngôn Tình and asks for its own category.
        assertEquals("Ngôn Tình", cats.tabLayout.getTabAt(12).getText().toString());
        cats.viewPager.setCurrentItem(12);
        await(() -> page(cats, 12));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("get_list_story_type") && "13".equals(r.param("type"))));

        main.onBackPressed();
        idle();
        tap(lib.getView().findViewById(R.id.btn_rank));
        // The categories screen may still be in the manager after the back press, so the wait is
        // for a different AdvanceFragment.
        AdvanceFragment ranks = await(() -> {
            AdvanceFragment f = find(main.getSupportFragmentManager(), AdvanceFragment.class);
            return f != cats ? f : null;
        });
        assertEquals("Bảng xếp hạng", ranks.headerView.tvTitle.getText().toString());
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < ranks.tabLayout.getTabCount(); i++) tabs.add(ranks.tabLayout.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("Top xem nhiều", "Top đề cử", "Top yêu thích", "Top theo dõi", "Top bình luận"), tabs);
        StoriesFragment top = await(() -> page(ranks, 0));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("get_list_story") && r.param("get_list_story").contains("\"mode\":\"HotMonth\"")));
        assertEquals(Arrays.asList("Kiếm Tâm Vấn Đạo", "Hậu Duệ Tinh Hà", "Dị Giới Linh Hồn"), names(top.stories.subList(0, 3)));
        // Medals on the first three rows, then the rank number.
        View one = row(top.recyclerView, 0), four = row(top.recyclerView, 3);
        // Rows 0 to 2 show medal images with the number hidden. Row 3 shows the plain ic_top image
        // with its number, position plus one, as text.
        assertEquals(R.drawable.ic_top1, shadowOf(((ImageView) one.findViewById(R.id.iv_rank)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, one.findViewById(R.id.tv_rank).getVisibility());
        assertEquals(R.drawable.ic_top, shadowOf(((ImageView) four.findViewById(R.id.iv_rank)).getDrawable()).getCreatedFromResId());
        assertEquals("4", text(four, R.id.tv_rank));
        // The header's toggle switches the open pages to the list.
        ranks.headerView.ivRight.performClick();
        assertTrue(row(top.recyclerView, 0).findViewById(R.id.tvAuthor) != null);
        assertFalse(PrefsHelper.getInstance().getBoolean("KEY_MODE_VIEW", true));
    }

    /** The pager's page at the position once it shows stories. */
    private static StoriesFragment page(AdvanceFragment tabs, int position) {
        // Every child of the pager is cast to StoriesFragment. Null until the page at the position
        // has stories, so await keeps polling.
        for (Fragment f : tabs.getChildFragmentManager().getFragments())
            if (((StoriesFragment) f).position == position && ((StoriesFragment) f).stories.size() > 0) return (StoriesFragment) f;
        return null;
    }

    @Test
    public void advancedFilterSendsTheChosenFiltersAndShowsMatches() {
        LibraryFragment lib = openLibrary();
        tap(lib.getView().findViewById(R.id.btn_filter));
        AdvanceFilterFragment filter = await(() -> find(libraryPage(), AdvanceFilterFragment.class));
        assertTrue(texts(filter.getView()).containsAll(Arrays.asList("Thể loại", "Trạng thái", "Xếp hạng", "Số chương")));
        // Đô Thị and Khoa Huyễn are sent as category ids 3 and 4. The status Hoàn thành is sent as
        // finish 1 and the type Dịch as 2.
        check(filter.filterCategory, "Đô Thị");
        check(filter.filterCategory, "Khoa Huyễn");
        check(filter.filterStatus, "Hoàn thành");
        check(filter.filterType, "Dịch");
        tap(filter.getView().findViewById(R.id.btn_done));
        StoriesFilterFragment found = await(() -> find(libraryPage(), StoriesFilterFragment.class));
        await(() -> found.stories.size() > 0 ? found : null);
        StubServer.Request sent = server.lastRequest("post_story_filter");
        // Compared as sets, since the order in which checked categories are sent is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("3", "4")), new HashSet<>(sent.params.get("category[]")));
        // Groups left unchecked send their default: rank 0, date 3 and chapter count 0.
        assertEquals(Arrays.asList("1", "2", "0", "3", "0"), Arrays.asList(sent.param("finish"), sent.param("type"), sent.param("rank"),
                sent.param("date"), sent.param("count_chapter")));
        // Finished translations of both categories, most viewed first.
        assertEquals(Arrays.asList("Thành Phố Không Ngủ", "Chuyện Phố Cổ", "Người Máy Biết Khóc"), names(found.stories));
        assertOpensDetail(found.recyclerView, 2, "Người Máy Biết Khóc");
    }

    @Test
    public void filterSendsEachGroupsChoiceOrItsDefaultAndPages() {
        LibraryFragment lib = openLibrary();
        tap(lib.getView().findViewById(R.id.btn_filter));
        AdvanceFilterFragment filter = await(() -> find(libraryPage(), AdvanceFilterFragment.class));
        // Nothing chosen: every story, 20 a page.
        tap(filter.getView().findViewById(R.id.btn_done));
        StoriesFilterFragment any = await(() -> find(libraryPage(), StoriesFilterFragment.class));
        await(() -> any.stories.size() == 20 ? any : null);
        StubServer.Request sent = server.lastRequest("post_story_filter");
        // With no category chosen the category[] parameter is left out entirely.
        assertNull(sent.param("category[]"));
        assertEquals(Arrays.asList("0", "0", "0", "3", "0", "0"), Arrays.asList(sent.param("finish"), sent.param("type"), sent.param("rank"),
                sent.param("date"), sent.param("count_chapter"), sent.param("page")));
        assertEquals("Kiếm Tâm Vấn Đạo", any.stories.get(0).getName());
        any.recyclerView.scrollBy(0, 100000);
        await(() -> any.stories.size() == 22 ? any : null);
        // Scrolling to the end asks for page 1 and appends its 2 stories to the 20.
        assertEquals("1", server.lastRequest("post_story_filter").param("page"));

        // The last choice of a group is the only one kept; each group sends its item's index, "Sáng tác" as type 4.
        main.onBackPressed();
        idle();
        // Hoàn thành then Đang ra leaves only Đang ra selected in the status group.
        check(filter.filterStatus, "Hoàn thành");
        check(filter.filterStatus, "Đang ra");
        assertEquals(1, filter.filterStatus.getSelected().size());
        check(filter.filterRank, "Bình luận");
        check(filter.filterTime, "Tháng này");
        check(filter.filterType, "Sáng tác");
        check(filter.filterChap, "Dưới 100 chương");
        tap(filter.getView().findViewById(R.id.btn_done));
        // The earlier result screen may still be found, so the wait is for a new one with stories.
        StoriesFilterFragment some = await(() -> {
            StoriesFilterFragment f = find(libraryPage(), StoriesFilterFragment.class);
            return f != null && f != any && f.stories.size() > 0 ? f : null;
        });
        sent = server.lastRequest("post_story_filter");
        // Đang ra sends finish 2, Sáng tác type 4, Bình luận rank 4, Tháng này date 2 and Dưới 100
        // chương count 1.
        assertEquals(Arrays.asList("2", "4", "4", "2", "1"), Arrays.asList(sent.param("finish"), sent.param("type"), sent.param("rank"),
                sent.param("date"), sent.param("count_chapter")));
        // Ongoing, original and updated this month: only story 15 (21 was updated 75 days ago).
        assertEquals(Arrays.asList("Sân Cỏ Rực Lửa"), names(some.stories));
    }

    @Test
    public void newsListsItemsAndATapOpensThePage() {
        LibraryFragment lib = openLibrary();
        tap(lib.getView().findViewById(R.id.btn_news));
        NewsFrag news = await(() -> find(libraryPage(), NewsFrag.class));
        // The news list shows 3 items. Row 1 opens the in-app web page for story 3, with the
        // address passed in the "url" extra.
        await(() -> count(news.rvNews) == 3 ? news : null);
        assertTrue(texts(news.getView()).containsAll(Arrays.asList("Tin tức", "Kiếm Tâm Vấn Đạo: chương mới mỗi ngày", "Mưa Tháng Sáu: trọn bộ")));
        row(news.rvNews, 1).performClick();
        Intent page = startedIntent();
        assertEquals(FinestWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/truyen/3", page.getStringExtra("url"));
    }

    @Test
    public void sisterAppButtonAsksThenOpensTheAppOrItsStorePage() {
        LibraryFragment lib = openLibrary();
        tap(lib.getView().findViewById(R.id.btNu));
        AlertDialog dialog = dialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Tải ứng dụng TTV Ngôn Tình để đọc"));
        // The negative button closes the dialog without starting anything.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(startedIntent());

        // Not installed: its store page.
        tap(lib.getView().findViewById(R.id.btNu));
        // With no launcher activity of the sister package installed, the positive button opens the
        // package's store page.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent store = startedIntent();
        assertEquals("https://play.google.com/store/apps/details?id=com.book.ngontinh.tangthuvien", store.getDataString());

        // Installed: the app itself.
        ComponentName sister = new ComponentName("com.book.ngontinh.tangthuvien", "com.book.ngontinh.tangthuvien.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for the sister package makes the lookup find it, so the
        // same button now starts that app.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(sister);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(sister, launcher);
        tap(lib.getView().findViewById(R.id.btNu));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(sister, startedIntent().getComponent());
    }

    @Test
    public void suggestionsForAFinishedStoryListOnceAndRefresh() {
        // The reader opens the suggestions in its own screen through the activity's fragment controller.
        ReadAct reader = Robolectric.buildActivity(ReadAct.class).setup().get();
        // The switch options tag the fragment with its simple class name, and the fragment
        // controller adds it to ReadAct's manager.
        FragmentSwitcher.SwitchOptions.Builder options = new FragmentSwitcher.SwitchOptions.Builder();
        options.setTag(SuggestFragment.class.getSimpleName());
        // The title and story id 2 go through newInstance. The title is shown in the header and
        // the id is sent as id_story.
        reader.getFragmentController().switchFragment(SuggestFragment.newInstance("Có thể bạn sẽ thích", 2), options.build());
        SuggestFragment suggest = await(() -> find(reader.getSupportFragmentManager(), SuggestFragment.class));
        // onResume loads at once, the view again 500 ms later, a pull once more: the list is shown once.
        await(() -> suggest.stories.size() > 0 ? suggest : null);
        // Two get_suggest_story requests are counted before the pull, one from onResume and one
        // from the delayed view load.
        await(() -> server.requests().stream().filter(r -> r.path.endsWith("get_suggest_story")).count() == 2 ? suggest : null);
        suggest.swipeRefresh.setRefreshing(true);
        suggest.onRefresh();
        waitUntil(() -> !suggest.swipeRefresh.isRefreshing());
        assertEquals("2", server.lastRequest("get_suggest_story").param("id_story"));
        assertEquals("Có thể bạn sẽ thích", suggest.headerView.tvTitle.getText().toString());
        // Ten popular stories, those of the same category (Đô Thị) first.
        assertEquals(10, suggest.stories.size());
        assertEquals(Arrays.asList("Chuyện Phố Cổ", "Sổ Tay Thám Tử Quận Năm", "Kiếm Tâm Vấn Đạo"), names(suggest.stories.subList(0, 3)));
        assertOpensDetail(suggest.recyclerView, 0, "Chuyện Phố Cổ");
    }
}
