/*
 * Deals StandardDeck's layout in an order fixed by a date and a seed string, so a given day and
 * seed reproduce the deal when SHA-512 is available.
 */
package com.zalrovel.game.cards.deal;

import com.zalrovel.game.cards.Card;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeededDeal extends StandardDeck {
	private Date date;
	private String seed;
	
	public SeededDeal(Date today, String seedString) {
		super(null);
		this.date = today;
		this.seed = seedString;
	}
	
	/**
	 * Orders the cards by the SHA-512 digest of the date and seed; cards the
	 * digest does not reach follow in index order.
	 */
	@Override
	protected List<Card> buildShuffledCards() {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-512");
		} catch (NoSuchAlgorithmException x) {
			// Without SHA-512 the order falls back to the random shuffle, so the deal is no longer
			// reproducible.
			return super.buildShuffledCards();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String stm = sdf.format(this.date);
		md.update((stm + "-" + seed).getBytes());
		byte[] bytes = md.digest();

		List<Card> rcards = new ArrayList<Card>();
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		int v, i, j;
		for (i = 1; i <= 52; i++) {
			map.put(i, 1);
		}
		for (i = 0; i < bytes.length; i++) {
			// Masking makes the byte unsigned, then the modulo maps it to 1..52: byte 0xC8 is 200,
			// 200 % 52 = 44, index 45.
			v = ((bytes[i] & 0xff) % 52) + 1;
			// Repeated indices are skipped; map keeps only indices not yet drawn.
			if (map.get(v) != null) {
				rcards.add(Card.fromIndex(v));
				map.remove(v);
				if (map.size() <= 0) {
					break;
				}
			}
		}
		for (j = 1; j <=52; j++) {
			if (map.get(j) != null) {
				rcards.add(Card.fromIndex(j));
			}
		}
		return rcards;
	}
	


}
