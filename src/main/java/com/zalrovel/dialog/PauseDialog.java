package com.zalrovel.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalrovel.common.Assets;
import com.zalrovel.core.BaseGame;
import com.zalrovel.ui.widget.ButtonFactory;

/**
 * Shown while the game is paused. Resuming, by the button, the close button or a touch beside
 * the dialog, goes through the controller, which dismisses the dialog.
 */
public class PauseDialog extends TitledDialog {

    public PauseDialog(BaseGame game) {
        super(game, "pause");
        backgroundName = "confirm-bg";
    }

    @Override
    protected void buildBody() {
        TextButton resume = ButtonFactory.createTextButton(Assets.getString("resume"));
        resume.setPosition((content.getWidth() - resume.getWidth()) / 2, buttonHeight);
        resume.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onCloseClicked();
            }
        });
        content.addActor(resume);
    }

    @Override
    protected boolean onCloseClicked() {
        getGame().getController().setPaused(false);
        return true;
    }

    @Override
    protected void onOpen() {
    }
}
