/*
 * Builds the bottom menu as a Table sized and skinned from the foot-bg region, holding five label
 * buttons in the order settings, daily, new game, hint and undo. Every click handler checks
 * isDisabled before calling the controller, so the flags that refresh sets from the game state
 * allow or block each action. refresh also replaces the daily caption with the formatted daily
 * play time. relabel reapplies fonts and captions after the skin changes. build must run before
 * refresh or relabel, since both use the buttons and styles it creates.
 */
package com.zalrovel.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.ui.stage.PlayTimer;
import com.zalrovel.ui.widget.BadgeButton;
import com.zalrovel.ui.widget.ButtonFactory;

public class FooterMenu {
    BadgeButton newGameButton;
    BadgeButton dailyButton;
    BadgeButton settingsButton;
    BadgeButton hintButton;
    BadgeButton undoButton;
    /**
     * Each button keeps its own style object, so relabel can swap the font in place and hand the
     * style back.
     */
    private Label.LabelStyle newGameStyle;
    private Label.LabelStyle dailyStyle;
    private Label.LabelStyle settingsStyle;
    private Label.LabelStyle hintStyle;
    private Label.LabelStyle undoStyle;
    AbstractController game;
    PlayTimer stage;
    Assets skin;

    public FooterMenu(AbstractController game, PlayTimer stage) {
        this.game = game;
        this.stage = stage;
        this.skin = Assets.getInstance();
    }

    public void build() {
        Table table = new Table();
        // Anchored at the lower-left corner and sized to the foot-bg image in pixels, whatever the
        // screen width.
        table.setPosition(0.0f, 0.0f);
        TextureRegion region = this.skin.getRegion("main", "foot-bg");
        table.setWidth(region.getRegionWidth());
        table.setHeight(region.getRegionHeight());
        table.setBackground(new TextureRegionDrawable(region));
        this.newGameStyle = new Label.LabelStyle(this.skin.getFont(), Color.WHITE);
        this.newGameButton = ButtonFactory.createLabelButton(this.newGameStyle, Assets.getString("newgame"), "main", "paiju", "paiju", "paiju2");
        this.newGameButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This check is the only gate in the handler: hideControls runs only while refresh
                // has left the button enabled.
                if (!FooterMenu.this.newGameButton.isDisabled()) {
                    FooterMenu.this.game.hideControls();
                }
            }
        });
        this.dailyStyle = new Label.LabelStyle(this.skin.getFont(), Color.WHITE);
        // The caption given here lasts only until the first refresh, which writes the play time
        // over it.
        this.dailyButton = ButtonFactory.createLabelButton(this.dailyStyle, Assets.getString("daily"), "main", "calendar", null, "calendar2");
        this.dailyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!FooterMenu.this.dailyButton.isDisabled()) {
                    FooterMenu.this.game.openGameScreen();
                }
            }
        });
        // The badge is made visible, but no count is set anywhere in this class.
        this.dailyButton.setBadgeVisible(true);
        this.settingsStyle = new Label.LabelStyle(this.skin.getFont(), Color.WHITE);
        this.settingsButton = ButtonFactory.createLabelButton(this.settingsStyle, Assets.getString("settings"), "main", "shezhi", null, "shezhi2");
        this.settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!FooterMenu.this.settingsButton.isDisabled()) {
                    FooterMenu.this.game.showControls();
                }
            }
        });
        this.hintStyle = new Label.LabelStyle(this.skin.getFont(), Color.WHITE);
        this.hintButton = ButtonFactory.createLabelButton(this.hintStyle, Assets.getString("hint"), "main", "tishi", null, "tishi2");
        this.hintButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!FooterMenu.this.hintButton.isDisabled()) {
                    FooterMenu.this.game.requestHint();
                }
            }
        });
        this.undoStyle = new Label.LabelStyle(this.skin.getFont(), Color.WHITE);
        this.undoButton = ButtonFactory.createLabelButton(this.undoStyle, Assets.getString("undo"), "main", "chexiao", null, "chexiao2");
        this.undoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!FooterMenu.this.undoButton.isDisabled()) {
                    FooterMenu.this.game.requestUndo();
                }
            }
        });
        // Every cell expands and centres its button with no padding. This spreads the five buttons
        // across the bar, and the add order below becomes the left-to-right order.
        table.defaults().expand().center().pad(0.0f);
        table.add(this.settingsButton);
        table.add(this.dailyButton);
        table.add(this.newGameButton);
        table.add(this.hintButton);
        table.add(this.undoButton);
        this.stage.addActor(table);
    }

    public void refresh() {
        // In NORMAL play the first three buttons are always enabled, hint follows the autoHint
        // rule, and undo follows the undo history.
        if (this.game.getState() == AbstractController.GameState.NORMAL) {
            this.settingsButton.setDisabled(false);
            this.dailyButton.setDisabled(false);
            this.newGameButton.setDisabled(false);
            this.hintButton.setDisabled(!this.game.getRuleSettings().autoHint);
            this.undoButton.setDisabled(!this.game.getUndoHistory().canUndo());
        } else {
            // Outside NORMAL play, settings, daily and new game are enabled only in READY, and
            // hint and undo are always disabled. For example, a state other than NORMAL or READY
            // leaves all five disabled.
            this.settingsButton.setDisabled(this.game.getState() != AbstractController.GameState.READY);
            this.dailyButton.setDisabled(this.game.getState() != AbstractController.GameState.READY);
            this.newGameButton.setDisabled(this.game.getState() != AbstractController.GameState.READY);
            this.hintButton.setDisabled(true);
            this.undoButton.setDisabled(true);
        }
        Settings settings = Settings.getInstance();
        // Settings is read fresh on each call, so the time shown is the dailyPlayTime at this
        // refresh.
        this.dailyButton.setLabelText(LayoutUtils.formatTime(settings.dailyPlayTime));
    }

    public void relabel() {
        // Fonts are set on the kept styles first. The styles are then set on the buttons again, so
        // each label is built with the new font.
        this.newGameStyle.font = this.skin.getFont();
        this.dailyStyle.font = this.skin.getFont();
        this.settingsStyle.font = this.skin.getFont();
        this.hintStyle.font = this.skin.getFont();
        this.undoStyle.font = this.skin.getFont();
        this.newGameButton.setLabelStyle(this.newGameStyle);
        this.dailyButton.setLabelStyle(this.dailyStyle);
        this.settingsButton.setLabelStyle(this.settingsStyle);
        this.hintButton.setLabelStyle(this.hintStyle);
        this.undoButton.setLabelStyle(this.undoStyle);
        // Captions here come from getBundle(null), not from Assets.getString as in build. The daily
        // caption is overwritten again on the next refresh.
        this.newGameButton.setLabelText(this.skin.getBundle(null).get("newgame"));
        this.dailyButton.setLabelText(this.skin.getBundle(null).get("theme"));
        this.settingsButton.setLabelText(this.skin.getBundle(null).get("settings"));
        this.hintButton.setLabelText(this.skin.getBundle(null).get("hint"));
        this.undoButton.setLabelText(this.skin.getBundle(null).get("undo"));
    }
}
