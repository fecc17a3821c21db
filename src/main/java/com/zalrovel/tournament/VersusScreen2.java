/*
 * A one-opponent versus dialog. It shows the player's profile card on the left, the first
 * fighter's card on the right, a vs emblem in the middle and a fire image above. When switched on,
 * it plays the seek sound and marks the opponent card as waiting. After 3 s it clears the waiting
 * state and plays a hint sound, and after one more second it starts the countdown. resetState
 * clears the waiting state and removes every action on this dialog, so a dismissal part way
 * through stops both the intro and the countdown.
 */
package com.zalrovel.tournament;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.core.BaseGame;

public abstract class VersusScreen2 extends CountdownScreen {
    ProfileCard playerCard;
    PlayerSlot opponentCard;

    public VersusScreen2(BaseGame game, String name) {
        super(game, name);
        backgroundName = "vs2-bg";
        // Two, the same value CountdownScreen gives by default.
        fighterCount = 2;
    }

    @Override
    public void playSeekIntro() {
        super.playSeekIntro();
        opponentCard.setWaiting(true);
        // Timeline from the switch: at 0 s the seek sound and waiting state, at 3 s waiting off
        // with the hint sound, at 4 s runCountdown, which reaches onCountdownFinished 4 s later,
        // at 8 s.
        addAction(Actions.sequence(
                Actions.delay(3), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        opponentCard.setWaiting(false);
                        resources.playSound("hint");
                    }
                }), Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        runCountdown();
                    }
                })));
    }

    @Override
    protected void resetState() {
        opponentCard.setWaiting(false);
        // runCountdown attaches its sequence to this same dialog, so clearActions cancels the
        // intro and the countdown together.
        clearActions();
    }

    @Override
    protected void onOpen() {
        playerCard.setPlayer(game.getProfile());
        playerCard.refresh();

        // fighters was reloaded by CountdownScreen.switchTo, so the opponent card shows the first
        // fighter of the current draw.
        opponentCard.setPlayer(fighters[0]);
    }

    @Override
    protected void buildBody() {
        Group profilePanel = new Group();
        profilePanel.setSize(740, 360);

        playerCard = new ProfileCard();
        playerCard.buildUi();
        LayoutUtils.align(profilePanel, playerCard, Align.left);
        profilePanel.addActor(playerCard);

        // The card is built with whatever fighters[0] is at build time; onOpen later points it at
        // the current fighter.
        opponentCard = new PlayerSlot(fighters[0]);
        opponentCard.build();
        LayoutUtils.align(profilePanel, opponentCard, Align.right);
        profilePanel.addActor(opponentCard);

        Image versusEmblem = new Image(resources.getDrawable("tournament", "vs"));
        LayoutUtils.align(profilePanel, versusEmblem, Align.center);
        profilePanel.addActor(versusEmblem);

        Image fireEffect = new Image(resources.getDrawable("tournament", "fire"));
        LayoutUtils.align(profilePanel, fireEffect, Align.top);
        // The fire's bottom edge sits on the panel's top edge, so it appears above the cards.
        fireEffect.setY(profilePanel.getHeight());
        profilePanel.addActor(fireEffect);

        LayoutUtils.align(content, profilePanel, Align.center);
        // Alignment centres the panel horizontally; y is then fixed at 170.
        profilePanel.setY(170);
        content.addActor(profilePanel);
    }

    @Override
    public void onToggle(boolean open) {

    }
}
