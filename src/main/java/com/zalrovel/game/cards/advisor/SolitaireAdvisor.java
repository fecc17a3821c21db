package com.zalrovel.game.cards.advisor;

import com.badlogic.gdx.Gdx;
import com.zalrovel.d.actions.ActionArray;
import com.zalrovel.d.actions.ActionHistory;
import com.zalrovel.d.actions.ActionPair;
import com.zalrovel.d.actions.BaseAction;
import com.zalrovel.d.actions.CountingAction;
import com.zalrovel.d.actions.FlaggedAction;
import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.IndexWrapper;
import com.zalrovel.d.actions.SavingAction;
import com.zalrovel.d.actions.SnapshotAction;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Placement;
import com.zalrovel.model.rules.AscendingRule;
import com.zalrovel.model.rules.KingStartRule;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.CardFan;
import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.DrawPileActor;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.game.cards2.NoteActorList;
import com.zalrovel.game.cards2.StackedDeckActor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Stack;

/*
 Implements a list of moves in classic Klondike (standard version of "Solitaire")
*/
public class SolitaireAdvisor extends AbstractAdvisor {
    /**
     * Capacity given to each foundation and tableau column built in initialize.
     */
    int deckSize = 52;

    private int idleCount = 0;
    /**
     * Each entry carries the callCount of the step that pushed it, so backtracking can undo until
     * it reaches a branch's id.
     */
    ActionHistory<IndexWrapper> history = new ActionHistory<>();
    /**
     * Open branch points, most recent on top; each keeps the choices not yet tried.
     */
    Stack<CommandBatch> batchStack = new Stack<>();

    public NoteActorList foundations;
    public CardStack<GridDeckActor> tableau;
    public DrawPileActor drawPile;
    public StackedDeckActor openPile;


    public SolitaireAdvisor(NoteActorList foundations, CardStack tableau, DrawPileActor drawPile, StackedDeckActor openPile){
        this.foundations = foundations;
        this.tableau = tableau;
        this.drawPile = drawPile;
        this.openPile = openPile;
        initialize();
    }

    public int getIdleCount(){
        return idleCount;
    }

    /**
     * Builds only the piles that are null; piles passed to the constructor are kept as given.
     */
    public void initialize(){
        KingStartRule kingFill = new KingStartRule();
        kingFill.kingOnly=true;

        AscendingRule ascendingRule = new AscendingRule();

        // Creates the four foundations when none were given:
        if(foundations==null) {
            this.foundations = new NoteActorList();
            for (int i = 0; i < 4; i++) {
                foundations.add(new CardFan(deckSize,true));
            }
        }

        // Creates the draw piles when none were given:
        if(openPile==null) {
            // When openPile is null, drawPile is replaced too, even if one was passed in, so the two
            // stay linked.
            this.openPile = new StackedDeckActor(52, true, true);
            this.drawPile = new DrawPileActor(52, false);
            this.drawPile.setSource(openPile);
        }

        // Creates the seven columns when none were given:
        if(tableau==null) {
            this.tableau = new CardStack<>();
            for (int i = 0; i < 7; i++) {
                tableau.add(new GridDeckActor(deckSize, true));
            }
        }

    }

    @Override
    public BaseAction findMove(){
        Placement desired = foundations.findBestMatch();
        if(desired==null){
            // Foundations are already complete.
            return null;
        }
        Card card = desired.getCard();
        // Search order is tableau, then open pile, then draw pile; the first pile holding the card wins.
        CardActor from = tableau.findCardFor(card);
        if(from==null) from = openPile.cardActorOf(card);
        if(from==null) from = drawPile.cardActorOf(card);
        if(from==null){
            // This shouldn't happen
            return null;
        }
        return new SavingAction(from, from.getOwner(), desired.getOwner());
    }

    // Flags whether the move uncovers a face-down card or takes the whole column:
    protected FlaggedAction makeChoice(BaseAction act){
        // If the move takes arc >= sz cards, the source is emptied and nothing is uncovered.
        // Otherwise, with sz 5 and arc 2, cardAt(2) is the card left just under the moved run, and
        // wasFaceUp is false.
        int arc = act.getTargets().length;
        int sz = act.getFirst().getModel().size();
        boolean revealed;
        boolean wasFaceUp=true;
        if(arc >= sz){
            revealed = false;
        } else {
            revealed =act.getFirst().getModel().getCard(sz-arc-1).isFaceDown();
            wasFaceUp = false;
        }
        return new FlaggedAction(act, revealed, wasFaceUp);
    }


    @Override
    public ArrayList<FlaggedAction> listChoices(){
        ArrayList<FlaggedAction> cmds = new ArrayList<>();

        // Moves of a column's top card to a foundation:
        for(DeckActor tableColumn: tableau){
            CardActor col = tableColumn.topCard();
            if(col!=null){
                for(DeckActor foundation: foundations){
                    if(foundation.containsCard(col)) {
                        cmds.add(makeChoice(new ActionPair(col, tableColumn, foundation)));
                    }
                }
            }
        }

        // Tableau mode: if a pile can land on another column
        for(GridDeckActor tableColumn: tableau){
            // Cards this column will take on top; null when it takes none.
            Card[] pile = tableColumn.getModel().getCards();
            if(pile!=null) {
                // Looks for each accepted card face-up in the other columns:
                for(GridDeckActor column: tableau){
                    // Identity check so a column is never offered as a target for itself.
                    if(!(tableColumn==column)){
                        for(Card card: pile){
                            int cardPosition = column.getModel().indexOf(card);
                            if(cardPosition<0) continue;
                            boolean faceUp = column.getModel().getCard(cardPosition).isFaceUp();
                            // Skips if the card is face-down
                            if(!faceUp) continue;
                            // Position 0 is the bottom of the column, so the whole column moves
                            // and nothing is uncovered.
                            if(cardPosition==0){
                                // The whole column moves
                                if(card.getValue()==13){
                                    // A King from the bottom of a column only moves onto a column with a top card:
                                    if(tableColumn.topCard()!=null) {
                                        cmds.add(new FlaggedAction(new ActionArray(column.cardsInColumn(cardPosition), column, tableColumn),
                                                false, true));
                                    }
                                } else {
                                 cmds.add(new FlaggedAction(new ActionArray(column.cardsInColumn(cardPosition), column, tableColumn),
                                         false, true));
                                }
                            } else {
                                // The card left directly under the moved run.
                                Card before = column.getModel().getCard(cardPosition - 1);
                                if (before.isFaceDown()) {
                                    // Moving the pile uncovers a face-down card:
                                    cmds.add(new FlaggedAction(new ActionArray(column.cardsInColumn(cardPosition), column, tableColumn),
                                            true, false));
                                } else {
                                    // The uncovered card could go to a foundation:
                                    for (DeckActor foundation : foundations) {
                                        Card[] founds = foundation.getModel().getCards();
                                        if(founds!=null){
                                            // Adds one entry for each foundation that accepts the
                                            // uncovered card.
                                            for(Card fCard: founds) {
                                                if (fCard.equals(before)) {
                                                    // Only this case sets the third flag: the run's
                                                    // removal exposes a face-up card that a foundation
                                                    // would take.
                                                    cmds.add(new FlaggedAction(new ActionArray(column.cardsInColumn(cardPosition), column, tableColumn),
                                                            false, false, true));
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

        // If there is a card on the open pile, check to see if one of the four foundations need it:
        CardActor topDraw = openPile.topCard();
        if(topDraw!=null){
            for(DeckActor foundation: foundations){
                if(foundation.containsCard(topDraw)){
                    cmds.add(new FlaggedAction(new ActionPair(topDraw, openPile, foundation)));
                }
            }
        }

        CardActor drawOne = openPile.topCard();
        if(drawOne!=null) {
            for (DeckActor column : tableau) {
                if (column.containsCard(drawOne)) {
                    cmds.add(new FlaggedAction(new ActionPair(drawOne, openPile, column)));
                }
            }
        }

        // A draw is offered whenever either pile holds a card, and is absent only when both are
        // empty. drawThree sets the count to 3 instead of 1.
        if(!drawPile.getModel().isEmpty()){
            cmds.add(new FlaggedAction(new SnapshotAction(drawPile, !drawThree?1:3)));
        } else {
            if(!openPile.getModel().isEmpty()){
                cmds.add(new FlaggedAction(new SnapshotAction(drawPile, !drawThree?1:3)));
            }
        }

        return cmds;
    }

    /**
     * True only for a SnapshotAction taken while the draw pile is empty.
     */
    private boolean isWasteDraw(UndoableAction act){
        if(act instanceof SnapshotAction && drawPile.getModel().isEmpty()){
            return true;
        }
        return false;
    }

    // Method tracks Solitaire specific event (draw one pile) that could loop forever
    // ... gotta know when to stop drawing
    protected void trackSingleDraw(ArrayList<FlaggedAction> fm){
        // Counts a forced draw only when the previous applied action was not a move. Any progress
        // resets the count in applyChoice.
        if(fm.size()==1 && isWasteDraw(fm.get(0).getWrapped()) && !lastWasMove){
            idleCount++;
        }
    }

    /**
     * Set by every action that is not a SnapshotAction; a draw from a non-empty draw pile leaves it
     * unchanged.
     */
    private boolean lastWasMove = false;
    protected void applyChoice(FlaggedAction choice, int callCount){
        UndoableAction perform = choice.getWrapped();
        if(isWasteDraw(perform)) {
            lastWasMove = false;
        } else if(!(perform instanceof SnapshotAction)) {
            lastWasMove = true;
        }
        // Recorded under callCount, so a later backtrack can find this step.
        history.push(buildState(choice, callCount));

        if(choice.isPaused())
            idleCount=0;

        if(foundations.hasNoMatch()){
            finished = true;
            // Once finished is set, nextChoice returns null, so the bonus is not added again on
            // later calls.
            board.setScore(board.getScore() + rules.scoreByTime(board.getElapsedTime()));
        }
    }


    // Picks the next move and, when none is left, backtracks to the last branch with untried choices
    public FlaggedAction nextChoice(boolean draw){
        if(!finished && !exhausted){
            callCount++;

            ArrayList<FlaggedAction> fm = listChoices();
            trackSingleDraw(fm);
            fm = filterChoices(fm, draw);

            int count = fm.size();
            Gdx.app.log("ompetitor","cmd count:" +count);
            // filterChoices returns more than one choice only when preferPlayable keeps several
            // card-revealing moves.
            if(count>1){
                // If there is more then one choice, create a branch to come back to later
                CommandBatch branch = new CommandBatch(fm, callCount);
                batchStack.push(branch);
                FlaggedAction choice = branch.takeNext();

                applyChoice(choice, callCount);
                return choice;
            }else if(count==1){
                FlaggedAction single = fm.get(0);
                // There is only one choice, just do it:
                applyChoice(single, callCount);
                return single;
            } else {
                // Zero choices, check batch stack
                while(!batchStack.empty()){
                    // Reads the top without removing it; the branch is popped only after all its
                    // choices are used.
                    CommandBatch batch = batchStack.get(batchStack.size() - 1);
                    FlaggedAction singleCmd = batch.takeNext();
                    if(singleCmd!=null){
                        // Relies on history holding an entry with the batch id. That entry, the
                        // branch's own first step, is undone as well, so the alternative takes its
                        // place.
                        while(true){
                            // Undo history back to the branch point:
                            IndexWrapper undone = history.undo();
                            if(undone.getIndex() == batch.getBatchId())
                                break;
                        }
                        // Applied under the branch id so a later backtrack to this branch stops at
                        // the same point.
                        applyChoice(singleCmd, batch.getBatchId());
                        singleCmd.setRepeat(true);
                        return singleCmd;
                    }else{
                        batchStack.pop();
                    }
                }
                // Stack is empty and there are no moves left
                exhausted = true;
                return null;
            }
        }

        return null;
    }


    @Override
    protected ArrayList<FlaggedAction> filterChoices(ArrayList<FlaggedAction> cmds, boolean draw) {
        ArrayList<FlaggedAction> filter = new ArrayList<>();

        // Go with what is available or draw?
        if (cmds.size() > 0 && getIdleCount()<1) {
            // Normal mode, with options and no idle draw cycle:
            if(!randomPick && !preferPlayable){
                // Random pick:
                filter.add(cmds.get(new Random().nextInt(cmds.size())));
            } else {
                // Orders card-revealing moves first, then priority moves. Collections.sort is
                // stable, so ties keep their listChoices order.
                Collections.sort(cmds, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        FlaggedAction m1 = (FlaggedAction) o1;
                        FlaggedAction m2 = (FlaggedAction) o2;
                        boolean aRev = m1.isLocked();
                        boolean bRev = m2.isLocked();
                        if (aRev != bRev) {
                            return m1.isLocked() ? - 1: 1;
                        } else {
                            boolean aMtF = m1.isSkipped();
                            boolean bMtF = m2.isSkipped();

                            if (!(aMtF == bMtF)) {
                                return m1.isSkipped() ? - 1: 1;
                            } else {
                                // By here they are equal:
                                return 0;
                            }
                        }
                    }
                });

                if(preferPlayable){
                    for(FlaggedAction cmd: cmds){
                        if(cmd.isLocked()) {
                            filter.add(cmd);
                        }
                    }
                    // Returns every revealing move, not just one.
                    if(filter.size()>0){
                        return filter;
                    }
                }
                filter.add(cmds.get(0));
            }
            return filter;
        }

        if(draw) {
            // Stuck Cycle--> no action if draw not requested:
            BaseAction moveToFoundation = findMove();
            if (moveToFoundation != null) {
                FlaggedAction cmd = new FlaggedAction(moveToFoundation);
                cmd.setPaused(true);
                filter.add(cmd);
            }
        }

        return filter;
    }

    class CommandBatch extends ArrayList<FlaggedAction>{
        /**
         * Number of choices already handed out; takeNext returns null once it reaches size().
         */
        int cursor = 0;
        int batchId = 0;
        public CommandBatch(List<FlaggedAction> choices, int id){
            this.addAll(choices);
            batchId = id;
        }
        public int getBatchId(){
            return batchId;
        }

        public FlaggedAction takeNext(){
            FlaggedAction cmd = null;
            if(this.size()>cursor){
                cmd = this.get(cursor);
                cursor++;
            }
            return cmd;
        }

        @Override
        public String toString(){
            // For example "12:2/3" is batch 12 with two of three choices taken.
            return batchId+":"+cursor +"/"+this.size();
        }
    }

    private IndexWrapper buildState(FlaggedAction choice, int index){
        UndoableAction command = choice.getWrapped();
        // With a board set, the step is wrapped so rules and board score it. Without one, the bare
        // action is stored.
        if(board!=null)
            command = new CountingAction(choice, rules, board);
        IndexWrapper wrapper = new IndexWrapper(command, index);
        return wrapper;
    }

    @Override
    protected void clearPileStates(){
        for(DeckActor dck: tableau){
            dck.getModel().clear();
        }
        drawPile.getModel().clear();
        openPile.getModel().clear();
        for(DeckActor dck: foundations){
            dck.getModel().clear();
        }
    }
    @Override
    public void reset(){
        // Clears pile states and the board; board must already be set.
        super.reset();
        drawPile.reset();
        history.clear();
        batchStack.clear();
        idleCount = 0;
        lastWasMove = false;
    }
}
