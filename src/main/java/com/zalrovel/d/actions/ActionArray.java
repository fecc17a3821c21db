package com.zalrovel.d.actions;

import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.GridDeckActor;

/**
 * Moves a group of cards together from a grid deck to another deck.
 */
public class ActionArray extends BaseAction {
    CardActor[] commands;

    @Override
    public CardActor[] getTargets() {
        return commands;
    }

    @Override
    public void reapply() {
        // Lays out all commands as one column under second's top, in array order.
        layoutTargets(getTargets());
    }

    public ActionArray(CardActor[] commands, GridDeckActor target, DeckActor source) {
        this.commands = commands;
        this.first = target;
        this.second = source;
    }

    @Override
    public void doStart() {
        first.takeAll(commands);
        second.placeAll(commands, 0.0f);
    }

    @Override
    public void doStop() {
        second.takeAll(commands);
        first.placeAll(commands, 0.0f);
    }
}
