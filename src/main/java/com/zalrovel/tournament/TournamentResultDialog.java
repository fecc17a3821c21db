/*
 * Shows the outcome of a tournament round: a success or failure picture at the top, the player's
 * slot, an encouraging message and an OK button that dismisses the dialog. The success flag set
 * through setSuccess drives the picture, the message, the slot highlight and the sound played by
 * switchTo, so it must be set before the dialog is shown. The widgets are created across the
 * parent's build hooks (buildLayout, buildBody, onAfterBuild) and filled in onOpen.
 */
package com.zalrovel.tournament;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.core.BaseGame;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.dialog.TitledDialog;
import com.zalrovel.stats.Fighter;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.ui.widget.ButtonFactory;
import com.zalrovel.ui.widget.Styles;

public class TournamentResultDialog extends TitledDialog
{
    /**
     * Not read in this class; StageResultDialog reads it when it opens.
     */
    Fighter[] profiles;
    ConvertingLabel messageLabel;
    Image helpImage;
    boolean success = true;
    public void setSuccess(boolean _success)
    {
        success = _success;
    }
    PlayerSlot playerSlot;
    public TournamentResultDialog(BaseGame game, String name)
    {
        super(game, name);
        showTitle = false;
        showCloseButton = false;
        backgroundName = "notitle-bg";
    }
    public void setProfiles(Fighter[] _profiles) { profiles = _profiles; }
    protected @Override void buildLayout()
    {
        super.buildLayout();
        // Stays empty until onOpen gives it a drawable and aligns it again.
        helpImage = new Image();
        LayoutUtils.align(content, helpImage, Align.top);
        content.addActor(helpImage);
    }
    protected @Override void onAfterBuild()
    {
        super.onAfterBuild();
        TextButton okButton = ButtonFactory.createTextButton(Assets.getString("ok"));
        LayoutUtils.align(content, okButton, Align.bottom);
        // Places the button wholly below the content's bottom edge, 20 units down plus the
        // button's own height.
        okButton.setY(-20-okButton.getHeight());
        okButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                dismiss();
            }
        });
        content.addActor(okButton);
    }
    public @Override void switchTo(boolean visible)
    {
        super.switchTo(visible);
        // The sound follows success on every call, whichever value of visible is passed.
        resources.playSound(success?"toursuccess":"tourfail");
    }
    protected @Override void buildBody()
    {
        Group root = new Group();
        root.setSize(360, 400);
        
        // Uses the game's own profile, so the slot shows the local player.
        playerSlot = new PlayerSlot(game.getProfile());
        playerSlot.build();
        LayoutUtils.align(root, playerSlot, Align.top);
        root.addActor(playerSlot);
        
        messageLabel = new ConvertingLabel("--",Styles.getLabelStyle());
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);
        messageLabel.setWidth(900);
        LayoutUtils.align(root, messageLabel, Align.bottom);
        root.addActor(messageLabel);
        
        LayoutUtils.align(content, root, Align.center);
        content.addActor(root);
    }
    protected @Override void onOpen()
    {
        // The null check matters because StageResultDialog replaces buildBody and never
        // creates playerSlot. The slot is highlighted on failure.
        if (playerSlot!=null) playerSlot.setHighlighted(!success);
        
        // The picture is chosen on each open, packed to its new size and aligned again. Its y is
        // then fixed so that its bottom sits 250 below the content's top.
        helpImage.setDrawable(resources.getDrawable("tournamenthelp", success?"success":"fail"));
        helpImage.pack();
        LayoutUtils.align(content, helpImage, Align.top);
        helpImage.setY(content.getHeight()-250);
        messageLabel.setText(Assets.getString(success?"encourageSuccess": "encourageFail"));
    }
    public @Override void onToggle(boolean visible)
    {
        
    }
}
