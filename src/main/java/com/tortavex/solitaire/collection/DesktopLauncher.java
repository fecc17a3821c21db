/*
 * Starts the collection with libGDX's LWJGL3 desktop backend. It builds a fixed window
 * configuration and hands GameCollection one desktop object for each of its three services. It
 * also subclasses the application and its input so that key codes are rewritten before any screen
 * sees them.
 */
package com.tortavex.solitaire.collection;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.tortavex.solitaire.collection.desktop.DesktopAds;
import com.tortavex.solitaire.collection.desktop.DesktopAnalytics;
import com.tortavex.solitaire.collection.desktop.DesktopBilling;

/**
 * Desktop start: does the Android host's part, with the desktop stand-ins of the three services,
 * in a portrait window. Escape stands for Android's back key.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Solitaire");
        // Half of the 1080-wide virtual screen: MainGame.getScreenHeight gives 1080 * 960 / 540 =
        // 1920 here.
        config.setWindowedMode(540, 960);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new GameCollection(new DesktopAds(), new DesktopAnalytics(), new DesktopBilling()), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public int getGdxKeyCode(int lwjglKeyCode) {
                        int key = super.getGdxKeyCode(lwjglKeyCode);
                        // Rewriting at code translation means every key event the screens get
                        // reports BACK for Escape; other keys pass unchanged.
                        return key == Keys.ESCAPE ? Keys.BACK : key;
                    }
                };
            }
        };
    }
}
