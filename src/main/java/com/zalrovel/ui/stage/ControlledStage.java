/*
 * Abstract scene2d Stage base that hands the viewport to Stage and keeps the game reference for
 * subclasses to use.
 */
package com.zalrovel.ui.stage;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalrovel.core.BaseGame;

public abstract class ControlledStage extends Stage {
    protected BaseGame game;

    private boolean active = true;

    public ControlledStage(BaseGame game, Viewport viewport) {
        super(viewport);
        this.game = game;
    }
}
