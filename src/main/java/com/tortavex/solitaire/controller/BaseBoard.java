/*
 * Runs a Freecell board of four foundations, eight tableau piles and four free cells, and handles
 * taps, drags, automatic moves and the end of a round. refreshLayout builds every pile and the
 * SolitaireGame advisor, and layoutTable then places them on screen. A tap or drop finds a
 * destination through findTargetForCards or findTargetForCard, sends the move to buildSlot, and
 * ends the round through finishRound once foundations.hasNoMatch reports true. The piles array,
 * cardList, freeCells and foundations describe the same actors. The SavableShape delegate picked
 * in loadSettings gets onStart on every onShow and applyConfig on every resetRound.
 */
package com.tortavex.solitaire.controller;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.tortavex.solitaire.freecell.FreecellGame;
import com.tortavex.solitaire.deal.FreeCellHolder;
import com.tortavex.solitaire.deal.ShuffledDeck;
import com.tortavex.solitaire.moves.SolitaireGame;
import com.tortavex.solitaire.ui.deck.DeckView;
import com.tortavex.solitaire.ui.deck.PileBackground;
import com.zalrovel.game.cards.heuristics.Heuristic;
import com.zalrovel.game.cards.deal.Deck;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.common.Assets;
import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.ActionArray;
import com.zalrovel.d.actions.ActionPair;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Placement;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardActorSet;
import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.game.cards2.NoteActor;
import com.zalrovel.game.cards2.NoteActorList;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.game.controller.SavableShape;

/**
 * Freecell board with four foundations, eight tableau piles (cardList) and four free
 * cells.
 */
public abstract class BaseBoard
        extends AbstractController
        implements FreeCellHolder
{
    private boolean autoPlayEnabled = false;

    /**
     * The same object passed to the constructor, narrowed to FreecellGame so refreshLayout can
     * read the fixed card width and height from it.
     */
    FreecellGame game;

    /**
     * Filled with four PileBackground cells by refreshLayout, and passed both to the SolitaireGame
     * advisor and to every SolitaireGame.maxMovable capacity check.
     */
    public CardStack<PileBackground> freeCells;

    public BaseBoard(BaseGame game)
    {
        super(game);
        // The constructor therefore needs a FreecellGame: any other BaseGame fails here with a
        // ClassCastException.
        this.game = (FreecellGame) game;
    }

    /**
     * Called once in each resetRound, and its baseScore becomes the starting score of the round.
     */
    protected abstract Heuristic createHeuristic();

    /**
     * Stored type 201 gives a FreeCellGameData and 202 gives a ScoreShaper, and only these two
     * then load their state from prefs. A missing key (default 0) or any other value falls back to
     * a new FreeCellGameData with its default state. For example, shapertype 202 gives a
     * ScoreShaper that restores its day record through load, while shapertype 7 gives an unloaded
     * FreeCellGameData.
     */
    @Override
    public void loadSettings(Preferences prefs)
    {
        SavableShape shaper = null;
        switch (prefs.getInteger("shapertype", 0))
        {
            case 201:
                shaper = new FreeCellGameData();
                break;
            case 202:
                shaper = new ScoreShaper();
                break;
        }
        if (shaper != null)
        {
            shaper.load(prefs);
        }
        else
        {
            shaper = new FreeCellGameData();
        }
        setDelegate(shaper);
    }

    @Override
    protected CardActorSet createTable()
    {
        return new CardActorSet(stage, rootGroup, assets, this);
    }
 @Override
    public void refreshLayout()
    {
        // setSize(cardWidth, cardHeight) gives 128 by 192.
        cardWidth = game.getCardWidth();
        cardHeight = game.getCardHeight();

        foundations = new NoteActorList();

        cardList = new CardStack<>();

        freeCells = new CardStack<>();

        // piles holds all sixteen slots by fixed index: 0–3 foundations, 4–11 tableau columns (i +
        // 4) and 12–15 free cells (i + 12). Every collection is rebuilt from scratch on each call.
        piles = new DeckActor[16];

        for(int i=0;i<4;i++) {
            NoteActor foundation = new NoteActor(this.cardTotal, true);
            piles[i] = foundation;
            foundation.setSize(cardWidth, cardHeight);
            this.foundations.add(foundation);
            this.rootGroup.addActor(foundation);
        }

        // Eight card widths are taken from the screen width and the rest is shared out as gaps.
        // For example, a 1280‑wide screen with 128‑wide cards gives (1280 − 1024) / 8 = 32.
        this.columnGap = (MainGame.getScreenWidth() - (8 * cardWidth)) / 8;

        for(int i=0;i<8;i++) {
            GridDeckActor column = new DeckView(this.cardTotal, true);
            this.cardList.pushCard(column);
            column.setSize(cardWidth, cardHeight);
            int j = i+4;
            piles[j] = column;
            this.rootGroup.addActor(column);
        }

        for(int i=0;i< 4; i++) {
            PileBackground freeCell = new PileBackground(this.cardTotal, true);
            int j = i+12;
            piles[j] = freeCell;
            freeCell.setSize(cardWidth, cardHeight);
            freeCells.pushCard(freeCell);
            rootGroup.addActor(freeCell);
        }
        // The advisor is built last so that it receives the freshly filled foundations, tableau
        // and free-cell collections.
        advisor = new SolitaireGame(foundations, cardList, freeCells);
    }

    @Override
    protected void resetCards()
    {
        // Every card's running actions are cleared first, so no animation can pull it back. Then
        // it is parked horizontally centred, 100 units above the top of the screen.
        for (CardActor i : table.getCards())
        {
            i.clearActions();
            i.setPosition((MainGame.getScreenWidth() - MainGame.getCardWidth()) / 2, MainGame.getScreenHeight() + 100);
        }
    }

 @Override
    public void layoutTable()
    {
        // Foundations and free cells share the top row; the hand setting decides
        // which side each group takes. The tableau piles go in the row below.
        columnGap = (MainGame.getScreenWidth() - (8 * cardWidth)) / 8;
        // The top row sits one card height plus topOffset below the screen top. The tableau row
        // sits one margin and one more card height below it.
        int asRow = MainGame.getScreenHeight() - MainGame.getCardHeight() - topOffset;
        tableauY = asRow - MainGame.getMargin() - MainGame.getCardHeight();
        int asOffset;
        int cellOffset;
        // In right-hand mode the foundations take slots 4–7 and the free cells 0–3, and in
        // left-hand mode the two swap. Each slot j is placed at columnGap / 2 + (cardWidth +
        // columnGap) · j. With a gap of 32 and a width of 128, slot 4 lands at 16 + 160 · 4 = 656.
        if (globalSettings.rightHand)
        {
            asOffset = 4;
            cellOffset = 0;
        }
        else
        {
            asOffset = 0;
            cellOffset = 4;
        }
        for (int i = 0; i < foundations.size(); i++)
        {
            NoteActor foundation = foundations.get(i);
            int j = i + asOffset;
            foundation.moveBase(columnGap / 2 + ((cardWidth + columnGap) * j), asRow);
        }
        for (int i = 0; i < freeCells.size(); i++)
        {
            PileBackground freeCell = freeCells.get(i);
            int j = i + cellOffset;
            freeCell.moveBase(columnGap / 2 + ((cardWidth + columnGap) * j), asRow);
        }

        for (int i = 0; i < cardList.size(); i++)
        {
            GridDeckActor tableau = cardList.get(i);
            tableau.moveBase(columnGap / 2 + ((cardWidth + columnGap) * i), tableauY);
        }
    }

    /**
     * Takes two capacities from maxMovable: one for a non-empty target (false) and one for an
     * empty target (true). The first non-empty pile whose containsCard check passes for the lowest
     * card wins when the run fits the first capacity. Any other passing pile seen first is kept as
     * a fallback, returned only when the run fits the empty-target capacity. For example, 3 cards
     * with freeSpots 2 skip a non-empty match, and the fallback is used only if emptySpots is at
     * least 3. A null result makes onCardTap shake the run.
     */
    public DeckActor findTargetForCards(CardActor[] crds)
    {
        int cardCount = crds.length;
        int freeSpots = SolitaireGame.maxMovable(freeCells.getPile(), cardList.getPile(), false);
        int emptySpots = SolitaireGame.maxMovable(freeCells.getPile(), cardList.getPile(), true);
        GridDeckActor firstEmpty = null;
        for (GridDeckActor pile : cardList)
        {
            if (pile.containsCard(crds[0]))
            {
                if (!pile.getModel().isEmpty() && cardCount <= freeSpots)
                {
                    return pile;
                }
                if (firstEmpty == null) firstEmpty = pile;
            }
        }
        if (firstEmpty != null && cardCount <= emptySpots) return firstEmpty;
        return null;
    }

    /**
     * Checks destinations in a fixed order: foundations, then the first non-empty tableau pile
     * that passes containsCard, then the first passing empty pile, then free cells. So a card goes
     * to a foundation whenever one accepts it, and it goes to a free cell only if no pile does.
     * Returns null when nothing passes.
     */
    public DeckActor findTargetForCard(CardActor cardActor)
    {
        for (DeckActor i : foundations)
        {
            if (i.containsCard(cardActor)) return i;
        }
        GridDeckActor firstCard = null;
        for (GridDeckActor pile : cardList)
        {
            if (pile.containsCard(cardActor))
            {
                if (!pile.getModel().isEmpty())
                {
                    return pile;
                }
                else
                {
                    if (firstCard == null) firstCard = pile;
                }
            }
        }
        if (firstCard != null) return firstCard;
        for (DeckActor pile : freeCells)
        {
            if (pile.containsCard(cardActor)) return pile;
        }
        return null;
    }

    @Override
    protected void refreshUi(boolean refreshMessages)
    {
        refreshAll();
    }

    @Override
    protected void scheduleReady(boolean showUi)
    {
        super.scheduleReady(showUi);
        refreshAll();
    }

    /**
     * The cast holds because refreshLayout puts only DeckView columns into cardList.
     */
    protected void refreshAll()
    {
        for (GridDeckActor i : cardList)
        {
            ((DeckView)i).updateCardFlags();
        }
    }

    /**
     * Leaving NORMAL state before onShow makes onShow hide the settings button. The collect-all
     * sound plays only for a finish started from showResults.
     */
    private void finishRound(boolean totalTire)
    {
        state = GameState.AUTOTAIRE;
        onShow();
        if (totalTire) assets.playSound("score_collect_all");
    }

    @Override
    protected boolean playAutoMove()
    {
        // Sources are the tableau piles followed by the free cells. At most one move is queued per
        // call: the card chosen by foundations.findBestMatch is taken from the first source that
        // holds it, turned face up and moved to the match's owner. Returns false when there is no
        // match or when no source holds the card.
        DeckActor[] sources = new DeckActor[cardList.size() + freeCells.size()];
        int i = 0;
        for (DeckActor crds : cardList)
        {
            sources[i] = crds;
            i++;
        }
        for (DeckActor crds : freeCells)
        {
            sources[i] = crds;
            i++;
        }
        Placement match = foundations.findBestMatch();
        if (match != null)
        {
            for (DeckActor crds : sources)
            {
                int cardIndex = crds.indexOf(match.getCard());
                if (cardIndex >= 0)
                {
                    CardActor choice = crds.cardAt(cardIndex);
                    choice.getCard().setFaceDown(false);
                    buildSlot(new ActionPair(choice, crds, match.getOwner()));
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void savePreferences(Preferences prefs)
    {
        // Saves ruleSettings, the copy taken from globalSettings at resetRound, rather than
        // globalSettings itself.
        prefs.putBoolean("threeCards", ruleSettings.threeCards);
        prefs.putBoolean("lasvegasMode", ruleSettings.lasvegasMode);
        prefs.putBoolean("lasvegasSum", ruleSettings.lasvegasSum);
        prefs.putBoolean("timeMode", ruleSettings.timeMode);
        SavableShape.saveShapeType(prefs, delegate);
    }

    @Override
    public void onHide()
    {
        // The button label is read from the bundle before assets.setLanguage is called with the
        // global language.
        buttonStyle.font = assets.getFont();
        settingButton.setStyle(buttonStyle);
        settingButton.setText(assets.getBundle(null).get("autotaire"));
        assets.setLanguage(globalSettings.language);
    }

    @Override
    public void onShow()
    {
        // The button is shown only in NORMAL state when every tableau pile is descending, and the sound
        // plays every time that holds.
        if (state == GameState.NORMAL)
        {
            // One allDescending result sets both the button visibility and whether app.showAd is
            // called. In both branches delegate.onStart runs afterwards, so ScoreShaper refreshes
            // its counter text on every call.
            boolean allFull = cardList.allDescending();
            settingButton.setVisible(allFull);
            if (allFull) app.showAd(1, 100);
        }
        else
        {
            settingButton.setVisible(false);
        }
        delegate.onStart();
    }

    @Override
    public void startAnimation()
    {
    }

    @Override
    protected void onAutoFinish()
    {
        // Each foundation's cards fly a four-point path: from the right edge at height midway,
        // down to the bottom, across to the left edge at midway, and back to the foundation. Each
        // later suite's path is lowered by 150. A card starts after 0.1 · cardCnt + 0.2 ·
        // suiteCnt, so the third card of the second suite waits 0.2 + 0.2 = 0.4. winDelay is reset
        // to 0 and then keeps the largest delay that animatePath returns.
        state = GameState.SHOWWIN;
        winTime = System.currentTimeMillis();
        winDelay = 0;
        int targetX = MainGame.getScreenWidth() - MainGame.getCardWidth();
        int targetY = MainGame.getScreenHeight() - MainGame.getCardHeight();
        int suiteCnt = 0;
        for (DeckActor asIter : foundations)
        {
            int midway = 2 * targetY / 3 - (150 * suiteCnt);
            Vector3[] path = new Vector3[]{new Vector3(targetX, midway, 0), new Vector3(2 * targetX / 3 - (150 * suiteCnt), 0, 0), new Vector3(0, midway, 0),
                    new Vector3(asIter.getX(), asIter.getY(), 0)};
            int cardCnt = 0;
            for (Card i : asIter.getModel())
            {
                float delay = i.getOwner().animatePath(path, 0.1f * cardCnt + 0.2f * suiteCnt);
                winDelay = Math.max(delay, winDelay);
                cardCnt++;
            }
            suiteCnt++;
        }
        assets.playSound("animation");
    }

    @Override public void onCardTap(CardActor cardActor)
    {
        // Outside NORMAL state a tap is ignored entirely, including the end-of-round check below.
        if (state != GameState.NORMAL) return;
        Card card = cardActor.getCard();
        DeckActor owner = cardActor.getOwner();
        // Face-down cards and cards still animating skip the move, but still reach the
        // end-of-round check and onShow below.
        if (card.isFaceUp() && cardActor.isIdle())
        {
            // A tableau card that is not on top moves together with the cards above it. A top
            // tableau card or a free-cell card takes the single-card branch.
            if (owner instanceof GridDeckActor && !owner.isTopCard(cardActor))
            {
                // canAcceptCard on the source column decides whether the run may be lifted at all.
                // A null result from cardsAbove makes the tap do nothing.
                boolean accept = ((DeckView)owner).canAcceptCard(cardActor);
                CardActor[] crds = owner.cardsAbove(cardActor);
                if (crds != null)
                {
                    if (!accept)
                    {
                        // Run shakes play no sound, unlike the single-card shake below.
                        CardActor.shakeAll(crds);
                    }
                    else
                    {
                        DeckActor dropTarget = findTargetForCards(crds);
                        if (dropTarget == null)
                        {
                            CardActor.shakeAll(crds);
                        }
                        else
                        {
                            buildSlot(new ActionArray(crds, (GridDeckActor)owner, dropTarget));
                            assets.playSound("move");
                        }
                    }
                }
            }
            else
            {
                // A tap on a foundation card returns before lastInputTime and onShow are updated.
                if (owner instanceof NoteActor) return;
                DeckActor dropTarget = findTargetForCard(cardActor);
                if (dropTarget == null)
                {
                    cardActor.shake();
                    assets.playSound("shake");
                }
                else
                {
                    buildSlot(new ActionPair(cardActor, owner, dropTarget));
                    if (dropTarget instanceof NoteActor)
                    {
                        NoteActor foundation = (NoteActor)dropTarget;

                        foundation.extendHold();

                        // The sound variant is capped at 10, so a card value of 12 plays the same
                        // variant as 10.
                        assets.playSound("score_collect", Math.min(card.getValue(), 10));
                    }
                    else
                    {
                        assets.playSound("move");
                    }
                }
            }
        }
        // Checked after every NORMAL-state tap, even one that moved nothing. finishRound already
        // calls onShow, so the return skips the second call and the input-time update.
        if (foundations.hasNoMatch())
        {
            finishRound(false);
            return;
        }
        lastInputTime = System.currentTimeMillis();
        onShow();
    }

    @Override
    public void resetRound()
    {
        // Cards are parked and the models cleared before the undo history and score are reset.
        // ruleSettings is refreshed from globalSettings only here, and the delegate adjusts that
        // copy before the round's heuristic supplies the starting score.
        resetCards();

        clearPiles();
        undoManager.clear();
        scoreboard.reset();
        stage.reset();

        ruleSettings = globalSettings.copy();
        delegate.applyConfig(ruleSettings);

        scoreCalculator = createHeuristic();
        int baseScore = this.scoreCalculator.baseScore();

        // The score is not allowed to go negative, so it starts at the heuristic's baseScore and
        // cannot fall below zero.
        scoreboard.setAllowNegativeScore(false);
        scoreboard.setScore(baseScore);

        lastStageTime = 0;

        autoTimer = 0;
        lastInputTime = System.currentTimeMillis();
        moveMade = false;
    }

    @Override
    protected void clearPiles()
    {
        // Only the pile models are emptied. The pile actors stay in place for the next deal.
        for (DeckActor i : cardList)
        {
            i.getModel().clear();
        }
        for (DeckActor i : freeCells)
        {
            i.getModel().clear();
        }
        for (DeckActor i : foundations)
        {
            i.getModel().clear();
        }
    }

    @Override
    public void showResults()
    {
        // Auto-finish starts only when every tableau pile is descending.
        if (this.cardList.allDescending())
        {
            finishRound(true);
            logEvent("trump_autotire");
        }
    }

    @Override
    public void read(Json json, JsonValue value)
    {

    }

    @Override
    public void write(Json json)
    {
        // Writes three arrays in a fixed order: tableau as "decks", free cells as "freecell" and
        // foundations as "asDeck". Each entry is one pile's model, in pile order.
        json.writeArrayStart("decks");
        for (DeckActor crds : cardList)
        {
            json.writeValue(crds.getModel());
        }
        json.writeArrayEnd();
        json.writeArrayStart("freecell");
        for (DeckActor cell : freeCells)
        {
            json.writeValue(cell.getModel());
        }
        json.writeArrayEnd();
        json.writeArrayStart("asDeck");
        for (DeckActor as : foundations)
        {
            json.writeValue(as.getModel());
        }
        json.writeArrayEnd();
    }

    @Override
    public Deck newDeck()
    {
        // ShuffledDeck receives this board as its FreeCellHolder, and the three getters below give
        // it the tableau, the free cells and the foundations.
        return new ShuffledDeck(this);
    }

    @Override
    public CardStack getPiles()
    {
        return cardList;
    }

    @Override
    public CardStack getFreeCells()
    {
        return freeCells;
    }

    @Override
    public NoteActorList getAsDecks()
    {
        return foundations;
    }

    @Override
    protected boolean canDrag(InputEvent event, CardActor cardActor, float x, float y)
    {
        // Tableau cards can be dragged when the column's canAcceptCard check passes. Free-cell
        // cards can always be dragged, and foundation cards or cards with any other owner never
        // can.
        DeckActor source = cardActor.getOwner();
        if (source instanceof DeckView)
        {
            return ((DeckView)source).canAcceptCard(cardActor);
        }
        if (source instanceof PileBackground) return true;
        return false;
    }

    @Override
    protected boolean canDrop(CardActor fromCard, DeckActor payload, DeckActor to)
    {
        // A free cell takes one card, and only when it is empty. A foundation takes one card that
        // passes containsCard. A tableau target takes the selection when its size fits maxMovable
        // for an empty or non-empty target. For example, dragging 5 cards where maxMovable gives 4
        // shows the not-enough message and refuses the drop.
        int cnt = selectedCards.length;
        if (to instanceof PileBackground) return (cnt == 1 && to.getModel().isEmpty());
        if (to instanceof NoteActor) return (cnt == 1 && to.containsCard(fromCard));
        if (cnt > SolitaireGame.maxMovable(freeCells.getPile(), cardList.getPile(), to.getModel().isEmpty()))
        {
            showMessage(Assets.getString("freecell_NotEnough"));
            return false;
        }
        return true;
    }

    @Override
    protected void onMoveApplied(DeckActor source, DeckActor destination, UndoableAction move)
    {
        // A drag that fills the foundations wins, as a tap does.
        if (foundations.hasNoMatch()) finishRound(false);
    }
}
