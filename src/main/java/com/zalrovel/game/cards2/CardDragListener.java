/*
 * Forwards the drag lifecycle of one card actor to the controller. dragStart reports a touch-down,
 * each drag reports the move, and dragStop reports a touch-up, each with the card and the event's
 * x and y. In each case the controller call runs before the DragListener's own handling.
 * DragListener calls dragStart only once the pointer leaves its tap square, so a tap with no
 * movement reaches the controller through none of these hooks.
 */
package com.zalrovel.game.cards2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.zalrovel.game.controller.AbstractController;

public class CardDragListener extends DragListener {
    private final CardActor card;
    private AbstractController controller;

    public CardDragListener(CardActor card, AbstractController controller) {
        this.card = card;
        this.controller = controller;
    }

    @Override
    public boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
        return super.touchDown(inputEvent, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
        super.touchUp(inputEvent, x, y, pointer, button);
    }

    @Override
    public void dragStart(InputEvent inputEvent, float x, float y, int pointer) {
        this.controller.onCardTouchDown(inputEvent, this.card, x, y);
        super.dragStart(inputEvent, x, y, pointer);
    }

    @Override
    public void drag(InputEvent inputEvent, float x, float y, int pointer) {
        Gdx.app.log("->", String.format("(%2f,%2f)", x, y));
        this.controller.onCardDrag(inputEvent, this.card, x, y);
        super.drag(inputEvent, x, y, pointer);
    }

    @Override
    public void dragStop(InputEvent inputEvent, float x, float y, int pointer) {
        this.controller.onCardTouchUp(inputEvent, this.card, x, y);
        super.dragStop(inputEvent, x, y, pointer);
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
