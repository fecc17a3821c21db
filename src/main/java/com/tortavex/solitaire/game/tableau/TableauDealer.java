/*
 * An undoable deal of one card from the deck line onto each column. start pops a card per column,
 * turns it face up, runs an ActionPair to move it, and records every pair. stop walks the recorded
 * pairs in reverse, turning each card face down before undoing its pair.
 */
package com.tortavex.solitaire.game.tableau;

import com.tortavex.solitaire.board.FannedPile;
import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.ActionPair;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.GridDeckActor;

import java.util.ArrayList;

public class TableauDealer implements UndoableAction {
    private FannedPile deckLine;
    CardStack<GridDeckActor> columns;
    private ArrayList<ActionPair> dealt;

    public TableauDealer(FannedPile deckLine, CardStack columns) {
        this.deckLine = deckLine;
        this.columns = columns;
        dealt = new ArrayList<>();
    }

    @Override
    public void start() {
        // An empty deck line deals nothing and leaves dealt empty, so stop then has nothing to
        // undo.
        if (deckLine.topCard() != null) {
            for(int i = 0; i < columns.size(); i ++) {
                CardActor top = deckLine.popCard();
                top.getCard().setFaceDown(false);
                ActionPair pair = new ActionPair(top, deckLine, columns.get(i));
                pair.start();
                dealt.add(pair);
            }
        }
    }

    @Override
    public void stop() {
        // Reverse order undoes the last card dealt first, so cards return to the deck line
        // opposite to the order they left it.
        for(int i = dealt.size() - 1; i >= 0; i --) {
            ActionPair pair = dealt.get(i);
            pair.getCard().getCard().setFaceDown(true);
            pair.stop();
        }
    }

    @Override
    public UndoableAction copy() {
        // Returns this same instance, so a copy shares the dealt list.
        return this;
    }

}
