/*
 * Base for round shapers: restoring a deal from a seed string always builds a JsonDeck from that
 * seed.
 */
package com.tortavex.solitaire.controller;

import com.tortavex.solitaire.deal.JsonDeck;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.game.controller.SavableShape;

public abstract class BaseStateFactory extends SavableShape
{

    @Override
    public Evaluator restoreDeal(String seed)
    {
        return new JsonDeck(seed);
    }
}
