/*
 * Builds the in-game action panel on the stage: a counter label at the lower left and three
 * equal-sized buttons for magic, undo and redo, laid out leftward from the right edge. All of them
 * are raised by the banner height plus 20. build must run first, since refresh, showButtons,
 * setCounterText and getMagicButton use the widgets it creates. refresh ties undo and redo
 * visibility to the game state and reloads the magic badge from the player profile, which useMagic
 * spends from.
 */
package com.zalrovel.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalrovel.common.Assets;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.core.MainGame;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.ui.stage.PlayTimer;
import com.zalrovel.ui.widget.BadgeButton;
import com.zalrovel.ui.widget.ButtonFactory;
import com.zalrovel.ui.widget.Styles;
import com.zalrovel.stats.PlayerProfile;

public class ActionPanel {
    ConvertingLabel counterLabel;
    BadgeButton magicButton;
    ImageButton undoButton;
    ImageButton redoButton;
    /**
     * Read once when the panel is constructed, so later banner height changes do not move the
     * widgets.
     */
    private float margin = MainGame.getBannerHeight();
    AbstractController game;
    PlayTimer stage;
    Assets skin;

    public ActionPanel(AbstractController game, PlayTimer stage) {
        this.game = game;
        this.stage = stage;
        this.skin = Assets.getInstance();
    }

    public void build() {
        PlayerProfile audio = this.game.getApp().getProfile();
        this.counterLabel = new ConvertingLabel("----", Styles.getLabelStyle());
        this.counterLabel.setPosition(20.0f, this.margin + 20.0f);
        this.stage.addActor(this.counterLabel);
        this.magicButton = ButtonFactory.createLabelButton(new Label.LabelStyle(this.skin.getFont(), Color.WHITE), Assets.getString("magic"), "everydayhelp", "magic1", "magic1", "magic1");
        this.magicButton.setBadgeVisible(true);
        this.magicButton.setSize(122.0f, 122.0f);
        this.magicButton.setBadgeCount(audio.getMagic());
        this.magicButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ActionPanel.this.useMagic();
            }
        });
        // The magic button is right-aligned with an 80 pixel gap. On a 720-wide screen the
        // 122-wide magic button sits at x 518, undo at 518 - 122 - 40 = 356, and redo at 356 - 122
        // - 40 = 194.
        this.magicButton.setPosition((MainGame.getScreenWidth() - this.magicButton.getWidth()) - 80.0f, this.margin + 20.0f);
        this.stage.addActor(this.magicButton);
        this.undoButton = ButtonFactory.createImageButton("everyday", "icon1");
        this.undoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ActionPanel.this.game.getApp().getBilling().getInt("");
            }
        });
        // Undo and redo copy the magic button's size, so magic must already be sized when these
        // lines run.
        this.undoButton.setSize(this.magicButton.getWidth(), this.magicButton.getHeight());
        this.undoButton.setPosition(this.magicButton.getX() - this.magicButton.getWidth() - 40.0f, this.margin + 20.0f);
        this.stage.addActor(this.undoButton);
        this.redoButton = ButtonFactory.createImageButton("everyday", "icon2");
        this.redoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ActionPanel.this.game.getApp().getBilling().getCount("");
            }
        });
        this.redoButton.setSize(this.magicButton.getWidth(), this.magicButton.getHeight());
        this.redoButton.setPosition(this.undoButton.getX() - this.undoButton.getWidth() - 40.0f, this.margin + 20.0f);
        this.stage.addActor(this.redoButton);
    }

    public void refresh() {
        // In NORMAL play, undo and redo show only until a move is made. In any other state both
        // stay visible.
        if (this.game.getState() == AbstractController.GameState.NORMAL) {
            this.undoButton.setVisible(!this.game.isMoveMade());
            this.redoButton.setVisible(!this.game.isMoveMade());
        } else {
            this.undoButton.setVisible(true);
            this.redoButton.setVisible(true);
        }
        // The badge re-reads the profile on every refresh, so it follows any change to the stored
        // count.
        this.magicButton.setBadgeCount(this.game.getApp().getProfile().getMagic());
    }

    public void showButtons() {
        this.undoButton.setVisible(true);
        this.redoButton.setVisible(true);
    }

    public void setCounterText(String text) {
        this.counterLabel.setText(text);
    }

    private void showTip(String tip) {
        // Only logs the key as an event through the app; nothing is drawn here.
        this.game.getApp().logEvent(tip);
    }

    private void useMagic() {
        // The tour_magic event is logged on every press, before the stock is checked.
        showTip("tour_magic");
        PlayerProfile audio = this.game.getApp().getProfile();
        // A charge is spent only after playMagicMove returns. The profile is then saved, and
        // refresh updates the badge from the new count.
        if (audio.getMagic() > 0) {
            this.game.playMagicMove();
            audio.setMagic(audio.getMagic() - 1);
            audio.save();
            refresh();
            this.skin.playSound("magic");
            return;
        }
        // With no magic left, only the shop tour and openShop run.
        showTip("tour_magic_shop");
        this.game.openShop();
    }

    public void onShow() {
        refresh();
    }

    public Actor getMagicButton() {
        return this.magicButton;
    }
}
