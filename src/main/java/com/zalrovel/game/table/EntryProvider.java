package com.zalrovel.game.table;

import com.zalrovel.stats.GameState;

import java.util.List;

/**
 * Source of the GameState entries a table reports; the tables here give one entry per seat, in
 * seat-list order.
 */
public interface EntryProvider {
    List<GameState> getEntries();
}
