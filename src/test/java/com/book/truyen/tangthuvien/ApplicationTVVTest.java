/*
 * Checks the headers the API client adds to each call, based on what PrefsHelper holds. With a
 * stored user and token, it sends that token, the user id as text and the app name. With neither
 * stored, it sends an empty token and user id 0.
 */
package com.book.truyen.tangthuvien;

import static org.junit.Assert.assertEquals;

import com.book.truyen.tangthuvien.models.api.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.tracking.PrefsHelper;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTVVTest extends AppTestSupport {

    @Test
    public void apiClientSendsStoredTokenAndUserId() throws Exception {
        User user = new User();
        user.setId(42);
        PrefsHelper.getInstance().putObject("KEY_USER", user);
        PrefsHelper.getInstance().putString("KEY_TOKEN", "tok-1");

        // execute runs the call on this thread, so the server has recorded the request before the
        // next line and no waiting is needed.
        ApplicationTVV.getInstance().getApi().getBanners().execute();

        StubServer.Request request = server.lastRequest("/ttv/banner.json");
        assertEquals("tok-1", request.header("token"));
        assertEquals("42", request.header("userid"));
        assertEquals("ttv", request.header("appname"));
    }

    @Test
    public void apiClientSendsEmptyTokenAndZeroUserWhenLoggedOut() throws Exception {
        ApplicationTVV.getInstance().getApi().getBanners().execute();

        StubServer.Request request = server.lastRequest("/ttv/banner.json");
        assertEquals("", request.header("token"));
        assertEquals("0", request.header("userid"));
    }
}
