/*
 * Shows score, elapsed time and move count in a bar across the top of the screen, using five
 * labels that share one style scaled to 0.8. build creates the labels and then lays them out once
 * for the current language through onToggle. onToggle can be called again to rebuild the row for
 * the other reading direction. updateScore pulls score and moves from the controller's scoreboard
 * and refreshes the timer, formatting the score for sign, direction and the lasvegasMode dollar
 * mark.
 */
package com.zalrovel.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.text.ToggleListener;
import com.zalrovel.core.MainGame;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.ui.stage.PlayTimer;

public class ScorePanel implements ToggleListener {
    Label scoreLabel;
    Label scoreValue;
    Label timerValue;
    Label movesLabel;
    Label movesValue;
    Table table;
    private Label.LabelStyle labelStyle;
    AbstractController game;
    PlayTimer stage;
    Assets skin;

    public ScorePanel(AbstractController game, PlayTimer stage) {
        this.game = game;
        this.stage = stage;
        this.skin = Assets.getInstance();
    }

    public void build() {
        this.table = new Table();
        TextureRegion region = this.skin.getRegion("main", "top-bg");
        this.table.setWidth(MainGame.getScreenWidth());
        this.table.setHeight(region.getRegionHeight());
        // The table is as wide as the screen, so x works out to 0. y is the screen height minus
        // the bar height, which puts the bar flush with the top edge.
        this.table.setPosition((MainGame.getScreenWidth() - this.table.getWidth()) / 2.0f, MainGame.getScreenHeight() - this.table.getHeight());
        this.table.setBackground(new TextureRegionDrawable(region));
        this.labelStyle = new Label.LabelStyle(this.skin.getFont(), Color.WHITE);
        this.scoreLabel = new ConvertingLabel(Assets.getString("score"), this.labelStyle);
        this.scoreLabel.setFontScale(0.8f);
        this.scoreValue = new ConvertingLabel("0", this.labelStyle);
        this.scoreValue.setFontScale(0.8f);
        this.timerValue = new ConvertingLabel("00:00", this.labelStyle);
        this.timerValue.setFontScale(0.8f);
        this.movesLabel = new ConvertingLabel(Assets.getString("moves"), this.labelStyle);
        this.movesLabel.setFontScale(0.8f);
        this.movesValue = new ConvertingLabel("0", this.labelStyle);
        this.movesValue.setFontScale(0.8f);
        this.stage.addActor(this.table);
        onToggle(Assets.getLanguage().rightToLeft);
    }

    @Override
    public void onToggle(boolean rightToLeft) {
        // Cells are cleared first, so repeated toggles rebuild the row instead of adding more
        // cells.
        this.table.clearChildren();
        if (!rightToLeft) {
            this.table.add(this.scoreLabel).expand().right().padRight(10.0f);
            this.table.add(this.scoreValue).expand().left();
            this.table.add(this.timerValue).expand().center();
            this.table.add(this.movesLabel).expand().right().padRight(10.0f);
            this.table.add(this.movesValue).expand().left();
            return;
        }
        // Right-to-left swaps each caption with its value while the timer stays in the middle. The
        // padded, right-aligned cell is still the first of each pair.
        this.table.add(this.scoreValue).expand().right().padRight(10.0f);
        this.table.add(this.scoreLabel).expand().left();
        this.table.add(this.timerValue).expand().center();
        this.table.add(this.movesValue).expand().right().padRight(10.0f);
        this.table.add(this.movesLabel).expand().left();
    }

    public void updateScore() {
        this.scoreValue.setText(formatScore(this.game.getScoreboard().getScore()));
        updateTimer();
        this.movesValue.setText(String.valueOf(this.game.getScoreboard().getMoves()));
    }

    // Right-to-left languages put the sign and the currency mark after the number.
    private String formatScore(int score) {
        // For -50 the text starts as 50. Left-to-right gives -50, or $-50 with lasvegasMode;
        // right-to-left gives 50-, or 50-$ with lasvegasMode.
        String text = String.valueOf(Math.abs(score));
        boolean rightToLeft = Assets.getLanguage().rightToLeft;
        if (score < 0) {
            if (rightToLeft) {
                text = text + "-";
            } else {
                text = "-" + text;
            }
        }
        return !this.game.getRuleSettings().lasvegasMode ? text : rightToLeft ? String.format("%s%s", text, "$") : String.format("%s%s", "$", text);
    }

    public void updateTimer() {
        // With timeMode off, the timer shows a fixed 00:00 whatever the scoreboard holds.
        this.timerValue.setText(this.game.getRuleSettings().timeMode ? LayoutUtils.formatTime(this.game.getScoreboard().getElapsedTime()) : "00:00");
    }

    public void applyTheme() {
        // One style object is shared by all five labels; each gets setStyle again so it draws with
        // the new font. Only the two caption labels reload their text.
        this.labelStyle.font = this.skin.getFont();
        this.scoreLabel.setStyle(this.labelStyle);
        this.scoreValue.setStyle(this.labelStyle);
        this.timerValue.setStyle(this.labelStyle);
        this.movesLabel.setStyle(this.labelStyle);
        this.movesValue.setStyle(this.labelStyle);
        // The value labels keep their current text until the next updateScore.
        this.scoreLabel.setText(Assets.getString("score"));
        this.movesLabel.setText(Assets.getString("moves"));
    }
}
