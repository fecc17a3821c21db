package com.tortavex.solitaire.freecell.sorting;

import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.FlaggedAction;

/**
 * A FlaggedAction carrying the rank that CardComparator sorts by. The rank is 0 unless it is
 * given.
 */
public class RankedCard
        extends FlaggedAction
{
    protected int rank = 0;

    public RankedCard(UndoableAction r)
    {
        super(r);
    }

    public RankedCard(UndoableAction r, int rank)
    {
        super(r);
        this.rank = rank;
    }

    /**
     * Sets the inherited hidden flag. The rank stays 0.
     */
    public RankedCard(UndoableAction r, boolean wall)
    {
        super(r);
        this.hidden = wall;
    }
}
