/*
 * A dialog that runs a short lead-in before a fight. Switching it on resets the opponents on
 * screen 4's panel model, copies that model's fighters into the fighters field, hides any
 * countdown image left from an earlier showing and plays the seek intro. Subclasses decide when to
 * call runCountdown, which steps through three numbers and a go frame one second apart and then
 * calls onCountdownFinished. Dismissing always runs the subclass's resetState first.
 */
package com.zalrovel.tournament;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.core.BaseGame;
import com.zalrovel.screen.PanelScreen;
import com.zalrovel.dialog.TitledDialog;
import com.zalrovel.stats.Fighter;

public abstract class CountdownScreen extends TitledDialog {
    Image countdownImage;
    Fighter[] fighters;
    int fighterCount = 2;

    public CountdownScreen(BaseGame game, String title) {
        super(game, title);
        showCloseButton = false;
        dismissOnTouch = false;
    }

    @Override
    public void switchTo(boolean on) {
        // Screen 4 is cast to PanelScreen, so any other screen type registered there throws
        // ClassCastException. The fighters are read only after resetOpponents, so they come from
        // the reset model.
        PanelScreen panelScreen = (PanelScreen) game.getScreen(4);
        panelScreen.getPanelModel().resetOpponents();
        fighters = panelScreen.getPanelModel().getFighters();
        // fighters is assigned before the superclass switch, so subclass code reached from it can
        // already read the array.
        super.switchTo(on);
        if (on) {
            // The image exists only after the first runCountdown. Hiding it clears a "go" frame or
            // a partly run countdown left over from the last time the dialog was shown.
            if (countdownImage != null)
                countdownImage.setVisible(false);
            playSeekIntro();
        }
    }

    public void playSeekIntro() {
        resources.playSound("seek");
    }

    @Override
    public void dismiss() {
        // resetState runs while the dialog is still open, so a subclass can stop its pending
        // actions before the base class closes it.
        resetState();
        super.dismiss();
    }

    public void runCountdown() {
        // The image is created once, sized 143 by 185 and centred in content. Later calls reuse it
        // and only change its drawable.
        if (countdownImage == null) {
            countdownImage = new Image();
            countdownImage.setSize(143, 185);
            LayoutUtils.align(content, countdownImage, Align.center);
            content.addActor(countdownImage);
        }
        countdownImage.setVisible(true);
        countdownImage.setDrawable(resources.getDrawable("tournament", "big3"));
        resources.playSound("countdown");
        // Timeline from the call: at 0 s big3 with the countdown sound, at 1 s big2, at 2 s big1,
        // at 3 s go with the go sound, and at 4 s the image hides and onCountdownFinished runs.
        // The sequence is attached to this dialog, so clearing the dialog's actions cancels
        // whatever steps remain.
        addAction(Actions.sequence(
                Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        countdownImage.setDrawable(resources.getDrawable("tournament", "big2"));
                    }
                }), Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        countdownImage.setDrawable(resources.getDrawable("tournament", "big1"));
                    }
                }), Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        countdownImage.setDrawable(resources.getDrawable("tournament", "go"));
                        resources.playSound("go");
                    }
                }), Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        countdownImage.setVisible(false);
                        onCountdownFinished();
                    }
                })));
    }

    protected abstract void resetState();

    protected abstract void onCountdownFinished();
}
