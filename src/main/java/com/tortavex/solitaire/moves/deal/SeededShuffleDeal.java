/*
 * Makes the deal order depend only on a calendar day and a seed string. Both are hashed with
 * SHA-512 and the hash bytes pick card indices, so the same day and seed give the same deal.
 * evaluate is inherited and only generateCards changes.
 */
package com.tortavex.solitaire.moves.deal;

import com.tortavex.solitaire.board.TableauBoard;
import com.zalrovel.game.cards.Card;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provide a deck where the game has a consistent arrangement of cards from one day to the next
 * 
 */
public class SeededShuffleDeal extends DealAnimator {
	
	private Date date;
	private String seed;

	public SeededShuffleDeal(Date today, String theSeed) {
		super(null);
		this.date = today;
		this.seed = theSeed;
	}

	@Override
	protected List<Card> generateCards() {
        try {
	        MessageDigest digest = MessageDigest.getInstance("SHA-512");
	        // SimpleDateFormat uses the default time zone, so the day label follows the device's
	        // zone.
	        String timeLabel = new SimpleDateFormat("yyyy-MM-dd").format(date);
	        digest.update((timeLabel+"-"+seed).getBytes());
	        byte[] key = digest.digest();
	        List<Card> result = new ArrayList<Card>();
	        Map<Integer, Integer> allCardIdx = new HashMap<Integer, Integer>(); 
	        for (int n=0;n<104;n++) {
	        	allCardIdx.put(n, 1);
	        }
	        for (int idx = 0; idx < key.length; idx++) {
	        	// Each of the 64 digest bytes, read unsigned, picks index byte mod 104; for a byte
	        	// of 0xD2, 210 % 104 = 2. Repeats are skipped, so the hash orders at most 64
	        	// cards.
	        	int cardIdx = (key[idx] & 0xff) % 104;
	        	if (allCardIdx.get(cardIdx) != null) {
	        		result.add(TableauBoard.createCard(cardIdx));
	        		allCardIdx.remove(cardIdx);
	        		if (allCardIdx.size() <= 0) {
	        			break;
	        		}
	        	}
	        }
	        
	        // Indices never picked are appended in the map's key-set order.
	        for (Integer cardIdx: allCardIdx.keySet()) {
	        	result.add(TableauBoard.createCard(cardIdx));
	        }
	        
	        return result;
        } catch (NoSuchAlgorithmException e) {
	        // If SHA-512 is unavailable, the order falls back to the parent's random shuffle.
	        return super.generateCards();
        }
	}
}
