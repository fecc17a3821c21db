/*
 * Shows a podium of three fighters above the shared result message, in place of the parent's
 * single player slot. buildBody lays out three stage images with a framed ProfileCard standing on
 * each one. onOpen first runs the parent's help image and message logic, then binds profiles[0] to
 * profiles[2] to the cards. setProfiles must therefore supply at least three fighters before the
 * dialog opens.
 */
package com.zalrovel.tournament;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.core.BaseGame;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.ui.widget.Styles;

public class StageResultDialog extends TournamentResultDialog
{
    public StageResultDialog(BaseGame game, String name)
    {
        super(game, name);
    }
    /**
     * Index i pairs with stageImages[i] and stagePositions[i]: index 0 goes in the middle, 1 on
     * the left and 2 on the right.
     */
    ProfileCard[] stageCards = new ProfileCard[3];
    
    protected static final String[] stageImages = new String[] {"stage0","stage1","stage2"};
    protected static final int[] stagePositions = new int[] {Align.bottom, Align.bottomLeft, Align.bottomRight};
    protected @Override void buildBody()
    {
        Group root = new Group();
        root.setSize(900, 400);
        
        Image image;
        ProfileCard card;
        for (int i=0; i<stageCards.length; i++)
        {
            image = new Image(resources.getDrawable("tournament", stageImages[i]));
            LayoutUtils.align(root, image, stagePositions[i]);
            root.addActor(image);
            card = new ProfileCard(true);
            card.buildUi();
            // Centres the card over its stage and stands it on the image's top edge. For example,
            // with a 300-wide stage image and the 210-wide card, the x offset is (300-210)/2 = 45.
            card.setPosition(image.getX()+(image.getWidth()-card.getWidth())/2, image.getY()+image.getHeight());
            stageCards[i] = card;
            root.addActor(card);
        }
        
        LayoutUtils.align(content, root, Align.bottom);
        // Lifts the podium 100 units above the content's bottom edge.
        root.setY(root.getY()+100);
        content.addActor(root);
        
        // This replaces the parent's buildBody, so the inherited onOpen needs messageLabel
        // created here.
        messageLabel = new ConvertingLabel("--",Styles.getLabelStyle());
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);
        messageLabel.setWidth(900);
        LayoutUtils.align(content, messageLabel, Align.bottom);
        messageLabel.setY(messageLabel.getY()+50);
        content.addActor(messageLabel);
    }
    protected @Override void onOpen()
    {
        super.onOpen();
        for (int i=0; i<stageCards.length; i++)
        {
            stageCards[i].setPlayer(profiles[i]);
            stageCards[i].refresh();
        }
    }
}
