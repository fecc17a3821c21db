package com.zalrovel.game.controller;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.zalrovel.engine.Assets;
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
import com.zalrovel.game.ui.widgets.info.ScreenInfo;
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
     * Null until createLayout() runs; tick, onShow, onHide and onBackgroundClick use them, so they
     * must not be reached earlier.
     */
    ActionPanel mainView;
    FooterMenu headerPanel;
    ScorePanel footerPanel;
    GameSave eventListener = new GameSave(this);

    public GameController(MainGame g) {
        super(g);
        delegate = new NormalModeHandler(this);
        eventListener.setProgress(progress);
    }


    @Override
    public ActionPanel getMainView() {
        return mainView;
    }

    @Override
    public Stage createStage(Assets assets) {
        return buildStage(assets);
    }


    @Override
    protected Image createBackground() {
        return new Image(textures.get(settingsStore.backgroundTexture, null));
    }

    @Override
    protected void refreshUi(boolean isUndo) {
        // An undo clears the stored deal instead of re-serializing the table; any other refresh
        // stores the whole controller as JSON. Both then flush to preferences.
        if (isUndo) {
            eventListener.clearCards();
        } else {
            Json json = new Json();
            String text = json.toJson(this);
            eventListener.setCards(text);
        }
        eventListener.save(app.getPlatform().getPreferences());
    }

    @Override
    public void createLayout() {
        headerPanel = new FooterMenu(this, stage);
        footerPanel = new ScorePanel(this, stage);
        mainView = new ActionPanel(this, stage);

        headerPanel.build();
        footerPanel.build();
        mainView.build();

        super.createLayout();
    }


    @Override
    public PlayTimer buildStage(Assets assets) {
        PlayTimer b = super.buildStage(assets);
        restoreOrStart();
        checkAllSlotsEmpty();
        return b;
    }

    public void checkAllSlotsEmpty() {
        Analytics analytics = app.getAnalytics();
        // Raw offset in hours, ignoring daylight saving; minutes are truncated first, e.g.
        // 19,800,000 ms gives 330 min, then 5.5.
        float tz = (TimeZone.getDefault().getRawOffset() / 1000 / 60 / 60f);
        Map<String, Object> customMap = new HashMap<String, Object>();
        customMap.put("token", analytics.getUserId());
        customMap.put("timegood", gameTime.current().isGood());
        customMap.put("timezone", tz);
        customMap.put("language", textures.currentLanguage());
        customMap.put("active", new Date().getTime());
        String game_id = PlayIdStore.resolvePlayId(analytics, app.getPlatform().getPrefs());
        ScreenInfo label = getDataSource().getScreenInfo();
        // Sent only for a non-null play id starting with "GP_".
        if (game_id != null && game_id.startsWith("GP_")) {
            analytics.logEvent(game_id, label.getName(), null, customMap);
        }
    }

    /**
     * Restore previous saved game or start a new one
     */
    protected void restoreOrStart() {
        boolean shouldReset;
        try {
            eventListener.load(app.getPlatform().getPreferences());
            // Empty means nothing to resume; a null deal throws inside the try and is treated as a
            // failed load.
            shouldReset = eventListener.getCards().equals("");
        } catch (Exception e) {
            // A failed load wipes the stored deal and saves at once, so the bad data is not read
            // again.
            eventListener.clearCards();
            eventListener.save(app.getPlatform().getPreferences());
            shouldReset = true;
        }
        if (shouldReset) {
            setDelegate(new NormalModeHandler(this));
            showTournamentMenu();
        } else {
            startGame();
            // startGame() resets the table first; findMode must return a JsonDeal here or the cast
            // throws ClassCastException.
            Evaluator mode = delegate.findMode(eventListener.getCards());
            ((JsonDeal) mode).bind(this);
            setEvaluator(mode);
            gameState = TableController.GameState.NORMAL;
            onShow();
        }
    }

    public void startGame() {
        config = settingsStore.current();
        // The handler may change config before anything reads it; createScoreRules() reads
        // config.threeCards, so it must come after.
        delegate.applyConfig(config);
        resetCards();
        onDelayFailed();

        drawPile.setResetCount(eventListener.getResetCount());
        undoManager.clear();

        stage.applyMode((int) progress.getMode());
        scoreCalculator = createScoreRules();

        progress.setThreeCards(config.threeCards);
        lastStageTime = 0;
        autoTimer = 0;
        lastInputTime = System.currentTimeMillis();
        onBackgroundClick();
        moveMade = true;

        stage.setInteractive(true);
    }

    @Override
    protected void restartGame(boolean resetScore) {
        super.restartGame(resetScore);
        afterRound();
    }

    @Override
    public void tick() {
        super.tick();
        footerPanel.updateScore();
    }

    @Override
    public void onShow() {
        headerPanel.refresh();
        mainView.refresh();
        footerPanel.refresh();
        super.onShow();
    }

    @Override
    protected Heuristic createScoreRules() {
        // Three-card draw scores with BasicHeuristic, otherwise AdvancedHeuristic.
        return (config.threeCards) ? new BasicHeuristic() : new AdvancedHeuristic();
    }

    @Override
    public void onBackgroundClick() {
        super.onBackgroundClick();
        mainView.showButtons();
    }

    @Override
    public void onToggle(boolean isPlay) {
        footerPanel.onToggle(isPlay);
    }

    @Override
    public void onHide() {
        headerPanel.relabel();
        footerPanel.hide();
        super.onHide();
    }

    @Override
    protected void onShopClosed() {
        mainView.useMagic();
    }


    @Override
    protected Actor getHintTarget() {
        return mainView.getMagicButton();
    }
}
