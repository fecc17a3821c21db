/*
 * Wraps an action so that starting it adds its score and move count to game progress, and stopping
 * it subtracts the same amounts.
 */
package com.zalrovel.d.actions;

import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.game.cards.heuristics.Heuristic;

import java.util.ArrayList;
import java.util.List;

public class CountingAction extends ActionWrapper {
    private final Heuristic weigher;
    int addedWeight;
    int addedCount;
    GameProgress stats;

    public CountingAction(UndoableAction wrapped, Heuristic weigher, GameProgress stats)
    {
        this.wrapped = wrapped;
        this.stats = stats;
        this.weigher = weigher;
    }

    @Override
    public void start() {
        addedWeight = addedCount = 0;

        UndoableAction innerAction = wrapped.copy();

        wrapped.start();

        List<UndoableAction> list = new ArrayList<UndoableAction>();

        // A list is scored child by child, so a list of three children adds three moves, and any
        // other action counts as one. ActionWrapper.copy delegates, so a wrapper around a list
        // also yields that list.
        if (innerAction instanceof ActionList) {
            for(UndoableAction action : ((ActionList)innerAction).getChildren()) list.add(action);
        } else {
            list.add(innerAction);
        }

        for(UndoableAction action : list) {
            addedWeight += weigher.scoreCard(action);
            addedCount++;
        }

        stats.setScore(stats.getScore() + addedWeight);
        stats.setMoves(stats.getMoves() + addedCount);
    }

    @Override
    public void stop() {
        // Subtracts exactly what the matching start added, so stop must follow that start.
        stats.setScore(stats.getScore() - addedWeight);
        stats.setMoves(stats.getMoves() - addedCount);

        wrapped.stop();
    }
}
