package com.zalrovel.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Google Play Games sign-in helper: nobody ever signs in, so scores and
 * achievements are dropped and asking for the boards reports a failed sign-in.
 */
public class GameHelper {

    public interface SignInListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private SignInListener listener;
    private boolean autoSignIn;

    public GameHelper(Activity activity, int clientType) {
    }

    public void setListener(SignInListener listener) {
        this.listener = listener;
    }

    public void setAutoSignIn(boolean autoSignIn) {
        this.autoSignIn = autoSignIn;
    }

    public void onStart(Activity activity) {
        // An automatic sign-in is tried on start, and it fails.
        if (autoSignIn) {
            signInFailed();
        }
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public String getPlayerId() {
        return null;
    }

    public void submitScore(String leaderboardId, long score) {
    }

    public void submitAchievement(String achievementId, int value) {
    }

    public void showLeaderboards() {
        signInFailed();
    }

    public void showAchievements() {
        signInFailed();
    }

    private void signInFailed() {
        if (listener != null) {
            listener.onSignInFailed();
        }
    }
}
