/*
 * Stand-in for firebase-messaging's FirebaseMessaging (21.x, which the registry does not serve);
 * no push server is reached. getToken gives this install's device token: made once from random
 * bytes, kept in SharedPreferences, and announced to the app's MESSAGING_EVENT services through
 * onNewToken when it is made. The Task is play-services-tasks' own.
 */
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        Context context = application();
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            prefs.edit().putString("token", token).apply();
            Intent event = new Intent(FirebaseMessagingService.MESSAGING_EVENT).setPackage(context.getPackageName());
            for (ResolveInfo service : context.getPackageManager().queryIntentServices(event, 0)) {
                context.startService(new Intent(FirebaseMessagingService.NEW_TOKEN)
                        .setComponent(new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name))
                        .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token));
            }
        }
        return Tasks.forResult(token);
    }

    /** The real library is handed the application by its init provider; here it asks the runtime. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("FirebaseMessaging needs a running application", e);
        }
    }
}
