/*
 * Hands stage creation and rendering to the controller and adds only back-key handling and pausing
 * on top. The back key first goes to the controller's handleBack. If that does not consume it, a
 * confirm dialog is created once and shown. A yes answer ends the process and a no answer
 * dismisses the dialog.
 */
package com.zalrovel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.zalrovel.common.Assets;
import com.zalrovel.core.BaseGame;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.dialog.ConfirmDialog;

public class ExitConfirmScreen extends StageScreen {

    private final Assets assets;
    private AbstractController controller;
    private ConfirmDialog confirmDialog;
    BaseGame game;


    public ExitConfirmScreen(BaseGame game, AbstractController controller, Assets assets){
        this.game = game;
        this.controller = controller;
        this.assets = assets;
    }

    @Override
    public void build(){
        // The stage comes from the controller, which also acts and draws it in render.
        stage = controller.createStage(assets);
        stage.addListener(new BackKeyListener());
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        controller.render(delta);
    }

    @Override
    public void pause() {
        // The app going to the background pauses the round; the pause dialog resumes it.
        controller.setPaused(true);
    }


    private class BackKeyListener extends InputListener {
        @Override
        public boolean keyUp(InputEvent event, int keycode) {
            if(keycode == Input.Keys.BACK){
                // A true result means the controller consumed the key itself, so no dialog is
                // shown.
                if(controller.handleBack())
                    return true;

                // Created on the first unhandled back press, then reused for later presses.
                if(confirmDialog == null){
                    confirmDialog = new ConfirmDialog(controller.getApp(), "confirm", Assets.getString("exitGame"), true){
                        @Override
                        public void onAnswer(boolean ok) {
                            if (ok){
                                // Ends the process with status 0 straight away, without going back
                                // through the screen lifecycle.
                                System.exit(0);
                            }else{
                                confirmDialog.dismiss();
                            }

                        }
                    };
                    stage.addActor(confirmDialog);
                }
                confirmDialog.switchTo(true);
                return true;
            }
            return super.keyUp(event, keycode);
        }
    }
}
