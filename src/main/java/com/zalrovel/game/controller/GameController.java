/*
 * Runs a normal game and keeps it in the progress preferences. createStage goes through setConfig,
 * which after the base setup either rebuilds the saved deal or deals a new game, then logs player
 * details to analytics. After each refresh that is not an undo, the whole controller is serialized
 * to JSON and saved; an undo clears the saved cards instead. The three HUD panels built in
 * createSettingButton are refreshed by tick, onShow and onHide and supply the hint target.
 */
package com.zalrovel.game.controller;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.zalrovel.common.Assets;
import com.zalrovel.assets.textures.GameSave;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.core.MainGame;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.game.cards.deal.JsonDeal;
import com.zalrovel.game.cards.heuristics.AdvancedHeuristic;
import com.zalrovel.game.cards.heuristics.BasicHeuristic;
import com.zalrovel.game.cards.heuristics.Heuristic;
import com.zalrovel.game.hud.ActionPanel;
import com.zalrovel.game.hud.FooterMenu;
import com.zalrovel.game.hud.ScorePanel;
import com.zalrovel.ui.stage.PlayTimer;
import com.zalrovel.ui.data.ResultInfo;
import com.zalrovel.stats.PlayIdStore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Controller for a normal game.
 */
public class GameController extends BaseTable implements ViewProvider {
    /**
     * Null until createSettingButton() runs; tick, onShow, onHide and onBackgroundClick use them,
     * so they must not be reached earlier.
     */
    ActionPanel mainView;
    FooterMenu footerMenu;
    ScorePanel scorePanel;
    GameSave gameSave = new GameSave(this);

    public GameController(MainGame g) {
        super(g);
        // Starts with a normal-mode handler; restoreOrStart swaps in a fresh one when it has to
        // deal a new game.
        delegate = new NormalModeHandler(this);
        gameSave.setProgress(scoreboard);
    }


    @Override
    public ActionPanel getMainView() {
        return mainView;
    }

    @Override
    public Stage createStage(Assets assets) {
        return setConfig(assets);
    }


    @Override
    protected Image createBackground() {
        return new Image(assets.getDrawable(globalSettings.theme, null));
    }

    @Override
    protected void refreshUi(boolean isUndo) {
        if (isUndo) {
            // An undo drops the saved deal instead of rewriting it.
            gameSave.clearCards();
        } else {
            Json json = new Json();
            String text = json.toJson(this);
            gameSave.setCards(text);
        }
        gameSave.save(app.getPreferences().getProgressPreferences());
    }

    @Override
    public void createSettingButton() {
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
        PlayTimer b = super.setConfig(assets);
        // Runs only after the base setup has returned, and the analytics event is logged only
        // after the round is in place.
        restoreOrStart();
        logPlayerInfo();
        return b;
    }

    public void logPlayerInfo() {
        Analytics analytics = app.getBilling();
        // The raw offset is turned into whole minutes and then into hours as a float, e.g.
        // 19,800,000 ms gives 19,800 s, 330 min and 5.5. The raw offset leaves out daylight
        // saving.
        float tz = (TimeZone.getDefault().getRawOffset() / 1000 / 60 / 60f);
        Map<String, Object> customMap = new HashMap<String, Object>();
        customMap.put("token", analytics.getUserId());
        customMap.put("timegood", statsRecorder.getDailyTracker().peakHour());
        customMap.put("timezone", tz);
        customMap.put("language", Assets.getLanguage().code);
        customMap.put("active", new Date().getTime());
        String playId = PlayIdStore.resolvePlayId(analytics, app.getPreferences().getPlayerPreferences());
        ResultInfo label = getApp().getStoreInfo();
        // Nothing is sent unless the resolved id exists and starts with GP_; the id itself becomes
        // the event name and the store label the second argument.
        if (playId != null && playId.startsWith("GP_")) {
            analytics.logEvent(playId, label.getLabel(), null, customMap);
        }
    }

    /**
     * Restore previous saved game or start a new one
     */
    protected void restoreOrStart() {
        boolean shouldReset;
        try {
            gameSave.load(app.getPreferences().getProgressPreferences());
            // A null card string makes equals throw here, which lands in the catch like any other
            // load failure.
            shouldReset = gameSave.getCards().equals("");
        } catch (Exception e) {
            // A save that fails to load is cleared and written back, so the stored copy is
            // replaced before the new game starts.
            gameSave.clearCards();
            gameSave.save(app.getPreferences().getProgressPreferences());
            shouldReset = true;
        }
        if (shouldReset) {
            // A new handler replaces the old one, so no remembered deal carries into the new game.
            setDelegate(new NormalModeHandler(this));
            newGame();
        } else {
            startGame();
            // startGame() resets the table first; restoreDeal must return a JsonDeal here or the cast
            // throws ClassCastException.
            Evaluator mode = delegate.restoreDeal(gameSave.getCards());
            ((JsonDeal) mode).bind(this);
            calculateDelay(mode);
            // The state becomes NORMAL only after the deal is bound and the delays are set; onShow
            // then refreshes the HUD.
            state = AbstractController.GameState.NORMAL;
            onShow();
        }
    }

    public void startGame() {
        // ruleSettings holds the saved round's rules. The handler may change them before anything
        // reads them; createScoreRules() reads ruleSettings.lasvegasMode, so it must come after.
        delegate.applyConfig(ruleSettings);
        // The table and piles are emptied before the reserve is dealt with the saved reset count,
        // and the undo history is cleared so no move from before the restore can be undone.
        resetCards();
        clearPiles();

        reservePile.deal(gameSave.getResetCount());
        undoManager.clear();

        // The stage clock resumes from the saved elapsed time.
        stage.setSeconds((int) scoreboard.getElapsedTime());
        scoreCalculator = createScoreRules();

        scoreboard.setAllowNegativeScore(ruleSettings.lasvegasMode);
        // The saved score has paid the time penalty up to the saved second, as tick() left it.
        lastStageTime = (stage.getSeconds() - 1) / 10 * 10;
        autoTimer = 0;
        lastInputTime = System.currentTimeMillis();
        onBackgroundClick();
        moveMade = true;

        stage.setRunning(true);
    }

    @Override
    protected void restartGame(boolean resetScore) {
        super.restartGame(resetScore);
        // An interstitial may follow every restart, after the base class has restarted the round.
        showAdIfAllowed();
    }

    @Override
    public void tick() {
        super.tick();
        // The score panel is redrawn on every tick, after the base update.
        scorePanel.updateScore();
    }

    @Override
    public void onShow() {
        footerMenu.refresh();
        mainView.refresh();
        scorePanel.updateScore();
        super.onShow();
    }

    @Override
    protected Heuristic createScoreRules() {
        // Las Vegas mode scores with BasicHeuristic, otherwise AdvancedHeuristic.
        return (ruleSettings.lasvegasMode) ? new BasicHeuristic() : new AdvancedHeuristic();
    }

    @Override
    public void onBackgroundClick() {
        super.onBackgroundClick();
        mainView.showButtons();
    }

    @Override
    public void onToggle(boolean isPlay) {
        scorePanel.onToggle(isPlay);
    }

    @Override
    public void onHide() {
        footerMenu.relabel();
        scorePanel.applyTheme();
        super.onHide();
    }

    @Override
    protected void onShopClosed() {
        mainView.refresh();
    }


    @Override
    protected Actor getHintTarget() {
        return mainView.getMagicButton();
    }
}
