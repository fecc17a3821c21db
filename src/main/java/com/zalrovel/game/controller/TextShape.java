/*
 * Restores a saved deal by wrapping the source string in a JsonDeal.
 */
package com.zalrovel.game.controller;

abstract class TextShape extends SavableShape {

    @Override
    public com.zalrovel.game.cards.deal.Evaluator restoreDeal(String source) {

        return new com.zalrovel.game.cards.deal.JsonDeal(source);
    }

}
