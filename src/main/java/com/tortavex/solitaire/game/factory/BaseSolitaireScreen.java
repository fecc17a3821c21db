/*
 * Runs a Spider-style tableau of ten run piles, one stock and one foundation pile. refreshLayout
 * creates those containers, layoutTable places them, and the tap, drag and move handlers then act
 * on them. A stock tap deals through a TableauDealer. A pile tap moves the tapped run to the pile
 * that findDropTarget picks. After either kind of change, sendToFoundations lifts completed runs
 * into the foundation and flipCards updates which cards face up. A SavableShape delegate, chosen
 * from preferences, supplies round-specific configuration and start behaviour. The board state is
 * written to JSON as the pile models in a fixed order.
 */
package com.tortavex.solitaire.game.factory;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.tortavex.solitaire.win.WinCondition;
import com.tortavex.solitaire.board.ColumnPile;
import com.tortavex.solitaire.board.FannedPile;
import com.tortavex.solitaire.board.RunPile;
import com.tortavex.solitaire.board.TableauBoard;
import com.tortavex.solitaire.game.SpiderGame;
import com.tortavex.solitaire.game.tableau.TableauDealer;
import com.tortavex.solitaire.moves2.HintFinder;
import com.tortavex.solitaire.moves.deal.DealAnimator;
import com.tortavex.solitaire.moves.deal.GameBoard;
import com.tortavex.solitaire.moves.scoring.ScoringPolicy;
import com.zalrovel.common.Assets;
import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.ActionArray;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.game.controller.SavableShape;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.deal.Deck;
import com.zalrovel.model.rules.KingStartRule;
import com.zalrovel.game.cards.heuristics.Heuristic;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardActorSet;
import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.game.cards2.NoteActor;
import com.zalrovel.game.cards2.NoteActorList;

import java.util.Iterator;

public abstract class BaseSolitaireScreen extends AbstractController implements GameBoard {
    /**
     * Created in refreshLayout, and compared by identity in onCardTap to recognise stock taps.
     */
    public FannedPile stock;
    /**
     * The only foundation pile: completed runs are moved here, and onAutoFinish animates eight
     * runs of thirteen cards out of it.
     */
    private ColumnPile cardHolder;
    SpiderGame game;
    /**
     * The BaseGame passed in must be a SpiderGame, or the cast throws.
     */
    public BaseSolitaireScreen(BaseGame game) {
        super(game);
        this.game = (SpiderGame) game;
    }

    @Override
    public void loadSettings(Preferences prefs) {
        SavableShape shaper = null;
        // A stored value of 101 restores a NormalGameController and 102 an EvdGameController; only
        // these two have their own state loaded from prefs. Any other value, including the default
        // 0, falls back to a fresh NormalGameController with nothing loaded.
        int type = prefs.getInteger("shapertype", 0);

        switch (type) {
            case 101:
                shaper = new NormalGameController();
                break;

            case 102:
                shaper = new EvdGameController();
                break;
        }

        if (shaper == null) {
            shaper = new NormalGameController();
        } else {
            shaper.load(prefs);
        }

        setDelegate(shaper);
    }

    @Override
    protected CardActorSet createTable() {
        return new TableauBoard(stage, rootGroup, assets, this);
    }

    @Override
    protected boolean canDrag(InputEvent event, CardActor actor, float startX, float startY) {
        DeckActor owner = actor.getOwner();

        if (owner instanceof RunPile) {
            RunPile pile = (RunPile) owner;
            return pile.acceptsCard(actor);
        }

        return false;
    }

    @Override
    protected boolean canDrop(CardActor actor, DeckActor origin, DeckActor newOwner) {
        if (newOwner instanceof RunPile) {
            RunPile pile = (RunPile) newOwner;
            return pile.containsCard(actor);
        }

        return false;
    }

    @Override
    public void onCardTap(CardActor actor) {
        // Outside NORMAL, taps are dropped before the input time is refreshed or the view is
        // updated.
        if (state != GameState.NORMAL) {
            return;
        }

        Card card = actor.getCard();
        DeckActor selectedParent = actor.getOwner();

        if (selectedParent == stock) {
            // With strict distribution on, a stock tap is refused and a message shown whenever
            // cardList.countEmptyPiles() is positive.
            if (ruleSettings.isStrictDistr() && cardList.countEmptyPiles() > 0) {
                showMessage(Assets.getString("restrictButEmpty"));
            } else {
                // The dealer is given the whole cardList, so the delayed task checks every pile
                // rather than only some of them.
                buildSlot(new TableauDealer(stock, cardList));
                assets.playSound("flip");

                // The foundation sweep, face-up update and relayout are scheduled half a second
                // after the deal, not run straight away.
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        RunPile[] changed = cardList.toArray(new RunPile[0]);
                        sendToFoundations(changed);
                        flipCards(changed);

                        for (GridDeckActor list : cardList) {
                            list.relayout(0);
                        }
                    }
                }, 0.5f);
            }
        } else if (selectedParent instanceof RunPile) {
            RunPile parent = (RunPile) selectedParent;

            // Face-down cards, and cards that are still animating, ignore taps.
            if (card.isFaceUp() && actor.isIdle()) {
                // The tapped card is the first element of the run that would move; a null result
                // means there is nothing to move.
                CardActor[] affected = selectedParent.cardsAbove(actor);
                if (affected != null) {
                    DeckActor newParent = findDropTarget(affected[0]);

                    // The source pile must allow the run to leave and a target must exist;
                    // otherwise the run shakes and nothing is recorded.
                    if (parent.acceptsCard(actor) && newParent != null) {
                        buildSlot(new ActionArray(affected, (GridDeckActor) selectedParent, newParent));
                        // Both piles may need a face-up update, but only the target can have
                        // gained a completed run.
                        RunPile[] changed = new RunPile[] {parent, (RunPile) newParent};
                        flipCards(changed);
                        sendToFoundations(new RunPile[] {(RunPile) newParent});
                        assets.playSound("move");
                    } else {
                        CardActor.shakeAll(affected);
                    }
                }
            }
        }

        // Reached for every tap made in NORMAL state, including refused ones, so the idle timer
        // resets and the view refreshes either way.
        lastInputTime = System.currentTimeMillis();
        onShow();
    }

    /**
     * Picks a pile that accepts the card: one whose top card has the same suit first,
     * then any other non-empty pile, then an empty one.
     */
    public DeckActor findDropTarget(CardActor startCard) {
        // Example: a spade run with accepting piles [empty, heart on top, spade on top] returns
        // the third pile at once. A diamond run returns the second pile, because despite its name
        // sameSuit keeps the first non-empty pile whose suit differs. If only empty piles accept,
        // the first of them is returned, and null is returned when no pile accepts.
        DeckActor emptySpot = null;
        DeckActor sameSuit = null;
        for (GridDeckActor list : cardList) {
            if (!list.containsCard(startCard)) {
                continue;
            }

            if (!list.getModel().isEmpty()) {
                if (list.topCard().getCard().suit == startCard.getCard().suit) {
                    return list;
                } else if (sameSuit == null){
                    sameSuit = list;
                }
            } else if (emptySpot == null){
                emptySpot = list;
            }
        }
        return sameSuit == null? emptySpot : sameSuit;
    }

    /**
     * Each completed run found goes to foundations.get(0), which is cardHolder; after the loop a
     * true hasNoMatch() switches the state to AUTOTAIRE.
     */
    private void sendToFoundations(RunPile[] cards) {
        for (RunPile slot : cards) {
            CardActor[] complete = slot.findCompletedRun();
            if (complete != null) {
                buildSlot(new ActionArray(complete, slot, foundations.get(0)));
            }
        }

        if (foundations.hasNoMatch()) {
            state = GameState.AUTOTAIRE;
            onShow();
        }
    }

    @Override
    public void resetRound() {
        resetCards();
        clearPiles();
        undoManager.clear();

        // Both values are read before the scoreboard reset and before ruleSettings is replaced, so
        // they describe the round that is ending.
        int bonus = (int) scoreboard.getBonus();
        boolean bonusReceived = ruleSettings.lasvegasMode;
        scoreboard.reset();
        stage.reset();
        ruleSettings = globalSettings.copy();
        delegate.applyConfig(ruleSettings);

        scoreCalculator = createHeuristic();
        int score = scoreCalculator.baseScore();
        scoreboard.setAllowNegativeScore(ruleSettings.lasvegasMode);

        // A bonus carries over only when the old and new rounds are both in Las Vegas mode and
        // lasvegasSum is on. Example: a base score of 0 with a previous bonus of 52.7 starts the
        // round at 52, because the cast truncates.
        if (ruleSettings.lasvegasMode && ruleSettings.lasvegasSum && bonusReceived) {
            score += bonus;
        }

        scoreboard.setScore(score);
        lastStageTime = 0;
        autoTimer = 0f;
        lastInputTime = System.currentTimeMillis();
        moveMade = false;
        ((TableauBoard) table).setSuitCount(ruleSettings.getSpiderSuit());
    }

    protected Heuristic createHeuristic() {
        return new ScoringPolicy();
    }

    @Override
    public Deck newDeck() {
        return new DealAnimator(this);
    }

    @Override
    public void refreshLayout() {
        cardWidth = game.getCardWidth();
        cardHeight = game.getCardHeight();
        new KingStartRule().kingOnly = true;

		/* Create stacks */
        foundations = new WinCondition();
        cardList = new CardStack<>();
        piles = new DeckActor[10];

        cardHolder = new ColumnPile(105, true);
        cardHolder.setSize(cardWidth, cardHeight);
        foundations.pushCard(cardHolder);
        rootGroup.addActor(cardHolder);

        // Ten card widths leave the remaining width as ten gaps, with half a gap at each screen
        // edge. Example: screen 1080 and card 98 give (1080 - 980) / 10 = 10.
        columnGap = (MainGame.getScreenWidth() - cardWidth * 10) / 10;
        stock = new FannedPile(104, true);
        stock.setSize(cardWidth, cardHeight);
        rootGroup.addActor(stock);

        // Decks
        for (int i = 0; i < 10; i++) {
            GridDeckActor deck = new RunPile(cardTotal, true);
            deck.setSize(cardWidth, cardHeight);
            cardList.pushCard(deck);
            piles[i] = deck;
            rootGroup.addActor(deck);
        }

        // The hint finder holds the containers just created, so it is rebuilt with them.
        advisor = new HintFinder(foundations, cardList, stock);
    }

    @Override
    public void layoutTable() {
		/* Positioning */
        int lineY = MainGame.getScreenHeight() - MainGame.getCardHeight() - topOffset;
        // tableauY is used below as the y of the tableau row, below lineY.
        tableauY = lineY - MainGame.getMargin() - MainGame.getCardHeight();

        int foundationIndex = 0;
        int stockIndex = 5;

        // The right hand puts the foundation in slot 0 and the stock in slot 5. The left hand uses
        // slots 3 and 2. Slot x = columnGap / 2 + (columnGap + cardWidth) * slot, e.g. 10 + 100
        // * 5 = 510.
        if (!globalSettings.rightHand) {
            foundationIndex = 3;
            stockIndex = 2;
        }

        // Foundations take consecutive slots starting at foundationIndex.
        for (int i = 0; i < foundations.size(); i++) {
            NoteActor as = foundations.get(i);
            as.moveBase(columnGap / 2 + (columnGap + cardWidth) * (foundationIndex + i), lineY);
        }

        stock.moveBase(columnGap / 2 + (columnGap + cardWidth) * (stockIndex), lineY);

        // Decks
        for (int i = 0; i < cardList.size(); i++) {
            GridDeckActor deck = cardList.get(i);
            deck.moveBase(columnGap / 2 + (columnGap + cardWidth) * i, tableauY);
        }
    }

    @Override
    protected void refreshUi(boolean changedRules) {
        // The flag is ignored here: a UI refresh only re-runs the face-up update on all piles.
        onBackgroundClick();
    }

    protected void onBackgroundClick() {
        flipCards(cardList.toArray(new RunPile[0]));
    }

    protected void flipCards(RunPile[] lists) {
        for (RunPile list : lists) {
            list.updateFaceUp();
        }
    }

    @Override
    public void savePreferences(Preferences prefs) {
        // Only the delegate's type is stored here, and loadSettings reads it back to choose the
        // delegate.
        SavableShape.saveShapeType(prefs, delegate);
    }

    @Override
    public void onShow() {
        settingButton.setVisible(false);
        // Both delegate classes set the counter text in onStart.
        delegate.onStart();
    }

    @Override
    protected void onAutoFinish() {
        state = GameState.SHOWWIN;
        winTime = System.currentTimeMillis();
        winDelay = 0.0f;

        int targetX = MainGame.getScreenWidth() - MainGame.getCardWidth();
        int targetY = MainGame.getScreenHeight() - MainGame.getCardHeight();
        float delay;

        // Eight runs of thirteen start at indexes 0, 13, …, 91, covering 104 cards, so cardHolder
        // must hold at least that many. Each run's path runs along the right edge, the bottom and
        // the left edge, then back to its pile position, shifted 150 pixels further in per run. A
        // card starts after 0.1 s per place in its run plus 0.2 s per run, so the last card starts
        // after 0.1 × 12 + 0.2 × 7 = 2.6 s. winDelay keeps the largest value animatePath returns.
        for (int i = 0; i < 8; i++) {
            int index = i * 13;
            Vector3 position = cardHolder.positionOf(index);
            Vector3[] path = new Vector3[] {
                    new Vector3(targetX, targetY * 2 / 3 - 150 * i, 0),
                    new Vector3(targetX * 2 / 3 - 150 * i, 0, 0),
                    new Vector3(0, targetY * 2 / 3 - 150 * i, 0),
                    new Vector3(position.x, position.y, 0)
            };
            for (int j = 0; j < 13; j++) {
                delay = cardHolder.cardAt(index + j).animatePath(path, 0.1f * j + i * 0.2f);
                winDelay = Math.max(delay, winDelay);
            }
        }

        assets.playSound("animation");
    }

    @Override
    protected UndoableAction createMove(DeckActor origin, DeckActor target) {
        // origin is cast to GridDeckActor without a check, while the target must pass the
        // instanceof test and accept the first selected card.
        if (target != null && target != origin && target.containsCard(selectedCards[0]) && target instanceof GridDeckActor) {
            return new ActionArray(selectedCards, (GridDeckActor) origin, target);
        }
        return null;
    }

    @Override
    public void write(Json json) {
        // The order is "decks" (one model per tableau pile in cardList order), then "distr" (the
        // stock), then "asDeck" (the foundation models).
        json.writeArrayStart("decks");

        for (DeckActor stack : cardList) {
            json.writeValue(stack.getModel());
        }

        json.writeArrayEnd();
        json.writeValue("distr", stock.getModel());

        json.writeArrayStart("asDeck");

        for (Iterator iterator = foundations.iterator(); iterator.hasNext();) {
            DeckActor stack = (DeckActor) iterator.next();
            json.writeValue(stack.getModel());
        }

        json.writeArrayEnd();
    }

    @Override
    public void read(Json json, JsonValue jsonData) {

    }

    /**
     * Only the models are emptied here; resetCards runs before this in both resetRound and
     * startNewGame.
     */
    protected void clearPiles() {
        for (DeckActor deck : cardList) {
            deck.getModel().clear();
        }

        stock.getModel().clear();

        for (Iterator iterator = foundations.iterator(); iterator.hasNext();) {
            DeckActor deck = (DeckActor) iterator.next();
            deck.getModel().clear();
        }
    }

    @Override
    protected void onMoveApplied(DeckActor origin, DeckActor target, UndoableAction action) {
        // Both piles are cast to RunPile, which holds because canDrag and canDrop allow only
        // RunPile to RunPile moves.
        RunPile[] modified = new RunPile[] {(RunPile) origin, (RunPile) target};
        flipCards(modified);
        sendToFoundations(new RunPile[] {(RunPile) target});
    }

    @Override
    public CardStack getPiles() {
        return cardList;
    }

    @Override
    public DeckActor getStock() {
        return stock;
    }

    @Override
    public NoteActorList getAsDecks() {
        return foundations;
    }

    @Override
    public void showResults() {
    }

    @Override
    public void onToggle(boolean configMode) {
    }

    @Override
    public void startAnimation() {
    }

    @Override
    public void onHide() {
    }

    protected boolean playAutoMove() {
        return false;
    }
}
