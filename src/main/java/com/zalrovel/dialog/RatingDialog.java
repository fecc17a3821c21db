/*
 * Decides from the player's win count when to ask for a rating, and runs a two-step prompt.
 * showIfDue checks and advances the persisted schedule in the Settings singleton, then calls
 * showSurvey. The survey's yes answer opens a RatingDialog with an animated star row, and its no
 * answer marks the game as rated. Both dialogs are held in static fields, created lazily on first
 * use and reused after that. Every change to Settings is saved to the setting preferences straight
 * away, so the schedule survives restarts.
 */
package com.zalrovel.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.assets.textures.LevelStats;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.core.BaseGame;
import com.zalrovel.ui.widget.ButtonFactory;
import com.zalrovel.ui.widget.Styles;
import com.zalrovel.ui.data.ResultInfo;

public class RatingDialog extends ConfirmDialog {
    /**
     * Created by the survey's yes handler and reused after that, so it stays attached to the stage
     * it was first added to.
     */
    static RatingDialog instance;
    /**
     * Built on the first showSurvey call; the stage passed to that call is the one it stays on.
     */
    protected static ConfirmDialog surveyDialog;
    /**
     * Multiplier for the win threshold: each prompt multiplies the next threshold by this.
     */
    private static int promptFactor = 3;

    private static int reminderFactor = 3;
    Image[] stars = new Image[5];

    /**
     * Returns true only when the survey is shown on this call, and never once settings.rated is
     * set.
     */
    public static boolean showIfDue(final BaseGame game, Stage stage) {
        boolean showSurvey = false;
        Settings settings = Settings.getInstance();
        if (settings.rated) {
            return false;
        }
        LevelStats stat = game.getStatsStore().getLevelStats(-1);
        // A negative rateBaseNo means no schedule exists yet. The base is set one below the
        // current wins so the count starts at 1, and the first threshold is 3 * 1 = 3.
        if (settings.rateBaseNo < 0) {
            settings.rateBaseNo = stat.wins - 1;
            settings.lastShowNo = 1;
            settings.save(game.getPreferences().getSettingPreferences());
        }

        // Example: wins 10 when first seen gives a base of 9, so no = 1 and cmp = 3. The survey
        // shows at wins 12, then at no = 9, then at no = 27.
        int no = stat.wins - settings.rateBaseNo;
        int cmp = promptFactor * settings.lastShowNo;

        if (no >= cmp) {
            // Storing cmp, not an increment, is what makes the thresholds grow geometrically.
            settings.lastShowNo = cmp;
            settings.save(game.getPreferences().getSettingPreferences());
            showSurvey = true;
        }

        if (showSurvey) {
            showSurvey(game, stage);
        }


        return showSurvey;

    }

    /**
     * Builds the survey once. Later calls only show it again, even if a different stage is passed.
     */
    private static void showSurvey(final BaseGame game, final Stage stage) {
        if (surveyDialog == null) {
            surveyDialog = new ConfirmDialog(game, "survey", Assets.getString("enjoyOurGame")) {
                @Override
                public void onAnswer(boolean firstBtn) {
                    // The first button leads on to the rating dialog. Any other answer sets rated,
                    // which stops all future prompts.
                    if (firstBtn) {
                        if (RatingDialog.instance == null) {
                            RatingDialog.instance = new RatingDialog(game, "rateTitle", Assets.getString("rateDesc"));
                            stage.addActor(RatingDialog.instance);
                        }
                        RatingDialog.instance.switchTo(true);
                        surveyDialog.dismiss();
                    } else {
                        Settings settings = Settings.getInstance();
                        settings.rated = true;
                        settings.save(game.getPreferences().getSettingPreferences());
                        surveyDialog.showToast(Assets.getString("thankFeedback"));

                        // The 1.5 s delay keeps the dialog on screen long enough for the thank-you
                        // toast to be read before it closes.
                        surveyDialog.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                surveyDialog.dismiss();
                            }
                        })));
                    }

                }
            };
            stage.addActor(surveyDialog);
        }
        surveyDialog.switchTo(true);
    }


    public RatingDialog(BaseGame game, String titleKey, String message) {
        super(game, titleKey, message);
        backgroundName = "theme-bg";
        laterOnly = true;
    }

    @Override
    protected void onAfterBuild() {
        TextButton button1 = ButtonFactory.createStyledTextButton(yesStyle, Assets.getString("yes"), "setting",
                "confirm_anniuzhengchang1", "confirm_anniuzhengchang1", "confirm_anniujinyong1");

        // Both this button and the label below route through onAnswer, so the answer handling
        // lives in one place.
        button1.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                onAnswer(true);
            }
        });
        // align sets the horizontal position; the y is then replaced by a fixed height above the
        // bottom.
        LayoutUtils.align(content, button1, Align.bottom);
        button1.setY(160);
        content.addActor(button1);

        // A clickable text label acts as the decline choice, placed 80 px above the bottom, below
        // the yes button.
        Actor l2 = new ConvertingLabel(Assets.getString("dontRate"), Styles.getLabelStyle());
        l2.setColor(textColor);
        l2.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                onAnswer(false);
            }
        });
        LayoutUtils.align(content, l2, Align.bottom);
        l2.setY(80);
        content.addActor(l2);

    }

    @Override
    protected void buildBody() {
        super.buildBody();
        // createStarRow fills the stars array here. That is why switchTo, which animates them,
        // needs buildBody to have run first.
        Group g = createStarRow();
        LayoutUtils.align(content, g, Align.center);
        content.addActor(g);
        contentOffsetTop += g.getHeight();

    }

    @Override
    public void switchTo(boolean enabled) {
        // stars is filled in buildBody, so the dialog must be built before it is shown.
        super.switchTo(enabled);
        animateStars();
    }

    /**
     * Each star hops 20 px up and back in 0.4 s, and star i starts i * 0.1 s later to give a wave.
     * Each cycle ends with a 5 s pause, and there are 3 cycles, so star 4 finishes after about 3 *
     * (0.4 + 0.4 + 5) = 17.4 s.
     */
    public void animateStars() {
        for (int i = 0; i < 5; i++) {
            stars[i].addAction(Actions.repeat(3, Actions.sequence(Actions.delay(i * 0.1f),
                    Actions.moveBy(0, 20, 0.2f, Interpolation.pow2Out),
                    Actions.moveBy(0, -20, 0.2f, Interpolation.pow2In),
                    Actions.delay(5f)
            )));
        }
    }

    protected Group createStarRow() {
        Group sr = new Group();

        for (int i = 0; i < 5; i++) {
            stars[i] = new Image(Assets.getInstance().getRegion("main", "star"));
            // Stars sit edge to edge, and alpha rises from 0.6 for star 0 to 1.0 for star 4.
            stars[i].setPosition(i * stars[i].getWidth(), 0);
            stars[i].getColor().a = (float) (0.6 + i * 0.1);
            sr.addActor(stars[i]);
        }


        // All five stars use the same region, so the first star's size gives the row width and
        // height.
        sr.setSize(stars[0].getWidth() * 5, stars[0].getHeight());
        return sr;
    }

    @Override
    public void onAnswer(boolean confirm) {
        // The referrer is added with "&", so the store URL must already have a query string.
        // Declining does not set rated, so the survey can return at the next threshold.
        if (confirm) {
            ResultInfo res = game.getRoot().getStoreInfo();
            Gdx.net.openURI(res.getUrl() + "&referrer=rateusgroup");
            Settings settings = Settings.getInstance();
            settings.rated = true;
            settings.save(game.getPreferences().getSettingPreferences());
        }

        dismiss();
    }

    @Override
    protected void onOpen() {

    }


}
