package com.zalrovel.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.Assets;
import com.zalrovel.common.ImageFactory;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.text.ToggleListener;

/**
 * Base of every dialog and panel: a screen-sized group with a dimming background and a content
 * group on it. The content is built on the first switchTo(true), so subclasses may set their
 * fields after super(). A touch on the background closes the window when dismissOnTouch is set
 * and canClose allows it.
 */
public abstract class PopupWindow extends Group implements ToggleListener {

    public static Color textColor = new Color(0x6B4226FF);
    public static Color subTextColor = new Color(0xFFF1D0FF);
    public static Color labelColor = new Color(0xFFD24AFF);

    protected BaseGame game;
    protected Assets assets, resources;
    protected Group content = new Group();
    protected Image background;
    /** true: the content sits in the middle of the screen; false: between the footer and the top bar. */
    protected boolean centered = true;
    protected boolean dismissOnTouch = true;
    protected boolean built = false;

    public PopupWindow(BaseGame game) {
        this.game = game;
        this.assets = Assets.getInstance();
        this.resources = assets;
        background = ImageFactory.createSolidImage(new Color(0, 0, 0, 0.6f));
        setSize(MainGame.getScreenWidth(), MainGame.getScreenHeight());
        setVisible(false);
    }

    public void buildContent() {
        built = true;
        if (background != null) {
            background.setFillParent(true);
            background.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (dismissOnTouch && canClose()) {
                        onCloseClicked();
                    }
                }
            });
            addActor(background);
        }
        addActor(content);
    }

    public void switchTo(boolean visible) {
        if (!visible) {
            dismiss();
            return;
        }
        if (!built) {
            buildContent();
        }
        // PanelManager parks hidden panels at -10000.
        setPosition(0, 0);
        float bottom = centered ? 0 : MainGame.getBannerHeight();
        float top = centered ? 0 : MainGame.getTopBarHeight();
        content.setPosition((getWidth() - content.getWidth()) / 2,
                bottom + (getHeight() - bottom - top - content.getHeight()) / 2);
        setVisible(true);
        toFront();
        onOpen();
    }

    public void dismiss() {
        setVisible(false);
    }

    /** Runs on every opening, after the content is built. */
    protected abstract void onOpen();

    public boolean canClose() {
        return true;
    }

    protected boolean onCloseClicked() {
        dismiss();
        return true;
    }

    public BaseGame getGame() {
        return game;
    }

    /** A short message over the window that fades out after two seconds. */
    public void showToast(String message) {
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont(), Color.WHITE);
        style.background = ImageFactory.createSolidImage(new Color(0, 0, 0, 0.7f)).getDrawable();
        Label toast = new ConvertingLabel(message, style);
        toast.pack();
        LayoutUtils.align(this, toast, Align.center);
        toast.setY(getHeight() / 4);
        addActor(toast);
        toast.addAction(Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(0.5f), Actions.removeActor()));
    }
}
