/*
 * Shows a full-screen splash while the queued assets load. Each frame it draws the splash and
 * checks isLoaded. When loading is done it finishes the assets, builds the next screen and
 * switches to it.
 */
package com.zalrovel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zalrovel.common.Assets;
import com.zalrovel.core.BaseGame;

public class LoadingScreen extends StageScreen {

    private final StageScreen nextScreen;
    private final Assets assets;
    private final BaseGame game;

    public LoadingScreen(Assets assets, BaseGame game, StageScreen nextScreen) {
        super();
        this.assets = assets;
        this.game = game;
        this.nextScreen = nextScreen;
    }

    @Override
    public void build() {
        // The splash is loaded first because the image below needs it, while queueAssets only
        // queues the rest.
        assets.loadSplash();
        assets.queueAssets();
        stage = new Stage();
        Image image = new Image(assets.getSplash());
        image.setFillParent(true);
        stage.addActor(image);
    }

    @Override
    public void render(float delta){
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();

        // Once the assets report ready, build and show the next screen
        if(assets.isLoaded()){
            // nextScreen.build runs only after onLoaded, so it can use every loaded asset.
            assets.onLoaded();
            nextScreen.build();
            game.getRoot().setScreen(nextScreen);

        }
    }
}
