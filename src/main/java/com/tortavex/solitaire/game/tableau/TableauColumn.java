/*
 * Extends FlaggedAction, passing it the wrapped action plus the reveals-card and empties-source
 * flags. It records the source and target pile sizes and a suited flag alongside them, and exposes
 * only suited, through isSuited.
 */
package com.tortavex.solitaire.game.tableau;

import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.FlaggedAction;

public class TableauColumn extends FlaggedAction {
    private int sourceSize = 0;
    private int targetSize = 0;
    /**
     * Kept apart from the flags given to the superclass; read only through isSuited.
     */
    private boolean suited = false;
    public TableauColumn(UndoableAction action, boolean revealsCard, boolean emptiesSource, int sourceSize,
                         int targetSize, boolean suited) {
        super(action, revealsCard, emptiesSource);
        this.sourceSize = sourceSize;
        this.targetSize = targetSize;
        this.suited = suited;
    }

    public boolean isSuited() {
        return suited;
    }
}
