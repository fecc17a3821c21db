/*
 * Introduces a four-fighter match: the local player's card at the top of a centre block, three
 * opponent slots along its bottom, and a versus image with a fire effect between them. The
 * inherited fighters array feeds the slots three times: when buildBody creates them, in onOpen and
 * in playSeekIntro. playSeekIntro puts all three slots into their waiting animation, then reveals
 * one opponent every three seconds with a hint sound and starts the countdown after the third.
 * resetState cancels that sequence and shows every slot revealed.
 */
package com.zalrovel.tournament;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.core.BaseGame;

public abstract class VersusScreen extends CountdownScreen
{
    /**
     * Filled by buildBody. playSeekIntro, resetState and onOpen all index every entry, so the
     * content must be built before any of them runs.
     */
    PlayerSlot[] slots = new PlayerSlot[3];
    ProfileCard playerCard;
    public @Override void onToggle(boolean visible)
    {
        
    }
    public VersusScreen(BaseGame game, String id)
    {
        super(game, id);
        backgroundName = "vs4-bg";
        fighterCount = 4;
    }
    
    public @Override void playSeekIntro()
    {
        super.playSeekIntro();
        // The slots are created in buildBody, so this must run after the content is built.
        for (int i=0; i<slots.length; i++)
        {
            slots[i].setPlayer(fighters[i]);
            slots[i].setWaiting(true);
        }
        // reveal the opponents one after another, then start the countdown
        addAction(Actions.sequence(
                Actions.delay(3f),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Fires 3 seconds after playSeekIntro; the next two reveals follow at 6
                        // and 9 seconds.
                        slots[0].setWaiting(false);
                        resources.playSound("hint");
                    }
                }),
                Actions.delay(3f),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        slots[1].setWaiting(false);
                        resources.playSound("hint");
                    }
                }),
                Actions.delay(3f),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        slots[2].setWaiting(false);
                        resources.playSound("hint");
                        // The countdown starts only after the last reveal, about 9 seconds in,
                        // unless resetState clears the actions first.
                        runCountdown();
                    }
                })));
    }
    protected @Override void resetState()
    {
        for (int i=0; i<slots.length; i++)
        {
            slots[i].setWaiting(false);
        }
        // Drops any pending reveal steps, so a later playSeekIntro starts a fresh 9-second
        // sequence instead of overlapping the old one.
        clearActions();
    };
    
    protected @Override void buildBody()
    {
        Group centerBlock = new Group();
        centerBlock.setSize(860, 900);
        
        playerCard = new ProfileCard();
        playerCard.buildUi();
        LayoutUtils.align(centerBlock, playerCard, Align.top);
        centerBlock.addActor(playerCard);
        
        // Slot 0 goes bottom-left, slot 1 bottom-centre and slot 2 bottom-right.
        int[] aligns = new int[] {Align.bottomLeft, Align.bottom, Align.bottomRight};
        for (int i=0; i<slots.length; i++)
        {
            // fighters must already hold at least three entries here, because build reads each
            // player's avatar, badge and nickname.
            PlayerSlot slot = new PlayerSlot(fighters[i]);
            slot.build();
            LayoutUtils.align(centerBlock, slot, aligns[i]);
            centerBlock.addActor(slot);
            slots[i] = slot;
        }
        Image vsImage = new Image(resources.getDrawable("tournament", "vs"));
        LayoutUtils.align(centerBlock, vsImage, Align.center);
        // The versus image is lowered 30 below centre, and the fire effect is stacked directly on
        // its top edge.
        vsImage.setY(vsImage.getY()-30);
        centerBlock.addActor(vsImage);
        
        Image effectImage = new Image(resources.getDrawable("tournament", "fire"));
        LayoutUtils.align(centerBlock, effectImage, Align.center);
        effectImage.setY(vsImage.getY()+vsImage.getHeight());
        centerBlock.addActor(effectImage);
        
        LayoutUtils.align(content, centerBlock, Align.bottom);
        // The block is centred horizontally, then its bottom is fixed 150 above the content's
        // bottom.
        centerBlock.setY(150);
        content.addActor(centerBlock);
    }
    /**
     * Binds the local profile to the top card and re-binds the slots. The slots' widgets do not
     * change until setWaiting(false) runs.
     */
    protected @Override void onOpen()
    {
        playerCard.setPlayer(game.getProfile());
        playerCard.refresh();
        for (int i=0; i<slots.length; i++)
        {
            slots[i].setPlayer(fighters[i]);
        }
    }
}
