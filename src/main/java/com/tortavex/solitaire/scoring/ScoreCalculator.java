/*
 * A Statistics subclass whose levelOf puts every game at level 0, whatever its settings.
 */
package com.tortavex.solitaire.scoring;

import com.zalrovel.assets.textures.Settings;
import com.zalrovel.assets.textures.Statistics;

public class ScoreCalculator extends Statistics {

	@Override
	public int levelOf(Settings progress) {
		return 0;
	}
}
