/*
 * Wraps an UndoableAction with an integer rank, default zero, that CardComparator sorts on. The
 * boolean constructor sets the inherited hidden flag and leaves the rank at zero.
 */
package com.tortavex.solitaire.freecell.sorting;

import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.FlaggedAction;

public class RankedCard
        extends FlaggedAction
{
    protected int rank = 0;

    public RankedCard(UndoableAction action)
    {
        super(action);
    }

    public RankedCard(UndoableAction action, int rank)
    {
        super(action);
        this.rank = rank;
    }

    public RankedCard(UndoableAction action, boolean hidden)
    {
        super(action);
        this.hidden = hidden;
    }
}
