/*
 * Offers a dialog grid of the avatar images and saves the one the player clicks into the game's
 * profile. The static helpers pick a random id from either the first twelve entries of avatarIds
 * or the last eight, so the order of that array defines the two groups. Opening the dialog passes
 * the current avatar to the onAvatarSelected hook. Clicking an image sets the avatar, saves the
 * profile and dismisses the dialog.
 */
package com.zalrovel.tournament;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalrovel.core.BaseGame;
import com.zalrovel.dialog.TitledDialog;
import com.zalrovel.stats.PlayerProfile;

import java.util.Random;

public class AvatarPicker extends TitledDialog
{
    public static final String[] avatarIds = new String[] { "avt0", "avt1", "avt2", "avt3",
            "avt4","avt5","avt6","avt7","avt8","avt9","avt10","avt11",
            "man0","man1","man2","man3","man4","man5","man6","man7"};
    /**
     * Picks uniformly within one group, creating a new Random on each call.
     */
    public final static String pickRandomAvatar(boolean isWoman)
    {
        if (isWoman)
        {
            return avatarIds[new Random().nextInt(12)]; //[0,12)
        }
        else
        {
            return avatarIds[new Random().nextInt(8)+12]; //[12,20)
        }
    }
    /**
     * Math.random() above 0.5 chooses the first group about half the time, then the choice is
     * handed to pickRandomAvatar.
     */
    public final static String pickAnyRandomAvatar()
    {
        boolean isWoman = Math.random()>0.5;
        return pickRandomAvatar(isWoman);
    }
    /**
     * Empty hook that onOpen calls with the profile's current avatar; subclasses override it to
     * react.
     */
    public void onAvatarSelected(String avt)
    {
        
    }
    PlayerProfile profile;
    Table avatarGrid;
    
    public AvatarPicker(BaseGame game, String id)
    {
        super(game, id);
        profile = game.getProfile();
    }
    @Override
    protected void onOpen()
    {
        onAvatarSelected(profile.getAvatar());
    }
    @Override
    protected void buildBody()
    {
        avatarGrid = new Table();
        // Starts a new row before every fourth image, so the rows hold indices 0-3, 4-7 and so on,
        // which gives five rows for the twenty ids.
        for (int i=0; i<avatarIds.length; i++)
        {
            if (i%4==0) avatarGrid.row();
            final String avatar = avatarIds[i];
            Image img = new Image(resources.getDrawable("tournament", avatar));
            // Each listener captures its own final avatar id, so a click saves exactly that id and
            // closes the dialog with no further confirmation.
            img.addListener(new ClickListener() 
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    profile.setAvatar(avatar);
                    profile.save();
                    dismiss();
                }
            });
            avatarGrid.add(img);
        }
        ScrollPane scroll = new ScrollPane(avatarGrid);
        // The pane fills the content minus the side padding, the title and top/bottom offsets and
        // the button strip, and it starts just above that strip.
        scroll.setWidth(content.getWidth()-sidePadding*2);
        scroll.setHeight(content.getHeight()-titleBaseY-contentOffsetTop-contentOffsetBottom-buttonHeight);
        scroll.setPosition(sidePadding, contentOffsetBottom+buttonHeight);
        content.addActor(scroll);
    }
}
