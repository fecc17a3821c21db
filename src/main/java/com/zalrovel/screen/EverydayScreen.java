/*
 * Builds the daily-challenge calendar screen on a stretched stage: a background with an optional
 * watermark, a title, help and close buttons, and a group holding a stats row, the calendar grid,
 * a progress panel and a start button. Picking a date in the grid shows that month's summary in
 * the stats row, and picking a day's record shows it in the progress panel. The start button opens
 * a menu popup. Choosing an entry there creates a challenge, hands it to the controller as its
 * delegate, starts a new game and switches to the game screen. playDay animates a completed day,
 * then rebuilds the calendar and later offers the rating dialog. The close button and the back key
 * both return to the game screen.
 */
package com.zalrovel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.game.controller.SavableShape;
import com.zalrovel.ui.widget.ButtonFactory;
import com.zalrovel.ui.widget.Styles;
import com.zalrovel.calendar.CalendarView;
import com.zalrovel.calendar.DayCell;
import com.zalrovel.calendar.DayRecord;
import com.zalrovel.calendar.ProgressPanel;
import com.zalrovel.calendar.StatsRow;
import com.zalrovel.dialog.RatingDialog;
import com.zalrovel.ui.everyday.EverydayHelpScreen;
import com.zalrovel.ui.everyday.EverydayMenuScreen;

import java.util.Calendar;
import java.util.Date;

public class EverydayScreen extends StageScreen {

    /**
     * Supplies the app, which gives access to challenges, preferences, ads and screens, and
     * receives the delegate when a challenge starts.
     */
    private final AbstractController game;
    private Assets assets;
    private ConvertingLabel titleLabel;
    /**
     * Filled by showDay, and supplies the target slot for the cell animation in playDay.
     */
    private ProgressPanel rewardView;
    /**
     * Created in buildGrid. build, buildCalendar, showChallenges and playDay all read its selected
     * cell, so it must exist before any of them runs.
     */
    private CalendarView calendarGrid;

    /**
     * Copied from MainGame in build. They size the viewport and are used for the absolute button
     * and group positions.
     */
    float width;
    float height;
    private String backgroundName = "everyday-bg";
    private final float buttonWidth = 50;
    private final float buttonHeight = 50;
    /**
     * The help and menu popups are created on first use, added to the stage once and then reused
     * through switchTo(true).
     */
    EverydayHelpScreen helpPopup;
    StatsRow statsRow;
    EverydayMenuScreen challengePopup;

    public EverydayScreen(AbstractController game) {
        super();
        this.game = game;
    }

    @Override
    public void build() {

        width = MainGame.getScreenWidth();
        height = MainGame.getScreenHeight();
        // The viewport's world size equals the screen size read above, so the fixed coordinates
        // below stay valid while StageScreen.resize stretches them to the window.
        stage = new Stage(new StretchViewport(width, height));

        // A listener on the stage receives key events that no focused actor consumes, so the back
        // key leaves the screen.
        stage.addListener(new BackKeyListener());

        assets = Assets.getInstance();
        TextureRegion bgTexture = assets.getRegion(backgroundName,null);


        Image background = new Image(bgTexture);
        background.setFillParent(true);
        stage.addActor(background);

        String watermark = game.getApp().getChallengeList().getValue("watermark");
        // The logo is drawn only when the challenge list has a "watermark" value, and that value
        // names the region inside the "everyday" atlas.
        if(watermark != null){
            assets.getRegion(backgroundName, null);
            Image logo = new Image(assets.getRegion("everyday", watermark));
            LayoutUtils.align(stage, logo, Align.bottomRight);
            stage.addActor(logo);
        }

        // Order matters. buildTitle calls buildGrid, which creates calendarGrid, rewardView and
        // statsRow. updateDate loads the year's challenges. buildCalendar then refreshes the
        // grid from them.
        buildTitle();
        updateDate();
        buildCalendar();
        // Set here as well as in show, because the stage only exists once build has run.
        Gdx.input.setInputProcessor(stage);
    }


    /**
     * The title is centred at the top, the grid comes next, then the help button at the top-left
     * corner and the close button at the top-right.
     */
    protected void buildTitle() {
        titleLabel = new ConvertingLabel(Assets.getString("challengeTitle"), Styles.getLabelStyle());
        titleLabel.setColor(Styles.accentColor);
        titleLabel.setAlignment(Align.center);
        LayoutUtils.align(stage, titleLabel, Align.top);
        stage.addActor(titleLabel);

        buildGrid();

        ImageButton helpButton = ButtonFactory.createImageButton("everyday", "help");
        // y = height - button height puts the button's top edge at the top of the stage.
        helpButton.setPosition(0, height - helpButton.getHeight());
        helpButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showHelp();
            }
        });
        stage.addActor(helpButton);

        ImageButton closeButton = ButtonFactory.createImageButton("everyday", "close");
        closeButton.setPosition(width - helpButton.getWidth(), height - helpButton.getHeight());
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                exitToMenu();
            }
        });
        stage.addActor(closeButton);

    }

    @Override
    public void show() {
        super.show();
        // exitToMenu calls showAd with the same first argument and -100, pairing with this
        // call.
        game.getApp().showAd(1, 100);
    }

    private void updateDate() {
        // Only the current year is used. loadYear fills the challenge store from the everyday
        // preferences, and the grid reads that store.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new java.util.Date());
        int year = cal.get(Calendar.YEAR);

        game.getApp().getChallenges().loadYear(
                game.getApp().getPreferences().getEverydayPreferences(), year);
    }

    /**
     * Re-applying the selected cell's date makes the grid refresh from the loaded data. The panel
     * and stats row then follow that cell. This runs from build and again when playDay's animation
     * ends.
     */
    private void buildCalendar() {
        calendarGrid.setDate(calendarGrid.getSelectedCell().getDate());

        DayCell cell = calendarGrid.getSelectedCell();
        if (cell != null) {
            DayRecord data = cell.getData();
            showDay(data);
        }
        selectDate(calendarGrid.getSelectedCell().getDate());
    }

    /**
     * Switches the root to the game screen, then runs onRewordDone on the controller after 0.1 s,
     * once the switch has happened.
     */
    private void exitToMenu() {
        BaseGame base = game.getApp();
        base.getRoot().setScreen(base.getGameScreen());
        final AbstractController controller = game;
        game.runAfter(0.1f, new Runnable() {
            @Override
            public void run() {
                controller.onRewordDone();
            }
        });
        game.getApp().showAd(1,-100);
    }


    private void showHelp() {
        if(helpPopup == null){
            helpPopup = new EverydayHelpScreen(game.getApp(), "help");
            stage.addActor(helpPopup);
        }
        helpPopup.switchTo(true);
    }


    /**
     * The group is inset 50 from the left and bottom, 100 narrower, and 170 shorter, leaving room
     * above it for the title. For example, 480x800 gives a 380x630 group at (50,50). Its contents
     * are stacked downward: stats row at the top right, the grid 10 below it, the panel 20 below
     * the grid, then the button.
     */
    protected void buildGrid() {
        Group group = new Group();
        float w = width - 100;
        float h = height - 70 - 100;
        group.setWidth(w);
        group.setHeight(h);
        group.setPosition(50, 50);
        stage.addActor(group);

        statsRow = new StatsRow();
        LayoutUtils.align(group, statsRow, Align.topRight);
        group.addActor(statsRow);

        // This anonymous subclass routes the grid's callbacks: a record selection goes to the
        // progress panel and a date selection goes to the stats row.
        calendarGrid = new CalendarView(game.getApp().getChallenges()) {
            @Override
            protected void onRecordSelected(DayRecord record) {
                showDay(record);
            }

            @Override
            protected void onDateSelected(java.util.Date date) {
                selectDate(date);
            }
        };
        LayoutUtils.align(group, calendarGrid, Align.top);
        float y = group.getHeight() - statsRow.getHeight() - 10 - calendarGrid.getHeight();
        calendarGrid.setY(y);
        group.addActor(calendarGrid);

        rewardView = new ProgressPanel();
        y = y - 20 - rewardView.getHeight();
        rewardView.setPosition(0, y);
        group.addActor(rewardView);

        TextButton button = ButtonFactory.createStyledTextButton(Styles.createTextButtonStyle(), Assets.getString("start"),
                "everyday", "btnEveryday1", "btnEveryday2", "btnEveryday3");
        y = y - button.getHeight() / 2 - 20;
        // y is the button's centre. Subtracting half its height gives its bottom edge, which
        // leaves its top edge 20 below the panel. The button is also centred horizontally in the
        // group.
        button.setPosition((w - button.getWidth()) / 2, y - button.getHeight() / 2);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showChallenges();
            }
        });
        group.addActor(button);

        // The grid becomes the group's last child, so it draws above the stats row, the panel and
        // the button, and is hit-tested first where they overlap.
        calendarGrid.toFront();
    }


    /**
     * The stats row receives the summary of the date's month, not a single day's record.
     */
    private void selectDate(java.util.Date date) {
        DayRecord record = game.getApp().getChallenges().getMonthSummary(date);
        statsRow.setRecord(record);
    }

    private void showDay(DayRecord record) {
        rewardView.setData(record);
    }


    /**
     * Each call presets the popup's selection to the selected cell's record. The override calls
     * super before startChallenge, so choosing an entry launches it at once.
     */
    private void showChallenges() {
        if(challengePopup == null){
            challengePopup = new EverydayMenuScreen(game.getApp(),  "challengeMenuTitle") {
                @Override
                protected void onSelectionChanged(DayRecord record) {
                    super.onSelectionChanged(record);
                    startChallenge(record);
                }
            };
            stage.addActor(challengePopup);
        }
        DayCell cell = calendarGrid.getSelectedCell();
        DayRecord data = cell.getData();
        challengePopup.setSelection(data);
        challengePopup.switchTo(true);
    }

    private void startChallenge(DayRecord record) {
        // The delegate is set before newGame so the new game runs on the challenge built for this
        // record.
        SavableShape challengeGroup = game.getApp().createChallenge(record);
        game.setDelegate(challengeGroup);
        game.newGame();
        BaseGame base = game.getApp();
        base.getRoot().setScreen(base.getGameScreen());
    }

    /**
     * The grid moves to the record's date. If a cell is selected, it cheers, animates the cell
     * toward the panel slot for the record's key and rebuilds the calendar when done. The rating
     * dialog is scheduled after the animation time plus 1 s, or after just 1 s when no cell is
     * selected.
     */
    public void playDay(DayRecord record) {
        calendarGrid.setDate(record.getDate());
        float delay = 0;
        DayCell cell = calendarGrid.getSelectedCell();
        if(cell != null){
            assets.playSound("cheer");

            cell.animateSelection(game.getApp(), record, rewardView.getSlotFor(record.getKey()), new Runnable() {
                @Override
                public void run() {
                    buildCalendar();
                }
            });
            delay += DayCell.getTotalDuration("") + ProgressPanel.getFixedScale("");
        }

        // The action is attached to the grid, so it advances only while the stage acts.
        calendarGrid.addAction(Actions.sequence(Actions.delay(delay + 1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                RatingDialog.showIfDue(game.getApp(), stage);
            }
        })));
    }

    @Override
    public void render(float delta){
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    /**
     * Makes the back key behave like the close button. Returning true marks the event handled, and
     * other keys fall through to the default result.
     */
    private class BackKeyListener extends InputListener {
        @Override
        public boolean keyUp(InputEvent event, int keycode) {
            if(keycode == Input.Keys.BACK){
                exitToMenu();
                return true;
            }
            return super.keyUp(event, keycode);
        }
    }
}
