/*
 * Supplies normal-mode rounds to a GameController. startRound logs the start, deals a fresh
 * StandardDeck and keeps its cards. resumeRound rebuilds a deck from those kept cards and deals
 * anew only when none are kept. The handler leaves the rules unchanged, its save and load do
 * nothing, and it shows the new-game control when a round ends.
 */
package com.zalrovel.game.controller;

import com.badlogic.gdx.Preferences;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.game.cards.deal.StandardDeck;

import java.util.List;

/**
 * Handler for normal card game mode.
 */
public class NormalModeHandler extends TextShape {
    /**
     * Leaves owner unset; setDefinition must run before onStart or startRound.
     */
    public NormalModeHandler() {
    }

    public NormalModeHandler(GameController controller) {
        setDefinition(controller);
    }

    List<Card> pendingCodes;
    @Override
    public void onStart() {
        owner.getMainView().setCounterText(pendingCode);
    }

    private String pendingCode = "";
    private GameController owner;

    @Override
    public void setDefinition(AbstractController definition) {
        // Anything but a GameController is refused, so owner and definition always refer to the
        // same controller.
        if (!(definition instanceof GameController)) {
            throw new IllegalArgumentException("Only GameController accepted!");
        }
        super.setDefinition(definition);
        owner = (GameController) definition;
    }

    @Override
    public void onRoundEnd() {
        definition.getControlPanel().showNewGame();
    }


    @Override
    public void applyConfig(Settings cfg) {
        // Normal mode does not modify config
    }

    @Override
    public void save(Preferences prefs) {
    }

    @Override
    public void load(Preferences prefs) {
    }

    @Override
    public Evaluator startRound() {
        definition.logEvent("start_normal");
        StandardDeck set = new StandardDeck(owner);
        set.deal();
        pendingCodes = set.getCards();
        return set;
    }

    @Override
    public Evaluator resumeRound() {
        // The list stays null until a round is dealt, so the first call deals.
        if (pendingCodes == null) {
            return startRound();
        }
        StandardDeck set = new StandardDeck(owner);
        set.setCards(pendingCodes);
        return set;
    }
}
