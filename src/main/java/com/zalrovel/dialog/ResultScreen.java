/*
 * Shows the end-of-round results screen: stat rows for moves, elapsed time, score, rank and top
 * score, plus the coin balance, the round's bonus and a button that offers to double the bonus
 * through a rewarded ad. fillGroup builds the rows and keeps their value labels in fields.
 * onPrepare adds the cup, rank badges, shine images and coin icons, and onOpen fills the labels
 * from the play record and the statistics store. Each switchTo replays an entrance that scales the
 * screen in, then drops the cup and reveals a badge picked by rank. The coin bank is credited only
 * in animateCoins, reached from the done button or a rewarded ad, which saves the balance and then
 * closes the screen.
 */
package com.zalrovel.dialog;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.AdCallback;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.d.animation.AnimatedIcon;
import com.zalrovel.d.animation.EffectGroup;
import com.zalrovel.assets.textures.CoinWallet;
import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.ui.widget.ButtonFactory;
import com.zalrovel.ui.widget.ScoreCounter;

/**
 * Coin bank credit and saving happen only in animateCoins, so both the done button and a rewarded
 * ad end with the screen closing through onCloseClicked.
 */
public class ResultScreen extends ScrollableScreen {
    private EffectGroup cupGroup;
    TextButton.TextButtonStyle doneButtonStyle;
    /**
     * Caption of the ad button, put back after each ad attempt replaces it with the loading text.
     */
    private String multiplierText = " X 2";
    Label scoreLabel;
    Label elapsedLabel;
    Label topScoreLabel;
    TextButton coinsButton;
    private Label bonusLabel;
    private Button adButton;
    Label rankLabel;
    Label movesLabel;
    TextButton.TextButtonStyle coinButtonStyle;
    private Label.LabelStyle plainLabelStyle;
    private Label.LabelStyle accentLabelStyle;
    private GameProgress playRecord;
    /**
     * Coin balance before this round's bonus, set in onOpen; both credit paths add the bonus to
     * this value rather than to the stored bank.
     */
    long earnedCoins;
    Image[] shineImages = new Image[2];
    /**
     * Two rows of eight falling coins: row 0 plays for a plain credit, and row 1 is added when the
     * bonus is doubled.
     */
    private AnimatedIcon[][] coinGrid = new AnimatedIcon[2][8];
    /**
     * One badge each for first place, places two to ten, and everything below.
     */
    private AnimatedIcon[] winBadges = new AnimatedIcon[3];
    private TextButton doneButton;
    /**
     * Starts at 11 so that, until onOpen sets the real rank, the rank label and showWinResult fall
     * into the not-in-top-ten case.
     */
    private int rankValue;
    private float designHeight;

    public ResultScreen(BaseGame game, String title, GameProgress play) {
        super(game, title);
        this.rankValue = 11;
        this.designHeight = 1624.0f;
        this.playRecord = play;
        this.titleBaseY = 330;
        this.sidePadding = 100;
        this.backgroundName = "rewords-bg";
        this.showCloseButton = false;
        // The done button has its own style so refreshStyle can swap its font.
        this.doneButtonStyle = new TextButton.TextButtonStyle();
        this.doneButtonStyle.font = this.assets.getFont();
        this.coinButtonStyle = new TextButton.TextButtonStyle();
        this.coinButtonStyle.font = this.assets.getFont();
        this.coinButtonStyle.fontColor = new Color(-3523841);
        this.plainLabelStyle = new Label.LabelStyle();
        this.plainLabelStyle.font = this.assets.getFont();
        this.plainLabelStyle.fontColor = new Color(-1657345);
        this.accentLabelStyle = new Label.LabelStyle();
        this.accentLabelStyle.font = this.assets.getFont();
        this.accentLabelStyle.fontColor = new Color(-3523841);
    }

    // Adds a row with a localized caption on the left and a right-aligned value label, which is returned.
    private Label createStatRow(boolean simple, Label.LabelStyle style, String text, Group parent) {
        Group row = buildGroup(simple, 180.0f);
        Label title = new ConvertingLabel(this.assets.getBundle(null).get(text), style);
        title.setPosition(0.0f, (row.getHeight() - title.getHeight()) / 2.0f);
        row.addActor(title);
        // The value label is 300 wide, right-aligned and flush with the row's right edge; it reads
        // "000" until onOpen sets the value.
        Label label = new ConvertingLabel("000", this.labelStyle);
        label.setWidth(300.0f);
        label.setAlignment(Align.right);
        label.setPosition(row.getWidth() - label.getWidth(), (row.getHeight() - label.getHeight()) / 2.0f);
        row.addActor(label);
        parent.addActor(row);
        return label;
    }

    // Adds the row with the coin balance, the bonus amount and the button that doubles it via a rewarded ad.
    private Label createAdRow(boolean simple, Label.LabelStyle style, Group parent) {
        Group row = buildGroup(simple, 180.0f);
        // Coin balance on the left of the row; its text is replaced in onOpen and counted up in
        // animateCoins.
        this.coinsButton = ButtonFactory.createStyledTextButton(this.coinButtonStyle, "0", "main", "jinbi1", "jinbi1", "jinbi1");
        this.coinsButton.setPosition(0.0f, (row.getHeight() - this.coinsButton.getHeight()) / 2.0f);
        this.coinsButton.getLabel().setAlignment(Align.right);
        row.addActor(this.coinsButton);
        // Clicking starts watchAd; the button is disabled while an ad is pending so it cannot be
        // requested twice.
        this.adButton = ButtonFactory.createImageTextButton(this.multiplierText, "everydayhelp", "video");
        this.adButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ResultScreen.this.watchAd();
            }
        });
        this.adButton.setSize(290.0f, 120.0f);
        row.addActor(this.adButton);
        LayoutUtils.align(row, this.adButton, Align.right);
        this.bonusLabel = new ConvertingLabel("000", this.labelStyle);
        this.bonusLabel.setFontScale(1.6f);
        this.bonusLabel.setWidth(300.0f);
        this.bonusLabel.setAlignment(Align.right);
        // Right edge of the bonus label sits 20 px left of the ad button: x = rowWidth - 300 - 290
        // - 20.
        this.bonusLabel.setPosition((row.getWidth() - this.bonusLabel.getWidth()) - this.adButton.getWidth() - 20.0f, (row.getHeight() - this.bonusLabel.getHeight()) / 2.0f);
        row.addActor(this.bonusLabel);
        parent.addActor(row);
        return this.bonusLabel;
    }

    /**
     * Requests a rewarded ad from the ad controller and reacts to the outcome through the
     * callback. A reward doubles the bonus on screen and hands off to animateCoins(true), which
     * credits, saves and schedules the close.
     */
    private void watchAd() {
        this.adButton.setDisabled(true);
        ((ImageTextButton) this.adButton).setText(Assets.getString("Loading"));
        new IdleWatcher(this.game.getAdController().select(2), new AdCallback() {
            @Override
            public void onReward(String type, int amount) {
                // Counts the bonus label up from the bonus to twice the bonus, e.g. 200 to 400,
                // with a short scale pulse, matching the doubled amount animateCoins then credits.
                ScoreCounter counter = new ScoreCounter(ResultScreen.this.bonusLabel);
                ResultScreen.this.addActor(counter);
                long coin = ResultScreen.this.playRecord.getBonus();
                counter.animateTo(coin, coin * 2);
                ResultScreen.this.bonusLabel.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.5f, Interpolation.pow3Out), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow3Out)));
                ResultScreen.this.animateCoins(true);
                ((ImageTextButton) ResultScreen.this.adButton).setText(ResultScreen.this.multiplierText);
                ResultScreen.this.adButton.setDisabled(false);
            }

            @Override
            public void onFailed(int resultCode, int subCode) {
                // Result code -1 shows the not-available toast and 0 shows the closed toast; any
                // other code shows no toast.
                switch (resultCode) {
                    case -1:
                        ResultScreen.this.showToast(Assets.getString("adNotAvailable"));
                        break;
                    case 0:
                        ResultScreen.this.showToast(Assets.getString("adClose"));
                        break;
                }
                ((ImageTextButton) ResultScreen.this.adButton).setText(ResultScreen.this.multiplierText);
                ResultScreen.this.adButton.setDisabled(true);
            }
        });
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // Two shine images, top-aligned in the content and raised 200 px, pivot on their bottom
        // edge so onOpen can swing them like rays.
        for (int i = 0; i < this.shineImages.length; i++) {
            this.shineImages[i] = new Image(this.assets.getDrawable("main", "shin"));
            this.shineImages[i].setOrigin(Align.bottom);
            LayoutUtils.align(this.content, this.shineImages[i], Align.top);
            this.shineImages[i].setY(this.shineImages[i].getY() + 200.0f);
            this.shineImages[i].toBack();
            this.content.addActor(this.shineImages[i]);
        }
        // Actors added later draw on top, so the cup, badges and coins cover the shine images.
        this.cupGroup = createCup();
        this.content.addActor(this.cupGroup);
        for (int i = 0; i < this.winBadges.length; i++) {
            this.winBadges[i] = AnimatedIcon.createIcon(8 + i);
            this.content.addActor(this.winBadges[i]);
        }
        // Coins pivot on their centre so the horizontal squash in animateCoins narrows them
        // symmetrically.
        for (int j = 0; j < this.coinGrid.length; j++) {
            for (int i = 0; i < this.coinGrid[j].length; i++) {
                this.coinGrid[j][i] = AnimatedIcon.createIcon(4);
                this.coinGrid[j][i].setOrigin(Align.center);
                this.content.addActor(this.coinGrid[j][i]);
            }
        }
    }

    @Override
    protected void onOpen() {
        Statistics stats = this.game.getStatsStore();
        // The level the round was recorded under (its rules, as in recordGame) picks the level
        // statistics; the same level is passed to the rank lookup.
        int hardMode = stats.levelOf(this.game.getController().getRuleSettings());
        // Reads the labels that fillGroup created, so fillGroup must have run before this.
        this.movesLabel.setText("" + this.playRecord.getMoves());
        this.elapsedLabel.setText(LayoutUtils.formatTime(this.playRecord.getElapsedTime()));
        this.scoreLabel.setText("" + this.playRecord.getScore());
        // The rank picks the badge in showWinResult; anything above 10 shows the not-in-top-ten
        // text, e.g. rank 12.
        this.rankValue = stats.getRank(this.playRecord.getScore(), hardMode != 0);
        this.rankLabel.setText(this.rankValue > 10 ? this.assets.getBundle(null).get("notInTop10") : String.valueOf(this.rankValue));
        this.topScoreLabel.setText("" + stats.getLevelStats(hardMode).topScore);
        long bonus = this.playRecord.getBonus();
        // The bank already holds the bonus; show the balance before it was added.
        this.earnedCoins = stats.getCoinBank().coins - bonus;
        this.coinsButton.setText(String.valueOf(this.earnedCoins));
        this.bonusLabel.setText(String.valueOf(bonus));
        // The two shines swing in mirror image: the first goes to +10 then -10 degrees, the second
        // to -10 then +10. Each swing takes 3 + 6 + 3 = 12 s and repeats 100 times.
        for (int i = 0; i < this.shineImages.length; i++) {
            int rotateDir = i == 0 ? 1 : -1;
            this.shineImages[i].addAction(Actions.repeat(100, Actions.sequence(Actions.rotateTo(10 * rotateDir, 3.0f), Actions.rotateTo((-10) * rotateDir, 6.0f), Actions.rotateTo(0.0f, 3.0f))));
        }
    }

    @Override
    protected void fillGroup(VerticalGroup group) {
        // Rows stack in this order from the top; the labels are kept in fields for onOpen.
        // createAdRow stores its labels itself, so its return value is not needed here.
        this.movesLabel = createStatRow(false, this.plainLabelStyle, "moves", group);
        this.elapsedLabel = createStatRow(true, this.plainLabelStyle, "elapsedTime", group);
        this.scoreLabel = createStatRow(true, this.accentLabelStyle, "score", group);
        this.rankLabel = createStatRow(true, this.accentLabelStyle, "rank", group);
        this.topScoreLabel = createStatRow(true, this.accentLabelStyle, "lb_topScore", group);
        createAdRow(true, this.accentLabelStyle, group);
    }

    @Override
    protected void onAfterBuild() {
        this.doneButton = ButtonFactory.createStyledTextButton(this.doneButtonStyle, this.assets.getBundle(null).get("done"), "setting", "anniuzhengchang", "anniudianji", "anniujinyong");
        this.doneButton.setSize(360.0f, 140.0f);
        this.doneButton.getLabel().setColor(TitledDialog.subTextColor);
        this.doneButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ResultScreen.this.onDoneClicked();
            }
        });
        // Centred horizontally, 30 px above the inherited buttonHeight.
        this.doneButton.setPosition((this.content.getWidth() - this.doneButton.getWidth()) / 2.0f, this.buttonHeight + 30);
        this.content.addActor(this.doneButton);
    }

    private void onDoneClicked() {
        if (!RatingDialog.showIfDue(getGame(), getStage())) {
            // Only when showIfDue returns false does this credit the single bonus and close through
            // animateCoins. Otherwise nothing else happens here.
            animateCoins(false);
        }
    }

    /**
     * Wraps the cup image in an EffectGroup and attaches three effects at fixed offsets.
     */
    private EffectGroup createCup() {
        EffectGroup group = new EffectGroup(new Image(this.assets.getDrawable("main", "cup")));
        group.spawnEffect(14.0f, 259, 0);
        group.spawnEffect(157.0f, 255, 1);
        group.spawnEffect(222.0f, 223, 2);
        return group;
    }

    /**
     * The entrance is replayed on every switch, whatever value shown has.
     */
    @Override
    public void switchTo(boolean shown) {
        super.switchTo(shown);
        playEntrance();
    }

    @Override
    public void refreshStyle() {
        // Only the done button style is refreshed here; the other styles keep the font from
        // construction.
        super.refreshStyle();
        this.doneButtonStyle.font = this.assets.getFont();
    }

    /**
     * Hides the cup, badges and coins, then grows the screen from 0.1 to 1.3 and settles it at
     * 1.0, each step taking 0.5 s. showWinResult runs once the full 1 s has passed.
     */
    public void playEntrance() {
        hideItems();
        setScale(0.1f);
        setOrigin(Align.center);
        addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.5f, Interpolation.pow3Out), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow3Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                ResultScreen.this.showWinResult();
            }
        })));
    }

    private void hideItems() {
        this.cupGroup.setVisible(false);
        for (int i = 0; i < this.winBadges.length; i++) {
            this.winBadges[i].setVisible(false);
        }
        for (int j = 0; j < this.coinGrid.length; j++) {
            for (int i = 0; i < this.coinGrid[j].length; i++) {
                this.coinGrid[j][i].setVisible(false);
            }
        }
    }

    /**
     * Picks the badge and sound from rankValue: rank 1 gives winBadges[0] with the cheer sound,
     * rank 7 gives winBadges[1] and rank 11 gives winBadges[2], both with the win sound.
     */
    private void showWinResult() {
        AnimatedIcon winBadge;
        String sound;
        // First place gets its own badge and a cheer; the top ten and the rest get the other two badges.
        if (this.rankValue == 1) {
            winBadge = this.winBadges[0];
            sound = "cheer";
        } else if (this.rankValue <= 10) {
            winBadge = this.winBadges[1];
            sound = "win";
        } else {
            winBadge = this.winBadges[2];
            sound = "win";
        }
        this.cupGroup.setVisible(true);
        int screenWidth = MainGame.getScreenWidth();
        int screenHeight = MainGame.getScreenHeight();
        // The cup starts at the top edge, centred, and slides in 1 s to three quarters of the
        // height less 100. On a 1600 px screen that is (1600 * 3) / 4 - 100 = 1100, using integer
        // division.
        this.cupGroup.setPosition((screenWidth - this.cupGroup.getWidth()) / 2.0f, screenHeight);
        this.cupGroup.addAction(Actions.sequence(Actions.delay(0.0f), Actions.parallel(Actions.moveTo((screenWidth - this.cupGroup.getWidth()) / 2.0f, ((screenHeight * 3) / 4) - 100, 1.0f, Interpolation.pow3Out))));
        winBadge.setPosition((screenWidth - winBadge.getPrefWidth()) / 2.0f, (screenHeight * 3) / 4);
        winBadge.setOrigin(Align.center);
        winBadge.setScale(0.1f);
        // The badge stays hidden for the 1 s cup slide, then pops from 0.1 to 1.3 to 1.0; the
        // sound below plays at once, without waiting for it.
        winBadge.addAction(Actions.sequence(Actions.delay(1.0f), Actions.run(new Runnable() {
            @Override
            public void run() {
                winBadge.setVisible(true);
            }
        }), Actions.scaleTo(1.3f, 1.3f, 0.5f, Interpolation.pow3Out), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow3Out)));
        this.assets.playSound(sound);
    }

    /**
     * Credits the bonus and plays the coin shower, then closes the screen. Example: a bank of 1500
     * with a bonus of 200 gives earnedCoins 1300, so the target is 1500 from done or 1700 after an
     * ad.
     */
    private void animateCoins(boolean withMultiplier) {
        // Converts the coin button origin to content coordinates, because the coins are children
        // of the content and fly to this point.
        Vector2 pos = this.coinsButton.localToStageCoordinates(new Vector2(0.0f, 0.0f));
        Vector2 scorePosition = this.content.stageToLocalCoordinates(pos);
        ScoreCounter counter = new ScoreCounter(this.coinsButton.getLabel());
        addActor(counter);
        // Credit the bonus (doubled after a rewarded ad) and save the new balance.
        long to = this.earnedCoins + (this.playRecord.getBonus() * (withMultiplier ? 2 : 1));
        counter.animateTo(this.earnedCoins, to);
        CoinWallet wallet = this.game.getStatsStore().getCoinBank();
        // The bank is written and flushed at once, before the animation finishes.
        wallet.coins = to;
        Preferences progress = this.game.getPreferences().getProgressPreferences();
        wallet.saveCoins(progress);
        progress.flush();
        // Coins drop from the top, squash while falling, then fly to the coin counter and fade out.
        for (int j = 0; j < (withMultiplier ? 2 : 1); j++) {
            for (int i = 0; i < this.coinGrid[j].length; i++) {
                // Each coin falls from a random x in [0, 1000) at the top of the screen straight
                // down to y = 0.
                float rx = ((float) Math.random()) * 1000.0f;
                this.coinGrid[j][i].getColor().a = 1.0f;
                this.coinGrid[j][i].setVisible(true);
                this.coinGrid[j][i].setPosition(rx, MainGame.getScreenHeight());
                this.coinGrid[j][i].toFront();
                // Row j starts j * 0.1 s late. The fall takes 0.5 s, alongside four squashes of
                // 0.0625, 0.125, 0.1875 and 0.25 s each way, 1.25 s in total. Then come a 1 s
                // pause, a 1 s flight toward the coin button and a 1 s fade.
                this.coinGrid[j][i].addAction(Actions.sequence(Actions.delay(j * 0.1f), Actions.parallel(Actions.moveTo(rx, 0.0f, 0.5f, Interpolation.pow3Out), Actions.sequence(Actions.scaleTo(0.4f, 1.0f, 0.0625f), Actions.scaleTo(1.0f, 1.0f, 0.0625f), Actions.scaleTo(0.4f, 1.0f, 0.125f), Actions.scaleTo(1.0f, 1.0f, 0.125f), Actions.scaleTo(0.4f, 1.0f, 0.1875f), Actions.scaleTo(1.0f, 1.0f, 0.1875f), Actions.scaleTo(0.4f, 1.0f, 0.25f), Actions.scaleTo(1.0f, 1.0f, 0.25f))), Actions.delay(1.0f), Actions.moveTo(scorePosition.x - 20.0f, scorePosition.y - 20.0f, 1.0f, Interpolation.pow3Out), Actions.alpha(0.0f, 1.0f, Interpolation.pow3Out)));
            }
        }
        this.assets.playSound("coins");
        // The close delay is 2 * 0.1 + 0.5 + 1 + 1 + 1 = 3.7 s, counted from this call.
        addAction(Actions.sequence(Actions.delay((this.coinGrid.length * 0.1f) + 0.5f + 1.0f + 1.0f + 1.0f), Actions.run(new Runnable() {
            @Override
            public void run() {
                ResultScreen.this.onCloseClicked();
            }
        })));
    }

    /**
     * Returns false on every call; this screen closes through onCloseClicked at the end of
     * animateCoins.
     */
    @Override
    public boolean canClose() {
        return false;
    }
}
