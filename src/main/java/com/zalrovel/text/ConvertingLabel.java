package com.zalrovel.text;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalrovel.common.Assets;
import com.zalrovel.text.convert.TextConverter;

/**
 * Label whose text is converted when the current language is right-to-left
 */
public class ConvertingLabel extends Label {

	/**
	 * Sets the text again through the override so the initial text is converted too.
	 */
	public ConvertingLabel(CharSequence text, LabelStyle style) {
		super(text, style);
		setText(text);
	}

	@Override
	public void setText(CharSequence newText) {
		// Uses the language current at this call; text already set is not reconverted when the
		// language changes.
		CharSequence text = Assets.getLanguage().rightToLeft ? TextConverter.convert(new StringBuilder(newText).toString()) : newText;
		super.setText(text);
	}

}
