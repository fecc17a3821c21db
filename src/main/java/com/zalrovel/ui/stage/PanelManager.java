/*
 * Keeps one lazily built instance each of the home, settings, theme and new-game panels on a
 * shared stage, and shows one at a time. Each show method parks the others off-screen and builds
 * its panel on first use. That panel gets a dismiss override that clears the active slot. The
 * method then adds the panel to the stage, records it as active and opens it with switchTo(true).
 * handleBack acts on whichever panel is active, so it does something only between a show call and
 * that panel's dismiss.
 */
package com.zalrovel.ui.stage;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.core.BaseGame;
import com.zalrovel.ui.widget.HomePanel;
import com.zalrovel.dialog.CardThemePage;
import com.zalrovel.dialog.ResultScreen;
import com.zalrovel.dialog.SettingsScreen;
import com.zalrovel.dialog.TitledDialog;

public class PanelManager {
    Stage stage;
    BaseGame game;

    public PanelManager(BaseGame game, Stage stage) {
        this.game = game;
        this.stage = stage;
    }

    private HomePanel homePanel;
    private CardThemePage themePanel;
    private SettingsScreen settingsPanel;
    private ResultScreen newGamePanel;

    /**
     * The panel handleBack acts on. It becomes null once the active panel dismisses itself,
     * because each panel's dismiss override calls clearActive.
     */
    private TitledDialog activePanel;

    // park every created panel off-screen
    private void hideAll() {
        if (homePanel != null)
            homePanel.setPosition(-10000, -10000);
        if (themePanel != null)
            themePanel.setPosition(-10000, -10000);
        if (settingsPanel != null)
            settingsPanel.setPosition(-10000, -10000);
        if (newGamePanel != null)
            newGamePanel.setPosition(-10000, -10000);
    }

    public void showHome() {
        hideAll();

        // Built only on the first call. Later calls reuse the instance already on the stage, so it
        // is added to the stage once.
        if (homePanel == null){
            homePanel = new HomePanel(game, "") {
                @Override
                public void dismiss() {
                    super.dismiss();
                    clearActive();
                }
            };
            stage.addActor(homePanel);
        }
        activePanel = homePanel;
        homePanel.switchTo(true);
    }

    public void showSettings() {
        hideAll();

        if (settingsPanel == null) {
            settingsPanel = new SettingsScreen(game, "settings", Settings.getInstance()) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    clearActive();
                }
            };
            stage.addActor(settingsPanel);
        }
        activePanel = settingsPanel;
        settingsPanel.switchTo(true);
    }

    public void showTheme() {
        hideAll();

        if (themePanel == null) {
            themePanel = new CardThemePage(game, "theme", Settings.getInstance()) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    clearActive();
                }
            };
            stage.addActor(themePanel);
        }
        activePanel = themePanel;
        themePanel.switchTo(true);
    }

    public void showNewGame() {
        hideAll();
        if (newGamePanel == null) {
            // Reads the controller's scoreboard only when the panel is first built.
            newGamePanel = new ResultScreen(game, "", game.getController().getScoreboard()) {
                @Override
                protected boolean onCloseClicked() {
                    // Closing this panel also notifies the controller through onRewordDone, after
                    // the normal close handling.
                    super.onCloseClicked();
                    getGame().getController().onRewordDone();
                    return true;
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    clearActive();
                }
            };
            stage.addActor(newGamePanel);
        }
        activePanel = newGamePanel;
        newGamePanel.switchTo(true);
    }

    /**
     * Detaches the home, theme and new-game panels and nulls their fields, so the next show call
     * for each of them builds a new instance.
     */
    public void removeAll() {
        if (homePanel != null) {
            homePanel.remove();
            homePanel = null;
        }
        if (themePanel != null) {
            themePanel.remove();
            themePanel = null;
        }
        if (newGamePanel != null) {
            newGamePanel.remove();
            newGamePanel = null;
        }
    }

    /**
     * Returns true when dismissing the active panel consumed the back press. Returns false when
     * nothing is active or canClose refuses. HomePanel refuses while it closes one of its own
     * child pages instead.
     */
    public boolean handleBack() {
        if (activePanel != null && activePanel.canClose()) {
            activePanel.dismiss();
            return true;
        }
        return false;
    }

    private void clearActive() {
        activePanel = null;
    }
}
