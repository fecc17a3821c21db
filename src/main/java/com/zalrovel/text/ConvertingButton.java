package com.zalrovel.text;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalrovel.common.Assets;
import com.zalrovel.text.convert.TextConverter;

/**
 * TextButton whose text is converted when the current language is right-to-left
 */

public class ConvertingButton extends TextButton {

	/**
	 * Re-applies the text through the override so the initial label is converted.
	 */
	public ConvertingButton(String text, TextButtonStyle style) {
		super(text, style);
		setText(text);
	}

	@Override
	public void setText(String newText) {
		// Checks the current language on every call; earlier text stays as it was.
		String text = Assets.getLanguage().rightToLeft ? TextConverter.convert(newText) : newText;
		super.setText(text);
	}
}
