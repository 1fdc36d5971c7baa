/*
 * Stand-in for Firebase (com.google.firebase:firebase-common), which is not served here: the app
 * only initialises it.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    /**
     * Never null here; Firebase gives null when default options can't be found.
     */
    public static FirebaseApp initializeApp(Context context) {
        if (instance == null)
            instance = new FirebaseApp();
        return instance;
    }
}
