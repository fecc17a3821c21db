package com.tortavex.solitaire.moves;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.DrawPile;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.model.rules.Rule;

/**
 * 纸牌游戏中的牌列（流动牌堆）。
 * 继承 {@link DrawPile}，增加序列查找和有效性判断等方法。
 */
public class Column extends DrawPile {

	public Column(String label, int max, Rule rule) {
		super(label, max, rule);
	}

	/**
	 * 获取可以接在顶部牌上的候选牌：点数减一、颜色相反的两张牌。
	 * <p>
	 * 牌列为空时返回空数组；顶部牌为 A 时返回 null 表示无法接续。
	 * 红色对应黑色花色（梅花或黑桃），黑色对应红色花色（方片或红桃）。
	 *
	 * @param suits 花色数组（未使用）
	 * @return 两张候选牌的数组、空数组或 null
	 */
	@Override
	public Card[] getCardsOfSuits(Suit[] suits) {
		Card last = peekLast();
		if (last == null) {
			return new Card[] {};
		}
		int cardValue = last.getValue();
		if (cardValue == 1) {
			return null;
		}
		if (last.suit.isRed()) {
			return new Card[] { new Card(cardValue - 1, Suit.Pique, 0, -1), new Card(cardValue - 1, Suit.Trefle, 0, -1) };
		} else {
			return new Card[] { new Card(cardValue - 1, Suit.Carreau, 0, -1), new Card(cardValue - 1, Suit.Coeur, 0, -1) };
		}
	}

	/**
	 * 从指定位置向下查找最长可移动序列的起始索引。
	 * 序列要求：颜色交替、点数递减（从底部到顶部）。
	 *
	 * @param from 起始查找索引
	 * @return 序列起点索引
	 */
	public int findRunStart(int from) {
		// from must be a valid index. A from of 0 returns 0 straight away.
		Card current = getCard(from);
		while (from > 0) {
			Card below = getCard(from - 1);
			// The walk stops at the first card below that is not one higher or not of the other
			// color.
			if (!(current.suit.isRed() != below.suit.isRed() && below.getValue() == current.getValue() + 1)) {
				break;
			}
			from--;
			current = below;
		}
		return from;
	}

	/**
	 * 获取列内最长可移动序列的起始索引。
	 */
	public int getRunStart() {
		return findRunStart(size - 1);
	}

	/**
	 * 判断两张牌的颜色与点数奇偶是否相容：
	 * 同色时点数奇偶须相同，异色时点数奇偶须不同。
	 *
	 * @param lower 下方牌
	 * @param upper 上方牌
	 * @return 是否相容
	 */
	public boolean isValidStack(Card lower, Card upper) {
		// Same-color cards must share parity, and cards of opposite colors must differ in parity.
		// For example, a red 7 on a black 8 passes, and a red 7 on a red 9 passes too.
		boolean sameParity = (lower.getValue() % 2) == (upper.getValue() % 2);
		boolean sameColor = lower.suit.isRed() == upper.suit.isRed();
		if (sameColor) {
			return sameParity;
		} else {
			return !sameParity;
		}
	}

	/**
	 * 判断给定牌是否属于最长可移动序列的一部分。
	 *
	 * @param card 待判断的牌
	 * @return 是否可以整体移动
	 */
	public boolean isMovable(Card card) {
		int cardIndex = indexOf(card);
		// A card not in this column is never movable.
		if (cardIndex < 0) {
			return false;
		}
		// Only cards at or above the start of the top run can move.
		int runStart = findRunStart(size - 1);
		return cardIndex >= runStart;
	}
}
