/*
 * Shows the tournament panel on a stretched stage. show reopens the panel whenever the screen
 * comes back, and the back key returns straight to the game screen.
 */
package com.zalrovel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalrovel.common.Assets;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.tournament.TournamentScreen;

public class TourScreen extends StageScreen {


    BaseGame game;
    Assets assets;
    TournamentScreen tourPanel;

    @Override
    public void show() {
        super.show();
        // show can run before build has created the panel, which is why the null check is needed.
        if (tourPanel != null)
            tourPanel.switchTo(true);
    }


    public TourScreen(BaseGame game) {
        super();
        this.game = game;
        // The Assets instance is taken from game.getAssets() rather than passed in.
        assets = game.getAssets();
    }

    @Override
    public void build() {
        stage = new Stage(new StretchViewport(MainGame.getScreenWidth(),
                MainGame.getScreenHeight()));

        stage.addListener(new BackKeyListener());
        buildPanel();
        buildHeader();
        buildFooter();
        Gdx.input.setInputProcessor(stage);
    }

    public TournamentScreen getTourPanel() {
        return tourPanel;
    }

    protected void buildPanel() {
        // The panel is opened immediately after being added. Building it also calls select(2) on
        // the app's ad controller.
        tourPanel = new TournamentScreen(game, "tourportTitle");
        stage.addActor(tourPanel);
        tourPanel.switchTo(true);
        game.getAdController().select(2);
    }

    private void buildHeader() {
    }

    private void buildFooter() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    private class BackKeyListener extends InputListener {
        @Override
        public boolean keyUp(InputEvent event, int keycode) {
            if (keycode == Input.Keys.BACK) {
                // The back key leaves without a confirmation and does not close the panel first.
                game.getRoot().setScreen(game.getGameScreen());
                return true;
            }
            return super.keyUp(event, keycode);
        }
    }
}
