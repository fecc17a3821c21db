/*
 * Builds the tournament tool bar, a Table that adds itself to the stage, with home, judge, magic,
 * hint and undo buttons. Hint and magic are metered per game. refreshLimits sets each limit to the
 * used count plus the profile's stock, capped at three. Each use raises the used count and takes
 * one from the profile, so a later refreshLimits in the same game yields the same limit.
 * updateButtons turns limit minus used into the badge counts and enables judge only once time is
 * up. build must run before refreshLimits, updateButtons or reset, which touch its buttons.
 */
package com.zalrovel.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalrovel.common.Assets;
import com.zalrovel.game.controller.TournamentApi;
import com.zalrovel.ui.stage.PlayTimer;
import com.zalrovel.ui.widget.BadgeButton;
import com.zalrovel.ui.widget.ButtonFactory;
import com.zalrovel.stats.PlayerProfile;

public class ToolBar extends Table {
    /**
     * Pairs passed to getDrawable, in the bar's button order: home, judge, magic, hint and undo.
     * getToolIcon looks them up by that index, 0 to 4.
     */
    public static final String[][] ICONS = {new String[]{"tournament", "home"}, new String[]{"tournament", "judge0"}, new String[]{"everydayhelp", "magic1"}, new String[]{"main", "tishi"}, new String[]{"main", "chexiao"}};
    BadgeButton magicButton;
    BadgeButton judgeButton;
    BadgeButton homeButton;
    BadgeButton hintButton;
    BadgeButton undoButton;
    private Label.LabelStyle magicStyle;
    private Label.LabelStyle judgeStyle;
    private Label.LabelStyle homeStyle;
    private Label.LabelStyle hintStyle;
    private Label.LabelStyle undoStyle;
    private int hintsUsed = 0;
    private int magicUsed = 0;
    /**
     * Set only by the judge button's click and cleared by reset; read through isJudged.
     */
    private boolean judged = false;
    private int hintLimit = 0;
    private int magicLimit = 0;
    TournamentApi game;
    PlayTimer stage;
    Assets skin;

    public BadgeButton getMagicButton() {
        return this.magicButton;
    }

    public static Drawable getToolIcon(int index) {
        return Assets.getInstance().getDrawable(ICONS[index][0], ICONS[index][1]);
    }

    public ToolBar(TournamentApi game, PlayTimer stage) {
        this.game = game;
        this.stage = stage;
        this.skin = Assets.getInstance();
    }

    public void build() {
        setPosition(0.0f, 0.0f);
        TextureRegion region = this.skin.getRegion("main", "foot-bg");
        // Sized to the foot-bg image and placed at the lower-left corner, the same frame
        // FooterMenu uses.
        setWidth(region.getRegionWidth());
        setHeight(region.getRegionHeight());
        setBackground(new TextureRegionDrawable(region));
        this.homeStyle = new Label.LabelStyle(this.skin.getFont(), Color.WHITE);
        this.homeButton = ButtonFactory.createLabelButton(this.homeStyle, Assets.getString("home"), "tournament", "home", null, "home");
        this.homeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!ToolBar.this.homeButton.isDisabled()) {
                    ToolBar.this.game.showQuitDialog();
                }
            }
        });
        this.judgeStyle = new Label.LabelStyle(this.skin.getFont(), Color.WHITE);
        this.judgeButton = ButtonFactory.createLabelButton(this.judgeStyle, Assets.getString("requestEnd"), "tournament", "judge0", null, "judge1");
        this.judgeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!ToolBar.this.judgeButton.isDisabled()) {
                    ToolBar.this.judged = true;
                    ToolBar.this.game.startClock();
                }
            }
        });
        this.magicStyle = new Label.LabelStyle(this.skin.getFont(), Color.WHITE);
        this.magicButton = ButtonFactory.createLabelButton(this.magicStyle, Assets.getString("magic"), "everydayhelp", "magic1", "magic1", "magic1");
        this.magicButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The magic and hint handlers skip the isDisabled check. useMagic and useHint gate
                // themselves on the used count and the limit instead.
                ToolBar.this.useMagic();
            }
        });
        this.magicButton.setBadgeVisible(true);
        this.hintStyle = new Label.LabelStyle(this.skin.getFont(), Color.WHITE);
        this.hintButton = ButtonFactory.createLabelButton(this.hintStyle, Assets.getString("hint"), "main", "tishi", null, "tishi2");
        this.hintButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ToolBar.this.useHint();
            }
        });
        this.hintButton.setBadgeVisible(true);
        this.undoStyle = new Label.LabelStyle(this.skin.getFont(), Color.WHITE);
        this.undoButton = ButtonFactory.createLabelButton(this.undoStyle, Assets.getString("undo"), "main", "chexiao", null, "chexiao2");
        this.undoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!ToolBar.this.undoButton.isDisabled()) {
                    ToolBar.this.game.requestUndo();
                }
            }
        });
        defaults().expand().center().pad(0.0f);
        add(this.homeButton);
        add(this.judgeButton);
        add(this.magicButton);
        add(this.hintButton);
        add(this.undoButton);
        this.stage.addActor(this);
    }

    // Usable hints and magic are capped at three.
    public void refreshLimits() {
        PlayerProfile audio = this.game.getApp().getProfile();
        // Example: 1 hint used with 4 left in the profile gives min(3, 5) = 3, so the badge shows
        // 2. With none left in the profile, it gives 1 and the badge shows 0.
        this.hintLimit = Math.min(3, this.hintsUsed + audio.getHints());
        this.magicLimit = Math.min(3, this.magicUsed + audio.getMagic());
        updateButtons();
    }

    public void updateButtons() {
        // Judge stays disabled until isTimeUp reports true, and undo follows the undo history.
        this.judgeButton.setDisabled(!this.game.isTimeUp());
        this.hintButton.setBadgeCount(this.hintLimit - this.hintsUsed);
        this.magicButton.setBadgeCount(this.magicLimit - this.magicUsed);
        this.undoButton.setDisabled(!this.game.getUndoHistory().canUndo());
    }

    @Override
    public void reset() {
        // Limits are recomputed from the profile at once, so the next uses are measured against
        // fresh limits of up to three.
        this.hintsUsed = 0;
        this.magicUsed = 0;
        this.judged = false;
        refreshLimits();
    }

    private void useMagic() {
        showTip("tour_magic");
        // A use is allowed while the used count is below the limit. The profile is decremented and
        // saved, so its stock stays in step with the used count.
        if (this.magicUsed < this.magicLimit) {
            this.game.playMagicMove();
            this.magicUsed++;
            PlayerProfile audio = this.game.getApp().getProfile();
            audio.setMagic(audio.getMagic() - 1);
            audio.save();
            updateButtons();
            this.skin.playSound("magic");
        } else if (this.magicLimit < 3) {
            showTip("tour_magic_shop");
            this.game.openShop();
        }
    }

    private void useHint() {
        showTip("tour_help");
        if (this.hintsUsed < this.hintLimit) {
            this.game.requestHint();
            this.hintsUsed++;
            PlayerProfile audio = this.game.getApp().getProfile();
            audio.setHints(audio.getHints() - 1);
            audio.save();
            updateButtons();
        } else if (this.hintLimit < 3) {
            showTip("tour_help_shop");
            this.game.openShop();
        }
    }

    private void showTip(String tip) {
        this.game.getApp().logEvent(tip);
    }

    public boolean isJudged() {
        return this.judged;
    }
}
