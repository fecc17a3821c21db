/*
 * Builds a deal that is fixed by a date and a seed string. The text "yyyy-MM-dd-seed" is hashed
 * with SHA-512, the 64 digest bytes each pick a card index, repeats are skipped, and any indices
 * never picked are appended in ascending order. The same date and seed always give the same order.
 * If SHA-512 is missing, the parent's random shuffle is used instead.
 */
package com.tortavex.solitaire.deal;

import com.zalrovel.game.cards.Card;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyDeck extends ShuffledDeck {
	
	
	private Date date;
	private String seed;
	

	public DailyDeck(Date date, String seed) {
		super(null);
		this.date = date;
		this.seed = seed;
	}
	
	/**
	 * Creates a deterministic list of Cards based on the date 
	 * and seed String provided.
	 */
	@Override
	protected List<Card> createDeck() {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-512");
			
			md.update((new SimpleDateFormat("yyyy-MM-dd").format(date) + "-" + seed).getBytes());
			
			byte [] digest = md.digest();
			
			List<Card> cards = new ArrayList<Card>();

			Map<Integer, Integer> values = new HashMap<Integer, Integer>();
			for (int x = 1; x <=52; x++){
				values.put(x, 1);
			}
			
			for (int x = 0; x < digest.length; x++){
				// Each byte maps to an index from 1 to 52; for example, byte 128 gives 128 % 52 +
				// 1 = 25.
				int val = (digest[x] & 255) % 52 + 1;
				if (values.get(val) != null){
					cards.add(Card.fromIndex(val));
					values.remove(val);
					if (values.size() <= 0){
						break;
					}
				}
				
			}
			
			// Since 64 bytes rarely cover all 52 indices, the remaining cards follow in index
			// order.
			for (int x = 1; x <=52; x++){
				if (values.get(x) != null){
					cards.add(Card.fromIndex(x));
				}
			}
			return cards;

			
		} catch (NoSuchAlgorithmException e) {
			return super.createDeck();
		}

		
	}


	
	


}
