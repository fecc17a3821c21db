/*
 * Places cards in a fixed arrangement read from JSON instead of shuffling. evaluate parses the
 * stored text on every call. It puts the decks arrays onto piles by position, the distr cards onto
 * the stock, and the asDeck arrays onto the board's as-deck lists by position, then returns a
 * fixed duration. The board is reached through the inherited board field, cast to GameBoard.
 */
package com.tortavex.solitaire.moves.deal;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zalrovel.game.cards.deal.BaseEvaluator;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardActorSet;
import com.zalrovel.game.cards2.NoteActor;

/**
 * Provide a deck where the game has a predetermined arrangement of cards
 * 
 */
public class LayoutDeal extends BaseEvaluator {
	/**
	 * Layout text parsed by evaluate. It must hold decks, distr with a cards array, and asDeck,
	 * and each list holds card objects that Card.fromJson reads.
	 */
	String json;
	/**
	 * Built-in layout in that shape: ten decks entries, some empty, an empty distr list and one
	 * asDeck list.
	 */
	static String LAYOUT_JSON = "{decks:[{cards:[{v:9,f:0,b:false,id:21},{v:8,f:0,b:false,id:20}]},{cards:[{v:7,f:0,b:false,id:97},{v:6,f:0,b:false,id:70},{v:5,f:0,b:false,id:95},{v:4,f:0,b:false,id:3}]},{cards:[]},{cards:[{v:13,f:0,b:false,id:12},{v:12,f:0,b:false,id:76},{v:11,f:0,b:false,id:36}]},{cards:[]},{cards:[{v:2,f:0,b:false,id:53},{v:1,f:0,b:false,id:39}]},{cards:[]},{cards:[]},{cards:[{v:3,f:0,b:false,id:67}]},{cards:[{v:10,f:0,b:false,id:61}]}],distr:{cards:[]},asDeck:[{cards:[{v:1,f:0,b:false,id:0},{v:2,f:0,b:false,id:66},{v:3,f:0,b:false,id:28},{v:4,f:0,b:false,id:42},{v:5,f:0,b:false,id:69},{v:6,f:0,b:false,id:31},{v:7,f:0,b:false,id:84},{v:8,f:0,b:false,id:46},{v:9,f:0,b:false,id:8},{v:10,f:0,b:false,id:35},{v:11,f:0,b:false,id:62},{v:12,f:0,b:false,id:11},{v:13,f:0,b:false,id:77},{v:1,f:0,b:false,id:52},{v:2,f:0,b:false,id:79},{v:3,f:0,b:false,id:80},{v:4,f:0,b:false,id:29},{v:5,f:0,b:false,id:82},{v:6,f:0,b:false,id:96},{v:7,f:0,b:false,id:6},{v:8,f:0,b:false,id:85},{v:9,f:0,b:false,id:60},{v:10,f:0,b:false,id:22},{v:11,f:0,b:false,id:75},{v:12,f:0,b:false,id:50},{v:13,f:0,b:false,id:51},{v:1,f:0,b:false,id:26},{v:2,f:0,b:false,id:40},{v:3,f:0,b:false,id:54},{v:4,f:0,b:false,id:16},{v:5,f:0,b:false,id:43},{v:6,f:0,b:false,id:57},{v:7,f:0,b:false,id:45},{v:8,f:0,b:false,id:7},{v:9,f:0,b:false,id:86},{v:10,f:0,b:false,id:48},{v:11,f:0,b:false,id:88},{v:12,f:0,b:false,id:89},{v:13,f:0,b:false,id:64},{v:1,f:0,b:false,id:65},{v:2,f:0,b:false,id:27},{v:3,f:0,b:false,id:93},{v:4,f:0,b:false,id:94},{v:5,f:0,b:false,id:4},{v:6,f:0,b:false,id:5},{v:7,f:0,b:false,id:32},{v:8,f:0,b:false,id:33},{v:9,f:0,b:false,id:99},{v:10,f:0,b:false,id:9},{v:11,f:0,b:false,id:23},{v:12,f:0,b:false,id:63},{v:13,f:0,b:false,id:90},{v:1,f:0,b:false,id:78},{v:2,f:0,b:false,id:1},{v:3,f:0,b:false,id:41},{v:4,f:0,b:false,id:68},{v:5,f:0,b:false,id:30},{v:6,f:0,b:false,id:18},{v:7,f:0,b:false,id:19},{v:8,f:0,b:false,id:72},{v:9,f:0,b:false,id:34},{v:10,f:0,b:false,id:87},{v:11,f:0,b:false,id:101},{v:12,f:0,b:false,id:102},{v:13,f:0,b:false,id:25},{v:1,f:0,b:false,id:13},{v:2,f:0,b:false,id:92},{v:3,f:0,b:false,id:15},{v:4,f:0,b:false,id:55},{v:5,f:0,b:false,id:56},{v:6,f:0,b:false,id:83},{v:7,f:0,b:false,id:58},{v:8,f:0,b:false,id:98},{v:9,f:0,b:false,id:47},{v:10,f:0,b:false,id:100},{v:11,f:0,b:false,id:10},{v:12,f:0,b:false,id:37},{v:13,f:0,b:false,id:103},{v:1,f:0,b:false,id:91},{v:2,f:0,b:false,id:14},{v:3,f:0,b:false,id:2},{v:4,f:0,b:false,id:81},{v:5,f:0,b:false,id:17},{v:6,f:0,b:false,id:44},{v:7,f:0,b:false,id:71},{v:8,f:0,b:false,id:59},{v:9,f:0,b:false,id:73},{v:10,f:0,b:false,id:74},{v:11,f:0,b:false,id:49},{v:12,f:0,b:false,id:24},{v:13,f:0,b:false,id:38}]}]}";
	/**
	 * Same string reference as LAYOUT_JSON.
	 */
	static String DEFAULT_LAYOUT = LAYOUT_JSON;

	public LayoutDeal(String json) {
		// No board is passed here, yet evaluate reads this.board, so a board must be bound before
		// evaluate runs.
		super(null);
		this.json = json;
	}
	
	@Override
	public float evaluate(CardActorSet cardActors) {
		// A board that is not a GameBoard fails this cast with ClassCastException.
		GameBoard board = (GameBoard) this.board;
		JsonReader reader = new JsonReader();
		JsonValue root = reader.parse(json);
		
		// child() returns the first element and each next link the following one, ending in null,
		// so these loops walk each array in order. JsonValue.get returns null for a missing key,
		// so a layout without decks throws here.
		JsonValue decks = root.get("decks").child();
		
		int deckIdx = 0;
		while(decks != null) {
			JsonValue cards = decks.get("cards").child();
			while (cards != null) {
				Card card = Card.fromJson(cards);
				CardActor actor = cardActors.getCardActor(card);
				actor.getCard().setFaceDown(card.isFaceDown());
				// place takes no start time, unlike placeCard in DealAnimator, so these cards are
				// not staggered.
				board.getPiles().get(deckIdx).place(actor);
				cards = cards.next;
			}
			// Incremented after every entry, empty ones included, so the n-th decks entry always
			// targets pile n.
			deckIdx++;
			decks = decks.next;
		}
		// distr
		JsonValue distrs = root.get("distr").get("cards").child();
		while(distrs != null) {
			Card card = Card.fromJson(distrs);
			CardActor actor = cardActors.getCardActor(card);
			actor.getCard().setFaceDown(card.isFaceDown());
			board.getStock().place(actor);
			distrs = distrs.next;
		}
		// asDeck
		int asidx = 0;
		JsonValue asDecks = root.get("asDeck").child();
		while(asDecks != null) {
			JsonValue cards = asDecks.get("cards").child();
			while (cards != null) {
				Card card = Card.fromJson(cards);
				CardActor actor = cardActors.getCardActor(card);
				actor.getCard().setFaceDown(card.isFaceDown());
				board.getAsDecks().get(asidx).place(actor);
				cards = cards.next;
			}
			asidx++;
			asDecks = asDecks.next;
		}		
		// Fixed duration, because no placement here carries a staggered start time.
		return 1.0f;
	}
}
