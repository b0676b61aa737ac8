package com.book.truyen.tangthuvien;

import static org.junit.Assert.assertEquals;

import com.book.truyen.tangthuvien.models.api.User;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConstants;
import app.network.api.JsonBodies;
import app.tracking.PrefsHelper;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTVVTest {
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // Read by ApplicationTVV.onCreate when it builds its clients.
        JsonBodies.baseUrl = server.url("/").toString();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void resetSession() {
        AppConstants.rememberTokenKey = "KEY_REMEMBER_TOKEN";
        AppConstants.loadingState = 0;
    }

    @Test
    public void apiClientSendsStoredTokenAndUserId() throws Exception {
        User user = new User();
        user.setId(42);
        PrefsHelper.getInstance().putObject("KEY_USER", user);
        PrefsHelper.getInstance().putString2("KEY_TOKEN", "tok-1");
        server.enqueue(new MockResponse().setBody("[]"));

        ApplicationTVV.getInstance().getApi().getBanners().execute();

        RecordedRequest request = server.takeRequest();
        assertEquals("/ttv/banner.json", request.getPath());
        assertEquals("tok-1", request.getHeader("token"));
        assertEquals("42", request.getHeader("userid"));
        assertEquals("ttv", request.getHeader("appname"));
    }

    @Test
    public void apiClientSendsEmptyTokenAndZeroUserWhenLoggedOut() throws Exception {
        server.enqueue(new MockResponse().setBody("[]"));

        ApplicationTVV.getInstance().getApi().getBanners().execute();

        RecordedRequest request = server.takeRequest();
        assertEquals("", request.getHeader("token"));
        assertEquals("0", request.getHeader("userid"));
    }
}
