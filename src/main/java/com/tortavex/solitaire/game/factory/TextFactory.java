/*
 * Abstract SavableShape base whose restoreDeal rebuilds a deal from a string key by wrapping the
 * key in a new LayoutDeal.
 */
package com.tortavex.solitaire.game.factory;

import com.tortavex.solitaire.moves.deal.LayoutDeal;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.game.controller.SavableShape;

abstract class TextFactory extends SavableShape {
    @Override
    public Evaluator restoreDeal(String key) {
        return new LayoutDeal(key);
    }
}
