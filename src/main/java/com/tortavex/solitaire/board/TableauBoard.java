/*
 * Builds and owns the 104 card actors of a two-deck tableau. It can recolour them to one, two or
 * four suits by rewriting each card's suit from its id and reloading its textures.
 */
package com.tortavex.solitaire.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalrovel.common.Assets;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardActorSet;
import com.zalrovel.game.cards2.CardDragListener;

public class TableauBoard extends CardActorSet {

    private int suitCount = 2;

    public TableauBoard(Stage stage, Group group, Assets settings, AbstractController listener) {
        super(stage, group, settings, listener);
    }

    @Override
    public CardActor getCardActor(Card card) {
        // Looking up by id works because createCards stores each card at the array slot equal to
        // its id.
        return cards[card.getId()];
    }

    @Override
    protected void createCards(Stage stage, Group group, Assets settings) {
        cards = new CardActor[104];
        for (int n = 1; n <= 104;n++) {
            int i = n - 1;
            int value = (i % 13) + 1;
            // The initial suits follow the two-suit pattern, matching the default suitCount of 2.
            Suit suit = Suit.ALL_SUITS[(i / 13) % 2];
            Card card = new Card(value, suit, 0, i);
            CardActor cardActor = new CardActor(card, settings);
            if (listener != null) {
              cardActor.addListener(new CardDragListener(cardActor, listener));
            }
            cards[i] = cardActor;
            if (group != null) {
                group.addActor(cardActor);
            } else {
                stage.addActor(cardActor);
            }
        }
    }

    public void setSuitCount(int suitCount) {
        // Any other count falls back to 1, and an unchanged count skips the texture reload.
        if (suitCount != 1 && suitCount != 2 && suitCount != 4) {
            suitCount = 1;
        }
        if (this.suitCount != suitCount) {
            this.suitCount = suitCount;
            reassignSuits();
        }
    }


    private void reassignSuits() {
        if (cards != null) {
            for (CardActor cardActor : cards) {
                Card card = cardActor.getCard();
                card.suit = suitFor(card.getId());
                cardActor.loadTextures();
            }
        }
    }

    protected Suit suitFor(int id) {
        // Each block of 13 ids shares a suit: id 40 is in block 3, which gives suit index 1 with
        // two suits, 3 with four suits and 0 with one.
        return Suit.ALL_SUITS[(id / 13) % suitCount];
    }

    public static Card createCard(int id) {
        // Always uses Suit.Pique whatever the current suit count; the value is id mod 13 plus 1,
        // so id 27 gives 2.
        return new Card((id % 13) + 1, Suit.Pique, 0, id);
    }
}
