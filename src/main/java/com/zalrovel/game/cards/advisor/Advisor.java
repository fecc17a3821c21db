package com.zalrovel.game.cards.advisor;

import com.zalrovel.d.actions.BaseAction;
import com.zalrovel.d.actions.FlaggedAction;
import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.game.cards.heuristics.Heuristic;

import java.util.ArrayList;

public interface Advisor {

    /**
     * Lists every candidate move, unfiltered and not applied.
     */
    ArrayList<FlaggedAction> listChoices();
    void setRules(Heuristic rules);

    void setBoard(GameProgress board);

    // Finds a move of the card the foundations need next:
    BaseAction findMove();

    // Like get choice but does NOT set up Undo:
    FlaggedAction peekChoice();

    /**
     * True draws three cards to the waste per draw, false draws one.
     */
    void setDrawThree(boolean set);

    // Starts the next game:
    void reset();

    GameProgress getBoard();
    int getBoardScore();
}
