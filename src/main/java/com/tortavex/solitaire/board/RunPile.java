/*
 * A card pile actor whose model is a run-checking pile. It adds cards and slides them into
 * consecutive slots, and lays out again after removals. It also marks cards that fall outside the
 * top run and detects a full king-to-ace run in one suit.
 */
package com.tortavex.solitaire.board;

import com.badlogic.gdx.math.Vector2;
import com.tortavex.solitaire.moves.rules.RankSequenceRule;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.GridDeckActor;

public class RunPile extends GridDeckActor {

    /**
     * The same object as the inherited model, kept with its own type so that run queries such as
     * isInTopRun can be called on it.
     */
    com.tortavex.solitaire.moves2.RunPile pile;

    public RunPile(int width, boolean flipped) {
        super(width, flipped);
    }

    @Override
    protected void createDeck(int width) {
        // Both fields are assigned in one step, so model and pile always point at the same pile.
        this.model = this.pile = new com.tortavex.solitaire.moves2.RunPile("deckline", width, new RankSequenceRule());
    }

    public boolean acceptsCard(CardActor cardActor) {
        return pile.isInTopRun(cardActor.getCard());
    }

    @Override
    public void placeAll(CardActor[] cardActors, float delay) {
        // Slots start at the size before adding: with 5 cards on the pile and 3 placed, the new
        // cards slide to positions 5, 6 and 7.
        int position = this.model.size();
        for (CardActor cardActor : cardActors) {
            Card card = cardActor.getCard();
            this.model.addCard(card);
            cardActor.setOwner(this);
        }
        layout(cardActors.length, true);
        for (CardActor cardActor : cardActors) {
            // Bringing each actor to the front in turn keeps later cards drawn above earlier ones.
            cardActor.toFront();
            cardActor.slideTo(positionOf(position++), new Vector2(getWidth(), getHeight()), delay);
        }
    }

    @Override
    public void takeCard(CardActor card) {
        super.takeCard(card);
        relayout(0);
    }

    @Override
    public void takeAll(CardActor[] actors) {
        super.takeAll(actors);
        relayout(0);
    }

    // Marks each card, from the top down, that is not part of the movable run at the top.
    public void updateFaceUp() {
        int count = getModel().size();
        boolean hide = false;
        Card topCard = null;
        // Walks from the highest index down, and once hide turns true it stays true, so every card
        // below the first break is marked.
        for (int i = count - 1; i >= 0; i--) {
            CardActor actor = cardAt(i);
            if (hide) {
                actor.setSelected(hide);
                continue;
            }
            Card card = actor.getCard();
            if (topCard == null) {
                topCard = card;
                hide = card.isFaceDown();
            } else {
                // topCard holds the card just above this one, and the run continues only if this
                // card is face up, has the same suit and is one higher, as a 6 under a 5.
                boolean isSequential = topCard.suit.equals(card.suit)
                        && topCard.getValue() == card.getValue() - 1;
                boolean cardFaceUp = !card.isFaceDown() && isSequential;
                hide = !cardFaceUp;
            }
            actor.setSelected(hide);
            topCard = card;
        }
    }

    // Returns the top 13 cards when they run in one suit from king down to ace, else null.
    public CardActor[] findCompletedRun() {
        int count = getModel().size();
        if (count < 13) {
            return null;
        }
        Suit suit = null;
        CardActor[] candidateSet = new CardActor[13];
        for (int i = 0; i < 13; i++) {
            CardActor actor = cardAt(count - 1 - i);
            Card card = actor.getCard();
            if (i == 0) {
                suit = card.suit;
            }
            // The i-th card from the top must have value i+1, so the top card is an ace and the
            // thirteenth a king; the array is filled back to front, putting the king at index 0.
            if (card.getValue() == i + 1 && card.suit.equals(suit)) {
                candidateSet[12 - i] = actor;
            } else {
                return null;
            }
        }
        return candidateSet;

    }
}
