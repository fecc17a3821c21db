/*
 * Callback taking a move count and an Analytics target to write to.
 */
package com.zalrovel.stats;

import com.zalrovel.d.tracking.Analytics;

public interface MoveListener {
    public void onMove(int moves, Analytics analytics);
}
