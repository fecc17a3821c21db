package com.zalrovel.d.actions;

import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.DeckActor;

/**
 * Moves one card from first to second; stop places it back on first.
 */
public class ActionPair extends BaseAction {

    CardActor command;

    public CardActor getCommand() {
        return command;
    }

    public ActionPair(CardActor command, DeckActor target, DeckActor source) {
        this.command = command;
        this.first = target;
        this.second = source;
    }

    @Override
    public void doStart() {
        // Removed from first before being placed on second; doStop mirrors this in reverse.
        first.takeCard(command);
        second.place(command);
    }

    @Override
    public void doStop() {
        second.takeCard(command);
        first.place(command);
    }

    @Override
    public CardActor[] getTargets() {
        return new CardActor[]{ command };
    }

    @Override
    public void reapply() {
        layoutTargets(new CardActor[] { getCommand() });
    }
}
