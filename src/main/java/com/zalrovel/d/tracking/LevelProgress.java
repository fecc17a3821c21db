package com.zalrovel.d.tracking;

import com.zalrovel.common.AdCallback;

/**
 * Queries unlock and completion state by level number; select returns a LevelProgress, so calls
 * can be chained.
 */
public interface LevelProgress {
    public void setProfile(final AdCallback profile);
    LevelProgress select(int level);
    boolean isUnlocked(int level);
    public boolean isCompleted(int level);
    void finalize();
}
