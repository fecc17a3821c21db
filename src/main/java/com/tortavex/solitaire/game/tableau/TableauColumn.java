package com.tortavex.solitaire.game.tableau;

import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.FlaggedAction;

public class TableauColumn extends FlaggedAction {
    private int index = 0;
    private int depth = 0;
    /**
     * Kept apart from the locked flag given to the superclass; read only through isLocked2.
     */
    private boolean locked2 = false;
    public TableauColumn(UndoableAction action, boolean active, boolean locked, int index,
                         int depth, boolean locked2) {
        super(action, active, locked);
        this.index = index;
        this.depth = depth;
        this.locked2 = locked2;
    }

    public boolean isLocked2() {
        return locked2;
    }
}
