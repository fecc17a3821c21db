/*
 * Drives a seven-column solitaire table: it builds the pile actors, lays them out, turns taps and
 * drops into undoable moves, and keeps per-round win and scoring flags. refreshLayout must run
 * before layoutTable, startAnimation or any play method, because it creates the foundations,
 * tableau columns, reserve and waste piles that every other method reads. Taps flow through
 * onCardTap or flipReserve into buildSlot with an action object, and onShow then refreshes the
 * autotaire button and the reserve's waiting state. resetRound empties the piles, rebuilds the
 * rule settings and scorer, and clears both flags through onBackgroundClick.
 */
package com.zalrovel.game.controller;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.zalrovel.common.Assets;
import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.ActionArray;
import com.zalrovel.d.actions.ActionPair;
import com.zalrovel.d.actions.SnapshotAction;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Placement;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards.advisor.SolitaireAdvisor;
import com.zalrovel.game.cards.deal.Deck;
import com.zalrovel.game.cards.deal.PlayBoard;
import com.zalrovel.game.cards.deal.StandardDeck;
import com.zalrovel.game.cards.heuristics.Heuristic;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardActorSet;
import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.DrawPileActor;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.game.cards2.NoteActor;
import com.zalrovel.game.cards2.NoteActorList;
import com.zalrovel.game.cards2.StackedDeckActor;

import java.util.Iterator;

/**
 * Subclasses supply only the scoring rules through createScoreRules; layout, move handling and
 * saving are shared here.
 */
public abstract class BaseTable extends AbstractController implements PlayBoard {

	/** 所有讓牌是否判斷完畢 */
	private boolean	winCheckDone	= false;

	/** 判斷是否翻牌,用來計算 score */
	private boolean	flipDone		= false;

	/** 底下牌群1堆 */
	public StackedDeckActor	wastePile;

	/** 底下牌群2堆 */
	public DrawPileActor	reservePile;

	public BaseTable(BaseGame game) {
		super(game);
	}

	@Override
	public void loadSettings(Preferences prefs) {
		SavableShape shape;

		// A stored type of 1 or 2 picks a handler and loads its saved state from prefs; 0 or any
		// other value falls through to a fresh NormalModeHandler that is not loaded from prefs.
		switch (prefs.getInteger("shapertype", 0)) {
			case 1:
				shape = new NormalModeHandler();
				break;
			case 2:
				shape = new ChallengeController();
				break;
			case 0:
			default:
				shape = null;
		}

		if (shape != null) {
			shape.load(prefs);
		} else {
			shape = new NormalModeHandler();
		}
		setDelegate(shape);
	}

	@Override
	protected CardActorSet createTable() {
		return new CardActorSet(stage, rootGroup, assets, this);
	}

	@Override
	public void refreshLayout() {
		foundations = new NoteActorList();
		cardList = new CardStack<GridDeckActor>();

		// Indices 0 to 3 hold the foundations and 4 to 10 the seven tableau columns, because gap
		// keeps counting across both loops; the reserve and waste piles are not in this array, so
		// findTargetPile can never return them.
		piles = new DeckActor[11];
		int gap = 0;
		for (int i = 0; i < 4; ++i) {
			NoteActor nas = new NoteActor(cardTotal, true);
			piles[gap++] = nas;
			foundations.add(nas);
			rootGroup.addActor(nas);
		}

		cardWidth = MainGame.getCardWidth();
		cardHeight = MainGame.getCardHeight();
		// This is the gap between columns when 7 columns of a card's width share the screen. For
		// example, width 720 and a card width of 80 give (720 - 560) / 7 = 22.
		columnGap = (MainGame.getScreenWidth() - cardWidth * 7) / 7;
		wastePile = new StackedDeckActor(52, true, true);
		reservePile = new DrawPileActor(52, false);
		reservePile.setSource(wastePile);
		// A tap on the reserve actor itself, rather than on one of its cards, goes to flipReserve.
		reservePile.addListener(new ActorGestureListener() {
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				flipReserve(reservePile);
			}
		});

		rootGroup.addActor(reservePile);
		rootGroup.addActor(wastePile);

		for (int i = 0; i < 7; ++i) {
			GridDeckActor ds = new GridDeckActor(cardTotal, true);
			cardList.pushCard(ds);
			piles[gap++] = ds;
			rootGroup.addActor(ds);
		}

		// The advisor is built last because it takes every pile created above.
		advisor = new SolitaireAdvisor(foundations, cardList, reservePile, wastePile);
	}

	@Override
	protected void resetCards() {
		for (CardActor ca : table.getCards()) {
			ca.clearActions();
			// Each card is parked centred horizontally and 100 units above the top edge, for
			// example x = (720 - 80) / 2 = 320.
			ca.setPosition((MainGame.getScreenWidth() - MainGame.getCardWidth()) / 2, MainGame.getScreenHeight() + 100);
		}
	}

	@Override
	public void layoutTable() {
		int row;
		columnGap = (MainGame.getScreenWidth() - cardWidth * 7) / 7;

		// For example, screen height 1280, card height 112 and topOffset 40 give row 1128; with
		// margin 10 the tableau sits at 1128 - 10 - 112 = 1006.
		row = MainGame.getScreenHeight() - MainGame.getCardHeight() - topOffset;
		tableauY = row - MainGame.getMargin() - MainGame.getCardHeight();

		int foundationColumn = 0, drawColumn = 0, openColumn = 0;
		// Right-handed play puts the foundations in columns 0 to 3, the open card in 5 and the
		// draw pile in 6; otherwise the draw pile is in 0, the open card in 2 and the foundations
		// in 3 to 6.
		boolean side = globalSettings.rightHand;
		// column offsets of the foundations, the draw pile and the open card
		if (side) {
			foundationColumn = 0;
			drawColumn = 6;
			openColumn = 5;
		} else {
			foundationColumn = 3;
			drawColumn = 0;
			openColumn = 2;
		}

		for (int i = 0; i < foundations.size(); ++i) {
			NoteActor nas = foundations.get(i);
			// Column x = gap / 2 + (gap + card width) * column. For example, with gap 22 and
			// card width 80, column 3 is 11 + 102 * 3 = 317.
			nas.moveBase(columnGap / 2 + (columnGap + cardWidth) * (i + foundationColumn), row);
		}

		reservePile.moveBase(columnGap / 2 + (columnGap + cardWidth) * drawColumn, row);
		// 翻開3張 只有一個位置
		wastePile.moveBase(columnGap / 2 + (columnGap + cardWidth) * openColumn, row);

		for (int i = 0; i < cardList.size(); ++i) {
			GridDeckActor dsa = cardList.get(i);
			dsa.moveBase(columnGap / 2 + (columnGap + cardWidth) * i, tableauY);
		}
	}

	@Override
	public void startAnimation() {
		// This layout divides the width by eight slots, stacks the foundations vertically by Suit
		// ordinal at y = (cardHeight + 15) * index + 40, and places tableau column i in slot 7 -
		// i, so the columns appear in reverse order.
		columnGap = (MainGame.getScreenWidth() - cardWidth * 8) / 8;
		tableauY = 10;

		int index = 0;
		for (Suit value : Suit.values()) {
			index = value.ordinal();
			NoteActor nas = foundations.get(index);
			nas.moveBase(columnGap, identity((cardHeight + 15) * index + 40));
		}

		for (int i = 0; i < cardList.size(); ++i) {
			GridDeckActor dsa = cardList.get(i);
			dsa.moveBase(columnGap / 2 + (columnGap + cardWidth) * (7 - i), identity(tableauY));
		}

		reservePile.moveBase(MainGame.getScreenWidth() - cardWidth * 7 / 2, identity((cardHeight + 15) * 3 + 40));
		wastePile.moveBase(MainGame.getScreenWidth() - cardWidth * 2, identity(reservePile.getY()));
	}

	/**
	 * Returns the first pile, foundations before columns, for which containsCard reports true, or
	 * null; onCardTap uses the result as the move destination.
	 */
	public DeckActor findTargetPile(CardActor ca) {
		for (DeckActor da : piles) {
			if (da.containsCard(ca)) {
				return da;
			}
		}
		return null;
	}

	private void finishRound(boolean all) {
		// Because the state is no longer NORMAL, the onShow call that follows hides the settings
		// button.
		state = GameState.AUTOTAIRE;
		onShow();

		if (all) {
			assets.playSound("score_collect_all");
		}
	}

	@Override
	protected boolean playAutoMove() {
		// Seven columns plus the reserve and waste piles, so the array is sized cardList.size() +
		// 2.
		DeckActor[] source = new DeckActor[cardList.size() + 2];
		int index = 0;
		for (DeckActor ds : cardList) {
			source[index++] = ds;
		}
		source[index++] = reservePile;
		source[index++] = wastePile;

		// 有尋找方案
		Placement pm = foundations.findBestMatch();
		// The first source pile holding the matched card supplies the move, and the card is forced
		// face up first; the method returns true after one move and false when there is no match
		// or no source pile holds the card.
		if (pm != null) {
			for (DeckActor ds : source) {
				int idx = ds.indexOf(pm.getCard());
				if (idx < 0) {
					continue;
				}
				CardActor ca = ds.cardAt(idx);
				ca.getCard().setFaceDown(false);
				buildSlot(new ActionPair(ca, ds, pm.getOwner()));
				return true;
			}
		}
		return false;
	}

	@Override
	public void savePreferences(Preferences prefs) {
		prefs.putBoolean("threeCards", ruleSettings.threeCards);
		prefs.putBoolean("lasvegasMode", ruleSettings.lasvegasMode);
		prefs.putBoolean("lasvegasSum", ruleSettings.lasvegasSum);
		prefs.putBoolean("timeMode", ruleSettings.timeMode);

		// Saves the current reserve pile size under poicheResetNum.
		prefs.putInteger("poicheResetNum", reservePile.pileSize());
		SavableShape.saveShapeType(prefs, delegate);
	}

	@Override
	public void onHide() {
		buttonStyle.font = assets.getFont();
		settingButton.setStyle(buttonStyle);
		settingButton.setText(assets.getBundle(null).get("autotaire"));
		setTheme(globalSettings.theme);
	}

	@Override
	public void onShow() {
		// Only in NORMAL state: winCheckDone makes checkAllSlotsEmpty run once per round, and the
		// button shows only outside Las Vegas mode when no tableau column has a face-down bottom
		// card.
		if (state == GameState.NORMAL) {
			boolean emp = cardList.noBottomFaceDown();
			// 沒讓牌可發 檢查是否贏得遊戲
			if (emp && !winCheckDone) {
				checkAllSlotsEmpty();
				winCheckDone = true;
			}

			boolean visibility = !ruleSettings.lasvegasMode && emp;
			settingButton.setVisible(visibility);
			if (visibility) {
				app.showAd(1, 100);
			}
		} else {
			settingButton.setVisible(false);
		}
		// In Las Vegas mode the reserve waits once the scorer rejects its current size for the
		// one- or three-card rule; flipReserve then only plays the shake sound.
		reservePile.setWaiting(ruleSettings.lasvegasMode && !scoreCalculator.acceptsCount(reservePile.pileSize(), ruleSettings.threeCards));
		delegate.onStart();
	}

	@Override
	protected void onAutoFinish() {
		// 把所有的牌都丟到上面疊牌位置
		state = GameState.SHOWWIN;
		winTime = System.currentTimeMillis();
		winDelay = 0f;

		float activeTime = 0f;
		int maxX = MainGame.getScreenWidth() - MainGame.getCardWidth();
		int maxY = MainGame.getScreenHeight() - MainGame.getCardHeight();
		int pileIndex = 0;

		// Each foundation's cards fly along a four-point path offset 150 units per pile; card
		// order o in pile p starts after o * 0.1 + p * 0.2 seconds, so the third card of the
		// second pile waits 0.2 + 0.2 = 0.4, and winDelay keeps the longest returned time.
		for (DeckActor ds : foundations) {
			Vector3[] paths = new Vector3[] {
					new Vector3(maxX, maxY * 2 / 3 - 150 * pileIndex, 0f),
					new Vector3(maxX * 2 / 3 - 150 * pileIndex, 0f, 0f),
					new Vector3(0, maxY * 2 / 3 - 150 * pileIndex, 0f),
					new Vector3(ds.getX(), ds.getY(), 0f)
			};

			int order = 0;
			for (Card card : ds.getModel()) {
				activeTime = card.getOwner().animatePath(paths, order * 0.1f + pileIndex * 0.2f);
				winDelay = Math.max(activeTime, winDelay);
				order++;
			}
			pileIndex++;
		}
		assets.playSound("animation");
	}

	protected abstract Heuristic createScoreRules();

	public void flipReserve(DrawPileActor dra) {
		if (reservePile.isWaiting()) {
			assets.playSound("shake");
			return;
		}
		boolean three = ruleSettings.threeCards;
		int count = three ? 3 : 1;

		// The three-card rule flips three cards at once, otherwise one.
		buildSlot(new SnapshotAction(dra, count));
		assets.playSound("flip");
		lastInputTime = System.currentTimeMillis();
		onShow();
	}

	@Override
	public void onCardTap(CardActor ca) {
		int idx;
		DeckActor stk;
		if (state != GameState.NORMAL) {
			return;
		}
		Card c = ca.getCard();
		stk = ca.getOwner();

		if (stk == reservePile) {
			// The first reserve tap of a round checks whether every foundation has a card;
			// flipDone then blocks that check until onBackgroundClick clears it.
			if (!flipDone) {
				checkAllFoundationsStarted();
			}
			flipDone = true;
			boolean three = ruleSettings.threeCards;
			idx = three ? 3 : 1;
			buildSlot(new SnapshotAction(reservePile, idx));
			assets.playSound("flip");

		} else if (c.isFaceUp() && ca.isIdle()) {

			// From the waste pile only the top card may move.
			if (stk == wastePile && ca != stk.topCard()) {
				return;
			}

			// Tapping a face-up card that is not on top of a column moves the run returned by
			// cardsAbove to a column chosen by findMatch, or shakes the whole run when no column
			// fits.
			if (stk instanceof GridDeckActor && !stk.isTopCard(ca)) {
				CardActor[] ca_arr = stk.cardsAbove(ca);
				if (ca_arr != null) {
					DeckActor ds2 = cardList.findMatch(ca_arr);
					if (ds2 == null) {
						CardActor.shakeAll(ca_arr);
					} else {
						buildSlot(new ActionArray(ca_arr, (GridDeckActor) stk, ds2));
						assets.playSound("move");
					}
				}
			} else {
				DeckActor ds = findTargetPile(ca);

				if (ds == null) {
					ca.shake();
					assets.playSound("shake");
				} else {
					buildSlot(new ActionPair(ca, stk, ds));
					if (ds instanceof NoteActor) {
						((NoteActor) ds).extendHold();
						// The card value is passed capped at 10, so a card of value 13 passes 10.
						assets.playSound("score_collect", Math.min(c.getValue(), 10));
					} else {
						assets.playSound("move");
					}
				}
			}
		}

		// This check runs after every tap, even an ignored one; when it ends the round it returns
		// before updating lastInputTime, since finishRound already calls onShow.
		if (foundations.hasNoMatch()) {
			finishRound(false);
			return;
		}

		lastInputTime = System.currentTimeMillis();
		onShow();
	}

	/**
	 * A drop ends in the same win check as a tap.
	 */
	@Override
	protected void onMoveApplied(DeckActor source, DeckActor destination, UndoableAction move) {
		if (foundations.hasNoMatch()) {
			finishRound(false);
		}
	}

	@Override
	public void resetRound() {
		resetCards();
		clearPiles();
		reservePile.reset();
		undoManager.clear();
		// The old score is read before the reset and carried over only when both the previous and
		// the new round use Las Vegas mode and lasvegasSum is on.
		int oldscore = scoreboard.getScore();
		boolean vegas = ruleSettings.lasvegasMode;

		scoreboard.reset();
		stage.reset();
		// Rule settings are refreshed from globalSettings only here, and the scorer is rebuilt
		// after the delegate applies them; the starting score comes from this new scorer.
		ruleSettings = globalSettings.copy();
		delegate.applyConfig(ruleSettings);
		scoreCalculator = createScoreRules();
		int startScore = scoreCalculator.baseScore();

		scoreboard.setAllowNegativeScore(ruleSettings.lasvegasMode);
		if (ruleSettings.lasvegasMode && ruleSettings.lasvegasSum && vegas) {
			startScore += oldscore;
		}

		scoreboard.setScore(startScore);
		lastStageTime = 0;
		autoTimer = 0;
		lastInputTime = System.currentTimeMillis();
		moveMade = false;
		onBackgroundClick();
	}

	@Override
	protected void clearPiles() {
		for (DeckActor ds : cardList) {
			ds.getModel().clear();
		}
		reservePile.getModel().clear();
		wastePile.getModel().clear();

		for (DeckActor da : foundations) {
			da.getModel().clear();
		}
	}

	public void onBackgroundClick() {
		// Clears both per-round flags so the next win check and first-flip check can run again.
		winCheckDone = false;
		flipDone = false;
	}

	@Override
	public void showResults() {
		// Finishing with the collect-all sound happens only when no tableau column has a face-down
		// bottom card.
		if (cardList.noBottomFaceDown()) {
			finishRound(true);
			logEvent("trump_autotire");
		}
	}

	@Override
	public void write(Json json) {
		/** 桌面牌堆 */
		json.writeArrayStart("decks");
		// Saved order is the tableau columns, then the reserve pile, the waste pile and the four
		// foundations.
		for (DeckActor dsa : cardList) {
			json.writeValue(dsa.getModel());
		}
		json.writeArrayEnd();

		/** 撲克牌庫 */
		json.writeValue("poich", reservePile.getModel());
		/** 翻開的一張牌 */
		json.writeValue("poichOne", wastePile.getModel());

		json.writeArrayStart("asDeck");
		for (DeckActor das : foundations) {
			json.writeValue(das.getModel());
		}
		json.writeArrayEnd();
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
	}

	/**
	 * Sets the scoreboard flag only when every foundation has a top card; any empty foundation
	 * returns early.
	 */
	private void checkAllFoundationsStarted() {
		for (NoteActor da : foundations) {
			if (da.topCard() == null) {
				return;
			}
		}
		scoreboard.setAcesUpNoStock(true);
	}

	/**
	 * The reverse test: the flag is set only when every foundation is empty.
	 */
	private void checkAllSlotsEmpty() {
		for (NoteActor da : foundations) {
			if (da.topCard() != null) {
				return;
			}
		}
		scoreboard.setCardsUpNoScore(true);
	}

	@Override
	public Deck newDeck() {
		return new StandardDeck(this);
	}

	@Override
	public CardStack getPiles() {
		return cardList;
	}

	@Override
	public DrawPileActor getDrawPile() {
		return reservePile;
	}

	@Override
	public DeckActor getDrawOnePile() {
		return wastePile;
	}

	@Override
	public NoteActorList getAsDecks() {
		return foundations;
	}
}
