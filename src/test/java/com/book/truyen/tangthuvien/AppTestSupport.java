/*
 * Gives app-level tests a shared harness. The StubServer starts once per class, while
 * startHostParts and stopHostParts bracket each test. The waiting helpers build on each other:
 * idle and later drive the main looper, waitUntil polls a condition with them and then calls
 * settle, and await adds a running clock. The navigation and view helpers call settle before they
 * look anything up. nextActivity, startedIntent and started all pop the same queue of started
 * intents, so each start can be read only once.
 */
package com.book.truyen.tangthuvien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.android.billingclient.api.BillingClient;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailFrag;
import com.book.truyen.tangthuvien.widgets.FragmentTabHost;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.config.AppConstants;
import app.tracking.LoadingDialog;
import app.tracking.PrefsHelper;
import server.StubServer;

/**
 * Runs the app against the stand-in backend on loopback, as the host would: the server starts and the
 * app's URLs point at it before ApplicationTVV.onCreate builds its clients; the content providers the
 * manifest declares are started; network answers are awaited on the main looper. Each test starts as a
 * fresh process would, and ends only when every request it caused has been answered and handled.
 */
public abstract class AppTestSupport {
    /**
     * Shared by every test in a class: started in startServer and stopped in stopServer.
     */
    protected static StubServer server;
    /** The app's cache holds its entries weakly; the test keeps the opened story alive as a list screen would. */
    private static Story opened;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        StubServer.pointAppAt(server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Statics that the app and its libraries keep across tests in one JVM are set as a new process has them. */
    @Before
    public void startHostParts() throws ReflectiveOperationException {
        AppConstants.rememberTokenKey = "KEY_REMEMBER_TOKEN";
        AppConstants.reloadStoryKey = "KEY_RELOAD_STORY";
        AppConstants.loadingState = 0;
        AppConstants.adType = 0;
        AppConstants.pageIndex = 0;
        AppConstants.fontSize = 15f;
        LoadingDialog.instance = null;
        // ButterKnife turns taps off until the main looper runs; a test that ended right after a tap leaves them off.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // Material queues snack bars in a singleton: a bar an earlier test left showing would hold back the next one.
        setStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        // This runs before applicationContext is set below, so the field always ends as this
        // test's application, whatever the provider put there.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // The SDK initializes once per JVM and would keep the first test's application as its context.
        setStatic(FacebookSdk.class, "applicationContext", app());
        // Drops the requests earlier tests recorded, so lastRequest only finds this test's calls.
        server.clearRequests();
    }

    /** Nothing a test started may land in the next one; the stand-in's test hooks are put back. */
    @After
    public void stopHostParts() {
        // Settling comes before the hooks are reset, so late answers are still served with this
        // test's files and failures.
        settle();
        // Only these two file names are reset here; a test that overrides any other file must put
        // it back itself.
        for (String file : new String[]{"android-v3.json", "banner.json"}) server.setFile(file, null);
        server.failPath(null);
        BillingClient.setTestProducts();
        BillingClient.setTestPurchase(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits until every request the app sent has been answered and its answer handled: no request open at the
     * stand-in, no OkHttp call running (a call's thread bears its URL until it has posted the callback), and the
     * main looper idle, twice in a row (a call just handed to a thread may not have named it yet).
     */
    public static void settle() {
        // The loop has a 10-second limit: a request that is never answered ends it with an
        // AssertionError.
        long end = System.currentTimeMillis() + 10000;
        // quiet counts consecutive passes in which the server, OkHttp and the looper are all idle.
        // Any busy pass sets it back to 0, so the loop ends only after two clean passes 10 ms
        // apart.
        for (int quiet = 0; quiet < 2; ) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idle();
            quiet = server.inFlight() == 0 && !callRunning() && looper.isIdle() ? quiet + 1 : 0;
            if (System.currentTimeMillis() > end) throw new AssertionError("requests still open");
            // No pause follows the second quiet pass, so an already idle test returns at once.
            if (quiet < 2) pause();
        }
    }

    private static boolean callRunning() {
        // Climbs to the root thread group so that OkHttp threads outside the test's own group are
        // seen too.
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) root = root.getParent();
        // activeCount is only an estimate and threads may start meanwhile, so 20 spare slots are
        // added; enumerate fills at most the array's length.
        Thread[] threads = new Thread[root.activeCount() + 20];
        int n = root.enumerate(threads, true);
        for (int i = 0; i < n; i++) if (threads[i].getName().startsWith("OkHttp http")) return true;
        return false;
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for network answers that arrive on other threads; then settles. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so one that already holds goes straight to
        // settle.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            pause();
        }
        settle();
    }

    /** Like waitUntil, with the main looper's clock running, until the supplier gives a value. */
    protected static <T> T await(Supplier<T> value) {
        // A one-element array carries the value out of the lambda, which cannot assign to a local
        // variable.
        Object[] out = new Object[1];
        waitUntil(() -> {
            // Each try moves the looper clock 20 ms while real time moves about 10 ms, so delayed
            // posts fall due faster than they would on a device.
            later(20);
            return (out[0] = value.get()) != null;
        });
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    /** Waits for the next activity that the app starts, and starts it as the host would. */
    public static <T extends Activity> T nextActivity(Class<T> type) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so an earlier start of another
        // class is consumed here and fails the check below.
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        // The app's own intent is passed, so its extras reach the activity, and setup runs it up
        // to resumed and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]);
        return controller.setup().get();
    }

    /** The next activity the app asked for, or null. */
    protected static Intent startedIntent() {
        // This pops the intent from the same queue nextActivity uses, so a start read here is gone
        // for the others.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The class name of the next activity the app asked for, or null. */
    protected static String started() {
        Intent next = startedIntent();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Stores a signed-in user and token as the login does; the API client reads them at its next call. */
    protected static User signIn(String userName) {
        // The server's sign-in answer is JSON, parsed into a User and stored under the keys the
        // API client reads.
        User user = new Gson().fromJson(server.signIn(userName), User.class);
        PrefsHelper.getInstance().putObject("KEY_USER", user);
        PrefsHelper.getInstance().putString("KEY_TOKEN", user.getRememberToken());
        AppConstants.rememberTokenKey = "KEY_REMEMBER_TOKEN";
        AppConstants.loadingState = 0;
        return user;
    }

    protected static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Shows a tab of the main screen and gives the fragment in its container. */
    protected static Fragment openTab(MainActivity main, String tag) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        // Lets the tab's fragment transaction and the requests it sends finish before the lookup.
        settle();
        return container(main, tag);
    }

    protected static Fragment container(MainActivity main, String tag) {
        // Two lookups: the tab fragment by tag in the activity's manager, then its child in
        // R.id.container; the chain throws NullPointerException if the tag has no fragment.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getChildFragmentManager().findFragmentById(R.id.container);
    }

    /** The page a FragmentPagerAdapter made at this position. */
    protected static Fragment page(Fragment host, int pagerId, int position) {
        settle();
        // FragmentPagerAdapter tags its pages this way, e.g. pager id 7 at position 2 gives
        // "android:switcher:7:2"; a page not yet made gives null.
        return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    /** The newest fragment of the type in the manager. */
    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        T found = null;
        // Keeps overwriting found, so the last match in the manager's list is returned.
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) found = type.cast(f);
        return found;
    }

    /** The fragment on top of an activity's container. */
    protected static Fragment top(FragmentActivity act) {
        return act.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the detail screen as the list screens do: the story in the cache under "STORY", then the activity. */
    protected static StoryDetailAct openDetail(int id) {
        // The static field holds the story so the weakly held cache entry survives; the name is
        // empty and the author stays null until the detail screen loads it.
        opened = new Story(id, "");
        ApplicationTVV.getInstance().putCached("STORY", opened);
        StoryDetailAct act = Robolectric.buildActivity(StoryDetailAct.class, new Intent(app(), StoryDetailAct.class)).setup().get();
        // A non-null author means the story's details have arrived and been applied to the
        // screen's story.
        waitUntil(() -> ((StoryDetailFrag) top(act)).story.getAuthor() != null);
        return act;
    }

    /** A tap on the row opens StoryDetailAct with that story in the application cache. */
    protected static void assertOpensDetail(RecyclerView list, int position, String name) {
        row(list, position).performClick();
        assertEquals(StoryDetailAct.class.getName(), started());
        assertEquals(name, ((Story) ApplicationTVV.getInstance().getCached("STORY")).getName());
    }

    /** Taps, then lets the main looper run as between two taps of a finger (ButterKnife takes taps again, posted clicks run). */
    protected static void tap(View view) {
        // performClick returns false when the view has no click listener, which fails the tap.
        assertTrue(view.performClick());
        idle();
    }

    /** Taps a button of the newest dialog. */
    protected static void press(int button) {
        tap(dialog().getButton(button));
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The message of the newest dialog while it shows, or null. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog, or one without a standard message view, gives null.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * The text of the snack bar over the activity, or null. A bar that is read is then left to time out, as a user
     * would: Material queues the next bar behind a showing one and holds a queued bar only weakly, so it may be lost.
     */
    protected static String snackbar(Activity activity) {
        // Runs pending posts first, so a bar whose show was just posted is attached before the
        // lookup.
        idle();
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        if (text == null) return null;
        String shown = text.getText().toString();
        // 3500 ms passes Material's long bar duration of 2750 ms, so the bar read here has left
        // before the next one is queued.
        later(3500);
        return shown;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The texts of the visible text views under view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view hides its whole subtree; unlike StartTest's collectTexts,
        // empty texts are kept.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The row at this adapter position, scrolled to on a tall screen. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        // A row that did not get laid out has no view holder, and this line then throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layOut(RecyclerView list) {
        settle();
        // Exact specs give the list a fixed 480 by 2400 px, whatever its parent, so rows down to
        // the requested one get bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
    }

    /** Scrolls to the end as a fling would, which asks for the next page. */
    protected static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }
}
