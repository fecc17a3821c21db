package com.zalrovel.d.animation;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

//A group wrapping an image, onto which animated effect icons can be spawned at given coordinates.

public class EffectGroup extends Group {
	/**
	 * Takes the child's current size, so the image should be sized before wrapping.
	 */
	public EffectGroup(Image child) {
		setSize(child.getWidth(), child.getHeight());
		this.addActor(child);
	}

	/**
	 * effectType is offset by 5 into the icon indices: 0 to 5 map to ICONS entries 5 to 10.
	 */
	public void spawnEffect(float x, float y, int effectType) {
		AnimatedIcon novelEffect = AnimatedIcon.createIcon(effectType + 5);
		novelEffect.setPosition(x, y);
		this.addActor(novelEffect);
	}
}
