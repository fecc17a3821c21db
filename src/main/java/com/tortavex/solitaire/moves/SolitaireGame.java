/*
 * Finds, ranks and applies moves for a card-game advisor over three pile groups: stock, tableau
 * and foundations. listChoices hands the piles' models to findAllMoves, which first gathers
 * ordinary moves through collectMoves. When there are none, it asks findBestMoves for the single
 * best waste or temporary move, and after that tries a last-resort move to an empty collection
 * pile. resolveMoves then swaps each wrapped Layout, or each child of a wrapped ActionList, for
 * its spec. filterChoices keeps one move or a paused hint from findMove, and applyMove runs it and
 * marks the game finished once the stock reports no match.
 */
package com.tortavex.solitaire.moves;

import com.tortavex.solitaire.ui.deck.DeckView;
import com.tortavex.solitaire.ui.deck.PileBackground;
import com.tortavex.solitaire.freecell.sorting.CardComparator;
import com.tortavex.solitaire.freecell.sorting.RankedCard;
import com.zalrovel.game.cards.advisor.AbstractAdvisor;
import com.zalrovel.d.actions.ActionHistory;
import com.zalrovel.d.actions.ActionList;
import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.BaseAction;
import com.zalrovel.d.actions.CountingAction;
import com.zalrovel.d.actions.FlaggedAction;
import com.zalrovel.d.actions.SavingAction;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards.PileList;
import com.zalrovel.game.cards.Placement;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardFan;
import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.game.cards2.NoteActorList;
import com.zalrovel.layout.Layout;
import com.zalrovel.model.rules.AscendingRule;
import com.zalrovel.model.rules.KingStartRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 单人纸牌游戏（Solitaire）的核心逻辑。
 * <p>
 * 维护库存（stock）、牌列（tableau）和收集区（foundations）三组牌堆。
 * 负责枚举和排序合法移动、执行游戏动作、判断是否完成。
 *
 * @see AbstractAdvisor
 * @see Column
 */
public class SolitaireGame extends AbstractAdvisor {

	/** 库存牌堆 */
	public NoteActorList stock;
	/** 桌面牌列（牌桌上的 8 列） */
	public CardStack<GridDeckActor> tableau;
	/** 收集牌堆（4 个收集区） */
	public CardStack<PileBackground> foundations;

	/**
	 * 构造纸牌游戏实例。
	 *
	 * @param stock    库存牌堆
	 * @param tableau  桌面牌列
	 * @param foundations 收集牌堆
	 */
	public SolitaireGame(NoteActorList stock, CardStack tableau, CardStack<PileBackground> foundations) {
		this.stock = stock;
		this.tableau = tableau;
		this.foundations = foundations;

		// Runs after the fields are assigned, so any group passed as null is replaced by a default
		// group, while groups that were passed in are kept.
		setupPiles();
	}

	/**
	 * 将候选移动解析为具体的移动动作列表。
	 *
	 * @param flaggedMoves 候选移动列表
	 * @param actions      输出动作列表
	 */
	private void resolveMoves(ArrayList<FlaggedAction> flaggedMoves, ArrayList<FlaggedAction> actions) {
		// An ActionList wrapper goes to addGroupMove; any other wrapped action must be a Layout,
		// because addSingleMove casts it.
		for (FlaggedAction flaggedAction : flaggedMoves) {
			if (flaggedAction.getWrapped() instanceof ActionList) {
				addGroupMove(flaggedAction, actions);
			} else {
				addSingleMove(flaggedAction, actions);
			}
		}
	}

	/**
	 * 添加单步移动动作。
	 */
	private void addSingleMove(FlaggedAction flag, ArrayList<FlaggedAction> target) {
		// The spec replaces the wrapped Layout inside the same FlaggedAction, so the caller's list
		// entries are changed as well.
		flag.setWrapped(((Layout) flag.getWrapped()).toSpec());
		target.add(flag);
	}

	/**
	 * 添加组合移动动作（把其中每个子动作转换为规格）。
	 */
	private void addGroupMove(FlaggedAction flag, ArrayList<FlaggedAction> actions) {
		// Every child must be a Layout; the converted specs are set back into the same ActionList
		// instead of a new one.
		ActionList actionList = (ActionList) flag.getWrapped();
		List<UndoableAction> actionSpecList = actionList.getChildren();
		List<UndoableAction> specs = new ArrayList<UndoableAction>();
		for (UndoableAction a : actionSpecList) {
			specs.add(((Layout) a).toSpec());
		}
		actionList.setChildren(specs);
		actions.add(flag);
	}

	/**
	 * 列出所有合法移动选项。
	 * @return 有序的移动列表
	 */
	@Override
	public ArrayList<FlaggedAction> listChoices() {
		// Foundations fill the first parameter (collections), which findDirectMoves and
		// findOpenMoves use as the source of top cards.
		ArrayList<FlaggedAction> moves = findAllMoves(foundations.getPile(), tableau.getPile(), stock.getPile());
		ArrayList<FlaggedAction> actions = new ArrayList<FlaggedAction>();
		resolveMoves(moves, actions);
		return actions;
	}

	/**
	 * 查找所有合法的纸牌游戏移动。
	 * <p>
	 * 优先查找直接可行的移动；若无则查找腾空与临时移动；
	 * 最后尝试将最短牌列的顶牌移到空的收集区。
	 *
	 * @param collections 收集区牌堆列表
	 * @param tableaux    桌面牌堆列表
	 * @param stock       库存牌堆列表
	 * @return 合法移动列表
	 */
	public ArrayList<FlaggedAction> findAllMoves(PileList collections, PileList tableaux, PileList stock) {
		ArrayList<FlaggedAction> moves = collectMoves(collections, tableaux, stock);
		if (moves.size() <= 0) {
			// The fallback search only runs when collectMoves found nothing, and it is given
			// clones of the three pile lists.
			moves.addAll(findBestMoves((PileList) collections.clone(), (PileList) tableaux.clone(), (PileList) stock.clone()));
		}
		if (moves.size() <= 0) {
			if (collections.countEmpty() > 0) {
				CardPile smallestPile = tableaux.getSmallestPile();
				// The last resort needs an empty collection pile and a smallest column that holds
				// at least one card; that column's top card goes to the empty collection pile
				// found from index 0.
				if (smallestPile != null && smallestPile.size() > 0) {
					moves.add(new RankedCard(new Layout(new Card[] { smallestPile.peekLast() }, smallestPile, collections
						.getEmptyPileFrom(0)), true));
				}
			}
		}
		return moves;
	}

	/**
	 * 查找腾空与临时移动，排序后只返回最佳的一个。
	 */
	public ArrayList<FlaggedAction> findBestMoves(PileList collections, PileList tableaux, PileList stock) {
		ArrayList<FlaggedAction> moves = new ArrayList<FlaggedAction>();
		// Waste moves park cards in empty collection piles, so they are only searched when at
		// least one collection pile is empty.
		if (collections.countEmpty() > 0) {
			moves.addAll(findWasteMoves(collections, tableaux, stock));
		}
		moves.addAll(findTempMoves(collections, tableaux, stock));
		// With two or more candidates, the CardComparator order decides and only the first
		// survives; zero or one candidate is returned unchanged.
		if (moves.size() > 1) {
			Collections.sort(moves,  new CardComparator());
			return new ArrayList<FlaggedAction>(moves.subList(0, 1));
		} else {
			return moves;
		}
	}

	/**
	 * 查找移动方案，若无则尝试进一步降级。
	 */
	public ArrayList<FlaggedAction> findMovesWithFallback(PileList collections, PileList tableaux,
		PileList stock) {
		// findTempMoves uses this to score a trial layout by its move count: waste moves are added
		// only when collectMoves finds none.
		ArrayList<FlaggedAction> moves = collectMoves(collections, tableaux, stock);
		if (moves.size() > 0) {
			return moves;
		}
		if (collections.countEmpty() > 0) {
			moves.addAll(findWasteMoves(collections, tableaux, stock));
		}
		return moves;
	}

	/**
	 * 收集所有可行的各类移动（直接、到库存、到非空列、拆分）。
	 */
	public ArrayList<FlaggedAction> collectMoves(PileList collections, PileList tableaux, PileList stocks) {
		ArrayList<FlaggedAction> moves = new ArrayList<FlaggedAction>();
		// The stock list is passed as the destination group of findDirectMoves, so this step moves
		// collection top cards onto stock piles.
		moves.addAll(findDirectMoves(collections, stocks));
		moves.addAll(findWholeRunMoves(tableaux, stocks));
		moves.addAll(findOpenMoves(collections, tableaux));
		moves.addAll(findSplitMoves(collections, tableaux));
		return moves;
	}

	/**
	 * 查找直接移动：把第一组牌堆的顶牌放到第二组中可接受它的牌堆上。
	 */
	public ArrayList<FlaggedAction> findDirectMoves(PileList collections, PileList tableaux) {
		ArrayList<FlaggedAction> moves = new ArrayList<FlaggedAction>();
		for (CardPile p1 : collections) {
			Card card = p1.peekLast();
			if (card != null) {
				for (CardPile p2 : tableaux) {
					// A top card accepted by several destinations yields one move for each of
					// them.
					if (p2.canPlay(card)) {
						moves.add(new RankedCard(new Layout(new Card[] { card }, p1, p2), true));
					}
				}
			}
		}
		return moves;
	}

	/**
	 * 查找将牌列顶牌移到库存牌堆的移动。
	 */
	public ArrayList<FlaggedAction> findWholeRunMoves(PileList tableaux, PileList stocks) {
		ArrayList<FlaggedAction> moves = new ArrayList<FlaggedAction>();
		for (CardPile p1 : tableaux) {
			Card card = p1.peekLast();
			if (card != null) {
				for (CardPile p2 : stocks) {
					if (p2.canPlay(card)) {
						// The flag is true only when the source column holds just this card, so
						// the move empties it.
						moves.add(new RankedCard(new Layout(new Card[] { card }, p1, p2), p1.size() == 1));
					}
				}
			}
		}
		return moves;
	}

	/**
	 * 查找将收集区顶牌移到非空牌列上的移动。
	 */
	public ArrayList<FlaggedAction> findOpenMoves(PileList collections, PileList tableaux) {
		ArrayList<FlaggedAction> moves = new ArrayList<FlaggedAction>();
		for (CardPile p1 : collections) {
			Card card = p1.peekLast();
			if (card != null) {
				for (CardPile p2 : tableaux) {
					// Unlike findDirectMoves, empty destination columns are skipped here.
					if (!p2.isEmpty() && p2.canPlay(card)) {
						moves.add(new RankedCard(new Layout(new Card[] { card }, p1, p2), true));
					}
				}
			}
		}
		return moves;
	}

	/**
	 * 查找拆分移动：把一列顶部的一段序列移到另一列上。
	 */
	public ArrayList<FlaggedAction> findSplitMoves(PileList collections, PileList tableaux) {
		// Example: 1 empty collection pile and 2 empty columns give (1+1)×(2+1) = 6 cards at most.
		int maxSplit = maxMovable(collections, tableaux, false);
		ArrayList<FlaggedAction> moves = new ArrayList<FlaggedAction>();
		CardPile emptySpot = null;

		for (CardPile destPile : tableaux) {
			Card destTopCard = destPile.peekLast();
			if (destTopCard == null) {
				if (emptySpot == null) {
					emptySpot = destPile;
				}
			} else {
				// Every non-empty tableau pile must be a Column, because findRunStart and
				// isValidStack are needed.
				Column destStack = (Column) destPile;
				int destSize = destStack.size() - 1;
				int destRunStart = destStack.findRunStart(destSize);

				Card[] destCards = destStack.getCards();
				if (destCards != null && destCards.length > 0) {
					// Compatibility is checked against the destination's bottom card (index 0),
					// not against its top card.
					Card destBottomCard = destCards[0];
					int destBottomValue = destBottomCard.getValue();
					for (CardPile sourcePile : tableaux) {
						if (destPile != sourcePile) {
							Card sourceTopCard = sourcePile.peekLast();
							if (sourceTopCard != null) {
								Column sourceStack = (Column) sourcePile;
								// Same colour needs the same parity and opposite colour needs
								// different parity. Example: a red 9 and a black 6 have different
								// colours and different parities, so they pass.
								if (destStack.isValidStack(destBottomCard, sourceTopCard)) {
									int sourceTopValue = sourceTopCard.getValue();
									if (destBottomValue >= sourceTopValue) {
										int sourceSize = sourceStack.size() - 1;
										int sourceRunStart = sourceStack.findRunStart(sourceSize);
										// The destination's bottom value must lie between the
										// source's top value and the value at the start of the
										// source's movable run.
										if (destBottomValue <= sourceStack.getCard(sourceRunStart).getValue()) {

											// Example: a destination bottom of 9 and a source top
											// of 6 give 9-6+1 = 4 cards to move.
											int nbrAscending = destBottomValue - sourceTopValue + 1;
											if (nbrAscending <= maxSplit) {
												int destRunLength = destSize - destRunStart + 1;
												int sourceRunLength = sourceSize - sourceRunStart + 1;
												// The move is kept only if the destination run plus
												// the moved cards would be longer than the source
												// run it breaks.
												if (destRunLength + nbrAscending > sourceRunLength) {
													// Example: a source of 6 cards (top index 5) moving
													// 4 cards starts at index 5-4+1 = 2.
													int moveStart = sourceSize - nbrAscending + 1;
													if (moveStart != 0) {
														// This happens during enumeration, so the card below
														// turns face up even if the move is never chosen.
														sourceStack.getCard(moveStart - 1).setFaceDown(false);
													}

													Card[] movingCards = sourcePile.getCardsFrom(moveStart);
													// The flag is true when the move takes every card of
													// the source column.
													moves.add(new RankedCard(new Layout(movingCards, sourcePile, destPile), sourcePile
														.size() == nbrAscending));

												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return moves;
	}

	/**
	 * 计算给定条件下可移动的最大牌数。
	 */
	public static int maxMovable(PileList collections, PileList tableaux, boolean skipFirst) {
		// skipFirst removes one empty column from the count. Example: 0 empty collection piles and
		// 1 empty column with skipFirst give 1×(1-1+1) = 1.
		return ((collections.countEmpty() + 1) * (tableaux.countEmpty() - (skipFirst ? 1 : 0) + 1));
	}

	/**
	 * 查找腾出牌的移动：把压在库存所需牌上方的牌移到空的收集区。
	 */
	protected ArrayList<FlaggedAction> findWasteMoves(PileList collections, PileList tableaux, PileList stocks) {
		int nbrEmpty = collections.countEmpty();
		ArrayList<FlaggedAction> moves = new ArrayList<FlaggedAction>();

		// Each empty stock pile draws candidate cards using these suits, and a suit is removed
		// once it has been used.
		Suit[] complementSuits = Suit.complement(stocks.getOpenSuits());
		UndoableAction moveSpec = null;
		Card landingCard;
		Card[] cards = null;
		// The cost starts high so that the first landing found is accepted; after that, only a
		// lower count replaces it.
		int cost = 1000;

		for (CardPile pile : stocks) {
			landingCard = pile.peekLast();
			if (landingCard != null) {
				cards = pile.getCards();
			} else {
				cards = pile.getCardsOfSuits(complementSuits);
				// The first candidate's suit is removed, so the next empty stock pile asks for
				// different suits.
				complementSuits = LayoutUtils.withoutSuit(complementSuits, cards[0].suit);
			}
			if (cards != null && cards.length > 0) {
				Card acceptingCard = cards[0];

				for (CardPile dest : tableaux) {
					landingCard = dest.peekLast();
					Column stack = (Column) dest;
					int stackSize = stack.size();
					int landingIx = stack.indexOf(acceptingCard);

					if (landingIx >= 0) {
						// This turns the index into the number of cards above the card. Example: a
						// stack of 7 with the card at index 4 leaves 7-4-1 = 2 cards to clear.
						landingIx = stackSize - landingIx - 1;
						// The cards to clear must fit in the empty collection piles and must beat
						// the best cost so far.
						if (landingIx <= nbrEmpty && landingIx < cost) {
							if (landingIx == 1) {
								moveSpec = new Layout(new Card[] { landingCard }, dest, collections.getEmptyPileFrom(0));
							} else {
								List<UndoableAction> groupedActions = new ArrayList<UndoableAction>();
								int slotIndex = -1;
								// slotIndex starts at -1, so each card, taken from the top
								// downward, goes to the next empty collection pile after the last
								// one used.
								for (int ix = 0; ix < landingIx; ix++) {
									slotIndex = collections.indexOfEmptyFrom(slotIndex + 1);
									groupedActions.add(new Layout(new Card[] { dest.getCard(stackSize - ix - 1) }, dest,
										collections.get(slotIndex)));
								}
								moveSpec = new ActionList(groupedActions);
							}
							cost = landingIx;
						}
						// Only the first column holding the accepting card is examined for each
						// stock pile.
						break;
					}
				}

			}
		}
		if (moveSpec != null) {
			// At most one waste move comes back, and it carries the lowest cost found across all
			// stock piles.
			moves.add(new RankedCard(moveSpec, cost));
		}
		return moves;
	}

	/**
	 * 查找临时移动：试将各列的可移动序列放到空列上，选出之后可行移动最多的一个。
	 */
	protected ArrayList<FlaggedAction> findTempMoves(PileList collections, PileList tableaux, PileList stocks) {
		// One empty column is left out because the trial run itself fills emptyTarget.
		int maxMovable = maxMovable(collections, tableaux, true);
		ArrayList<FlaggedAction> moves = new ArrayList<FlaggedAction>();
		ActionHistory history = new ActionHistory<>();
		CardPile emptyTarget = tableaux.getEmptyPileFrom(0);
		if (emptyTarget != null) {
			Layout bestLayout = null;
			int bestCount = -1;
			ArrayList<FlaggedAction> tryMoves;
			Layout tryLayout;
			int topIx;
			int runStart;
			int movable;
			for (CardPile p : tableaux) {
				Column tryStack = (Column) p;
				if (p != emptyTarget && !p.isEmpty()) {
					topIx = tryStack.size();
					runStart = tryStack.getRunStart();
					movable = topIx - runStart;
					// Example: a column of 5 with its run starting at index 2 has 3 movable cards.
					// Columns that are entirely one run fail movable < topIx and are skipped.
					if (movable <= maxMovable && movable < topIx) {
						tryLayout = new Layout(p.getCardsFrom(runStart), p, emptyTarget);
						// Each trial is pushed, scored by findMovesWithFallback and undone before
						// the next column is tried. A strict > keeps the earliest column when
						// scores tie.
						history.push(tryLayout);
						tryMoves = findMovesWithFallback(collections, tableaux, stocks);
						if (tryMoves.size() > bestCount) {
							bestLayout = tryLayout;
							bestCount = tryMoves.size();
						}
						history.undo();
					}
				}
			}
			if (bestLayout != null) {
				moves.add(new RankedCard(bestLayout));
			}
		}
		return moves;
	}

	@Override
	public BaseAction findMove() {
		// The stock's best placement names the card to fetch. Its actor is searched in the tableau
		// first and then in the foundations, and the result is null if either lookup fails.
		Placement compoundPlacement = stock.findBestMatch();
		if (compoundPlacement == null) {
			return null;
		}
		Card card = compoundPlacement.getCard();
		CardActor cardActor = tableau.findCardFor(card);
		if (cardActor == null) {
			cardActor = foundations.findCardFor(card);
		}
		if (cardActor == null) {
			return null;
		}

		return new SavingAction(cardActor, cardActor.getOwner(), compoundPlacement.getOwner());
	}

	/** 创建尚未提供的牌堆 */
	public void setupPiles() {
		KingStartRule kingStartRule = new KingStartRule();
		kingStartRule.kingOnly = true;
		AscendingRule ascendingRule = new AscendingRule();

		// Default groups are 4 CardFan stock piles, 8 DeckView columns and 4 PileBackground
		// foundations.
		if (stock == null) {
			stock = new NoteActorList();
			for (int index = 0; index < 4; index++) {
				stock.pushCard(new CardFan(52, true));
			}
		}

		if (tableau == null) {
			tableau = new CardStack<GridDeckActor>();
			for (int index = 0; index < 8; index++) {
				DeckView sc = new DeckView(52, true);
				tableau.pushCard(sc);
			}
		}

		if (foundations == null) {
			foundations = new CardStack<PileBackground>();
			for (int index = 0; index < 4; index++) {
				PileBackground acceptedPile = new PileBackground(52, true);
				foundations.pushCard(acceptedPile);
			}
		}
	}

	@Override
	protected void clearPileStates() {
		// Only the model of each actor is cleared; the actors stay in their groups.
		for (DeckActor deckActor : tableau) {
			deckActor.getModel().clear();
		}
		for (DeckActor deckActor : foundations) {
			deckActor.getModel().clear();
		}
		for (DeckActor deckActor : stock) {
			deckActor.getModel().clear();
		}
	}

	@Override
	protected ArrayList<FlaggedAction> filterChoices(ArrayList<FlaggedAction> moves, boolean canHint) {
		ArrayList<FlaggedAction> list = new ArrayList<FlaggedAction>();
		if (moves.size() > 0) {
			// When randomPick is set, the CardComparator's first move is taken; otherwise a move
			// is picked uniformly at random.
			if (randomPick) {
				Collections.sort(moves, new CardComparator());
				list.add(moves.get(0));
			} else {
				Random rnd = new Random();
				FlaggedAction randomMove = moves.get(rnd.nextInt(moves.size()));
				list.add(randomMove);
			}
		} else if (canHint) {
			BaseAction moveSpec = findMove();
			if (moveSpec != null) {
				FlaggedAction flaggedCommand = new FlaggedAction(moveSpec);
				flaggedCommand.setPaused(true);
				list.add(flaggedCommand);
			}
		}
		return list;
	}



	protected void applyMove(FlaggedAction flaggedAction, int moves) {
		UndoableAction moveSpec = buildMove(flaggedAction, moves);
		moveSpec.start();
		// A paused (hint) action clears exhausted after it starts.
		if (flaggedAction.isPaused()) {
			exhausted = false;
		}
		// The finished flag is set once the stock has no match, and rules.scoreByTime of the
		// board's move count is added to the score.
		if (stock.hasNoMatch()) {
			finished = true;
			int weight = rules.scoreByTime(board.getMoves());
			board.setScore(board.getScore() + weight);
		}
	}

	/** 封装移动动作以计数 */
	private UndoableAction buildMove(FlaggedAction flaggedAction, int moves) {
		UndoableAction moveSpec = flaggedAction.copy();
		// When a board exists, the flagged action is wrapped in a CountingAction with the rules
		// and board, and the copy is discarded; without a board, the copy runs.
		moveSpec = (board != null) ? (new CountingAction(flaggedAction, rules, board)) : moveSpec;
		return moveSpec;
	}
}
