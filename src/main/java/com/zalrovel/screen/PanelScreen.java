/*
 * Leaves stage creation and rendering to the tournament model and only captures the back key,
 * which always asks the model to show its quit dialog.
 */
package com.zalrovel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.zalrovel.common.Assets;
import com.zalrovel.core.BaseGame;
import com.zalrovel.game.controller.TournamentApi;

public class PanelScreen extends StageScreen {


    private TournamentApi model;
    private final Assets assetsRef;
    BaseGame game;

    /**
     * Gives outside code access to the model that builds and renders this screen.
     */
    public TournamentApi getPanelModel() {
        return model;
    }

    public PanelScreen(BaseGame game, TournamentApi model, Assets assets) {
        super();
        this.game = game;
        this.model = model;
        this.assetsRef = assets;
    }

    @Override
    public void build() {
        // The model builds the stage from the assets and also draws it in render.
        stage = model.createStage(assetsRef);
        stage.addListener(new BackKeyListener());
    	Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        model.render(delta);
    }


    private class BackKeyListener extends InputListener {
        @Override
        public boolean keyUp(InputEvent event, int keycode) {
            if(keycode == Input.Keys.BACK){
                // The key is always consumed, and the model decides what its quit dialog does.
                model.showQuitDialog();
                return true;
            }
            return super.keyUp(event, keycode);
        }
    }
}
