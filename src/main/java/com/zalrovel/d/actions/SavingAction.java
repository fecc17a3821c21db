/*
 * Moves a card like ActionPair but also turns it face up and deselects it; on undo it restores the
 * card's face, its selection and its exact position in the source deck.
 */
package com.zalrovel.d.actions;

import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.DeckActor;

public class SavingAction extends ActionPair {

    private int savedIndex;
    private boolean savedFaceDown = true;
    private boolean savedSelected = false;

    public SavingAction(CardActor card, DeckActor source, DeckActor destination) {
        super(card, source, destination);
    }

    @Override
    public void doStart() {
        // The index is read before takeCard removes the card from the source.
        savedIndex = first.indexOfCard(card);
        savedFaceDown = card.getCard().isFaceDown();
        savedSelected = card.isSelected();
        card.getCard().setFaceDown(false);
        card.setSelected(false);
        first.takeCard(card);
        second.place(card);
    }

    @Override
    public void doStop() {
        card.getCard().setFaceDown(savedFaceDown);
        card.setSelected(savedSelected);
        second.takeCard(card);
        first.placeAtIndex(card, savedIndex);
    }
}
