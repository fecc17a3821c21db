/*
 * Static builders for scene2d styles, all taking their font from the Assets singleton.
 * getLabelStyle builds one LabelStyle on its first call and returns that same instance afterwards,
 * so edits to it reach every user. The button and text-field builders return a new style on each
 * call.
 */
package com.zalrovel.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalrovel.common.Assets;

public class Styles {

    private static Label.LabelStyle labelStyle;

    /**
     * Built from a packed RGBA8888 int.
     */
    public static final Color accentColor = new Color(-1065217);

    public static TextButton.TextButtonStyle createTextButtonStyle() {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Assets.getInstance().getFont();
        return style;
    }

    public static Label.LabelStyle getLabelStyle() {
        if (labelStyle == null) {
            labelStyle = new Label.LabelStyle();
            labelStyle.font = Assets.getInstance().getFont();
        }
        return labelStyle;
    }

    public static TextField.TextFieldStyle createTextFieldStyle() {
        TextField.TextFieldStyle inputStyle = new TextField.TextFieldStyle();
        inputStyle.background = Assets.getInstance().getDrawable("tournament", "inputbg");
        inputStyle.fontColor = Color.WHITE;
        inputStyle.font = Assets.getInstance().getFont();
        return inputStyle;
    }
}
