/*
 * Holds the Board shared by evaluators, set in the constructor or replaced through bind.
 */
package com.zalrovel.game.cards.deal;

public abstract class BaseEvaluator implements Evaluator {

	protected Board board;
	
	@Override
	public void bind(Board board) {
		this.board = board;
	}

	public BaseEvaluator(Board board) {
		this.board = board;
	}
	
	
}
