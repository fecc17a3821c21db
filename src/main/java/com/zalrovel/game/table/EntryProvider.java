package com.zalrovel.game.table;

import com.zalrovel.stats.RankEntry;

import java.util.List;

/**
 * Source of the RankEntry entries a table reports; the tables here give one entry per seat, in
 * seat-list order.
 */
public interface EntryProvider {
    List<RankEntry> getEntries();
}
