/*
 * Records one won game worth 400 first under freecell and then under spider, reporting each
 * through that variant's platform services into a list. The reported keys and values are checked,
 * and then the achievements evaluated against spider's statistics.
 */
package com.tortavex.solitaire.collection.rules;

import static org.junit.Assert.assertEquals;

import com.tortavex.solitaire.collection.GameCollection;
import com.tortavex.solitaire.collection.desktop.DesktopAds;
import com.tortavex.solitaire.collection.desktop.DesktopAnalytics;
import com.tortavex.solitaire.collection.desktop.DesktopBilling;
import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.stats.RecordingAnalytics;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatsReporterTest {

    @Test
    public void theVariantChoosesTheKeysAndTheAchievementsAndFreecellPostsItsOnlyLevel() {
        GdxTestSupport.start();
        GameCollection collection = new GameCollection(new DesktopAds(), new DesktopAnalytics(), new DesktopBilling());
        // A scored game with 400 points, recorded and reported under both variants.
        GameProgress won = new GameProgress();
        won.setScore(400);
        won.setScored(true);
        Settings settings = Settings.getInstance().copy();
        // Each report adds one "key=value" string to this list, in call order.
        List<String> calls = new ArrayList<String>();

        collection.setVariant("freecell");
        // recordResult comes before report so the report reads statistics that already include
        // this win.
        collection.getStatsStore().recordResult(won, 0);
        collection.getPlatformServices().report(won, settings, RecordingAnalytics.create(calls, ""));
        collection.setVariant("spider");
        Statistics stats = collection.getStatsStore();
        stats.recordResult(won, 0);
        collection.getPlatformServices().report(won, settings, RecordingAnalytics.create(calls, ""));

        // Freecell posts 400 and 1, then spider posts 400 and 0, each under its own keys.
        assertEquals(Arrays.asList("CgkIqcjHwdIIEAIQBA=400", "CgkIqcjHwdIIEAIQBQ=1",
                "CgkIqcjHwdIIEAIQAg=400", "CgkIqcjHwdIIEAIQAw=0"), calls);

        // The achievements come from the current variant's list: spider's, whose win rules here
        // are its hidden counters and its games-played ones.
        calls.clear();
        // stats is spider's store after its recorded win; five achievement keys each report 1.
        collection.getFeedback().evaluate(won, stats, settings, RecordingAnalytics.create(calls, ""));
        assertEquals(Arrays.asList("CgkIqcjHwdIIEAIQEQ=1", "CgkIqcjHwdIIEAIQEw=1", "CgkIqcjHwdIIEAIQFA=1",
                "CgkIqcjHwdIIEAIQFQ=1", "CgkIqcjHwdIIEAIQFg=1"), calls);
    }
}
