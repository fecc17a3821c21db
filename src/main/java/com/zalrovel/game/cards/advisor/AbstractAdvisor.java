/*
 * Shared base for advisors: it keeps the board, the scoring heuristic and the play options, and
 * leaves pile clearing and choice filtering to subclasses. reset clears the piles through the
 * subclass hook, then resets the board and the finished and exhausted flags; peekChoice reads the
 * first listed choice without applying it. board must be set before reset or getBoardScore, since
 * both call it directly.
 */
package com.zalrovel.game.cards.advisor;

import com.zalrovel.d.actions.FlaggedAction;
import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.game.cards.heuristics.Heuristic;

import java.util.ArrayList;

public abstract class AbstractAdvisor implements Advisor {
    protected GameProgress board;
    protected Heuristic rules;

    protected boolean randomPick = true;
    protected boolean preferPlayable = true;
    protected float delaySeconds = 2f;
    protected boolean finished = false;
    protected boolean exhausted = false;
    protected int callCount = 0;
    protected boolean drawThree = false;

    @Override
    public GameProgress getBoard(){
        return board;
    }
    @Override
    public void setBoard(GameProgress board){
        this.board = board;
    }
    @Override
    public void setRules(Heuristic rules) { this.rules = rules;}
    @Override
    public int getBoardScore(){
        return board.getScore();
    }

    public void setRandomPick(boolean option){
        randomPick = option;
    }
    public void setPreferPlayable(boolean option){
        preferPlayable = option;
    }
    public void setDelaySeconds(float seconds){
        delaySeconds = seconds;
    }
    @Override
    public void reset(){
        clearPileStates();
        board.reset();
        finished = false;
        exhausted = false;
    }
    @Override
    public FlaggedAction peekChoice(){
        // The list is unfiltered, so this is the first move listChoices found, not the one
        // filterChoices would pick; null comes back when no move is listed.
        ArrayList<FlaggedAction> cmds = listChoices();
        if(cmds.size()>0)
            return cmds.get(0);
        else
            return null;
    }

    // Resets the state kept by every pile:
    protected abstract void clearPileStates();


    protected abstract ArrayList<FlaggedAction> filterChoices(ArrayList<FlaggedAction> cmds, boolean findMoves);

    @Override
    public void setDrawThree(boolean x){
        drawThree = x;
    }
}
