package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Analytics, which cannot be had here. It keeps only the members the app
 * calls: {@code getInstance(Context).logEvent(...)} records the event name in {@link #events} and
 * writes it to the log.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    /** Events logged so far, oldest first. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(name);
        Log.i("FirebaseAnalytics", "event " + name + (params == null ? "" : " " + params));
    }
}
