/*
 * Puts three-card games in stats level 1, all others in level 0.
 */
package com.zalrovel.assets.textures;

public class SolvedScoring extends Statistics {
	@Override
	public int levelOf(Settings settings) {
		return settings.threeCards ? 1 : 0;
	}

}
