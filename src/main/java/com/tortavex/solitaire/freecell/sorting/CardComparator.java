/*
 * Orders actions by ascending rank. compare casts both arguments to FlaggedAction and compareRank
 * to RankedCard, so any other type throws ClassCastException.
 */
package com.tortavex.solitaire.freecell.sorting;

import com.zalrovel.d.actions.FlaggedAction;

import java.util.Comparator;

public class CardComparator
        implements Comparator
{

    protected int baseScore = 0;

    protected int bonus = 0;


    @Override
    public int compare(Object o1, Object o2)
    {
        return compareRank((FlaggedAction) o1, (FlaggedAction) o2);
    }

    public int compareRank(FlaggedAction first, FlaggedAction second)
    {
       return ((RankedCard)first).rank - ((RankedCard)second).rank;
    }


}
