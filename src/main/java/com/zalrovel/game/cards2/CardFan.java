package com.zalrovel.game.cards2;

import com.badlogic.gdx.math.Vector3;
import com.zalrovel.game.cards.Card;

public class CardFan extends NoteActor {
    public CardFan(int size, boolean createCards) {
        super(size, createCards);
    }

    @Override
    public void placeCard(CardActor cardActor, float delay) {
        Card card = cardActor.getCard();
        // The card is added to the model, put above its siblings, snapped to the single slot and
        // sized to the fan.
        model.addCard(card);
        cardActor.setOwner(this);
        cardActor.toFront();
        snapToSlot(cardActor);
        cardActor.setSize(getWidth(), getHeight());
    }

    protected void snapToSlot(CardActor cardActor) {
        Vector3 slotPosition = topPosition();
        cardActor.setPosition(slotPosition.x, slotPosition.y);
    }

    @Override
    public void relayout(int above) {
        // Re-snaps all but the last above cards. If above is at least the count, nothing moves.
        for (int i = 0; i < getModel().size() - above; i++) {
            snapToSlot(cardAt(i));
        }
    }
}
