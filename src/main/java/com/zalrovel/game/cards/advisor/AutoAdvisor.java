/*
 * Plays a solitaire game by itself at a set pace. A caller polls getAdvice, which waits until
 * delaySeconds have passed since the last move, then asks nextChoice for one move and turns that
 * move's flags into a status code. nextChoice here applies the first filtered choice and, unlike
 * the parent, records no branch to return to. setDifficulty sets the pick options and the delay,
 * and reset clears the pacing and stuck state for a new game.
 */
package com.zalrovel.game.cards.advisor;

import com.zalrovel.d.actions.FlaggedAction;
import com.zalrovel.game.cards.deal.PlayBoard;
import com.zalrovel.game.cards2.CardStack;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.DrawPileActor;
import com.zalrovel.game.cards2.NoteActorList;
import com.zalrovel.game.cards2.StackedDeckActor;

import java.util.ArrayList;
import java.util.Date;

/**
 * Advisor that plays the moves itself, paced by a delay.
 */
public class AutoAdvisor extends SolitaireAdvisor implements PacedAdvisor, PlayBoard {

    public static final boolean[] randomAllowedLevels     = {false, false, false, true, true, true, true, true, true};
    public static final boolean[] preferPlayableLevels    = {false, false, false, false, false, false, true, true, true};
    public static final float[]   delayLevels             = {3f, 2.6f, 2f,  2f, 1.5f, 1f, 1f, 0.8f, 0.7f};

    private static float minDelay = 0.7f;
    private static float maxDelay = 3f;

    private int hintBursts = 0;
    /**
     * Counts fallback moves; once it reaches 3, nextChoice no longer lets filterChoices look for a
     * fallback move.
     */
    private int cycleCount = 0;
    long lastMoveTime = 0L;

    protected boolean stuck = false;
    protected boolean done = false;

    public AutoAdvisor(NoteActorList foundations, CardStack tableau, DrawPileActor drawPile, StackedDeckActor openPile) {
        super(foundations, tableau, drawPile, openPile);
    }

    @Override
    public int getAdvice(boolean allowHelp){
        if(finished || stuck){
            return 1;
        }

        if(done){
            return 0;
        }

        long time = (new Date()).getTime();
        // The first call after reset only starts the clock.
        if(lastMoveTime==0L){
            lastMoveTime = time;
            return -1;
        }

        long timeDelta = time - lastMoveTime;
        // With a 2-second delay and 1500 ms since the last move, 1.5 < 2, so it waits.
        if((timeDelta/1000f) < delaySeconds){
            return -1;
        }
        lastMoveTime = time;

        FlaggedAction choice = nextChoice(cycleCount<3);
        if(choice!=null){
            if(choice.isPaused()){
                cycleCount++;
                return 2;
            }

            // Give hints from autoplay, if asked for and not too many of them:
            if(Math.random()>0.7
                    && choice.isSkipped() &&  hintBursts<3){
                // Only a skipped choice, with about a 30% chance, gives a hint, and at most three
                // per game until reset.
                hintBursts++;
                return 3;
            }

            if(choice.isRepeat())
                return 4;

            return -1;

        }else if(allowHelp && getIdleCount()>=1){
            // No choices found or suggested:
            markStuck();
            // Reached only when no move was chosen, help is allowed and an idle draw was counted;
            // stuck stays set, so later calls return 1 until reset.
            return 1;
        }

        return -1;
    }

    @Override
    public FlaggedAction nextChoice(boolean draw){
        if(finished || exhausted){
            return null;
        }

        callCount++;

        ArrayList<FlaggedAction> fm = listChoices();
        trackSingleDraw(fm);
        fm = filterChoices(fm, draw);

        int count = fm.size();

        FlaggedAction cmd;
        if(count>0){
            cmd = fm.get(0);
            applyChoice(cmd, callCount);
            return cmd;
        }

        return null;
    }

    @Override
    public boolean isStuck() {
        return stuck;
    }

    public void markStuck() {
        this.stuck = true;
    }


    @Override
    public void reset(){
        super.reset();

        stuck = false;
        done = false;
        hintBursts = 0;
        cycleCount = 0;
        lastMoveTime = 0L;
    }

    @Override
    public void setDifficulty(int level) {
        if(level<0){
            this.setRandomPick(Math.random() > 0.5);
            this.setPreferPlayable(Math.random() > 0.5);
            this.setDelaySeconds((float) (minDelay + Math.random() * (maxDelay - minDelay) ));
        } else {
            // Levels above 2 clamp to 2, and the delay range shrinks with level: 0.7 to 3 s at
            // level 0, up to about 2.23 s at level 1, up to about 1.47 s at level 2.
            level = Math.min(level, 2);
            this.setRandomPick(level > 0);
            this.setPreferPlayable(level > 1);
            // Higher levels shorten the random delay
            this.setDelaySeconds((float) (minDelay + Math.random() * (maxDelay - minDelay) * (3 - level) / 3.0));
        }
    }

    @Override
    public CardStack getPiles() {
        return tableau;
    }

    @Override
    public DrawPileActor getDrawPile() {
        return drawPile;
    }

    @Override
    public DeckActor getDrawOnePile() {
        return openPile;
    }

    @Override
    public NoteActorList getAsDecks() {
        return foundations;
    }
}
