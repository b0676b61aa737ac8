/*
 * Receives each new Firebase messaging token in onNewToken and hands it on unchanged to
 * sendRegistrationToServer.
 */
package com.book.truyen.tangthuvien.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    
    @Override
    public void onNewToken( String token) {
        sendRegistrationToServer(token);
    }

    public final void sendRegistrationToServer(String token) {
        
    }
}
