package com.tortavex.solitaire.win;

import com.zalrovel.game.cards2.NoteActor;
import com.zalrovel.game.cards2.NoteActorList;

public class WinCondition extends NoteActorList {

    /**
     * check if the first deck holds all cards
     * @return whether the first deck has at least 104 cards
     */
    @Override
    public boolean hasNoMatch() {
        // Only the first actor is checked. A missing actor or one holding fewer than the 104 cards
        // TableauBoard creates never counts as a win.
        NoteActor actor = get(0);
        if (actor != null && actor.getModel().size() >= 104) {
            return true;
        }
        return false;
    }
}
