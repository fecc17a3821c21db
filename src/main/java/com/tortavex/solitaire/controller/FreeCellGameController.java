/*
 * Runs a FreeCell game on a libGDX stage: building the stage through setConfig lays out a footer
 * menu, a score panel and an action panel, then either resumes the saved deal or starts a new one,
 * and reports session details to analytics. The controller and its FreeCellGameData are tied
 * together at construction, and gameStore is handed the scoreboard. Each refreshUi either clears
 * the saved cards or stores the whole controller as JSON, then writes the save to the progress
 * preferences. resumeOrStart reads that save back on the next setup.
 */
package com.tortavex.solitaire.controller;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Timer;
import com.tortavex.solitaire.deal.JsonDeck;
import com.zalrovel.common.Assets;
import com.zalrovel.assets.textures.GameSave;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.core.BaseGame;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.game.controller.ViewProvider;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.game.cards.heuristics.AdvancedHeuristic;
import com.zalrovel.game.cards.heuristics.Heuristic;
import com.zalrovel.game.hud.ActionPanel;
import com.zalrovel.game.hud.FooterMenu;
import com.zalrovel.game.hud.ScorePanel;
import com.zalrovel.ui.stage.PlayTimer;
import com.zalrovel.ui.data.ResultInfo;
import com.zalrovel.dialog.ShopScreen;
import com.zalrovel.stats.PlayIdStore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class FreeCellGameController extends BaseBoard implements ViewProvider{
	GameSave gameStore = new GameSave(this);
	FreeCellGameData gameData;
	FooterMenu footerMenu;
    ActionPanel mainView;
	ScorePanel menuBar;
	ShopScreen shopScreen;
	
	public FreeCellGameController(BaseGame game) {
		super(game);
		// delegate and gameData refer to the same FreeCellGameData. Base-class code goes through
		// delegate, while resumeOrStart calls restoreDeal on gameData.
		delegate = gameData = new FreeCellGameData(this);
		// Runs before any load, so the later load in resumeOrStart acts on a store already holding
		// this scoreboard.
		gameStore.setProgress(this.scoreboard);
	}
	
	@Override
	public Stage createStage(Assets assets) {
		// PlayTimer serves as the Stage here, and building it also resumes or starts a game.
		return this.setConfig(assets);
	}
	
	@Override
    public ActionPanel getMainView() {
		return mainView;
	}

	@Override
	protected Image createBackground() {
		return new Image(this.assets.getDrawable(this.globalSettings.theme, null));
	}
	
	@Override
	protected void refreshUi(boolean clearSave) {
		super.refreshUi(clearSave);
		if (clearSave){
			this.gameStore.clearCards();
		} else{
			Json json = new Json();
			// libGDX Json serializes the controller itself, and this string is what resumeOrStart
			// later passes to restoreDeal.
			String cards = json.toJson(this);
			this.gameStore.setCards(cards);
		}
		// The save is written on both branches, so a cleared save also reaches the preferences.
		this.gameStore.save(this.app.getPreferences().getProgressPreferences());
	}
		
	@Override
    public void createSettingButton() {
	    this.footerMenu = new FooterMenu(this, this.stage);
	    this.menuBar = new ScorePanel(this, this.stage);
	    this.mainView = new ActionPanel(this, this.stage);
	    this.footerMenu.build();
	    this.menuBar.build();
	    this.mainView.build();
	    // Base setup runs only after all three panels exist and are built.
	    super.createSettingButton();
    }

    @Override
    public PlayTimer setConfig(Assets assets) {
        PlayTimer timer = super.setConfig(assets);
        // Runs after the base setup, and startNewGame inside it uses stage and scoreboard; session
        // info is sent only once a game has been resumed or started.
        this.resumeOrStart();
        this.sendSessionInfo();
        return timer;
    }
	
	public void sendSessionInfo(){
		Analytics tracker = this.app.getBilling();
		// raw UTC offset in hours
		float offset = TimeZone.getDefault().getRawOffset() / 1000L / 60L / 60.0F;
		Map<String, Object> extra = new HashMap<String, Object>();
		extra.put("token", tracker.getSessionId());
		extra.put("timegood", this.statsRecorder.getDailyTracker().peakHour());
		extra.put("timezone", offset);
		extra.put("language", Assets.getLanguage().code);
		extra.put("active", (new Date()).getTime());
		String id = PlayIdStore.resolvePlayId(tracker, this.app.getPreferences().getPlayerPreferences());
		ResultInfo info = this.getApp().getStoreInfo();
		// The event is logged only for a non-null id starting with GP_, with the id as first
		// argument and the store label as second.
		if (id != null && id.startsWith("GP_")){
			tracker.logEvent(id, info.getLabel(), null, extra);
		}
	}
		
    /**
     * Restores the saved deal if there is one, otherwise falls back to a fresh delegate.
     */
    protected void resumeOrStart() {
        boolean empty;
        try{
			this.gameStore.load(this.app.getPreferences().getProgressPreferences());
			// A null card string makes equals throw, which lands in the catch branch like any load
			// failure.
			empty = this.gameStore.getCards().equals("");
		}catch (Exception e){
			// The unreadable save is cleared and written back, so the next start does not hit it
			// again.
			this.gameStore.clearCards();
			this.gameStore.save(this.app.getPreferences().getProgressPreferences());
			empty = true;
		}
		if (empty){
			// A fresh data object has no cards, so its resumeRound deals instead of reusing old
			// ones.
			this.setDelegate(new FreeCellGameData(this));
			this.newGame();
		} else{
			// startNewGame resets board, undo history and timers before the saved deal is applied.
			// restoreDeal must return a JsonDeck for the cast below.
			this.startNewGame();
			Evaluator mode;
			mode = this.gameData.restoreDeal(this.gameStore.getCards());
			((JsonDeck)mode).bind(this);
			// refreshAll and the switch to NORMAL wait this long after the deal is applied.
			float delay = this.calculateDelay(mode);
			Timer.schedule(new Timer.Task(){
						@Override
						public void run(){
							FreeCellGameController.this.refreshAll();
							// A pause during the deal keeps PAUSE; resuming then goes to NORMAL.
							if (FreeCellGameController.this.state == AbstractController.GameState.PAUSE)
								FreeCellGameController.this.stateBeforePause = AbstractController.GameState.NORMAL;
							else FreeCellGameController.this.state = AbstractController.GameState.NORMAL;
							FreeCellGameController.this.onShow();
						}
					}, delay);
		}
	}
	
    public void startNewGame() {
        this.ruleSettings = this.globalSettings.copy();
        this.delegate.applyConfig(this.ruleSettings);
        
        this.resetCards();
        this.clearPiles();
        this.undoManager.clear();

        // The clock resumes from the saved elapsed time; the ten-second blocks already charged in
        // the saved score are not charged again.
        stage.setSeconds((int)scoreboard.getElapsedTime());
        scoreCalculator = createHeuristic();
        scoreboard.setAllowNegativeScore(false);
        // Example: 125 saved seconds give 124 / 10 * 10 = 120, and 0 seconds give -1 / 10 = 0 in
        // Java's truncating division.
        lastStageTime = (stage.getSeconds() - 1) / 10 * 10;
        autoTimer = 0;
        lastInputTime = System.currentTimeMillis();
        moveMade = true;

        stage.setRunning(true);
    }
    
    @Override
    protected void restartGame(boolean fresh) {
    	super.restartGame(fresh);
    	// Runs after the base restart, for fresh and repeated games alike.
    	this.showAdIfAllowed();    	
    }

	@Override
    public void tick(){
		super.tick();
		this.menuBar.updateTimer();
	}
	
    @Override
    public void onShow(){
    	this.footerMenu.refresh();
    	this.mainView.refresh();
    	this.menuBar.updateScore();
    	super.onShow();
    }
    
	@Override
    protected Heuristic createHeuristic() {
		return new AdvancedHeuristic();
	}
	
	@Override
	public void onToggle(boolean on){
		this.menuBar.onToggle(on);
	}

	@Override
	public void onHide() {
	    this.footerMenu.relabel();
	    this.menuBar.applyTheme();
	    super.onHide();
	}

	@Override
	public void openShop() {
		// The shop is created and added to the stage once, then reused; its dismiss adds nothing
		// to the base behaviour.
		if (this.shopScreen == null){
			this.shopScreen = new ShopScreen(this.getApp(), "shop") {
				@Override
				public void dismiss() {
					super.dismiss();
				}
			};
			this.stage.addActor(this.shopScreen);
		}
		this.shopScreen.switchTo(true);
		
	}

	@Override
	protected void onShopClosed() {
		// Closing the shop only refreshes the action panel.
		this.mainView.onShow();
	}

	@Override
	protected Actor getHintTarget() {
		return this.mainView.getMagicButton();
	}
	
}
