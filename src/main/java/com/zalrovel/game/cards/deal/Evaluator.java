/*
 * Lays a CardActorSet's cards out on the Board passed to bind, returning a float.
 */
package com.zalrovel.game.cards.deal;

import com.zalrovel.game.cards2.CardActorSet;

public interface Evaluator {
	public float evaluate(CardActorSet set);
	public void bind(Board board);
}
