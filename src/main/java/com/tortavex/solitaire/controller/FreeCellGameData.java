/*
 * Supplies FreeCell rounds to a FreeCellGameController: startRound deals a new ShuffledDeck and
 * keeps its cards, and resumeRound rebuilds a deck from those cards or deals anew when none were
 * kept. Loading, saving and applyConfig do nothing. onStart puts savedState in the main view's
 * counter, and onRoundEnd asks the control panel to offer a new game.
 */
package com.tortavex.solitaire.controller;

import com.badlogic.gdx.Preferences;
import com.tortavex.solitaire.deal.ShuffledDeck;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.deal.Evaluator;

import java.util.List;

public class FreeCellGameData extends BaseStateFactory {
	private FreeCellGameController controller;
	private String savedState = "";
	List<Card> cards;

	/**
	 * Leaves controller unset, so setDefinition must be called before any round method.
	 */
	public FreeCellGameData(){
	}
	
	public FreeCellGameData(AbstractController c){
		this.setDefinition(c);
	}
	
	@Override
	public void setDefinition(AbstractController c) {
		// Any other controller type is rejected before the base definition is set.
		if (c instanceof FreeCellGameController){
			super.setDefinition(c);
			this.controller = (FreeCellGameController)c;
		} else{
			throw new IllegalArgumentException("Only FreeCellGameController accepted!");
		}
	}

	@Override
	public void load(Preferences p) {
	}

	@Override
	public void save(Preferences p) {
	}

	@Override
	public void applyConfig(Settings c) {
	}
	
	@Override
	public void onStart() {
		this.controller.getMainView().setCounterText(this.savedState);
	}

	@Override
	public void onRoundEnd() {
		this.definition.getControlPanel().showNewGame();
	}

	@Override
	public Evaluator startRound() {
		this.definition.logEvent("start_normal");
		ShuffledDeck d = new ShuffledDeck(this.controller);
		d.deal();
		this.cards = d.getCards();
		return d;
	}

	@Override
	public Evaluator resumeRound() {
		if (this.cards == null){
			return this.startRound();
		} else{
			ShuffledDeck d = new ShuffledDeck(this.controller);
			d.setCards(this.cards);
			return d;
		}
	}

}
