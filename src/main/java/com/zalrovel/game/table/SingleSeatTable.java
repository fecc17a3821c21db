/*
 * One-seat table that builds a single full-size CardView in addBar and forwards every table call
 * to it. setScore and setHighlighted go to the seat's advisor and its board rather than to the
 * labels.
 */
package com.zalrovel.game.table;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zalrovel.game.cards.heuristics.Heuristic;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.game.controller.TournamentApi;
import com.zalrovel.stats.Fighter;
import com.zalrovel.stats.RankEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SingleSeatTable extends BaseTable {

	/**
	 * Null until addBar, and every other method dereferences it.
	 */
	CardView seat;

	public SingleSeatTable(TournamentApi context) {
		super(context);
	}

	@Override
	public void addBar() {
		// The random value 0..2 only picks the name suffix 1..3; the advisor's difficulty is always
		// -1.
		int difficulty = new Random().nextInt(3);
		seat = new CardView(context);
		seat.build();
		addActor(seat);
		seat.getAdvisor().setDifficulty(-1);
		seat.setPlayerName("Lora" + (difficulty + 1));
		advisors.add(seat.getAdvisor());
		super.addBar();

	}

	@Override
	public void moveBar(int index, boolean animated) {
		// Index 0 puts the bar at the top edge and any other index at the bottom. x is 0 here,
		// while BaseTable.addBar starts it at -2.
		int by = index == 0 ? TABLE_HEIGHT - 2 : 0;
		if (animated) {
			bar.addAction(Actions.moveTo(0, by, 0.5f));
		} else {
			bar.setPosition(0, by);
		}

	}

	@Override
	public void setFilter(Heuristic rules) {
		seat.applyFilter(rules);

	}

	@Override
	public void setSelection(Evaluator register) {
		seat.applySelection(register);
	}

	@Override
	public void setInteractive(boolean allowHelp) {
		seat.handleInteraction(allowHelp);
	}

	@Override
	public void refresh() {
		seat.reset();
		// reset does not restore the difficulty, so it is set back to -1 each time.
		seat.getAdvisor().setDifficulty(-1);

	}

	@Override
	public void setPlayers(Fighter[] players) {
		// Only the first player is used; the array must not be empty.
		seat.setPlayer(players[0]);

	}

	@Override
	public List<RankEntry> getEntries() {
		List<RankEntry> states = new ArrayList<RankEntry>();
		states.add(seat.toEntry());
		return states;
	}

	@Override
	public void setScore(int score) {
		// The value goes to the advisor's board time, not to the score label.
		seat.getAdvisor().getBoard().setElapsedTime(score);
	}

	@Override
	public void setHighlighted(boolean shouldHighlight) {
		seat.getAdvisor().setDrawThree(shouldHighlight);
	}

}
