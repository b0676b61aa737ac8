package com.book.truyen.tangthuvien;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.internal.FacebookInitProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.config.AppConstants;
import server.StubServer;

/**
 * Runs the app against the stand-in backend on loopback, as the host would: the server starts and the
 * app's URLs point at it before ApplicationTVV.onCreate builds its clients; the content providers the
 * manifest declares are started; network answers are awaited on the main looper.
 */
public abstract class AppTestSupport {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        StubServer.pointAppAt(server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startHostParts() {
        AppConstants.rememberTokenKey = "KEY_REMEMBER_TOKEN";
        AppConstants.loadingState = 0;
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        server.clearRequests();
    }

    /** Runs the main looper until the condition holds, for network answers that arrive on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity that the app starts, and starts it as the host would. */
    public static <T extends Activity> T nextActivity(Class<T> type) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]);
        return controller.setup().get();
    }
}
