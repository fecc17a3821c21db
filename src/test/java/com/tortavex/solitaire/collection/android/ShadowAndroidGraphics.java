package com.tortavex.solitaire.collection.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GL driver under Robolectric, which has none. libGDX asks EGL for an
 * OpenGL ES 2.0 config in AndroidGraphics.checkGL20; EGL lives in javax.microedition, which
 * Robolectric never loads into its sandbox, so the shadow answers that check: one GLES2 config.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
