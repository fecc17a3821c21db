/*
 * Runs a timed tournament round against three opponents shown in a ranking panel. layoutTable
 * places the stock, waste and seven piles below the ranking area and the countdown bar, and it
 * builds both seat panels. onBackgroundClick resets the round and shows the panel that suits the
 * level's player count. tick, throttled to 100 ms, moves the ranking bar and updates the toolbar
 * and clock. The round ends when enough players finish, the countdown runs out or the player
 * quits; finishRound then ranks everyone, records the outcome and shows a result dialog that leads
 * to the tour screen.
 */
package com.zalrovel.game.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.zalrovel.common.Assets;
import com.zalrovel.common.ImageFactory;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.game.cards.advisor.AutoAdvisor;
import com.zalrovel.game.cards.deal.Board;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.game.cards.deal.PlayBoard;
import com.zalrovel.game.cards.heuristics.AdvancedHeuristic;
import com.zalrovel.game.cards.heuristics.Heuristic;
import com.zalrovel.model.difficulty.Difficulty;
import com.zalrovel.game.cards2.CardActorSet;
import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.game.cards2.DrawPileActor;
import com.zalrovel.game.cards2.StackedDeckActor;
import com.zalrovel.game.hud.ToolBar;
import com.zalrovel.screen.TourScreen;
import com.zalrovel.ui.stage.PlayTimer;
import com.zalrovel.game.table.CardView;
import com.zalrovel.game.table.EntryProvider;
import com.zalrovel.game.table.MultiSeatTable;
import com.zalrovel.game.table.SingleSeatTable;
import com.zalrovel.ui.widget.Styles;
import com.zalrovel.dialog.ConfirmDialog;
import com.zalrovel.dialog.PopupWindow;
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

/**
 * Extended table operating as a tournament variant of the base controller.
 */
public class TournamentController extends BaseTable implements TournamentApi, EntryProvider {
    /**
     * Static, so every instance shares it; isTimeUp() turns true once the stage clock exceeds this
     * many seconds, e.g. at 46 but not at 45.
     */
    public static long roundLimit = 45;
    /**
     * Length of the countdown that startClock() begins; remainingSeconds() counts down from it.
     */
    public static long countdownSeconds = 30;

    @Override
    public Fighter[] getFighters() {
        return getSlots();
    }

    @Override
    public Stage createStage(Assets assets) {
        return setConfig(assets);
    }

    TournamentModeHandler modeHandler;
    protected ConvertingLabel youLabel;
    protected ConvertingLabel scoreLabel;
    protected Image avatarImage;
    protected Image badgeImage;
    protected ConfirmDialog quitDialog;
    Fighter[] rewards;
    TournamentResultDialog singleResultDialog;
    StageResultDialog multiResultDialog;
    Difficulty tournamentSetting;
    private ToolBar clockPanel;
    private com.zalrovel.game.table.BaseTable activePanel;
    private long startTimeMillis;
    private Group clockGroup;
    private ConvertingLabel clockTitle;
    private ConvertingLabel clockValue;
    private com.zalrovel.game.table.BaseTable[] panels = new com.zalrovel.game.table.BaseTable[2];
    private int panelX;
    private int panelY;
    private boolean clockStarted;
    boolean succeeded;
    int resultIndex;
    boolean quitRequested;

    public TournamentController(BaseGame g) {
        super(g);
        panelX = 0;
        // panelX and panelY anchor the labels and foundations placed by positionLabels and
        // positionFoundations.
        panelY = MainGame.getScreenHeight() - MainGame.getHeaderHeight();
        clockStarted = false;
        succeeded = false;
        resultIndex = 0;
        quitRequested = false;
        topOffset = MainGame.getHeaderHeight();
        playerProfile = app.getProfile();
        // Always three opponents; getFighters() returns this same array.
        slots = new Opponent[3];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new Opponent();
        }
    }

    public Opponent[] getSlots() {
        return slots;
    }

    @Override
    protected Image createBackground() {
        return new Image(assets.getDrawable("tournament2-bg", null));
    }

    @Override
    public PlayTimer setConfig(Assets assets) {
        PlayTimer timer = super.setConfig(assets);
        // A fresh handler is made on every call, so its remembered deal starts out empty.
        modeHandler = new TournamentModeHandler();
        setDelegate(modeHandler);
        return timer;
    }

    @Override
    public void layoutTable() {
        // The gap between seven card-wide columns, e.g. a 770-wide screen with card width 100 gives
        // (770 - 700) / 7 = 10.
        columnGap = (MainGame.getScreenWidth() - cardWidth * 7) / 7;
        // Cards start below the ranking area (height - 330), the 50-high clock bar and a 10 gap;
        // the row's base is a card height lower.
        int top = MainGame.getScreenHeight() - 330 - 50 - 10 - MainGame.getCardHeight();
        // The pile row starts one card height and a margin below the stock row.
        tableauY = top - MainGame.getCardHeight() - MainGame.getMargin();
        positionPair(top, 0.0F, reservePile, wastePile);
        positionList(tableauY, 0.0F, cardList);
        // Builds the player labels, foundations and both seat panels again on each call.
        createPanels();
        // The root group and then the toolbar are raised above the panels just added, which leaves
        // the toolbar on top.
        rootGroup.toFront();
        clockPanel.toFront();
    }

    public void positionPair(float y, float xOffset, DrawPileActor stockActor, StackedDeckActor wasteActor) {
        int wasteColumn;
        int stockColumn;
        // Right-handed puts stock in column 6 and waste in 5; otherwise stock in 0 and waste in 2.
        // With card width 100 and gap 10, column 6 starts at 5 + 6 * 110 = 665.
        if (globalSettings.rightHand) {
            wasteColumn = 5;
            stockColumn = 6;
        } else {
            // Column 1 stays empty in this layout.
            stockColumn = 0;
            wasteColumn = 2;
        }
        stockActor.moveBase(columnGap / 2 + xOffset + (columnGap + cardWidth) * stockColumn, y);
        wasteActor.moveBase(xOffset + columnGap / 2 + (columnGap + cardWidth) * wasteColumn, y);
    }

    public void positionList(float y, float xOffset, CardStack<GridDeckActor> pileActors) {
        for (int i = 0; i < pileActors.size(); i++) {
            // Pile i takes column i, e.g. with gap 10 and width 100, pile 3 starts at 5 + 3 * 110
            // = 335.
            pileActors.get(i).moveBase(columnGap / 2 + xOffset + (columnGap + cardWidth) * i, y);
        }
    }

    long lastTickMillis = 0;

    @Override
    public void tick() {
        long currentMillis = System.currentTimeMillis();
        // The heavier updates run at most every 100 ms; a lastTickMillis of 0 makes the first tick
        // after a reset run them at once.
        if (currentMillis - lastTickMillis > 100) {
            // The panel's interactive flag follows isTimeUp().
            activePanel.setInteractive(isTimeUp());
            updateCurrentPanel();
            clockPanel.updateButtons();
            lastTickMillis = currentMillis;
            updateClock();
        }
        // Elapsed seconds go to the scoreboard and the panel on every call, throttled or not.
        int seconds = stage.getSeconds();
        scoreboard.setElapsedTime(seconds);
        activePanel.setScore(seconds);
    }

    private void updateCurrentPanel() {
        // The bar moves to the index that countAbove returns for the player's current score.
        int currentIndex = activePanel.countAbove(scoreboard.getScore());
        activePanel.moveBar(currentIndex, true);
    }

    private void buildLayout() {
        // The labels and images must exist before positionLabels places them; it does nothing
        // while youLabel is null.
        setupPanels();
        positionLabels();
        positionFoundations();
    }

    protected void setupPanels() {
        PlayerProfile stats = app.getProfile();
        youLabel = new ConvertingLabel(Assets.getString("You"), Styles.getLabelStyle());
        youLabel.setFontScale(0.6f);
        youLabel.setColor(PopupWindow.textColor);
        youLabel.setAlignment(Align.center);
        youLabel.setWrap(true);
        stage.addActor(youLabel);
        scoreLabel = new ConvertingLabel("00000", Styles.getLabelStyle());
        stage.addActor(scoreLabel);

        // The avatar and badge come from the regions chosen in the profile.
        avatarImage = new Image(Assets.getRegion("tournament", stats.getAvatar()));
        avatarImage.setSize(118, 118);
        stage.addActor(avatarImage);
        badgeImage = new Image(Assets.getRegion("setting", stats.getBadge()));
        badgeImage.setSize(34, 65);
        stage.addActor(badgeImage);
    }

    protected void positionLabels() {
        if (youLabel != null) {
            youLabel.setSize(210, 120);
            youLabel.setPosition(panelX, panelY);
            // The avatar is centred across TABLE_WIDTH, e.g. a width of 400 gives 0 + (400 - 118)
            // / 2 = 141. The badge then sits on the avatar's lower right corner, 118 - 34 = 84 to
            // the right of the avatar's x.
            avatarImage.setPosition(panelX + (com.zalrovel.game.table.BaseTable.TABLE_WIDTH - avatarImage.getWidth()) / 2, panelY);
            badgeImage.setPosition(avatarImage.getX() + avatarImage.getWidth() - badgeImage.getWidth(), avatarImage.getY());
            scoreLabel.setPosition(panelX + com.zalrovel.game.table.BaseTable.TABLE_WIDTH - 200, panelY);
        }
    }

    protected void positionFoundations() {
        if (foundations != null) {
            float width = MainGame.getCardWidth(2);
            float height = MainGame.getCardHeight(2);

            // Assumes at least four foundations. They are spaced 5 apart after a 2.5 margin, e.g.
            // width 50 puts foundation 2 at 2.5 + 55 * 2 = 112.5, with its top 10 below the
            // panel's TABLE_HEIGHT.
            for (int i = 0; i < 4; i++) {
                foundations.get(i).setSize(width, height);
                foundations.get(i).moveBase(panelX + 5.0f / 2 + (width + 5) * i, panelY + com.zalrovel.game.table.BaseTable.TABLE_HEIGHT - height - 10);
            }
        }
    }

    private void createPanels() {
        float x = MainGame.getScreenWidth();
        float y = MainGame.getScreenHeight() - 330;

        buildLayout();
        for (int i = 0; i < panels.length; i++) {
            // Index 0 is the single-seat panel and index 1 the multi-seat one, matching the choice
            // in onBackgroundClick. Both start hidden at half the screen width, on the ranking
            // area's bottom edge.
            com.zalrovel.game.table.BaseTable panel = (i == 0) ? new SingleSeatTable(this) : new MultiSeatTable(this);
            panel.setPosition(x / 2, y);
            panel.setVisible(false);
            panel.addBar();
            stage.addActor(panel);
            panels[i] = panel;
        }
    }

    @Override
    public void createSettingButton() {
        clockPanel = new ToolBar(this, stage);
        clockPanel.build();
        // clockPanel must exist before layoutTable, tick or onShow use it.
        super.createSettingButton();
    }

    @Override
    public void showQuitDialog() {
        // Created once and reused. A confirmed answer marks the quit and ends the round as a quit,
        // and the dialog closes on either answer.
        if (quitDialog == null) {
            quitDialog = new ConfirmDialog(app, "confirm", Assets.getString("forceToQuit"), true) {
                @Override
                public void onAnswer(boolean confirmed) {
                    if (confirmed) {
                        TournamentController controller = TournamentController.this;
                        controller.quitRequested = true;
                        controller.finishRound(true);
                    }
                    TournamentController.this.quitDialog.dismiss();
                }
            };
            getTableView().addActor(quitDialog);
        }
        quitDialog.switchTo(true);
    }

    @Override
    public void startClock() {
        // Only the first call after a reset records the start time and shows the bar;
        // onBackgroundClick clears clockStarted for the next round.
        if (!clockStarted) {
            startTimeMillis = System.currentTimeMillis();
            createClockOverlay();
        }
        clockStarted = true;
    }


    /**
     * Shows the countdown bar above the table.
     */
    private void createClockOverlay() {
        // Built once; later calls only make it visible again.
        if (clockGroup == null) {
            clockGroup = new Group();

            Image background = ImageFactory.createSolidImage(new Color(0xEBD4A7FF));
            background.setFillParent(true);
            clockGroup.addActor(background);

            clockGroup.setSize(MainGame.getScreenWidth(), 50);
            // Sits directly below the ranking area at height - 330 and is 50 high, matching the
            // gap left in layoutTable().
            clockGroup.setPosition(0, MainGame.getScreenHeight() - 330 - 50);

            clockTitle = new ConvertingLabel(Assets.getString("clockDesc"), Styles.getLabelStyle());
            LayoutUtils.align(clockGroup, clockTitle, Align.left);
            clockTitle.setAlignment(Align.left);
            clockGroup.addActor(clockTitle);

            clockValue = new ConvertingLabel("00:00", Styles.getLabelStyle());
            LayoutUtils.align(clockGroup, clockValue, Align.right);
            clockValue.setAlignment(Align.right);
            clockGroup.addActor(clockValue);

            stage.addActor(clockGroup);
        }
        clockGroup.setVisible(true);
    }

    private void updateClock() {
        // The round ends once the finished count reaches the player count, even before the
        // countdown runs out.
        if (countFinished() >= tournamentSetting.getStep()) {
            finishRound(false);
        } else if (clockStarted) {
            long remaining = remainingSeconds();
            // Elapsed time counts in whole seconds, so with 30 seconds the bar shows 00:00 while
            // 30.0 to 30.999 s have passed, and the round ends when remaining reaches -1.
            if (remaining < 0) {
                finishRound(false);
            } else {
                clockValue.setText(LayoutUtils.formatTime(remaining));
            }
        }
    }

    @Override
    public void finishRound(boolean quit) {
        // The state is set to REWORD first, whatever the outcome.
        state = AbstractController.GameState.REWORD;
        if (!quit) {
            List<RankEntry> list = getEntries();
            // rewards follows the order of getEntries(), highest score first.
            rewards = new Fighter[list.size()];
            for (int i = 0; i < rewards.length; i++) {
                rewards[i] = list.get(i).getPlayer();
                if (rewards[i].isLocal()) {
                    resultIndex = i;
                }
            }
            // The rank used for success is the index that countAbove returns for the final score.
            resultIndex = activePanel.countAbove(scoreboard.getScore());
            // With two players the rank is shifted by two, so only first place counts as a success
            // there; elsewhere ranks 0 to 2 do. E.g. rank 1 becomes 3 and fails.
            if (tournamentSetting.getStep() == 2) {
                resultIndex += 2;
            }
            succeeded = resultIndex < 3;
        } else {
            succeeded = false;
        }
        if (succeeded) {
            // A win records the rank and sets the level's lost time to the epoch; a loss or quit
            // stamps the current time instead. The profile is saved before the dialog appears.
            playerProfile.recordTourWin(resultIndex);
            playerProfile.setLostTourTime(tournamentSetting.getLevel(), new Date(0L));
        } else {
            playerProfile.setLostTourTime(tournamentSetting.getLevel(), new Date());
        }
        playerProfile.save();
        showResultDialog();
    }

    private long remainingSeconds() {
        long now = System.currentTimeMillis();
        // Elapsed milliseconds are cut to whole seconds, e.g. 12,700 ms leaves 30 - 12 = 18.
        return countdownSeconds - (now - startTimeMillis) / 1000;
    }

    PlayerProfile playerProfile;
    private Opponent[] slots;


    @Override
    public void resetOpponents() {
        // Resets each opponent in place, keeping the same objects.
        for (int i = 0; i < slots.length; i++) {
            slots[i].reset();
        }
    }

    @Override
    public void onBackgroundClick() {
        super.onBackgroundClick();
        // Clears every per-round flag, so the next round's clock, rank and result start over.
        clockStarted = false;
        lastTickMillis = 0;
        succeeded = false;
        resultIndex = 0;
        rewards = null;
        quitRequested = false;
        // Two players use the single-seat panel, four the multi-seat one; only the chosen panel is
        // shown.
        int activeIndex = (tournamentSetting.getStep() == 2) ? 0 : 1;
        activePanel = panels[activeIndex];
        for (int i = 0; i < panels.length; i++) {
            panels[i].refresh();
            panels[i].setVisible(activeIndex == i);
            // Both panels get the current scorer, the advanced flag and the same opponent array,
            // though only one of them is shown.
            panels[i].setFilter(scoreCalculator);
            panels[i].setHighlighted(tournamentSetting.isAdvanced());
            panels[i].setPlayers(slots);
        }
        if (clockGroup != null) {
            // The countdown bar stays hidden until startClock() runs.
            clockGroup.setVisible(false);
        }
        clockPanel.reset();
        stage.setRunning(true);
    }

    @Override
    protected void scheduleReady(boolean b) {
        super.scheduleReady(b);
        Json json = new Json();
        // The controller's JSON form is only written to the log.
        String text = json.toJson(this);
        Gdx.app.log("TournamentController", text);
        // The handler replays its remembered deal, or deals the first one, and the active panel
        // takes it as its selection.
        Evaluator evaluator = delegate.resumeRound();
        activePanel.setSelection(evaluator);
    }

    @Override
    public void onShow() {
        scoreLabel.setText(String.valueOf(scoreboard.getScore()));
        clockPanel.updateButtons();
        updateCurrentPanel();
        super.onShow();
    }

    @Override
    protected Heuristic createScoreRules() {
        // Tournament play always scores with AdvancedHeuristic; the handler's applyConfig already
        // forces Las Vegas mode off.
        return new AdvancedHeuristic();
    }

    public void exitToMenu() {
        // Screen index 3 must be a TourScreen, else the cast throws.
        TourScreen screen = (TourScreen) app.getScreen(3);
        app.getRoot().setScreen(screen);
        // A successful finish shows the cheer; any other asks for an interstitial ad.
        if (succeeded) {
            screen.getTourPanel().animateCheer(resultIndex);
        } else {
            showAdIfAllowed();
        }
    }


    public void showResultDialog() {
        // Two players and quits use the single result dialog, four the stage dialog. Each is
        // created once, and closing it switches to the menu.
        if (tournamentSetting.getStep() == 2 || quitRequested) {
            if (singleResultDialog == null) {
                singleResultDialog = new TournamentResultDialog(getApp(), "") {
                    @Override
                    public void dismiss() {
                        super.dismiss();
                        TournamentController.this.exitToMenu();
                    }
                };
                stage.addActor(singleResultDialog);
            }
            singleResultDialog.setProfiles(rewards);
            singleResultDialog.setSuccess(succeeded);
            singleResultDialog.switchTo(true);
        } else {
            if (multiResultDialog == null) {
                multiResultDialog = new StageResultDialog(getApp(), "") {
                    @Override
                    public void dismiss() {
                        super.dismiss();
                        TournamentController.this.exitToMenu();
                    }
                };
                stage.addActor(multiResultDialog);
            }
            multiResultDialog.setProfiles(rewards);
            multiResultDialog.setSuccess(succeeded);
            multiResultDialog.switchTo(true);
        }
    }

    public int countFinished() {
        // A judged toolbar counts as one finished player on top of the panel's ready count, e.g.
        // judged plus one ready makes 2, which ends a two-player round.
        return ((clockPanel.isJudged()) ? 1 : 0) + activePanel.countReady();
    }

    @Override
    public List<RankEntry> getEntries() {
        List<RankEntry> results = activePanel.getEntries();
        // The local player joins the panel's entries before sorting.
        results.add(new RankEntry(app.getProfile(), scoreboard));

        Collections.sort(results, new Comparator<RankEntry>() {
            @Override
            public int compare(RankEntry lhs, RankEntry rhs) {
                // Sorts by score, highest first; on a tie, a PlayerProfile entry on the left side
                // of the comparison is ordered first.
                int diff = rhs.getResult().getScore() - lhs.getResult().getScore();

                if (diff == 0) {
                    if (lhs.getPlayer() instanceof PlayerProfile) {
                        return -1;
                    }
                }
                return diff;
            }
        });

        return results;
    }

    @Override
    public boolean isTimeUp() {
        // Strictly greater, so the limit second itself still counts as in time.
        return stage.getSeconds() > roundLimit;
    }

    @Override
    public void layoutSlots(float topRowY, float pileRowY, float xOffset, float yOffset, Board board) {
        // board must be a PlayBoard whose draw-one pile is a StackedDeckActor, or the casts throw.
        PlayBoard tableBoard = (PlayBoard) board;
        positionPair(topRowY, xOffset, tableBoard.getDrawPile(), (StackedDeckActor) tableBoard.getDrawOnePile());
        positionList(pileRowY, yOffset, tableBoard.getPiles());
    }

    @Override
    public void buildSlot(CardView cv) {
        // The same AutoAdvisor serves as both Board and Advisor.
        AutoAdvisor advisor = new AutoAdvisor(cv.getBoard(), null, null, null);
        cv.setSlot(advisor);
        cv.setAdvisor(advisor);
        // Each opponent view gets its own card set, built on that view and the shared assets.
        cv.setDeck(new CardActorSet(null, cv, getAssets(), null));
    }

    @Override
    public void setConfig(Difficulty tournamentLevel) {
        // onBackgroundClick, updateClock, finishRound, showResultDialog and the handler's
        // applyConfig read this, so it has to be set before any of them.
        this.tournamentSetting = tournamentLevel;
    }

    @Override
    public Difficulty getConfig() {
        return tournamentSetting;
    }

    @Override
    protected void onShopClosed() {
        clockPanel.refreshLimits();
    }

    @Override
    protected Actor getHintTarget() {
        return clockPanel.getMagicButton();
    }


    @Override
    protected void refreshUi(boolean isUndo) {

    }

    @Override
    public void onToggle(boolean mode) {

    }
}
