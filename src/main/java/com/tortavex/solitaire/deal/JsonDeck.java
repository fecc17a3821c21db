/*
 * Lays out a fixed position described in JSON. The "decks" entries fill the board's piles,
 * "freecell" entries fill getFreeCells, and "asDeck" entries fill getAsDecks. Each entry's
 * position gives its pile index, and cards are placed in the order listed. Each card is matched to
 * its actor in the CardActorSet and keeps the face-down state from the JSON. Parsing happens on
 * every evaluate call rather than in the constructor.
 */
package com.tortavex.solitaire.deal;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.deal.BaseEvaluator;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardActorSet;

public class JsonDeck extends BaseEvaluator {
	
	/**
	 * The layout has eight tableau entries holding 4, 4, 6, 8, 4, 5, 6 and 5 cards (42), four
	 * single-card free cells, and 3+1+2+0 cards on the other four piles, for 52 in all. The keys
	 * are unquoted, which libGDX's lenient JsonReader accepts.
	 */
	static String DEFAULT_LAYOUT = 
			"{decks:[" + 
				"{cards:[{v:7,f:2,b:false,id:-1},{v:11,f:1,b:false,id:-1},{v:6,f:0,b:false,id:-1},{v:6,f:1,b:false,id:-1}]},"+
				"{cards:[{v:9,f:1,b:false,id:-1},{v:6,f:2,b:false,id:-1},{v:10,f:1,b:false,id:-1},{v:5,f:3,b:false,id:-1}]},"+
				"{cards:[{v:3,f:0,b:false,id:-1},{v:4,f:2,b:false,id:-1},{v:10,f:2,b:false,id:-1},{v:2,f:2,b:false,id:-1},{v:4,f:0,b:false,id:-1},{v:5,f:1,b:false,id:-1}]},"+
				"{cards:[{v:3,f:2,b:false,id:-1},{v:13,f:0,b:false,id:-1},{v:11,f:2,b:false,id:-1},{v:4,f:1,b:false,id:-1},{v:3,f:3,b:false,id:-1},{v:7,f:0,b:false,id:-1},{v:6,f:3,b:false,id:-1},{v:5,f:2,b:false,id:-1}]},"+
				"{cards:[{v:8,f:3,b:false,id:-1},{v:12,f:2,b:false,id:-1},{v:11,f:3,b:false,id:-1},{v:10,f:0,b:false,id:-1}]},"+
				"{cards:[{v:11,f:0,b:false,id:-1},{v:10,f:3,b:false,id:-1},{v:9,f:3,b:false,id:-1},{v:8,f:2,b:false,id:-1},{v:7,f:1,b:false,id:-1}]},"+
				"{cards:[{v:9,f:0,b:false,id:-1},{v:2,f:0,b:false,id:-1},{v:1,f:2,b:false,id:-1},{v:7,f:3,b:false,id:-1},{v:5,f:0,b:false,id:-1},{v:8,f:0,b:false,id:-1}]},"+
				"{cards:[{v:13,f:2,b:false,id:-1},{v:4,f:3,b:false,id:-1},{v:12,f:1,b:false,id:-1},{v:13,f:1,b:false,id:-1},{v:12,f:0,b:false,id:-1}]}"+
			"],freecell:["+
				"{cards:[{v:12,f:3,b:false,id:-1}]},{cards:[{v:8,f:1,b:false,id:-1}]},{cards:[{v:13,f:3,b:false,id:-1}]},{cards:[{v:9,f:2,b:false,id:-1}]}"+
			"],asDeck:["+
				"{cards:[{v:1,f:1,b:false,id:-1},{v:2,f:1,b:false,id:-1},{v:3,f:1,b:false,id:-1}]},{cards:[{v:1,f:0,b:false,id:-1}]},{cards:[{v:1,f:3,b:false,id:-1},{v:2,f:3,b:false,id:-1}]},{cards:[]}"+
			"]}";
	
	/**
	 * Refers to the same string as the default layout.
	 */
	static String LAYOUT_COPY = DEFAULT_LAYOUT;

	String json;
	
	/**
	 * The board is passed as null here, yet evaluate casts it and calls it, so bind must set it
	 * before evaluate runs.
	 */
	public JsonDeck(String json){
		super(null);
		this.json = json;
	}

	@Override
	public float evaluate(CardActorSet cardActors) {
		// Each card is placed immediately, with no stagger, so evaluate returns a fixed 1.0.
		FreeCellHolder fcBoard = (FreeCellHolder) board;
		JsonValue cell = null;
		JsonValue jsonCard = null;
		
		JsonReader jReader = new JsonReader();
		JsonValue gameData = jReader.parse(json);
		cell = gameData.get("decks").child();
		int col = 0;
		CardActor ca;
		while (cell != null){
			jsonCard = cell.get("cards").child();
			while (jsonCard != null) {
				Card c = Card.fromJson(jsonCard);
				ca = cardActors.getCardActor(c);
				ca.getCard().setFaceDown(c.isFaceDown());
				fcBoard.getPiles().get(col).place(ca);
				jsonCard = jsonCard.next;
			}
			cell = cell.next;
			col++;
		}
		cell = gameData.get("freecell").child();
		col = 0;
		while (cell != null){
			jsonCard = cell.get("cards").child();
			while (jsonCard != null) {
				Card c = Card.fromJson(jsonCard);
				ca = cardActors.getCardActor(c);
				ca.getCard().setFaceDown(c.isFaceDown());
				fcBoard.getFreeCells().get(col).place(ca);
				jsonCard = jsonCard.next;
			}
			cell = cell.next;
			col++;
		}
		// The index is reset before the third section; otherwise the asDeck entries would start at
		// pile 4.
		col = 0;

		cell = gameData.get("asDeck").child();
		while (cell != null){
			jsonCard = cell.get("cards").child();
			while (jsonCard != null) {
				Card c = Card.fromJson(jsonCard);
				ca = cardActors.getCardActor(c);
				ca.getCard().setFaceDown(c.isFaceDown());
				fcBoard.getAsDecks().get(col).place(ca);
				jsonCard = jsonCard.next;
			}
			cell = cell.next;
			col++;
		}
		
		return 1.0f;
		
	}

}
