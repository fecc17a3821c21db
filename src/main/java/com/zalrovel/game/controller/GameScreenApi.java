package com.zalrovel.game.controller;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalrovel.common.Assets;
import com.zalrovel.d.actions.ActionHistory;
import com.zalrovel.core.BaseGame;
import com.zalrovel.game.cards.deal.Deck;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.ui.stage.PlayTimer;

/**
 * Interface defining the contract for game screens.
 */
public interface GameScreenApi {
    void playMagicMove();

    PlayTimer getTableView();

    ActionHistory getUndoHistory();

    BaseGame getApp();

    void render(float value);

    void newGame();

    void requestHint();

    void requestUndo();

    void refreshLayout();

    /**
     * Both controllers here delegate to setConfig(), which in GameController also restores or
     * starts a round.
     */
    Stage createStage(Assets assets);

    void onCardTap(CardActor card);

    void layoutTable();

    void startAnimation();

    void onHide();

    void onShow();

    void resetRound();

    void showResults();

    /**
     * TournamentModeHandler deals from and restores into this deck.
     */
    Deck newDeck();

    void openShop();

    void savePreferences(Preferences prefs);
}
