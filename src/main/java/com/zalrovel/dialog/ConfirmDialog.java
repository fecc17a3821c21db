/*
 * Shows a message with a yes and a no button in a titled dialog and passes the answer to the
 * subclass's onAnswer. The constructor stores the message and sets the background, touch dismissal
 * and the yes button's font. buildBody places the wrapped message under the title, and
 * onAfterBuild places the two buttons. Neither button closes the dialog itself, so closing is left
 * to onAnswer.
 */
package com.zalrovel.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.Assets;
import com.zalrovel.core.BaseGame;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.ui.widget.ButtonFactory;

/**
 * A question with a yes and a no button; the answer goes to onAnswer, which also decides whether
 * the dialog closes.
 */
public abstract class ConfirmDialog extends TitledDialog {
    protected String message;
    protected TextButtonStyle yesStyle;
    /** Set by a dialog whose no answer only postpones the question (RatingDialog); not read here. */
    protected boolean laterOnly = false;

    public ConfirmDialog(BaseGame game, String titleKey, String message) {
        this(game, titleKey, message, false);
    }

    /**
     * With answerRequired, a touch beside the dialog does not close it: only a button answers.
     */
    public ConfirmDialog(BaseGame game, String titleKey, String message, boolean answerRequired) {
        super(game, titleKey);
        this.message = message;
        backgroundName = "confirm-bg";
        // PopupWindow's background click listener checks dismissOnTouch, so answerRequired true
        // leaves the two buttons as the only way out.
        dismissOnTouch = !answerRequired;
        yesStyle = new TextButtonStyle();
        // Only the font is set here; the yes button's images come from the region names given to
        // createStyledTextButton.
        yesStyle.font = assets.getFont();
    }

    public abstract void onAnswer(boolean ok);

    @Override
    protected void buildBody() {
        Label label = new ConvertingLabel(message, labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setWidth(content.getWidth() - sidePadding * 2);
        // Wrap and width are set first so that the preferred height counts the wrapped lines.
        label.setHeight(label.getPrefHeight());
        // Hangs the label just under the title: with content height 400, titleBaseY 80 and label
        // height 60, y is 260.
        label.setPosition(sidePadding, content.getHeight() - titleBaseY - label.getHeight());
        content.addActor(label);
    }

    @Override
    protected void onAfterBuild() {
        TextButton yes = ButtonFactory.createStyledTextButton(yesStyle, Assets.getString("yes"), "setting",
                "confirm_anniuzhengchang1", "confirm_anniuzhengchang1", "confirm_anniujinyong1");
        TextButton no = ButtonFactory.createStyledTextButton(buttonStyle, Assets.getString("no"), "setting",
                "anniuzhengchang", "anniudianji", "anniujinyong");
        // Three equal gaps: before yes, between the buttons and after no. A content width of 600
        // and two 150-wide buttons give a gap of 100, so yes sits at 100 and no at 350.
        float gap = (content.getWidth() - yes.getWidth() - no.getWidth()) / 3;
        yes.setPosition(gap, buttonHeight);
        no.setPosition(gap * 2 + yes.getWidth(), buttonHeight);
        yes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onAnswer(true);
            }
        });
        no.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onAnswer(false);
            }
        });
        content.addActor(yes);
        content.addActor(no);
    }

    @Override
    protected void onOpen() {
    }
}
