/*
 * Checks ScoringPolicy.scoreByTime: 15000 at zero seconds, 25 fewer for each second (15000 - 25 ×
 * 599 = 25 at 599), and 0 once that would go negative.
 */
package com.tortavex.solitaire.moves.scoring;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoringPolicyTest {

    @Test
    public void theTimeBonusLoses25PointsASecondAndStopsAtZero() {
        ScoringPolicy policy = new ScoringPolicy();
        assertEquals(15000, policy.scoreByTime(0));
        assertEquals(25, policy.scoreByTime(599));
        assertEquals(0, policy.scoreByTime(700));
    }
}
