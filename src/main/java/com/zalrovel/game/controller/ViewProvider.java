package com.zalrovel.game.controller;

import com.zalrovel.game.hud.ActionPanel;

/**
 * Gives mode handlers the controller's ActionPanel; in GameController it is null until
 * createSettingButton().
 */
public interface ViewProvider {
    ActionPanel getMainView();
}
