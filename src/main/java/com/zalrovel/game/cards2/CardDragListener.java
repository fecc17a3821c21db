package com.zalrovel.game.cards2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.zalrovel.game.controller.AbstractController;

public class CardDragListener extends DragListener {
    private final CardActor card;
    private AbstractController controller;

    public CardDragListener(CardActor cardActor, AbstractController abstractController) {
        this.card = cardActor;
        this.controller = abstractController;
    }

    @Override
    public boolean touchDown(InputEvent inputEvent, float f, float f2, int i, int i2) {
        return super.touchDown(inputEvent, f, f2, i, i2);
    }

    @Override
    public void touchUp(InputEvent inputEvent, float f, float f2, int i, int i2) {
        super.touchUp(inputEvent, f, f2, i, i2);
    }

    @Override
    public void dragStart(InputEvent inputEvent, float f, float f2, int i) {
        // The controller hears of the press only once a drag starts, and before the base listener
        // records it. A tap with no drag never reaches the controller, since touchDown and touchUp
        // only delegate.
        this.controller.onCardTouchDown(inputEvent, this.card, f, f2);
        super.dragStart(inputEvent, f, f2, i);
    }

    @Override
    public void drag(InputEvent inputEvent, float f, float f2, int i) {
        // Logs every drag step. "%2f" sets only a minimum width of 2 and keeps six decimals, so
        // 3.5 prints as "3.500000".
        Gdx.app.log("->", String.format("(%2f,%2f)", new Object[]{Float.valueOf(f), Float.valueOf(f2)}));
        this.controller.onCardDrag(inputEvent, this.card, f, f2);
        super.drag(inputEvent, f, f2, i);
    }

    @Override
    public void dragStop(InputEvent inputEvent, float f, float f2, int i) {
        // The end of a drag is reported to the controller as a touch-up.
        this.controller.onCardTouchUp(inputEvent, this.card, f, f2);
        super.dragStop(inputEvent, f, f2, i);
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
