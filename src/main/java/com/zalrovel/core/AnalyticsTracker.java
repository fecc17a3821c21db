package com.zalrovel.core;

import android.content.Context;
import android.util.Log;

import com.zalrovel.d.tracking.EventSink;

/**
 * The Android event sink: writes each event to the device log, tagged with the app's package.
 */
public class AnalyticsTracker implements EventSink {
    private String tag = "AnalyticsTracker";

    public void init(Context context) {
        tag = context.getPackageName();
    }

    @Override
    public void log(String category, String action, String label) {
        Log.i(tag, category + " " + action + " " + label);
    }
}
