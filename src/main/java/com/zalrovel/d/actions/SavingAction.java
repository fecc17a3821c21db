package com.zalrovel.d.actions;

import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.DeckActor;

/**
 * Like ActionPair, but stop also restores the card's index, face-down state and selection.
 */
public class SavingAction extends ActionPair {

    private int savedIndex;
    private boolean savedEnabled = true;
    private boolean savedSelected = false;

    public SavingAction(CardActor command, DeckActor target, DeckActor source) {
        super(command, target, source);
    }

    @Override
    public void doStart() {
        // Recorded before takeCard, while the card still sits in first.
        savedIndex = first.indexOfCard(command);
        savedEnabled = command.getCard().isFaceDown();
        savedSelected = command.isSelected();
        command.getCard().setFaceDown(false);
        command.setSelected(false);
        first.takeCard(command);
        second.place(command);
    }

    @Override
    public void doStop() {
        command.getCard().setFaceDown(savedEnabled);
        command.setSelected(savedSelected);
        second.takeCard(command);
        // Returns the card to its old position rather than appending it.
        first.placeAtIndex(command, savedIndex);
    }
}
