/*
 * Receives Firebase Cloud Messaging registration tokens and only logs each new token to logcat.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseMsgService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        Log.i("FirebaseMsgService", "onNewToken: " + s);
    }
}
