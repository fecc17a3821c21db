/*
 * Shows a fighter's avatar, badge and name as static images, optionally under an overlay frame
 * image. buildUi creates the widgets empty and must run once before refresh. refresh reads the
 * current player's nickname, avatar and badge, so callers update the card with setPlayer followed
 * by refresh.
 */
package com.zalrovel.tournament;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.dialog.TitledDialog;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.ui.widget.Styles;

public class ProfileCard extends PlayerCard
{
    ConvertingLabel nameLabel;
    
    public ProfileCard()
    {
        this(false);
    }
    /**
     * The field initializer for frameVisible runs before this body, so the argument wins. buildUi
     * reads the flag only once, so changing it after the card is built has no visible effect.
     */
    public ProfileCard(boolean hasFrame)
    {
        frameVisible = hasFrame;
    }
    Image avatarImage;
    Image badgeImage;
    Image frameImage;
    boolean frameVisible = false;
    
    public void buildUi()
    {
        avatarImage = new Image();
        avatarImage.setSize(210, 210);
        LayoutUtils.align(this, avatarImage, Align.top);
        addActor(avatarImage);
        // The frame is the same 210 square as the avatar and is added after it, so it draws on
        // top.
        frameImage = new Image(Assets.getInstance().getDrawable("tournament", "olive"));
        frameImage.setSize(210, 210);
        LayoutUtils.align(this, frameImage, Align.top);
        addActor(frameImage);
        frameImage.setVisible(frameVisible);
        
        badgeImage = new Image();
        badgeImage.setSize(82, 68);
        // Puts the 82 by 68 badge in the avatar's lower-right corner: x = avatar x + 210 - 82 =
        // avatar x + 128.
        badgeImage.setPosition(avatarImage.getX()+avatarImage.getWidth()-badgeImage.getWidth(), avatarImage.getY());
        addActor(badgeImage);
        
        nameLabel = new ConvertingLabel("", Styles.getLabelStyle());
        nameLabel.setFontScale(0.6f);
        nameLabel.setColor(TitledDialog.subTextColor);
        nameLabel.setSize(210, 80);
        nameLabel.setWrap(true);
        nameLabel.setAlignment(Align.center);
        LayoutUtils.align(this, nameLabel, Align.bottom);
        addActor(nameLabel);
    }
    
    
    /**
     * Needs a player set, and each call re-reads all three values.
     */
    protected void refresh()
    {
        nameLabel.setText(player.getNickname());
        avatarImage.setDrawable(Assets.getInstance().getDrawable("tournament", player.getAvatar()));
        badgeImage.setDrawable(Assets.getInstance().getDrawable("setting", player.getBadge()));
    }
}
