// Stand-in for Firebase Analytics: events and user properties are kept in memory and logged with
// Log.d; nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    /**
     * Every logged event, oldest first. The list lives as long as the process, so a test that
     * reads it may clear it first.
     */
    public final List<LoggedEvent> events = new CopyOnWriteArrayList<>();
    /**
     * The user properties set so far; setting a property to null removes it.
     */
    public final Map<String, String> userProperties =
            Collections.synchronizedMap(new LinkedHashMap<String, String>());

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";

        private Param() {
        }
    }

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";

        private Event() {
        }
    }

    /**
     * One logged event: its name and a copy of its parameters (an empty Bundle for null).
     */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        public LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private FirebaseAnalytics() {
    }

    /**
     * The process-wide instance. The context is not kept.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        events.add(new LoggedEvent(name, copy));
        Log.d(TAG, "Logging event: " + name + ", params: " + copy);
    }

    public void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
        Log.d(TAG, "Setting user property: " + name + ", value: " + value);
    }
}
