/*
 * Supplies tournament rounds through a TournamentApi controller. It forces fixed rules, asks the
 * controller for each deck and keeps the first deal's cards, so resumeRound rebuilds the same deal
 * until the handler is replaced. Ending a round is handed to finishRound as a normal finish, and
 * save and load do nothing.
 */
package com.zalrovel.game.controller;

import com.badlogic.gdx.Preferences;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.deal.Deck;
import com.zalrovel.game.cards.deal.Evaluator;

import java.util.List;

/**
 * Handler for tournament game mode.
 */
public class TournamentModeHandler extends TextShape {
    protected TournamentApi controller;
    List<Card> pendingCodes;


    @Override
    public void setDefinition(AbstractController definition) {
        // Any controller that is not a TournamentApi is refused, because decks, the level and
        // round endings all come through controller.
        if (!(definition instanceof TournamentApi))
            throw new IllegalArgumentException("Only ITournamentController accepted!");
        super.setDefinition(definition);
        controller = (TournamentApi) definition;
    }

    @Override
    public void onRoundEnd() {
        controller.finishRound(false);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void applyConfig(Settings cfg) {
        // Overrides the player's draw, Vegas, hand and time-mode settings for every tournament
        // round. The advanced entries (levels 2 and 3) draw three, so setConfig() must have run
        // first.
        cfg.threeCards = false;
        cfg.lasvegasMode = false;
        cfg.rightHand = false;
        cfg.timeMode = false;
        cfg.threeCards = controller.getConfig().isAdvanced();
    }

    @Override
    public void save(Preferences prefs) {
    }

    @Override
    public void load(Preferences prefs) {
    }

    @Override
    public Evaluator startRound() {
        // Logs the same event name as normal mode.
        definition.logEvent("start_normal");
        Deck set = controller.newDeck();
        set.deal();
        pendingCodes = set.getCards();
        return set;
    }

    @Override
    public Evaluator resumeRound() {
        // Null until the first deal, so the first call deals and later calls reuse those cards.
        if (pendingCodes == null) {
            return startRound();
        }
        Deck set = controller.newDeck();
        set.setCards(pendingCodes);
        return set;
    }
}
