package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging's entry point (the FCM server can't be had here).
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }
}
