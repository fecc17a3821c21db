/*
 * Hosts a CollectionPanel on a scene2d Stage sized to the main game's screen dimensions. build
 * creates the stage and panel, so it must precede render, which uses the stage without a null
 * check. show reopens the panel with switchTo(true) once it exists.
 */
package com.tortavex.solitaire.collection.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.tortavex.solitaire.collection.panel.CollectionPanel;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.common.Assets;
import com.zalrovel.screen.StageScreen;

public class CollectionScreen extends StageScreen {
    float screenWidth;
    float screenHeight;
    public BaseGame game;
    CollectionPanel panel;

    public CollectionScreen(BaseGame game, Assets assets) {
        this.game = game;
    }

    @Override
    public void build() {
        screenWidth = MainGame.getScreenWidth();
        screenHeight = MainGame.getScreenHeight();

        // StretchViewport scales the fixed world size to the window, so the aspect ratio may
        // distort rather than letterbox.
        stage = new Stage(new StretchViewport(screenWidth, screenHeight));

        stage.addListener(new InputListener());

        setupPanel();

        // Input is routed to this stage only after the panel is in place.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void show() {
        super.show();

        if (panel != null) {
            panel.switchTo(true);
        }
    }

    private void setupPanel() {
        // Settings are loaded from preferences before the panel is created.
        Settings.getInstance().load(game.getPreferences().getSettingPreferences());

        panel = new CollectionPanel(game, "");

        stage.addActor(panel);
        panel.switchTo(true);
    }
}
