package com.zalrovel.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Plain images made in code.
 */
public class ImageFactory {

	/**
	 * A one-pixel image of the colour; stretch it with setSize or setFillParent.
	 */
	public static Image createSolidImage(Color color) {
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fill();
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		return new Image(texture);
	}
}
