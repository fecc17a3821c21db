/*
 * Adds the footer, score and action panels to the Spider screen, and persists the board on each UI
 * refresh. Setup runs through setConfig: it resumes a saved board or starts a new game, then
 * reports player info. A save is resumed by startNewGame, which keeps the score and clock,
 * followed by restoring the saved deal. Taps are enabled only after the deal's delay. onShow and
 * onHide refresh the panels around the base behaviour.
 */
package com.tortavex.solitaire.game.factory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Timer;
import com.tortavex.solitaire.board.TableauBoard;
import com.tortavex.solitaire.moves.deal.LayoutDeal;
import com.tortavex.solitaire.moves.scoring.ScoringPolicy;
import com.zalrovel.common.Assets;
import com.zalrovel.assets.textures.GameSave;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.core.BaseGame;
import com.zalrovel.game.controller.ViewProvider;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.game.cards.heuristics.Heuristic;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.ui.data.ResultInfo;
import com.zalrovel.game.hud.ActionPanel;
import com.zalrovel.game.hud.FooterMenu;
import com.zalrovel.game.hud.ScorePanel;
import com.zalrovel.ui.stage.PlayTimer;
import com.zalrovel.stats.PlayIdStore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class SpiderGameController extends BaseSolitaireScreen implements ViewProvider {
    /**
     * Holds the scoreboard link and the JSON board string that refreshUi writes and resumeOrStart
     * reads back.
     */
    GameSave saveManager = new GameSave(this);
    FooterMenu footerMenu;
    ScorePanel scorePanel;
    ActionPanel mainView;
    NormalGameController normalController;

    @Override
    public Stage createStage(Assets assets) {
        return setConfig(assets);
    }

    public SpiderGameController(BaseGame game) {
        super(game);

        // normalController is kept apart from delegate, so resumeOrStart can restore a saved deal
        // through it even after the delegate changes.
        delegate = normalController = new NormalGameController(this);
        saveManager.setProgress(scoreboard);
    }

    @Override
    public ActionPanel getMainView() {
        return mainView;
    }

    @Override
    protected Image createBackground() {
        return new Image(assets.getDrawable(globalSettings.theme, null));
    }

    @Override
    protected void refreshUi(boolean clearSave) {
        super.refreshUi(clearSave);

        // A new or won round drops the saved board. Otherwise the board is serialized through
        // write(Json). Either way it is persisted at once.
        if (clearSave) {
            saveManager.clearCards();
        } else {
            String data = new Json().toJson(this);
            saveManager.setCards(data);
        }

        saveManager.save(app.getPreferences().getProgressPreferences());
    }

    @Override
    public void createSettingButton() {
        // The three panels are built before the base setting button, and onShow, tick and onHide
        // use them afterwards.
        footerMenu = new FooterMenu(this, stage);
        scorePanel = new ScorePanel(this, stage);
        mainView = new ActionPanel(this, stage);
        footerMenu.build();
        scorePanel.build();
        mainView.build();
        super.createSettingButton();
    }

    @Override
    public PlayTimer setConfig(Assets assets) {
        // The stage and timer from the base setup must exist before the round is resumed or
        // started.
        PlayTimer timer = super.setConfig(assets);

        resumeOrStart();
        reportPlayerInfo();
        return timer;
    }

    /**
     * Logs the player's session data under the stored play id when that id starts with "GP_".
     */
    public void reportPlayerInfo() {
        Analytics billing = app.getBilling();
        // The raw offset ignores daylight saving; for example, 19,800,000 ms gives 19,800,000 /
        // 1000 / 60 / 60.0 = 5.5 hours.
        float offsetHours = TimeZone.getDefault().getRawOffset() / 1000L / 60L / 60.0f;
        Map<String, Object> params = new HashMap<>();
        params.put("token", billing.getSessionId());
        params.put("timegood", statsRecorder.getDailyTracker().peakHour());
        params.put("timezone", offsetHours);
        params.put("language", Assets.getLanguage().code);
        params.put("active", (new Date()).getTime());

        String playId = PlayIdStore.resolvePlayId(billing, app.getPreferences().getPlayerPreferences());
        ResultInfo info = getApp().getStoreInfo();

        // The parameters are gathered either way, but nothing is logged when the play id is null
        // or lacks the prefix.
        if (playId != null && playId.startsWith("GP_")) {
            billing.logEvent(playId, info.getLabel(), null, params);
        }
    }

    protected void resumeOrStart() {
        // let's see if we have a saved game
        boolean start = false;

        try {
            saveManager.load(app.getPreferences().getProgressPreferences());
            // An empty saved string means there is no board to resume.
            start = saveManager.getCards().equals("");
        } catch (Exception ex) {
            // Any failure while loading wipes the saved board, writes the empty save back and
            // starts a new game.
            saveManager.clearCards();
            saveManager.save(app.getPreferences().getProgressPreferences());
            start = true;
        }

        if (start) {
            // start immediately
            setDelegate(new NormalGameController(this));
            newGame();
        } else {
            // resume game
            startNewGame();

            Evaluator layout = normalController.restoreDeal(saveManager.getCards());
            ((LayoutDeal) layout).bind(this);
            float delay = calculateDelay(layout);

            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    onBackgroundClick();

                    for (GridDeckActor list : cardList) {
                        list.relayout(0);
                    }

                    // Taps are accepted only from here on. A pause during the deal keeps PAUSE;
                    // resuming then goes to NORMAL.
                    if (state == GameState.PAUSE) stateBeforePause = GameState.NORMAL;
                    else state = GameState.NORMAL;
                    onShow();
                }
            }, delay);
        }
    }

    /**
     * Unlike resetRound, this keeps the scoreboard and its elapsed time. ruleSettings is set before
     * the board is reset.
     */
    public void startNewGame() {
        ruleSettings = globalSettings.copy();
        delegate.applyConfig(ruleSettings);
        resetCards();
        clearPiles();
        undoManager.clear();

        // The clock resumes from the saved elapsed time, truncated to whole seconds. The ten-second
        // blocks already charged in the saved score are not charged again.
        stage.setSeconds((int) scoreboard.getElapsedTime());
        scoreCalculator = createHeuristic();
        scoreboard.setAllowNegativeScore(ruleSettings.lasvegasMode);
        // Example: 37 saved seconds give (37 - 1) / 10 * 10 = 30, 40 give 39 / 10 * 10 = 30, and 0
        // gives -1 / 10 * 10 = 0 under integer division.
        lastStageTime = (stage.getSeconds() - 1) / 10 * 10;
        autoTimer = 0f;
        lastInputTime = System.currentTimeMillis();
        // The round counts as already moved in, unlike resetRound, which sets this to false.
        moveMade = true;
        stage.setRunning(true);

        ((TableauBoard) table).setSuitCount(ruleSettings.getSpiderSuit());
    }

    @Override
    protected void restartGame(boolean newGame) {
        super.restartGame(newGame);
        // The ad check runs after the base restart.
        showAdIfAllowed();
    }

    @Override
    public void tick() {
        super.tick();
        // The timer label updates on every tick.
        scorePanel.updateTimer();
    }

    @Override
    public void onShow() {
        // The panels refresh before the base onShow, which hides the setting button and calls the
        // delegate's onStart.
        footerMenu.refresh();
        mainView.refresh();
        scorePanel.updateScore();
        super.onShow();
    }

    @Override
    protected Heuristic createHeuristic() {
        return new ScoringPolicy();
    }

    @Override
    public void onToggle(boolean toggled) {
        scorePanel.onToggle(toggled);
    }

    @Override
    public void onHide() {
        footerMenu.relabel();
        scorePanel.applyTheme();
        super.onHide();
    }

    @Override
    protected void onShopClosed() {
        mainView.onShow();
    }

    @Override
    protected Actor getHintTarget() {
        // Hints point at the magic button, which both delegates hide in onStart.
        return mainView.getMagicButton();
    }
}
