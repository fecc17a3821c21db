/*
 * Three-seat table. addBar stacks three SeatViews, gives each an advisor difficulty equal to its
 * index, and offsets each seat's card targets. Every table-level call loops over seats and
 * forwards to each one. setInteractive then re-sorts the seats by score and moves them so the
 * highest score sits at the top. seats is null until addBar, so every other method needs addBar
 * first.
 */
package com.zalrovel.game.table;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zalrovel.core.MainGame;
import com.zalrovel.game.cards.heuristics.Heuristic;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.game.controller.TournamentApi;
import com.zalrovel.stats.Fighter;
import com.zalrovel.stats.RankEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiSeatTable extends BaseTable {

	/**
	 * The order changes with each sortSeats call. refresh, getEntries and setPlayers all use the
	 * current order, not the build order.
	 */
	List<SeatView> seats;

	public MultiSeatTable(TournamentApi context) {
		super(context);
	}

	@Override
	public void setSelection(Evaluator register) {
		for (int j = 0; j < seats.size(); j++) {
			seats.get(j).applySelection(register);
		}

	}

	@Override
	public void setFilter(Heuristic rules) {
		for (int j = 0; j < seats.size(); j++) {
			seats.get(j).applyFilter(rules);
		}
	}

	public void sortSeats(boolean animated) {
		// Sorts in descending order of score: with scores 30 and 10, compare returns 10 - 30 =
		// -20, so the seat with 30 comes first.
		Collections.sort(seats, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareByScore((SeatView) o1, (SeatView) o2);
			}

			public int compareByScore(SeatView lhs, SeatView rhs) {
				return rhs.getScore() - lhs.getScore();
			}
		});
		int size = seats.size();
		// y = (size - (i + 1)) * SEAT_HEIGHT. With three seats, the first seat in the list goes to
		// 2 * SEAT_HEIGHT (the top) and the last to 0.
		for (int i = 0; i < size; i++) {
			SeatView seatView = seats.get(i);
			if (animated) {
				seatView.addAction(Actions.moveTo(0, (size - (i + 1)) * SeatView.SEAT_HEIGHT, 0.5f));
			} else {
				seatView.setPosition(0, (size - (i + 1)) * SeatView.SEAT_HEIGHT);
			}
		}

	}

	public void addBar() {
		int slotPos = 50000 - MainGame.getMargin() - MainGame.getCardHeight();
		seats = new ArrayList<SeatView>();
		for (int j = 0; j < 3; j++) {
			SeatView seat = new SeatView(context);
			// Before the first sort, seat 0 is at the bottom.
			seat.setPosition(0, SeatView.SEAT_HEIGHT * j);
			// No advisor is set before build, so it has to come from context.buildSlot during
			// initTimer. The advisor is read only after build.
			seat.build();
			addActor(seat);
			seat.getAdvisor().setDifficulty(j);
			seat.setPlayerName("Lora" + (j + 1));
			advisors.add(seat.getAdvisor());
			// Each seat's targets move down by 400 per index. Seat 1 gets toPos 49600 and
			// toSlotPos slotPos - 400.
			int alternativePos = j * 400;
			int toPos = 50000 - alternativePos;
			int toSlotPos = slotPos - alternativePos;
			seat.moveCard(toPos, toSlotPos);
			seats.add(seat);
		}
		// The seats are added first, so the bar is drawn above them.
		super.addBar();
	}

	@Override
	public void setPlayers(Fighter[] players) {
		for (int j = 0; j < seats.size(); j++) {
			// players needs at least as many entries as there are seats.
			seats.get(j).setPlayer(players[j]);
		}

	}

	@Override
	public void setScore(int score) {
		for (int j = 0; j < seats.size(); j++) {
			// The value becomes each board's elapsed time; the score labels are not changed.
			seats.get(j).getAdvisor().getBoard().setElapsedTime(score);
		}

	}

	@Override
	public void setHighlighted(boolean shouldHighlight) {
		for (int j = 0; j < seats.size(); j++) {
			seats.get(j).getAdvisor().setDrawThree(shouldHighlight);
		}
	}

	@Override
	public void moveBar(int index, boolean animated) {
		// Index 0 puts the bar at the top edge. Otherwise the clamped index gives SEAT_HEIGHT * (3
		// - seatIndex): index 1 gives 2H, index 3 or higher gives 0, and -1 clamps to 0 and gives
		// 3H.
		int seatIndex = Math.min(Math.max(0, index), 3);
		int by = index == 0 ? TABLE_HEIGHT - 2 : SeatView.SEAT_HEIGHT * (3 - seatIndex);
		if (animated) {
			bar.addAction(Actions.moveTo(-2, by, 0.5f));
		} else {
			bar.setPosition(-2, by);
		}

	}

	@Override
	public void refresh() {

		for (int i = 0; i < seats.size(); i++) {
			SeatView seatView = seats.get(i);
			seatView.reset();
			// Difficulty follows the current list position, which after a sort can differ from the
			// build order.
			seatView.getAdvisor().setDifficulty(i);
		}
	}

	@Override
	public void setInteractive(boolean allowHelp) {
		for (int i = 0; i < seats.size(); i++) {
			SeatView seatView = seats.get(i);
			seatView.handleInteraction(allowHelp);
		}

		// Sorting happens only after every seat has refreshed its score.
		sortSeats(true);
	}

	@Override
	public List<RankEntry> getEntries() {
		List<RankEntry> states = new ArrayList<RankEntry>();
		for (int i = 0; i < seats.size(); i++) {
			SeatView seatView = seats.get(i);
			states.add(seatView.toEntry());
		}
		return states;
	}

}
