/*
 * Runs a timed tournament round of FreeCell-style play: layoutTable places free cells and piles
 * below a table area listing opponents, and resetRound picks which of two tables is active from
 * the tournament step. tick drives the round, pushing elapsed seconds to the scoreboard and active
 * table on every call and, at most every 100 ms, refreshing interactivity, the ranking bar, tool
 * bar and clock. updateClock ends the round when progress reaches the step or the countdown runs
 * out. finishRound ranks the player, records the outcome in the profile and shows a result dialog
 * whose dismissal opens the tour screen. setConfig(Difficulty) and layoutTable must both run
 * before resetRound, which reads tournamentSetup and the tables that layoutTable builds.
 */
package com.tortavex.solitaire.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.tortavex.solitaire.autoplay.AutoPlayer;
import com.tortavex.solitaire.deal.FreeCellHolder;
import com.tortavex.solitaire.ui.deck.PileBackground;
import com.zalrovel.common.Assets;
import com.zalrovel.common.ImageFactory;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.d.actions.BaseAction;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.game.controller.TournamentApi;
import com.zalrovel.game.controller.TournamentModeHandler;
import com.zalrovel.game.cards.deal.Board;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.game.cards.heuristics.AdvancedHeuristic;
import com.zalrovel.game.cards.heuristics.Heuristic;
import com.zalrovel.model.difficulty.Difficulty;
import com.zalrovel.game.cards2.CardActorSet;
import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.game.hud.ToolBar;
import com.zalrovel.screen.TourScreen;
import com.zalrovel.ui.stage.PlayTimer;
import com.zalrovel.game.table.BaseTable;
import com.zalrovel.game.table.CardView;
import com.zalrovel.game.table.EntryProvider;
import com.zalrovel.game.table.MultiSeatTable;
import com.zalrovel.game.table.SingleSeatTable;
import com.zalrovel.ui.widget.BadgeButton;
import com.zalrovel.ui.widget.Styles;
import com.zalrovel.dialog.ConfirmDialog;
import com.zalrovel.dialog.ShopScreen;
import com.zalrovel.dialog.TitledDialog;
import com.zalrovel.tournament.StageResultDialog;
import com.zalrovel.tournament.TournamentResultDialog;
import com.zalrovel.stats.Fighter;
import com.zalrovel.stats.Opponent;
import com.zalrovel.stats.PlayerProfile;
import com.zalrovel.stats.RankEntry;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TournamentGameController extends BaseBoard implements TournamentApi, EntryProvider {
	/**
	 * Both values are static and shared by all instances. roundLimit is compared with
	 * scoreboard time in isTimeUp; countdownSeconds is the round length counted from startClock.
	 */
	public static long roundLimit = 45;
	public static long countdownSeconds = 30;
	private ToolBar toolBar;
	/**
	 * Set by resetRound to tables[0] or tables[1]; tick, updateTable, getProgress and getEntries
	 * all read it, so the first resetRound must come before any tick.
	 */
	private BaseTable activeTable;
	private long startTime;
	private Group clockGroup;
	private ConvertingLabel clockCaption, clockValue;
	TournamentModeHandler tournamentPanel;
	protected ConvertingLabel playerNameLabel, scoreLabel;
	protected Image avatarImage, badgeImage;
	protected ConfirmDialog quitDialog;
	/**
	 * Ranking built by an unforced finishRound and handed to the result dialogs; resetRound sets
	 * it back to null.
	 */
	Fighter[] results;
	ShopScreen shopScreen;
	TournamentResultDialog resultScreen;
	StageResultDialog resultDialog;
	Image helpImage2;
	Difficulty tournamentSetup;
	/**
	 * Time of the last throttled refresh in ms; 0 makes the first tick after resetRound refresh at
	 * once.
	 */
	long lastUpdate = 0;
	private BaseTable[] tables = new BaseTable[2];
    /**
     * Header anchor: panelY is screen height minus design width, so a 1280 high screen with design
     * width 720 puts it at 560.
     */
    private int panelX = 0, panelY = MainGame.getScreenHeight() - MainGame.getDesignWidth();
	/**
	 * Set by startClock and cleared by resetRound; updateClock counts down only while it is true.
	 */
	private boolean timerStarted = false;
	boolean qualified = false;
	int placement = 0;
	/**
	 * Set when the player confirms quitting; showRanking then shows the tournament result dialog
	 * instead of the stage one.
	 */
	boolean forcedQuit = false;
	PlayerProfile playerProfile;
	private Opponent[] opponents;
	
	@Override
	public Fighter[] getFighters(){
	    return this.getOpponents();
	}
	
	@Override
	public Stage createStage(Assets assets) {
		return this.setConfig(assets);
	}

	public TournamentGameController(BaseGame game) {
		super(game);
		this.tableauY = MainGame.getDesignWidth();
		this.playerProfile = this.app.getProfile();
		// Three opponents are created once and handed to both tables on every resetRound.
		this.opponents = new Opponent[3];
		for (int i = 0; i < this.opponents.length; i++) {
			this.opponents[i] = new Opponent();
		}
	}
	
	public Opponent[] getOpponents(){
		return this.opponents;
	}

	@Override
	protected Image createBackground() {
		return new Image(this.assets.getDrawable("tournament2-bg", null));
	}

	@Override
	public PlayTimer setConfig(Assets assets) {
		PlayTimer timer = super.setConfig(assets);
		this.tournamentPanel = new TournamentModeHandler();
		// From here on the delegate is this handler, so the resumeRound call in scheduleReady goes
		// to it.
		this.setDelegate(this.tournamentPanel);
		return timer;
	}
	
	@Override
	public void layoutTable() {
	    // The width left after eight cards is split into eight gaps. For example, a width of 720
	    // with cardWidth 10 gives (720 - 80) / 8 = 80.
	    this.columnGap = (MainGame.getScreenWidth() - this.cardWidth * 8) / 8;
            // TABLE_HEIGHT is the table area and 50 the clock bar, which showClock places right
            // below it. Free cells therefore start below the bar.
            int cellY = MainGame.getScreenHeight() - BaseTable.TABLE_HEIGHT - 50 - 10 - MainGame.getCardHeight();
            // The pile row y is the cell row y minus one margin and one card height.
            this.tableauY = cellY - MainGame.getMargin() - MainGame.getCardHeight();
			this.layoutFreeCells(cellY, 0, this.freeCells);
			this.layoutPiles(this.tableauY, 0, this.cardList);
			// createTables also builds the header, so header actors exist only after the first
			// layout.
			this.createTables();
			// toFront moves rootGroup and toolBar to the end of their parents' draw order, above
			// the tables just added.
			this.rootGroup.toFront();
			this.toolBar.toFront();
	}
	
	public void layoutFreeCells(float y, float dx, CardStack<PileBackground> cells){
		// Right-handed layout puts the cells in columns 0-3, otherwise 4-7. With columnGap 80 and
		// cardWidth 10, left-handed cell 0 sits at x = 40 + 90 * 4 = 400.
		int i = this.globalSettings.rightHand ? 0 : 4;
		for(int c = 0; c < cells.size(); c++){
			cells.get(c).moveBase(this.columnGap/2 + dx + (this.columnGap + this.cardWidth) * (c + i), y);
		}
	}
	
	public void layoutPiles(float y, float dx, CardStack<GridDeckActor> slots){
		for(int i = 0; i < slots.size(); i++){
		    // Piles take consecutive columns from 0 with the same spacing as the cells; with gap
		    // 80 and width 10, pile 2 is at 40 + 90 * 2 = 220, plus dx.
		    slots.get(i).moveBase(this.columnGap/2 + dx + (this.columnGap + this.cardWidth) * i, y);
		}
	}
	
	@Override
	public void tick() {
		long now = System.currentTimeMillis();
		// Interactivity, ranking bar, buttons and clock are refreshed at most every 100 ms. The
		// elapsed time is pushed on every tick.
		if (now - this.lastUpdate > 100){
		    // The table is passed true only once isTimeUp holds, that is after more than
		    // roundLimit elapsed seconds.
		    this.activeTable.setInteractive(this.isTimeUp());
		    this.updateTable();
			this.toolBar.updateButtons();
			this.lastUpdate = now;
			// updateClock may end the round, and it runs after the other refreshes of this pass.
			this.updateClock();
		}
		int seconds = this.stage.getSeconds();
		this.scoreboard.setElapsedTime(seconds);
		// The table is scored by elapsed seconds, the same value the scoreboard receives.
		this.activeTable.setScore(seconds);			
	}


	private void updateTable(){
	    // countAbove on the player's score gives the rank, and moveBar moves the player's bar
	    // there.
	    int rank = this.activeTable.countAbove(this.scoreboard.getScore());
	    this.activeTable.moveBar(rank, true);
	}
	
	private void setupHeader(){
		this.createHeader();
		this.layoutHeader();
		this.layoutCards();
	}
	
	protected void createHeader(){
		PlayerProfile profile = this.app.getProfile();
		this.playerNameLabel = new ConvertingLabel(Assets.getString("You"), Styles.getLabelStyle());
		this.playerNameLabel.setFontScale(0.6f);
		this.playerNameLabel.setColor(TitledDialog.textColor);
		this.playerNameLabel.setAlignment(Align.center);
		this.playerNameLabel.setWrap(true);
		this.stage.addActor(this.playerNameLabel);
		// Placeholder text until onShow writes the scoreboard score.
		this.scoreLabel = new ConvertingLabel("00000", Styles.getLabelStyle());
		this.stage.addActor(this.scoreLabel);
		this.avatarImage = new Image(Assets.getInstance().getRegion("tournament", profile.getAvatar()));
		this.avatarImage.setSize(118, 118);
		this.stage.addActor(this.avatarImage);
		this.badgeImage = new Image(Assets.getInstance().getRegion("setting",
	                profile.getBadge()));
		this.badgeImage.setSize(34, 65);
		this.stage.addActor(this.badgeImage);
	}
	
	protected void layoutHeader(){
		if (this.playerNameLabel != null){
		    this.playerNameLabel.setSize(210, 120);
			this.playerNameLabel.setPosition(this.panelX, this.panelY);
		    // The avatar is centred across TABLE_WIDTH; with TABLE_WIDTH 360 it starts (360 - 118)
		    // / 2 = 121 right of panelX.
		    this.avatarImage.setPosition(this.panelX + (BaseTable.TABLE_WIDTH - this.avatarImage.getWidth())/2, this.panelY);
		    // The badge shares the avatar's bottom edge and right edge.
		    this.badgeImage.setPosition(this.avatarImage.getX() + this.avatarImage.getWidth() - this.badgeImage.getWidth(), this.avatarImage.getY());
		    this.scoreLabel.setPosition(this.panelX + BaseTable.TABLE_WIDTH - 200, this.panelY);
		}
	}
	
	protected void layoutCards() {
		if (this.foundations != null){
		    float cw = MainGame.getCardWidth(2), ch = MainGame.getCardHeight(2);
			// foundations must hold at least four entries.
			for (int i = 0; i < 4; i++) {
				this.foundations.get(i).setSize(cw, ch);
				// Foundations sit in one row with 5 px gaps after a 2.5 px inset, 10 px below the
				// top of the table area; with cw 40, foundation 1 starts at panelX + 2.5 + 45.
				this.foundations.get(i).moveBase(this.panelX + 2.5f + (5 + cw) * i, this.panelY + BaseTable.TABLE_HEIGHT - ch - 10);
			}
		}
	}


	private void createTables(){
		float x = MainGame.getScreenWidth();
        // y leaves exactly TABLE_HEIGHT above the tables' origin, and x is half the screen width.
        float y = MainGame.getScreenHeight() - BaseTable.TABLE_HEIGHT;
        this.setupHeader();
		// Table 0 is single-seat and table 1 multi-seat. Both start hidden; resetRound chooses
		// which one is shown.
		for (int i = 0; i < this.tables.length; i++) {
		    BaseTable table;
			if (i == 0) {
				table = new SingleSeatTable(this);
			} else {
				table = new MultiSeatTable(this);
			}
            table.setPosition(x/2, y);
            table.setVisible(false);
            table.addBar();
			this.stage.addActor(table);
			this.tables[i] = table;
		}

	}

	@Override
    public void createSettingButton() {
        this.toolBar = new ToolBar(this, this.stage);
        this.toolBar.build();
        super.createSettingButton();
    }
	
	@Override
	public void showQuitDialog(){
		if (this.quitDialog == null){
			this.quitDialog = new ConfirmDialog(this.app, "confirm", Assets.getString("forceToQuit"), true){
				
				@Override
				public void onAnswer(boolean confirmed) {
					// forcedQuit is set before finishRound(true), because showRanking reads it to
					// pick the dialog.
					if (confirmed){
						TournamentGameController.this.forcedQuit = true;
						TournamentGameController.this.finishRound(true);
					}
					// The dialog closes whether or not the quit was confirmed.
					TournamentGameController.this.quitDialog.dismiss();
				}
			};
			// Created once and attached to the table view rather than the stage.
			this.getTableView().addActor(this.quitDialog);
		}
		this.quitDialog.switchTo(true);
	}
	
	
	@Override
	public void startClock(){
		// startTime is set only on the first call. Later calls do nothing until resetRound clears
		// timerStarted.
		if (!this.timerStarted){
			this.startTime = System.currentTimeMillis();
			this.showClock();
		}
		this.timerStarted = true;
	}
	
	private void showClock(){
		// The clock bar is built once and afterwards only shown or hidden.
		if (this.clockGroup == null){
			this.clockGroup = new Group();
			Image bg = ImageFactory.createSolidImage(new Color(0xebd4a7ff));
			bg.setFillParent(true);
			this.clockGroup.addActor(bg);
			this.clockGroup.setSize(MainGame.getScreenWidth(), 50);
			this.clockGroup.setPosition(0,  MainGame.getScreenHeight() - BaseTable.TABLE_HEIGHT - 50);
			this.clockCaption = new ConvertingLabel(Assets.getString("clockDesc"), Styles.getLabelStyle());
			LayoutUtils.align(this.clockGroup, this.clockCaption, Align.left);
			this.clockCaption.setAlignment(Align.left);
			this.clockGroup.addActor(this.clockCaption);
			this.clockValue = new ConvertingLabel("00:00", Styles.getLabelStyle());
			LayoutUtils.align(this.clockGroup, this.clockValue, Align.right);
			this.clockValue.setAlignment(Align.right);
			this.clockGroup.addActor(this.clockValue);
			this.stage.addActor(this.clockGroup);
		}
		this.clockGroup.setVisible(true);		
	}
	
	private void updateClock(){
		// Reaching the step ends the round even while the clock has not started.
		if (this.getProgress() >= this.tournamentSetup.getStep()){
			this.finishRound(false);
		}else if (this.timerStarted){
			long t = this.remainingSeconds();
			// Example: with countdownSeconds 30, 30.5 s elapsed gives 30 - 30 = 0 and shows 00:00,
			// and 31 s gives -1 and ends the round.
			if (t < 0){
				this.finishRound(false);
			} else{
				this.clockValue.setText(LayoutUtils.formatTime(t));
			}
		}
	}
	
	@Override
	public void finishRound(boolean forced){
		this.state = AbstractController.GameState.REWORD;
		if (!forced){
		    List<RankEntry> entries = this.getEntries();
			this.results = new Fighter[entries.size()];
			for (int i = 0; i < this.results.length; i ++){
				this.results[i] = entries.get(i).getPlayer();
				if (this.results[i].isLocal()){
					this.placement = i;
				}
			}
			// placement comes from countAbove; at step 2 it is raised by 2, so only countAbove 0
			// qualifies there (0 + 2 < 3), while other steps qualify with up to 2.
			this.placement = this.activeTable.countAbove(this.scoreboard.getScore());
			if (this.tournamentSetup.getStep() == 2){
				this.placement += 2;
			}
			this.qualified = this.placement < 3;
		} else{
			// A forced quit never qualifies, and results stays as resetRound left it.
			this.qualified = false;
		}
		if (this.qualified){
			this.playerProfile.recordTourWin(this.placement);
			// Qualifying records the win and stores Date(0) as this level's lost time; otherwise
			// the current time is stored.
			this.playerProfile.setLostTourTime(this.tournamentSetup.getLevel(), new Date(0));
		} else{
			this.playerProfile.setLostTourTime(this.tournamentSetup.getLevel(), new Date());
		}
		// The profile is saved before any dialog appears.
		this.playerProfile.save();
		this.showRanking();
	}
	
	private long remainingSeconds(){
		long now = System.currentTimeMillis();
		// Counts whole seconds, truncated: 30500 ms since startTime counts as 30.
		return countdownSeconds - (now - this.startTime)/1000;
	}

	@Override
	public void resetOpponents() {
		for (int i = 0; i < this.opponents.length; i++) {
			// Opponents are reset in place, so the tables holding this array see the reset.
			this.opponents[i].reset();
		}
	}	
	
	@Override
	public void resetRound(){
		super.resetRound();
		this.timerStarted = false;
		this.lastUpdate = 0;
		this.qualified = false;
		this.placement = 0;
		this.results = null;
		this.forcedQuit = false;
		// Step 2 uses the single-seat table 0, and every other step uses the multi-seat table 1.
		int active = this.tournamentSetup.getStep() == 2 ? 0 : 1;
		this.activeTable = this.tables[active];
		// Every table is refreshed and configured, not only the active one, but only the active
		// one is visible.
		for (int i = 0; i < this.tables.length; i++) {
			this.tables[i].refresh();
			this.tables[i].setVisible(active == i);
			this.tables[i].setFilter(this.scoreCalculator);
			this.tables[i].setHighlighted(this.tournamentSetup.isAdvanced());
			this.tables[i].setPlayers(this.opponents);
		}
		// The clock stays hidden until startClock is called again.
		if (this.clockGroup != null) this.clockGroup.setVisible(false);
		this.toolBar.reset();
		this.stage.setRunning(true);
	}

	@Override
	protected void scheduleReady(boolean restart) {
		super.scheduleReady(restart);
		Json json = new Json();
		// The whole controller is serialized with libGDX Json and written to the log.
		String s = json.toJson(this);
		Gdx.app.log("TournamentController", s);
        // The round returned by the delegate becomes the active table's selection.
        Evaluator mode = this.delegate.resumeRound();
        this.activeTable.setSelection(mode);
	}

	@Override
    public void onShow(){
		this.scoreLabel.setText(String.valueOf(this.scoreboard.getScore()));
		this.toolBar.updateButtons();
		this.updateTable();
        super.onShow();
    }
	
	@Override
    protected Heuristic createHeuristic() {
		return new AdvancedHeuristic();
	}

	@Override
	public void openShop() {
		if (this.shopScreen == null){
			this.shopScreen = new ShopScreen(this.getApp(), "shop") {
				@Override
				public void dismiss() {
					// Closing the shop refreshes the tool bar limits, as onShopClosed also does.
					super.dismiss();
					TournamentGameController.this.toolBar.refreshLimits();
				}
			};
			this.stage.addActor(this.shopScreen);
		}
		this.shopScreen.switchTo(true);
		
	}
	
	public void showTourScreen(){
		// Screen index 3 must be a TourScreen for this cast.
		TourScreen s = (TourScreen)this.app.getScreen(3);
		this.app.getRoot().setScreen(s);
		// A qualifier sees a cheer for the placement, and anyone else may see an ad.
		if (this.qualified){
			s.getTourPanel().animateCheer(this.placement);
		} else{
			this.showAdIfAllowed();
		}
	}
	
	public void showRanking(){
		/* show results */
		if (this.tournamentSetup.getStep() != 2 && !this.forcedQuit){
			if (this.resultDialog == null){
				this.resultDialog = new StageResultDialog(this.getApp(), "") {
					
					@Override
					public void dismiss() {
						super.dismiss();
						TournamentGameController.this.showTourScreen();
					}
				};
				this.stage.addActor(this.resultDialog);
			}
			this.resultDialog.setProfiles(this.results);
			this.resultDialog.setSuccess(this.qualified);
			this.resultDialog.switchTo(true);
		} else{
			if (this.resultScreen == null){
				this.resultScreen = new TournamentResultDialog(this.getApp(), "") {
					
					@Override
					public void dismiss() {
						super.dismiss();
						TournamentGameController.this.showTourScreen();
					}
				};
				this.stage.addActor(this.resultScreen);
			}
			this.resultScreen.setProfiles(this.results);
			this.resultScreen.setSuccess(this.qualified);
			this.resultScreen.switchTo(true);
		}
	}
	public int getProgress(){
		// Example: a judged tool bar and one ready table entry give 1 + 1 = 2, which ends the
		// round in updateClock when the step is 2.
		return (this.toolBar.isJudged() ? 1 : 0) + this.activeTable.countReady();
	}
	
	@Override
	public List<RankEntry> getEntries(){
	    List<RankEntry> list = this.activeTable.getEntries();
		// The local player's entry is appended to the table's list, then the whole list is sorted.
		list.add(new RankEntry(this.app.getProfile(), this.scoreboard));
		Collections.sort(list, new Comparator() {

			@Override
			public int compare(Object o1, Object o2){
				return this.compareStates((RankEntry)o1, (RankEntry)o2);
			}
			
			// higher score first; on a tie the local player goes first
			public int compareStates(RankEntry first, RankEntry second){
				// Subtracting the scores puts higher scores first; equal scores give 0 unless
				// first is the player profile.
				int result = second.getResult().getScore() - first.getResult().getScore();
				if (result == 0){
					result = (first.getPlayer() instanceof PlayerProfile) ? -1 : result;
				}
				return result;
			}
		});
		return list;
	}
	
	@Override
	public void playMagicMove(){
		// Nothing happens when the advisor finds no move.
		BaseAction hint = this.advisor.findMove();
		if (hint != null){
			if (this.helpImage2 == null){
				this.helpImage2 = new Image(this.assets.getRegion("everydayhelp", "magic1"));
				this.helpImage2.setVisible(false);
				this.helpImage2.setOrigin(Align.bottomRight);
				this.stage.addActor(this.helpImage2);
			}
			final DeckActor dest = hint.getFirst();
			Vector3 target = dest.topPosition();
			BadgeButton btn = this.toolBar.getMagicButton();
			// The button's position is converted to stage coordinates so the image starts over it.
			Vector2 btnPos = btn.getParent().localToStageCoordinates(new Vector2(btn.getX(), btn.getY()));
			this.helpImage2.setPosition(btnPos.x, btnPos.y);
			this.helpImage2.toFront();
			this.helpImage2.setVisible(true);
			// The image flies to the top of the destination pile in 0.5 s and turns to 0.5 degrees
			// over 0.2 s. Only then does the Runnable pass the hint to buildSlot, hide the image,
			// relayout the destination and refresh.
			this.helpImage2.addAction(Actions.sequence(
			        Actions.moveTo(target.x, target.y, 0.5f),
			        Actions.rotateTo(0.5f, 0.2f),
			        Actions.run(new Runnable() {
			            @Override
			            public void run() {
			                TournamentGameController.this.buildSlot(hint);
			                TournamentGameController.this.helpImage2.setVisible(false);
			                dest.relayout(0);
			                TournamentGameController.this.onShow();
			            }
			        })
			));
		}
	}
	
	
	@Override
	public boolean isTimeUp(){
		// The check is strictly greater: with roundLimit 45, 45 elapsed seconds is not up and 46
		// is.
		return this.getScoreboard().getElapsedTime() > roundLimit;
	}

	@Override
	public void layoutSlots(float y, float y2, float dx, float dx2, Board hold) {
		// hold must be a FreeCellHolder, or the cast throws.
		FreeCellHolder holder = (FreeCellHolder)hold;
		this.layoutFreeCells(y, dx, holder.getFreeCells());
		this.layoutPiles(y2, dx2, holder.getPiles());
	}

	@Override
	public void setConfig(Difficulty difficulty) {
		this.tournamentSetup = difficulty;
	}

	@Override
	public void buildSlot(CardView place) {
		// One AutoPlayer over the view's board serves as both advisor and slot, and the view gets
		// a fresh card actor set.
		AutoPlayer player = new AutoPlayer(place.getBoard(), null, null);
		place.setAdvisor(player);
		place.setSlot(player);
		place.setDeck(new CardActorSet(null, place, this.getAssets(), null));
	}

	@Override
	public void onToggle(boolean onOff) {
	}

	@Override
	public Difficulty getConfig() {
		return this.tournamentSetup;
	}

	@Override
	protected void onShopClosed() {
		this.toolBar.refreshLimits();
	}

	@Override
	protected Actor getHintTarget() {
		return this.toolBar.getMagicButton();
	}

}
