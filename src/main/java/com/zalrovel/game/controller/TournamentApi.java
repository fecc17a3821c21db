/*
 * Extends the screen contract with what tournament handlers and seat panels call on the
 * controller: the level, the opponents, the quit dialog, the clock, slot layout and the end of a
 * round.
 */
package com.zalrovel.game.controller;

import com.zalrovel.game.cards.deal.Board;
import com.zalrovel.model.difficulty.Difficulty;
import com.zalrovel.game.table.CardView;
import com.zalrovel.stats.Fighter;

/**
 * Interface defining the contract for tournament screens.
 */
public interface TournamentApi extends GameScreenApi {
    void showQuitDialog();

    void startClock();

    void resetOpponents();

    boolean isTimeUp();

    Difficulty getConfig();

    Fighter[] getFighters();

    void setConfig(Difficulty tournamentLevel);

    void layoutSlots(float topRowY, float pileRowY, float xOffset, float yOffset, Board board);

    void buildSlot(CardView cardView);

    void finishRound(boolean quit);
}
