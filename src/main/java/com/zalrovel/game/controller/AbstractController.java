/*
 * Builds and runs a libGDX scene2d card table and its round life cycle. setConfig loads settings,
 * premium state and statistics, then builds the stage, background, root group, setting button and
 * card table, and starts the music. The stage's act calls updateState every frame, and the
 * GameState field decides what runs: NORMAL checks idle hints and the time penalty, AUTOTAIRE
 * plays automatic moves, and SHOWWIN waits and then ends the round through the delegate. Touch
 * handlers select, drag and drop cards, and each resulting move is wrapped with the scoring
 * objects and pushed to the undo history. Subclasses supply the table, piles, background,
 * automatic moves and the delegate that deals rounds.
 */
package com.zalrovel.game.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.ActionArray;
import com.zalrovel.d.actions.ActionHistory;
import com.zalrovel.d.actions.ActionList;
import com.zalrovel.d.actions.ActionPair;
import com.zalrovel.d.actions.BaseAction;
import com.zalrovel.d.actions.CountingAction;
import com.zalrovel.d.actions.FlaggedAction;
import com.zalrovel.d.actions.SnapshotAction;
import com.zalrovel.text.ToggleListener;
import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.PremiumState;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.d.tracking.IntStore;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.game.cards.advisor.Advisor;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.game.cards.heuristics.Heuristic;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardActorSet;
import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.DrawPileActor;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.game.cards2.NoteActorList;
import com.zalrovel.screen.EverydayScreen;
import com.zalrovel.screen.StageScreen;
import com.zalrovel.ui.stage.PanelManager;
import com.zalrovel.ui.stage.PlayTimer;
import com.zalrovel.ui.widget.ButtonFactory;
import com.zalrovel.ui.widget.Styles;
import com.zalrovel.dialog.PauseDialog;
import com.zalrovel.dialog.ShopScreen;

public abstract class AbstractController implements GameScreenApi, IntStore, ToggleListener, Json.Serializable {
    /**
     * Built in setConfig. Its act override calls updateState after the actors have acted, so state
     * logic sees the actions finished in the same frame.
     */
    protected PlayTimer stage;

    /**
     * READY is the initial value and is set again by restartGame and onRewordDone. Only the timer
     * in scheduleReady moves it to NORMAL, and the touch handlers accept input only in NORMAL.
     */
    public enum GameState {READY, NORMAL, PAUSE, AUTOTAIRE, SHOWWIN, REWORD}

    protected Assets assets;
    protected PanelManager controlPanel;
    protected Settings globalSettings, ruleSettings;
    protected GameState state = GameState.READY;

    protected BaseGame app;
    protected CardActorSet table;
    PauseDialog pauseDialog;
    TextButton messageButton;


    @Override
    public Stage createStage(Assets assets) {
        // Delegates to setConfig, so every call builds a new stage and reloads settings, purchases
        // and statistics.
        return setConfig(assets);
    }

    /**
     * The instance returned by ActionHistory.getInstance(). buildSlot pushes to it and undoMove
     * pops from it.
     */
    protected ActionHistory undoManager = ActionHistory.getInstance();

    @Override
    public PlayTimer getTableView() {
        return stage;
    }

    public GameState getState() {
        return state;
    }

    /**
     * Requires app to be set, which the constructor does. ruleSettings holds
     * globalSettings.copy(), and the per-round setters below write only to ruleSettings.
     */
    public PlayTimer setConfig(final Assets assets) {
        globalSettings = Settings.getInstance();
        globalSettings.load(app.getPreferences().getSettingPreferences());
        PremiumState.getInstance().load(app.getPreferences().getPurchasePreferences());
        ruleSettings = globalSettings.copy();
        this.assets = assets;
        this.statsRecorder = app.getStatsStore();
        statsRecorder.loadEverything(app.getPreferences().getProgressPreferences(), app.getPreferences().getTimeslicePreferences());

        float width = MainGame.getScreenWidth();
        float height = MainGame.getScreenHeight();
        // The anonymous subclass adds the per-frame call into updateState after the normal actor
        // update.
        stage = new PlayTimer(app, new StretchViewport(width, height)) {
            @Override
            public void act(float delta) {
                super.act(delta);
                updateState(delta);
            }
        };
        controlPanel = new PanelManager(app, stage);
        // createBackground must return a non-null Image in a subclass, because the listener,
        // setFillParent, runAfter and setTheme all use it.
        background = createBackground();
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onBackgroundClick();
            }
        });

        background.setFillParent(true);
        stage.addActor(background);

        // The root group must exist before createSettingButton, which adds the button to it.
        rootGroup = new Group();
        rootGroup.setSize(width, height);
        stage.addActor(rootGroup);

        createSettingButton();

        // Each card gets a tap listener that forwards to onCardTap. Drags come in through the
        // onCardTouch and onCardDrag methods below.
        table = createTable();
        for (final CardActor card : table.getCards()) {
            card.addListener(new ActorGestureListener() {
                @Override
                public void tap(InputEvent event, float x, float y, int count, int button) {
                    onCardTap(card);
                }
            });
        }

        refreshLayout();
        refreshView();

        // Music loops at 20% volume. setMusicPlaying starts it only when the global music setting
        // is on.
        music = assets.getMusic();
        music.setLooping(true);
        music.setVolume(.2f);
        setMusicPlaying(true);

        app.showAd(1, -100);
        logEvent("app_open");
        return stage;
    }

    protected void onBackgroundClick() {
    }

    /**
     * Runs each frame while NORMAL. With autoHint on, a hint shows after more than 15000 ms
     * without input, and lastInputTime is reset so the next one waits another 15 s.
     */
    public void tick() {
        if (ruleSettings.autoHint) {
            long now = System.currentTimeMillis();
            if (now - lastInputTime > 15000) {
                showHint(false);
                lastInputTime = now;
            }
        }
        // The elapsed seconds on the play timer are copied to the scoreboard every frame.
        int seconds = stage.getSeconds();
        scoreboard.setElapsedTime(seconds);

        // The comparison is strict, so the step fires at 11 s, not 10 s. With lastStageTime at 0
        // and seconds at 11, lastStageTime becomes 11 - 1 = 10, and the next step fires at 21 s.
        // In time mode, when Las Vegas mode is off, each step takes 2 points.
        if (seconds > lastStageTime + 10) {
            lastStageTime = seconds - seconds % 10;
            if (!ruleSettings.lasvegasMode && ruleSettings.timeMode) {
                scoreboard.setScore(scoreboard.getScore() - 2);
                onShow();
            }
            refreshUi(false);
        }
    }

    /**
     * While true, the next showAdIfAllowed call clears it and shows no ad.
     */
    private boolean firstAdShown = true;


    protected boolean moveMade = false;
    /**
     * Saved by setPaused(true) and restored by setPaused(false). scheduleReady also writes it when
     * the deal ends during a pause.
     */
    protected GameState stateBeforePause = GameState.NORMAL;

    protected int cardTotal = 52;
    protected int lastStageTime;

    /**
     * Seconds accumulated in AUTOTAIRE. One automatic move is spent for each 0.1 s.
     */
    protected float autoTimer = 0;
    /**
     * winTime is compared with System.currentTimeMillis(), so it is in milliseconds. winDelay is
     * multiplied by 1000, so it is in seconds.
     */
    protected long winTime = 0;
    protected float winDelay = 0;

    Image background;
    protected Group rootGroup;
    protected TextButton.TextButtonStyle buttonStyle;
    protected TextButton settingButton;
    protected Statistics statsRecorder;


    Music music;


    /**
     * The round delegate. setDelegate links it back to this controller, and it supplies the deals
     * (startRound, resumeRound) and the end of the round (onRoundEnd).
     */
    protected SavableShape delegate;
    /**
     * Refreshed by every touch and by requestHint, and read by tick for the idle auto-hint.
     */
    protected long lastInputTime;

    public NoteActorList foundations;

    protected int cardHeight, cardWidth;


    /**
     * Only stores the game and the top bar height. Assets, stage and settings stay null until
     * setConfig runs.
     */
    public AbstractController(BaseGame game) {
        this.app = game;
        this.topOffset = MainGame.getTopBarHeight();
    }


    public Assets getAssets() {
        return assets;
    }

    public PanelManager getControlPanel() {
        return controlPanel;
    }

    public Settings getRuleSettings() {
        return ruleSettings;
    }

    @Override
    public ActionHistory getUndoHistory() {
        return undoManager;
    }



    public CardActorSet getTable() {
        return table;
    }

    public boolean isMoveMade() {
        return moveMade;
    }

    public void setDelegate(SavableShape handler) {
        // Links both ways. handler.setDefinition(this) may throw, as ChallengeController does for
        // a controller that is not a ViewProvider.
        this.delegate = handler;
        handler.setDefinition(this);
    }


    public void runAfter(float delay, Runnable r) {
        // Queued on the background's actions, so the delay only advances while the stage acts.
        background.addAction(Actions.sequence(Actions.delay(delay), Actions.run(r)));
    }

    @Override
    public BaseGame getApp() {
        return app;
    }

    protected Image createBackground() {
        return null;
    }

    /**
     * Does nothing when the game is already in the requested state. This keeps stateBeforePause
     * from being overwritten with PAUSE. If play is paused during AUTOTAIRE, resuming returns to
     * AUTOTAIRE.
     */
    public void setPaused(boolean paused) {
        if ((state == GameState.PAUSE) == paused)
            return;
        stage.setRunning(!paused);
        if (paused) {
            stateBeforePause = state;
            state = GameState.PAUSE;
            // The dialog is created and added to the stage once, then reused for every later
            // pause.
            if (pauseDialog == null) {
                pauseDialog = new PauseDialog(app);
                stage.addActor(pauseDialog);
            }
            pauseDialog.switchTo(true);
        } else {
            state = stateBeforePause;
            if (pauseDialog != null)
                pauseDialog.dismiss();
        }
    }

    @Override
    public void render(float interval) {
        stage.act(interval);
        stage.draw();
    }

    /**
     * Back presses are handled in order: leave the pause, then let the panel close itself, then
     * switch to screen 5. Returns false only when none of these applies.
     */
    public boolean handleBack() {
        if (state == GameState.PAUSE) {
            setPaused(false);
            return true;
        }
        if (controlPanel.handleBack()) {
            return true;
        } else {
            BaseGame game = app.getRoot();
            StageScreen screen = game.getScreen(5);
            if (screen != null) {
                game.setScreen(screen);
                return true;
            }
        }
        return false;
    }

    private void refreshView() {
        layoutTable();
    }



    /**
     * READY, PAUSE and REWORD do nothing here.
     */
    protected void updateState(float delta) {
        switch (state) {
            case NORMAL:
                tick();
                break;
            case AUTOTAIRE:
                autoTimer += delta;
                // Subtracting the step keeps the remainder. A 0.25 s frame leaves 0.15, so the
                // next frame plays again, but at most one move runs per frame.
                if (autoTimer > .1f) {
                    autoTimer -= .1f;
                    // When no automatic move is left, the round counts as won.
                    if (!playAutoMove()) {
                        onWin();
                    } else {
                        onShow();
                    }
                }
                break;
            case SHOWWIN:
                // After winDelay seconds, REWORD blocks this branch from firing again, and the
                // delegate ends the round.
                if (System.currentTimeMillis() - winTime > winDelay * 1000) {
                    state = GameState.REWORD;
                    delegate.onRoundEnd();
                }
                break;
        }
    }

    public void setMusicPlaying(boolean playing) {
        // Plays only when both the global music setting and the argument are true. Any other
        // combination pauses.
        if (Settings.getInstance().music && playing)
            music.play();
        else
            music.pause();
    }

    @Override
    public int getValue(String name, int defaultValue) {
        return 0;
    }

    @Override
    public void setLabel(int id, String text) {

    }

    @Override
    public void setValue(String name, int value) {
        Gdx.app.log("AbstractController", String.format("consumeSuccess: %s, %d", name, value));
    }

    @Override
    public void removeLabel(int id, String error) {
        Gdx.app.log("AbstractController", String.format("consumeFail: %s", error));
    }

    @Override
    public void clearLabel(int id, String error) {
    }

    @Override
    public int increment(String pid, int purchaseStatus) {
        if (pid.equals("solitareclassic_adremove")) {
            PremiumState premium = PremiumState.getInstance();
            premium.setPremium(pid.equals("solitareclassic_adremove"));
            premium.save(app.getPreferences().getPurchasePreferences());
        }
        return 0;
    }

    public void hideControls() {
        controlPanel.showHome();
    }

    public void openGameScreen() {
        // The cast throws ClassCastException if screen 2 is not an EverydayScreen.
        EverydayScreen screen = (EverydayScreen) app.getScreen(2);
        app.getRoot().setScreen(screen);
    }

    public void showControls() {
        controlPanel.showSettings();
    }

    /**
     * saveProgress runs first so an unfinished game with moves is recorded before the reset. READY
     * then blocks touches until scheduleReady's timer switches to NORMAL. replay selects
     * resumeRound over startRound.
     */
    protected void restartGame(boolean replay) {
        saveProgress();
        state = GameState.READY;
        resetRound();
        onShow();
        scheduleReady(replay);
        refreshUi(true);
        assets.playSound("distribute");
    }

    public void showAdIfAllowed() {
        // Premium players never see this ad, and non-premium players skip the first request after
        // start.
        if (!PremiumState.getInstance().isPremium()) {
            // The first request after start is skipped
            if (firstAdShown) {
                firstAdShown = false;
            } else {
                app.showAd(0, 100);
            }
        }
    }

    @Override
    public void newGame() {
        restartGame(false);
        logEvent("trump_new");
    }




    /**
     * The button is created once and reused. Its label is fitted to a width of 900. It starts just
     * above the top edge, slides down 100 units in 0.5 s, waits 2 s, then jumps 10000 units right
     * with no duration, which moves it out of view.
     */
    public void showMessage(String s) {
        if (messageButton == null) {
            messageButton = ButtonFactory.createStyledTextButton(Styles.createTextButtonStyle(), "", "setting", "stat_top_bg", "stat_top_bg", "stat_top_bg");
            getTableView().addActor(messageButton);
        }
        messageButton.setText(s);
        LayoutUtils.fitWidth(messageButton.getLabel(), 900);

        // Centres the button horizontally. For example, a 1080-wide screen and a 600-wide button
        // give x = 240.
        float startX = (MainGame.getScreenWidth() - messageButton.getWidth()) / 2;
        float startY = MainGame.getScreenHeight();


        messageButton.setPosition(startX, startY);
        messageButton.toFront();
        messageButton.addAction(Actions.sequence(Actions.moveTo(startX, startY - 100, .5f, Interpolation.pow3Out),
                Actions.delay(2), Actions.moveTo(startX + 10000, startY - 200)));
    }

    @Override
    public void openShop() {
        // Created once. The dismiss override calls onShopClosed each time the shop closes.
        if (shopDialog == null) {
            shopDialog = new ShopScreen(getApp(), "shop") {
                @Override
                public void dismiss() {
                    super.dismiss();
                    onShopClosed();
                }
            };
            stage.addActor(shopDialog);
        }
        shopDialog.switchTo(true);
    }

    protected abstract void onShopClosed();


    /**
     * Does nothing when the advisor finds no move. Otherwise an image flies from the hint target
     * to the destination pile's top position in 0.5 s, rotates for 0.2 s, and only then records
     * the move through buildSlot.
     */
    @Override
    public void playMagicMove() {
        final BaseAction action = advisor.findMove();
        if (action != null) {
            if (helpImage == null) {
                helpImage = new Image(assets.getDrawable("everydayhelp", "magic1"));
                helpImage.setVisible(false);
                helpImage.setOrigin(Align.bottomRight);
                stage.addActor(helpImage);
            }

            final DeckActor target = action.getFirst();

            Vector3 pos = target.topPosition();
            Actor hintTarget = getHintTarget();
            // helpImage is a direct child of the stage, so the hint target's position is converted
            // from its parent's coordinates to stage coordinates.
            Vector2 local = hintTarget.getParent().localToStageCoordinates(new Vector2(hintTarget.getX(), hintTarget.getY()));
            helpImage.setPosition(local.x, local.y);

            helpImage.toFront();
            helpImage.setVisible(true);
            helpImage.addAction(
                    Actions.sequence(Actions.moveTo(pos.x, pos.y, .5f), Actions.rotateTo(.5f, .2f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            buildSlot(action);
                            // Ends in the same win check as a tap or a drop, which only NORMAL takes.
                            if (state == GameState.NORMAL) onMoveApplied(target, action.getSecond(), action);
                            helpImage.setVisible(false);
                            target.relayout(0);
                            onShow();
                        }
                    })));
        }
    }

    protected abstract Actor getHintTarget();

    public void logEvent(String event) {
        app.getAnalytics().log(null, null, event);
    }

    public void onRewordDone() {
        // Only acts in REWORD. It returns to READY, deselects the cards and parks them above the
        // screen, then switches the panel to its home view.
        if (state == GameState.REWORD) {
            state = GameState.READY;
            resetCards();
            hideControls();
            onShow();
        }
    }

    public static float identity(float alpha) {
        return alpha;
    }

    public void loadPreferences(Preferences prefs) {
        // Each rule flag is read from the given preferences and falls back to the global Settings
        // value. Subclass-specific keys are then read in loadSettings.
        ruleSettings.threeCards = prefs.getBoolean("threeCards", Settings.getInstance().threeCards);
        ruleSettings.lasvegasMode = prefs.getBoolean("lasvegasMode", Settings.getInstance().lasvegasMode);
        ruleSettings.lasvegasSum = prefs.getBoolean("lasvegasSum", Settings.getInstance().lasvegasSum);
        ruleSettings.timeMode = prefs.getBoolean("timeMode", Settings.getInstance().timeMode);
        loadSettings(prefs);
    }

    public abstract void loadSettings(Preferences preferences);

    public void setRightHand(boolean b) {
        // Re-lays out the table at once for the new hand setting.
        ruleSettings.rightHand = b;
        refreshView();
        logEvent("trump_righthand");
    }

    public void setTheme(String name) {
        background.setDrawable(assets.getDrawable(name, null));
        logEvent("trump_theme");
    }

    public void setRestrictMode(boolean restricted) {
        ruleSettings.setStrictDistr(restricted);
        logEvent("trump_restrict");
    }

    public void onPlayAgain() {
        restartGame(true);
        logEvent("trump_oncemore");
    }

    public void resetTable() {
        // A null table is skipped, but the event is still logged.
        if (table != null)
            table.resetFaces();
        logEvent("trump_theme");
    }

    @Override
    public void requestHint() {
        // Marks the hint as used, shows it with sound, and resets the idle clock so the auto-hint
        // waits a full 15 s.
        scoreboard.setHintUsed(true);
        showHint(true);
        lastInputTime = System.currentTimeMillis();
    }

    @Override
    public void requestUndo() {
        // The undo is marked as used even when the history is empty, because undoMove checks
        // canUndo only afterwards.
        scoreboard.setUndoUsed(true);
        undoMove();
        onShow();
    }

    public GameProgress getScoreboard() {
        return scoreboard;
    }

    /**
     * Wraps the move in a CountingAction with the score heuristic and scoreboard before pushing
     * it, so scoring goes with the move on undo. The first move starts the play timer and sets
     * moveMade, which saveProgress needs.
     */
    protected void buildSlot(UndoableAction move) {
        CountingAction inversible = new CountingAction(move, scoreCalculator, scoreboard);
        undoManager.push(inversible);
        refreshUi(false);
        if (!moveMade) {
            stage.setRunning(true);
            moveMade = true;
        }
    }

    protected void undoMove() {
        if (undoManager.canUndo()) {
            undoManager.undo();
            refreshUi(false);
        }
    }

    /**
     * Stops the timer, adds the time bonus from scoreByTime(elapsed seconds), and sets scored so
     * that saveProgress will not record this game again. The statistics are recorded and saved
     * before onAutoFinish runs.
     */
    protected void onWin() {
        state = GameState.SHOWWIN;
        stage.setRunning(false);
        refreshUi(true);
        scoreboard.setScore(scoreboard.getScore() + scoreCalculator.scoreByTime(scoreboard.getElapsedTime()));
        scoreboard.setScored(true);
        statsRecorder.recordGame(scoreboard, ruleSettings, getApp());
        statsRecorder.saveEverything(app.getPreferences().getProgressPreferences(), app.getPreferences().getTimeslicePreferences());
        onShow();
        onAutoFinish();
    }

    protected void saveProgress() {
        // Records only games with at least one move that have not been scored. An abandoned game
        // is counted once, and a won game is not counted twice.
        if (moveMade && !scoreboard.isScored()) {
            statsRecorder.recordGame(scoreboard, ruleSettings, getApp());
            statsRecorder.saveEverything(app.getPreferences().getProgressPreferences(), app.getPreferences().getTimeslicePreferences());
        }
    }

    protected void showHint(boolean param) {
        // peekChoice gives the advisor's choice. The wrapped action decides how the hint is shown,
        // and param decides whether the hint sound plays.
        FlaggedAction action = advisor.peekChoice();
        if (action != null) {
            applyHint(action.getWrapped(), param);
        }
    }

    private void applyHint(UndoableAction action, boolean accept) {
        // For a draw, an empty draw pile shakes its base. Otherwise the draw pile's top card flies
        // to its source pile's top position. Multi-card and single-card moves are re-applied, and
        // a list is prepared. Any other action type shows nothing.
        if (action instanceof SnapshotAction) {
            SnapshotAction draw = (SnapshotAction) action;
            DrawPileActor distribution = draw.getTarget();
            CardActor card = distribution.topCard();
            if (card == null)
                distribution.shakeBase();
            else
                highlightCards(new CardActor[]{card}, distribution.getSource().topPosition(), false);
            if (accept) {
                assets.playSound("hint");
            }
        } else if (action instanceof ActionArray) {
            ((ActionArray) action).reapply();
            if (accept) {
                assets.playSound("hint");
            }
        } else if (action instanceof ActionPair) {
            ((ActionPair) action).reapply();
            if (accept) {
                assets.playSound("hint");
            }
        } else if (action instanceof ActionList) {
            ((ActionList) action).prepare();
            if (accept) {
                assets.playSound("hint");
            }
        }
    }

    /**
     * Cards are stacked downward from pos.y, one grid spacing apart: index 0 at pos.y, index 1 at
     * pos.y minus one spacing, and so on.
     */
    private void highlightCards(CardActor[] cards, Vector3 pos, boolean accept) {
        float offset = pos.y;
        int index = 0;
        for (CardActor card : cards) {
            card.toFront();
            card.flyTo(new Vector3(pos.x, offset - index * GridDeckActor.spacingValue(false), 0));
            index++;
        }
        if (accept) {
            assets.playSound("hint");
        }
    }

    /**
     * Searched in array order by findPileAt, so the first pile containing the point wins where
     * piles overlap. Subclasses must fill it before any touch-up.
     */
    protected DeckActor[] piles;
    protected int tableauY, columnGap;
    protected Heuristic scoreCalculator;
    protected GameProgress scoreboard = new GameProgress();
    protected Advisor advisor;


    protected void scheduleReady(boolean animate) {
        // animate selects resumeRound, otherwise startRound. The returned delay decides when play
        // opens.
        Evaluator dist = animate ? delegate.resumeRound() : delegate.startRound();
        float delay = calculateDelay(dist);
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // A pause during the deal keeps PAUSE; resuming then goes to NORMAL.
                if (state == GameState.PAUSE) stateBeforePause = GameState.NORMAL;
                else state = GameState.NORMAL;
                onShow();
            }
        }, delay);
    }

    /**
     * If binding fails, clearPiles runs and a fresh round is bound once. A second failure
     * propagates to the caller.
     */
    protected float calculateDelay(Evaluator dist) {
        float delay;
        try {
            // Binds the deal to the table and returns the delay passed to Timer.schedule, which
            // takes seconds.
            delay = dist.evaluate(table);
        } catch (Exception ex) {
            clearPiles();
            dist = delegate.startRound();
            delay = dist.evaluate(table);
        }
        return delay;
    }

    protected abstract boolean playAutoMove();

    protected abstract void clearPiles();

    protected abstract void onAutoFinish();

    protected abstract CardActorSet createTable();

    protected void resetCards() {
        // Each card is deselected and its actions are cleared, which stops any flight in progress.
        // It is then parked centred horizontally, 100 units above the top edge. With a 720-wide
        // screen and 100-wide cards, x = 310.
        for (CardActor card : table.getCards()) {
            card.setSelected(false);
            card.clearActions();
            card.setPosition((MainGame.getScreenWidth() - MainGame.getCardWidth()) / 2, MainGame.getScreenHeight() + 100);
        }
    }


    protected abstract void refreshUi(boolean uiOnly);

    public void createSettingButton() {
        // The button text comes from the bundle key "autotaire". The button is centred at y = 259,
        // starts hidden at half opacity, and calls showResults when changed. It must be created
        // after rootGroup.
        buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = assets.getFont();
        settingButton = ButtonFactory.createStyledTextButton(buttonStyle, assets.getBundle(null).get("autotaire"), "setting", "anniuzhengchang", "anniudianji", "anniujinyong");
        settingButton.setPosition((MainGame.getScreenWidth() - settingButton.getWidth()) / 2, 259);

        settingButton.setVisible(false);
        settingButton.getColor().a = 0.5f;
        settingButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                showResults();
            }
        });
        rootGroup.addActor(settingButton);
    }

    public void onCardTouchDown(InputEvent event, CardActor card, float x, float y) {
        // The idle clock is refreshed even when the touch is then ignored.
        lastInputTime = System.currentTimeMillis();
        if (state != GameState.NORMAL) return;
        // Only face-up cards that are not moving can be picked up, and subclasses may refuse more
        // through canDrag.
        if (!card.getCard().isFaceUp() || !card.isIdle()) return;
        if (!canDrag(event, card, x, y))
            return;
        Vector2 touchPos = card.localToParentCoordinates(new Vector2(x, y));
        DeckActor sourcePile = card.getOwner();
        // A grid pile picks the touched card and the cards above it. Any other pile accepts only
        // its top card.
        if (sourcePile instanceof GridDeckActor) {
            selectedCards = sourcePile.cardsAbove(card);
        } else {
            if (card != sourcePile.topCard())
                return;
            selectedCards = new CardActor[]{card};
        }
        // Selected cards come to the front in order and are grabbed at the touch point, in parent
        // coordinates, so they move as one stack.
        for (CardActor actor : selectedCards) {
            actor.toFront();
            actor.grab(touchPos.x, touchPos.y);
        }
    }

    protected boolean canDrag(InputEvent event, CardActor card, float x, float y) {
        return true;
    }

    /**
     * All selected cards follow the touched card's position in its parent coordinates. Nothing
     * moves unless a touch-down selected cards.
     */
    public void onCardDrag(InputEvent event, CardActor card, float x, float y) {
        lastInputTime = System.currentTimeMillis();
        if (selectedCards == null) return;
        Vector2 local = card.localToParentCoordinates(new Vector2(x, y));
        for (int i = 0; i < selectedCards.length; i++) {
            CardActor dragging = selectedCards[i];
            dragging.drag(local.x, local.y);
        }
    }

    public void onCardTouchUp(InputEvent event, CardActor card, float x, float y) {
        lastInputTime = System.currentTimeMillis();
        if (selectedCards == null) return;
        // The release point is taken in the card's parent coordinates, and findPileAt tests piles
        // in that same space.
        Vector2 stagePos = card.localToParentCoordinates(new Vector2(x, y));
        DeckActor source = selectedCards[0].getOwner();
        DeckActor target = findPileAt(stagePos.x, stagePos.y);
        if (target != null && canDrop(card, source, target)) {
            UndoableAction move = createMove(source, target);
            // A refused move snaps the cards back. onMoveApplied still runs below, with a null
            // move.
            if (move == null) {
                source.relayout(0);
            } else {
                buildSlot(move);
                onShow();
            }
            selectedCards = null;
            onMoveApplied(source, target, move);
        } else {
            // A release outside any pile, or a drop refused by canDrop, returns the cards to their
            // source pile.
            source.relayout(0);
            selectedCards = null;
        }
    }

    protected void onMoveApplied(DeckActor source, DeckActor destination, UndoableAction move) {
    }

    protected boolean canDrop(CardActor card, DeckActor source, DeckActor target) {
        return true;
    }

    protected UndoableAction createMove(DeckActor source, DeckActor destination) {
        // The destination must differ from the source and must report containsCard for the first
        // selected card. A single card gives an ActionPair. Several cards need a grid destination,
        // and the cast of the source holds because only grid piles yield multi-card selections.
        // Anything else returns null.
        if (destination != null && destination != source && destination.containsCard(selectedCards[0])) {
            if (selectedCards.length <= 1)
                return new ActionPair(selectedCards[0], source, destination);
            else if (destination instanceof GridDeckActor) {
                return new ActionArray(selectedCards, (GridDeckActor) source, destination);
            }
        }
        return null;
    }

    protected DeckActor findPileAt(float x, float y) {
        // Linear search. Returns null when no pile contains the point.
        for (int i = 0; i < piles.length; i++) {
            DeckActor pile = piles[i];
            if (pile.containsPoint(x, y)) {
                return pile;
            }
        }
        return null;
    }

    public CardStack<GridDeckActor> cardList;
    /**
     * Created lazily by playMagicMove and reused for later hints.
     */
    Image helpImage;
    protected int topOffset;
    ShopScreen shopDialog;
    /**
     * Non-null only between a touch-down that picked cards and the next touch-up.
     */
    protected CardActor[] selectedCards;
}
