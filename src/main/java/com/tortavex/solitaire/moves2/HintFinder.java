/*
 * Builds hint candidates for moving card runs between tableau piles and returns the best one.
 * listChoices matches every non-empty pile against every other non-empty pile. It also offers each
 * pile's top run to the first empty pile, wrapping each candidate as a TableauColumn around an
 * ActionArray of the cards to move. peekChoice sorts the candidates by their flags and first card
 * value and returns the first, or null when there are none. Pile models are cast to RunPile
 * without a check.
 */
package com.tortavex.solitaire.moves2;

import com.tortavex.solitaire.board.FannedPile;
import com.tortavex.solitaire.game.tableau.TableauColumn;
import com.zalrovel.game.cards.advisor.AbstractAdvisor;
import com.zalrovel.d.actions.ActionArray;
import com.zalrovel.d.actions.BaseAction;
import com.zalrovel.d.actions.FlaggedAction;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.game.cards2.NoteActorList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Find the best card-run that can be moved to another run
 *
 */
public class HintFinder extends AbstractAdvisor {
	/**
	 * Board references supplied by the caller; listChoices reads only piles.
	 */
	public NoteActorList foundations;
	public CardStack<GridDeckActor> piles;
	public FannedPile stock;
	
	public HintFinder(NoteActorList foundations, CardStack<GridDeckActor> piles, FannedPile stock) {
		this.foundations = foundations;
		this.piles = piles;
		this.stock = stock;
	}

	@Override
	public ArrayList<FlaggedAction> listChoices() {
		ArrayList<FlaggedAction> choices = new ArrayList<FlaggedAction>();
		// First empty pile found, and the only target considered for moves into empty space.
		GridDeckActor empty = null;
		for (GridDeckActor pile: piles) {
			if (pile.topCard() == null) {
				if (empty == null) {
					empty = pile;
				}
				continue;
			}
			// startBoundary and endBoundary bound this pile's top run, as findRunStart finds it.
			RunPile run = (RunPile) pile.getModel();
			int endBoundary = run.size()-1;
			int startBoundary = run.findRunStart(endBoundary);
			Card[] originalOrder = run.getCards();
			if (originalOrder != null && originalOrder.length > 0) {
				// The card at index 0 of this pile sets the value that each other pile is matched
				// against.
				Card bottomCard = originalOrder[0];
				int bottomVal = bottomCard.getValue();
				// Find a valid subrun in another pile
				for (GridDeckActor otherPile: piles) {
					if (pile == otherPile) continue;
					if (otherPile.topCard() == null) continue;
					RunPile otherRun = (RunPile) otherPile.getModel();
					Card otherTop = otherRun.peekLast();
					boolean suited = bottomCard.suit.equals(otherTop.suit);
					int otherEndBoundary = otherRun.size()-1;
					int otherStartBoundary = otherRun.findRunStart(otherEndBoundary);
					int topValue = otherTop.getValue();
					// When suited, bottomVal must lie between the other run's top value and its
					// run-start value, so a card of that value sits inside the run. When unsuited,
					// it must equal the run-start value exactly.
					boolean gtrCards = (suited)
							? (bottomVal >= topValue && bottomVal <= otherRun.getCard(otherStartBoundary).getValue())
							: (bottomVal == otherRun.getCard(otherStartBoundary).getValue());
					if (gtrCards) {
						// A run drops by one per index, so this is the index of the other run's
						// card whose value equals bottomVal. Example: run 9,8,7,6 at indices 3 to
						// 6 with bottomVal 8 gives 6 - (8 - 6) = 4, the 8.
						int destIdx = otherEndBoundary - (bottomVal - topValue);
						// compare relative lengths
						if ((endBoundary-startBoundary+1) + (bottomVal - topValue+1) > (otherEndBoundary-otherStartBoundary+1)) {
							// A cut from index 0 empties the other pile and sets revealAfter to
							// false. Otherwise revealAfter holds whether the card left below the
							// cut is face down.
							boolean wholePile = destIdx == 0;
							boolean revealAfter = true;
							if (!wholePile) {
								revealAfter = otherRun.getCard(destIdx-1).isFaceDown();
							}
							else {
								revealAfter = false;
							}

							// The ActionArray gets otherPile's cards from destIdx, then otherPile
							// and pile; the two sizes follow in the same order.
							FlaggedAction c = new TableauColumn(
									new ActionArray(otherPile.cardsInColumn(destIdx), otherPile, pile),
									revealAfter,
									wholePile, 
									otherPile.getModel().size(),
									pile.getModel().size(), 
									suited);
							choices.add(c);
						}
					}
				}
			}
		}
		
		if (empty != null) {
			// ... consider moving runs to the empty space, unless the run already fills its pile
			for (GridDeckActor pile: piles) {
				if (empty == pile) continue;
				if (pile.topCard() == null) continue;
				RunPile run = (RunPile) pile.getModel();
				int endBoundary = run.size()-1;
				int startBoundary = run.findRunStart(endBoundary);
				if (startBoundary == 0) continue;
				// True when moving the run would leave a face-down card on top. These moves are
				// never marked whole-pile or suited.
				boolean revealAfter = run.getCard(startBoundary-1).isFaceDown();
				FlaggedAction c = new TableauColumn(
						new ActionArray(pile.cardsInColumn(startBoundary), pile, empty),
						revealAfter, 
						false,
						pile.getModel().size(),
						empty.getModel().size(), false);
				choices.add(c);
			}
		}
		
		return choices;
	}

	@Override
	protected ArrayList<FlaggedAction> filterChoices(ArrayList<FlaggedAction> choices, boolean lockGuessing) {
		return null;
	}

	@Override
	public BaseAction findMove() {
		return null;
	}

	@Override
	public FlaggedAction peekChoice() {
		ArrayList<FlaggedAction> choices = listChoices();
		// Apply sorting rule of hinting engine
		if (choices.size() > 1) {
			Collections.sort(choices, 
					new Comparator() {
						@Override
						public int compare(Object hintA, Object hintB) {
							return compareHints((FlaggedAction)hintA,(FlaggedAction) hintB);
						}
				
				        public int compareHints(FlaggedAction hintA, FlaggedAction hintB) {
				    		// Order: moves that reveal a card first, then moves that clear a pile,
				    		// then suited moves, then the higher first card. A negative value
				    		// puts a first.
				    		int val = 0;
				    		// prefer moves that reveal a card
				    		TableauColumn a = (TableauColumn)hintA;
				    		TableauColumn b = (TableauColumn)hintB;
				    		
				    		// Each flag pair is checked only when the earlier ones tie, in the
				    		// order locked, hidden, suited; the flagged move sorts first.
				    		if (a.isLocked() && !b.isLocked()) {
				    			val = -1;
				    		}
				    		else if (!a.isLocked() && b.isLocked()) {
				    			val = +1;
				    		}
				    		else if (a.isHidden() && !b.isHidden()) {
				    			val = -1;
				    		}
				    		else if (!a.isHidden() && b.isHidden()) {
				    			val = +1;
				    		}
				    		else if (a.isSuited() && !b.isSuited()) {
				    			val = -1;
				    		}
				    		else if (!a.isSuited() && b.isSuited()) {
				    			val = +1;
				    		}
				    		else {
					    		// Final tie-break on the first target card's value, highest first:
					    		// first cards 9 and 5 give 5 - 9 = -4, so the 9 comes first.
					    		ActionArray choiceA = (ActionArray) a.getWrapped();
					    		ActionArray choiceB = (ActionArray) b.getWrapped();
			
					    		// prefer the move whose first card has the higher value
					    		val = choiceB.getTargets()[0].getCard().getValue() - choiceA.getTargets()[0].getCard().getValue();
				    		}
				    		
				    		return val;
				        }
				});
		}
		// An empty list yields null, meaning there is no hint.
		return (choices.size() > 0) ? choices.get(0) : null;
	}

	@Override
	protected void clearPileStates() {
		return;
	}

	@Override
	public void reset() {
		return;
	}
}
