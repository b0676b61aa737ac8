/*
 * Starts only SplashAct, and everything after follows from the app's own start requests.
 * nextActivity pops started intents in order, so MainActivity has to be taken before LoginAct.
 * show prints each screen's texts and returns them for the assertions, and it only reports a
 * failure to draw or save the picture rather than failing the test.
 */
package com.book.truyen.tangthuvien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.ui.splash.SplashAct;
import com.book.truyen.tangthuvien.widgets.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.tracking.PrefsHelper;

/**
 * The program's start: the launcher activity follows its own flow against the stand-in backend to the
 * main tabs, with the login screen on top when no user is stored. Each screen's visible texts are printed
 * and a PNG of it is written under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestSupport {

    @Test
    public void launcherReachesMainTabsWithLoginOnTop() {
        // setup takes the splash through its lifecycle; its token request and the start of the
        // main screen are then awaited by nextActivity.
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        show(splash);

        MainActivity main = nextActivity(MainActivity.class);
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals("TAB_BOOK_CASE", tabs.getCurrentTabTag());
        // containsAll checks only that these labels appear, so extra texts and their order do not
        // matter.
        assertTrue(show(main).containsAll(Arrays.asList("Tủ sách", "Thư viện", "Thương phố", "Tường", "Tài khoản",
                "Theo dõi", "Đã tải", "Lịch sử")));
        // The splash asked the server for a session token and stored it.
        assertNotNull(server.lastRequest("get_token"));
        assertFalse(PrefsHelper.getInstance().getString("KEY_TOKEN", "").isEmpty());

        // The login start is queued after the main screen's, so it can only be read once
        // MainActivity has been popped.
        LoginAct login = nextActivity(LoginAct.class);
        show(login);
    }

    private static List<String> show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        for (String text : texts) System.out.println("   " + text);
        try {
            // Exact specs fix the screen at 480 by 800 px, whatever display Robolectric reports.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            // ARGB_8888 uses 4 bytes per pixel: 480 × 800 × 4 = 1,536,000 bytes.
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            // The result of mkdirs is ignored; if the folder is missing, FileOutputStream throws,
            // and that is caught below.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception | LinkageError e) {
            System.out.println("   (no picture: " + e + ")");
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view skips its whole subtree, so screens that are not shown add no texts.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the rest trimmed, e.g. "  Tủ sách " is added as "Tủ
            // sách".
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
