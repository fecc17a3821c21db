package com.tortavex.solitaire.collection.desktop;

import com.badlogic.gdx.Gdx;
import com.zalrovel.d.tracking.EventSink;

/**
 * Desktop stand-in for the Android event tracker: each event goes to the libGDX log.
 */
public class DesktopAnalytics implements EventSink {

    public DesktopAnalytics() {
    }

    @Override
    public void log(String category, String action, String label) {
        Gdx.app.log("Analytics", category + " " + action + " " + label);
    }
}
