/*
 * Builds one seat's panel: name and score labels, an avatar with a badge, a hidden tool-icon
 * overlay, four card fans and a GameProgress timer handed to the seat's PacedAdvisor. On each
 * interaction the advisor returns an advice value. The panel shows the matching tool icon, starts
 * the context clock when the advice is 1, and copies the timer's score into the label. toEntry
 * pairs the current player with the advisor's board for ranking.
 */
package com.zalrovel.game.table;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.core.MainGame;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.game.cards.advisor.PacedAdvisor;
import com.zalrovel.game.cards.heuristics.Heuristic;
import com.zalrovel.game.cards.deal.Board;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardActorSet;
import com.zalrovel.game.cards2.CardFan;
import com.zalrovel.game.cards2.NoteActor;
import com.zalrovel.game.cards2.NoteActorList;
import com.zalrovel.game.controller.TournamentApi;
import com.zalrovel.game.hud.ToolBar;
import com.zalrovel.stats.Fighter;
import com.zalrovel.stats.RankEntry;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.text.Language;
import com.zalrovel.tournament.AvatarPicker;
import com.zalrovel.ui.widget.Styles;
import com.zalrovel.dialog.TitledDialog;

/**
 * One seat's panel. build() creates the labels, images and timer, so setPlayer, setScore, setBadge
 * and layout need it first. advisor must be set before build(), or be set by context.buildSlot, since
 * initTimer passes the timer to it. deck must be set before reset or applySelection.
 */
public class CardView extends ScenePanel {

	// cards
	private PacedAdvisor advisor;
	/**
	 * Null until setSlot. moveCard passes it to context.layoutSlots, and applySelection binds the
	 * evaluator to it.
	 */
	private Board slot;
	CardActorSet deck;

	protected ConvertingLabel nameLabel;
	protected ConvertingLabel scoreLabel;
	protected Image avatar;
	protected Image badge;
	Fighter player;
	/**
	 * The gap between card fans that SeatView.layoutCardSlots uses.
	 */
	protected float spacing = 10;
	GameProgress timer;
	/**
	 * Stays hidden until setBadge receives a non-negative advice, and reset hides it again.
	 */
	Image overlay;

	public CardView(TournamentApi context) {
		super(context);
		setSize(BaseTable.TABLE_WIDTH, BaseTable.TABLE_HEIGHT);
	}

	public PacedAdvisor getAdvisor() {
		return this.advisor;
	}

	public Board getSlot() {
		return this.slot;
	}

	/**
	 * opponent must be non-null. The avatar is looked up in the "tournament" drawables and the
	 * badge in the "setting" drawables.
	 */
	public void setPlayer(Fighter opponent) {
		player = opponent;
		Assets assets = Assets.getInstance();
		avatar.setDrawable(assets.getDrawable("tournament", opponent.getAvatar()));
		badge.setDrawable(assets.getDrawable("setting", opponent.getBadge()));
		nameLabel.setText(opponent.getNickname());
	}

	public void applyFilter(Heuristic rules) {
		advisor.setRules(rules);

	}

	public NoteActorList getBoard() {
		return board;
	}

	public void applySelection(Evaluator register) {
		// The evaluator is bound to this seat's slot first, so the evaluation of the deck that
		// follows refers to that slot.
		register.bind(getSlot());
		register.evaluate(deck);

	}

	public void handleInteraction(boolean allowHelp) {
		// A negative advice leaves the overlay as it was, because setBadge ignores values below 0.
		int advice = advisor.getAdvice(allowHelp);
		setBadge(advice);

		if (advice == 1) {
			context.startClock();
		}
		// The label is refreshed from the timer after the advice has been applied.
		setScore(timer.getScore());
	}

	public void build() {
		// The labels must exist before layout, and the card fans before their layout. The timer
		// comes next, and moveCard runs last so the slot that context.buildSlot may have set is
		// laid out.
		createLabels();
		layoutLabels();
		createCardSlots();
		layoutCardSlots();
		initTimer();
		moveCard(50000, 50000 - MainGame.getMargin() - MainGame.getCardHeight());
	}

	public void reset() {
		resetDeckPositions();
		advisor.reset();
		overlay.setVisible(false);

	}

	protected void resetDeckPositions() {
		for (CardActor cardActor : deck.getCards()) {
			// Running actions are cleared first so a pending move cannot pull the card away from
			// the reset position.
			cardActor.clearActions();
			// Centres each card horizontally and puts it 100 pixels above the top of the screen.
			// With a screen width of 720 and a card width of 100, x is 310.
			cardActor.setPosition((MainGame.getScreenWidth() - MainGame.getCardWidth()) / 2, MainGame.getScreenHeight() + 100);
		}
	}

	public void initTimer() {
		// Called before the timer is created. advisor must be non-null once this returns, or
		// setBoard below fails.
		context.buildSlot(this);
		timer = new GameProgress();
		advisor.setBoard(timer);

	}

	protected void setBadge(int advice) {
		if (advice >= 0) {
			overlay.setVisible(true);
			overlay.setDrawable(ToolBar.getToolIcon(advice));
			// The overlay is fixed at 50 pixels wide and keeps the icon's aspect ratio. A
			// preferred size of 100x80 becomes 50x40.
			overlay.setSize(50, 50 * overlay.getPrefHeight() / overlay.getPrefWidth());
		}
	}

	protected void createLabels() {
		// Initial text, which setPlayer or setPlayerName replaces.
		nameLabel = new ConvertingLabel("Loar", Styles.getLabelStyle());
		nameLabel.setPosition(0, 0);
		nameLabel.setFontScale(0.6f);
		nameLabel.setColor(TitledDialog.subTextColor);
		nameLabel.setAlignment(Align.center);
		nameLabel.setWrap(true);
		addActor(nameLabel);

		// Shows a random avatar until setPlayer replaces it.
		avatar = new Image(Assets.getInstance().getDrawable("tournament", AvatarPicker.pickAnyRandomAvatar()));
		avatar.setSize(118, 118);
		avatar.setPosition((getWidth() - avatar.getWidth()) / 2 + 0, 0);
		addActor(avatar);

		// The badge starts as the icon chosen from the language codes, and setPlayer replaces it.
		badge = new Image(Assets.getInstance().getDrawable("setting", LayoutUtils.iconFor(Language.getCodes())));
		badge.setSize(34, 65);
		// Anchors the badge to the avatar's bottom-right corner: x = avatar.x + 118 - 34.
		badge.setPosition(avatar.getX() + avatar.getWidth() - badge.getWidth(), avatar.getY());
		addActor(badge);

		scoreLabel = new ConvertingLabel("00000", Styles.getLabelStyle());
		// Puts the label's right edge at the panel's right edge, using the width the label has
		// when it is created.
		scoreLabel.setPosition((getWidth() + 0) - scoreLabel.getWidth(), 0);
		addActor(scoreLabel);

		overlay = new Image();
		overlay.setPosition(avatar.getX(), avatar.getY());
		overlay.setVisible(false);
		addActor(overlay);
	}

	protected void layoutLabels() {

		// Skips layout when createLabels has not run yet.
		if (nameLabel != null) {

			nameLabel.setPosition(0, 0);
			// A fixed 210x120 box, inside which the centred name wraps.
			nameLabel.setSize(210f, 120);
			avatar.setPosition((getWidth() - avatar.getWidth()) / 2 + 0, 0);
			badge.setPosition(avatar.getX() + avatar.getWidth() - badge.getWidth(), avatar.getY());
			scoreLabel.setPosition((getWidth() + 0) - scoreLabel.getWidth(), 0);

		}
	}

	public void setPlayerName(String name) {
		nameLabel.setText(name);

	}

	public void setScore(int score) {
		scoreLabel.setText(String.valueOf(score));
	}

	/**
	 * Reads the timer rather than the label, and MultiSeatTable sorts by this value. timer is null
	 * until initTimer.
	 */
	public int getScore() {
		return timer.getScore();
	}

	protected void createCardSlots() {
		// Creates four 52-card fans only when no board was supplied. ScenePanel never sets board,
		// so these constructors always reach this branch.
		if (board == null) {
			board = new NoteActorList();
			for (int i = 0; i < 4; i++) {
				CardFan cardFan = new CardFan(52, true);
				board.add(cardFan);
				addActor(cardFan);
			}
		}
	}

	protected void layoutCardSlots() {
		if (board != null) {
			// Lays the fans out in one row 10 pixels below the top edge, at x = 2.5 + (5 + width)
			// * i. With a width of 60 the x values are 2.5, 67.5, 132.5 and 197.5. board must hold
			// at least four entries.
			float width = MainGame.getCardWidth(2);
			float height = MainGame.getCardHeight(2);
			for (int i = 0; i < 4; i++) {
				((NoteActor) board.get(i)).setSize(width, height);
				((NoteActor) board.get(i)).moveBase(2.5f + (5 + width) * i, getHeight() - height - 10);
			}

		}

	}

	public void moveCard(int toPos, int toSlotPos) {
		// Integer division happens before the conversion to float, so a screen width of 1081 gives
		// -540. The same offset is used for both axes.
		float offset = -MainGame.getScreenWidth() / 2;
		context.layoutSlots(toPos, toSlotPos, offset, offset, slot);
	}

	public RankEntry toEntry() {

		// player is null until setPlayer has been called.
		return new RankEntry(player, advisor.getBoard());
	}

	public void setDeck(CardActorSet deck) {
		this.deck = deck;
	}

	public void setAdvisor(PacedAdvisor advisor) {
		this.advisor = advisor;
	}

	public void setSlot(Board slot) {
		this.slot = slot;
	}

}
