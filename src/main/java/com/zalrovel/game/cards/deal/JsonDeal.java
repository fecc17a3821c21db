/*
 * Restores a saved layout by parsing a JSON string and placing the matching actors of a
 * CardActorSet on the bound PlayBoard. Entries under "decks" fill tableau piles by position,
 * "poich" fills the draw pile, "poichOne" the draw-one deck and each "asDeck" entry the as-deck at
 * the same position. Each card's face-down flag comes from the JSON.
 */
package com.zalrovel.game.cards.deal;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardActorSet;

public class JsonDeal extends BaseEvaluator {
	String json;

	public JsonDeal(String json) {
		// evaluate casts this.board to PlayBoard, so bind must supply a PlayBoard before evaluate
		// runs.
		super(null);
		this.json = json;
	}

	@Override
	public float evaluate(CardActorSet set) {
		JsonReader reader = new JsonReader();
		PlayBoard board = (PlayBoard)this.board;
		// The string is parsed anew on every call; nothing from a previous call is kept.
		JsonValue root = reader.parse(json);
		// child() returns the first array element and the loops follow next until null, so an
		// empty cards array places nothing.
		JsonValue node = root.get("decks").child();
		JsonValue arr;
		Card card;
		CardActor cardActor;
		int i = 0, j;
		while (node != null) {
			arr = node.get("cards").child();
			while (arr != null) {
				card = Card.fromJson(arr);
				// The parsed Card is only a lookup key; the actor is taken from the set and its
				// own card receives the saved face-down flag.
				cardActor = set.getCardActor(card);
				cardActor.getCard().setFaceDown(card.isFaceDown());
				// i is the entry's position in decks, so the third entry goes to pile 2; the board
				// needs a pile for every entry.
				board.getPiles().get(i).place(cardActor);
				arr = arr.next;
			}
			node = node.next;
			i++;
		}
		// get returns null for a missing key, so poich, poichOne and asDeck must each be present,
		// even with an empty cards array.
		node = root.get("poich").get("cards").child();
		while (node != null) {
			card = Card.fromJson(node);
			cardActor = set.getCardActor(card);
			cardActor.getCard().setFaceDown(card.isFaceDown());
			board.getDrawPile().place(cardActor);
			node = node.next;
		}
		node = root.get("poichOne").get("cards").child();
		while (node != null) {
			card = Card.fromJson(node);
			cardActor = set.getCardActor(card);
			cardActor.getCard().setFaceDown(card.isFaceDown());
			board.getDrawOnePile().place(cardActor);
			node = node.next;
		}
		// j counts as-decks separately from i, which still holds the number of deck entries.
		j = 0;
		node = root.get("asDeck").child();
		while (node != null) {
			arr = node.get("cards").child();
			while (arr != null) {
				card = Card.fromJson(arr);
				cardActor = set.getCardActor(card);
				cardActor.getCard().setFaceDown(card.isFaceDown());
				board.getAsDecks().get(j).place(cardActor);
				arr = arr.next;
			}
			node = node.next;
			j++;
		}
		// The result is always 1.0, regardless of how many cards were placed.
		return 1.0f;
	}
	
 static String sampleLayout = "{decks:["+
"{cards:[{v:13,f:2,b:false},{v:12,f:3,b:false},{v:11,f:2,b:false},{v:10,f:1,b:false},{v:9,f:0,b:false},{v:8,f:3,b:false},{v:7,f:2,b:false}]},"+
"{cards:[{v:13,f:1,b:false}]},"+
"{cards:[{v:11,f:1,b:false}]},"+
"{cards:[{v:13,f:3,b:false},{v:12,f:0,b:false},{v:11,f:3,b:false},{v:10,f:0,b:false},{v:9,f:3,b:false},{v:8,f:2,b:false},{v:7,f:3,b:false}]},"+
"{cards:[{v:13,f:0,b:false},{v:12,f:1,b:false},{v:11,f:0,b:false},{v:10,f:3,b:false}]},"+
"{cards:[]},"+
"{cards:[{v:6,f:2,b:true},{v:12,f:2,b:false}]}"+
"],"+
"poich:{cards:[{v:8,f:0,b:true},{v:9,f:2,b:true},{v:6,f:3,b:true},{v:5,f:3,b:true},{v:10,f:2,b:true}]},"+
"poichOne:{cards:[]},"+
"asDeck:[{cards:[{v:1,f:2,b:false},{v:2,f:2,b:false},{v:3,f:2,b:false},{v:4,f:2,b:false},{v:5,f:2,b:false}]}," + 
"{cards:[{v:1,f:1,b:false},{v:2,f:1,b:false},{v:3,f:1,b:false},{v:4,f:1,b:false},{v:5,f:1,b:false},{v:6,f:1,b:false},{v:7,f:1,b:false},{v:8,f:1,b:false},{v:9,f:1,b:false}]}," + 
"{cards:[{v:1,f:3,b:false},{v:2,f:3,b:false},{v:3,f:3,b:false},{v:4,f:3,b:false}]}," + 
"{cards:[{v:1,f:0,b:false},{v:2,f:0,b:false},{v:3,f:0,b:false},{v:4,f:0,b:false},{v:5,f:0,b:false},{v:6,f:0,b:false},{v:7,f:0,b:false}]}]" + 
"}";

  static String sampleLayoutAlt = "{decks:[" + 
  		"{cards:[{v:4,f:3,b:false}]}," + 
  		"{cards:[{v:11,f:0,b:true},{v:12,f:2,b:false}]}," + 
  		"{cards:[{v:9,f:0,b:true},{v:4,f:1,b:true},{v:2,f:2,b:false}]}," + 
  		"{cards:[{v:6,f:1,b:true},{v:7,f:0,b:true},{v:9,f:3,b:true},{v:1,f:2,b:false}]}," + 
  		"{cards:[{v:8,f:3,b:true},{v:12,f:3,b:true},{v:13,f:0,b:true},{v:4,f:0,b:true},{v:11,f:2,b:false}]}," + 
  		"{cards:[{v:10,f:0,b:true},{v:13,f:1,b:true},{v:8,f:2,b:true},{v:5,f:0,b:true},{v:1,f:3,b:true},{v:12,f:0,b:false}]}," + 
  		"{cards:[{v:7,f:3,b:true},{v:2,f:1,b:true},{v:6,f:2,b:true},{v:13,f:2,b:true},{v:11,f:1,b:true},{v:7,f:2,b:true},{v:3,f:1,b:false}]}" + 
  		"]," + 
  		"poich:{cards:[{v:9,f:1,b:true},{v:3,f:2,b:true},{v:10,f:2,b:true},{v:1,f:0,b:true},{v:4,f:2,b:true},{v:3,f:3,b:true},{v:5,f:2,b:true},{v:3,f:0,b:true},{v:2,f:0,b:true},{v:2,f:3,b:true},{v:10,f:1,b:true},{v:8,f:1,b:true},{v:5,f:1,b:true},{v:11,f:3,b:true},{v:6,f:3,b:true},{v:7,f:1,b:true},{v:6,f:0,b:true},{v:1,f:1,b:true},{v:8,f:0,b:true},{v:12,f:1,b:true},{v:9,f:2,b:true},{v:13,f:3,b:true},{v:5,f:3,b:true},{v:10,f:3,b:true}]}," + 
  		"poichOne:{cards:[]}," + 
  		"asDeck:[{cards:[]},{cards:[]},{cards:[]},{cards:[]}]}";

}
