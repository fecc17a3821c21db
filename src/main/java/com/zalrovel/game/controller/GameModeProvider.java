package com.zalrovel.game.controller;

import com.zalrovel.assets.textures.Settings;
import com.zalrovel.game.cards.deal.Evaluator;

/**
 * Generic interface defining behavioral contracts for game modes.
 * Implementations customize rules, start rounds, and respond to events.
 */
public interface GameModeProvider {
    /**
     * Rebuilds a deal from saved data.
     *
     * @param data the saved deal
     * @return the restored deal
     */
    Evaluator restoreDeal(String data);

    void onStart();

    /**
     * Apply configuration parameters.
     */
    void applyConfig(Settings cfg);

    /**
     * Called when the current round ends.
     */
    void onRoundEnd();

    /**
     * startRound deals fresh cards; resumeRound gives back the last dealt cards and deals only
     * when there are none, as both handlers do.
     */
    Evaluator startRound();

    Evaluator resumeRound();
}
