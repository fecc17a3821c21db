/*
 * Runs an ordinary round for a SpiderGameController. startRound deals through a DealAnimator and
 * keeps the dealt cards. resumeRound then rebuilds a dealer from those cards instead of dealing
 * again. The counter text is cleared on start, and the end of a round offers a new game; nothing
 * is saved or loaded in preferences.
 */
package com.tortavex.solitaire.game.factory;

import com.badlogic.gdx.Preferences;
import com.tortavex.solitaire.moves.deal.DealAnimator;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.deal.Evaluator;

import java.util.List;

public class NormalGameController extends TextFactory {
    private SpiderGameController game;
    /**
     * An empty label leaves the counter blank when onStart runs.
     */
    private String label = "";
    List<Card> savedCards;

    /**
     * game stays null until setDefinition is called.
     */
    public NormalGameController() {

    }

    public NormalGameController(AbstractController ctr) {
        setDefinition(ctr);
    }

    @Override
    public void setDefinition(AbstractController ctr) {
        // null fails the instanceof check too, so this delegate always needs a
        // SpiderGameController.
        if (!(ctr instanceof SpiderGameController)) {
            throw new IllegalArgumentException("Only SpiderGameController accepted!");
        }

        super.setDefinition(ctr);
        this.game = (SpiderGameController) ctr;
    }

    @Override
    public void onStart() {
        game.getMainView().getMagicButton().setVisible(false);
        game.getMainView().setCounterText(label);
    }

    @Override
    public void onRoundEnd() {
        definition.getControlPanel().showNewGame();
    }

    @Override
    public Evaluator startRound() {
        definition.logEvent("start_normal");
        DealAnimator dealer = new DealAnimator(game);
        dealer.deal();
        // Kept in memory only, since save and load store nothing.
        savedCards = dealer.getCards();
        return dealer;
    }

    @Override
    public Evaluator resumeRound() {
        // Without cards from an earlier deal in this instance, a resume falls back to a fresh
        // deal.
        if (savedCards == null) {
            return startRound();
        }

        DealAnimator dealer = new DealAnimator(game);
        dealer.setCards(savedCards);
        return dealer;
    }

    @Override
    public void save(Preferences prefs) {
        // nothing to do
    }

    @Override
    public void applyConfig(Settings settings) {
        // nothing to do
    }

    @Override
    public void load(Preferences prefs) {
        // nothing to do
    }
}
