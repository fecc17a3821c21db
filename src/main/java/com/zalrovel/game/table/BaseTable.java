/*
 * Abstract scene2d group for a tournament table that keeps one PacedAdvisor per seat, counts them
 * by state or board score, and draws a thin marker bar. Subclasses build their seat views in
 * addBar and then call super.addBar, so the bar is added last and drawn above the seats. The
 * abstract setters are implemented by forwarding each call to the subclass's seats. The stage
 * comes from the context's table view at construction.
 */
package com.zalrovel.game.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zalrovel.core.MainGame;
import com.zalrovel.common.ImageFactory;
import com.zalrovel.game.cards.advisor.PacedAdvisor;
import com.zalrovel.game.cards.heuristics.Heuristic;
import com.zalrovel.game.cards.deal.Board;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.game.cards2.NoteActorList;
import com.zalrovel.game.controller.TournamentApi;
import com.zalrovel.stats.Fighter;

import java.util.ArrayList;
import java.util.List;

/**
 * The static sizes are read from MainGame when the class is first loaded, so MainGame's screen
 * values must be ready before then. Subclasses add one PacedAdvisor per seat to advisors in addBar.
 * The counters return 0 until then.
 */
public abstract class BaseTable extends Group implements EntryProvider {

	protected TournamentApi context;
	public static final int TABLE_WIDTH = MainGame.getScreenWidth() / 2;
	/**
	 * The height comes from MainGame.getDesignWidth(); SeatView divides the same value by three
	 * for its seat height.
	 */
	public static final int TABLE_HEIGHT = MainGame.getDesignWidth();
	protected List<PacedAdvisor> advisors = new ArrayList<PacedAdvisor>();
	protected List<Board> slots = new ArrayList<Board>();
	protected Stage stage;
	protected NoteActorList board;
	/**
	 * Null until addBar runs, and the subclasses' moveBar dereferences it, so addBar must come
	 * first.
	 */
	Group bar;

	public BaseTable(TournamentApi context) {
		// Delegates with a null board.
		this(context, null);
	}

	public BaseTable(TournamentApi context, NoteActorList board) {
		super();
		this.context = context;
		stage = context.getTableView();
		this.board = board;
		setSize(TABLE_WIDTH, TABLE_HEIGHT);
	}

	public int countReady() {
		int result = 0;
		for (PacedAdvisor advisor : advisors) {
			// Counts only advisors whose isStuck() is true.
			if (advisor.isStuck()) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Uses a strict comparison: with board scores 5, 7 and 9 and a threshold of 7, only the seat
	 * with 9 is counted, so the result is 1.
	 */
	public int countAbove(int threshold) {
		int result = 0;
		for (PacedAdvisor advisor : advisors) {
			if (advisor.getBoardScore() > threshold) {
				result++;
			}
		}
		return result;
	}

	public abstract void moveBar(int index, boolean animated);

	public abstract void setFilter(Heuristic rules);

	public abstract void setSelection(Evaluator register);

	public abstract void setInteractive(boolean allowHelp);

	public abstract void setPlayers(Fighter[] players);

	public abstract void setScore(int score);

	public abstract void setHighlighted(boolean shouldHighlight);

	public abstract void refresh();

	/**
	 * Builds a 6-pixel-high bar as wide as one seat, filled with a solid-colour image, and starts
	 * it at x = -2, y = 0. The subclasses' moveBar later moves it up or down.
	 */
	public void addBar() {
		bar = new Group();
		bar.setSize(SeatView.SEAT_WIDTH, 6);
		Image image = ImageFactory.createSolidImage(new Color(0x99142CFF));
		image.setFillParent(true);
		bar.addActor(image);
		bar.setPosition(-2, 0);
		addActor(bar);
	}

}
