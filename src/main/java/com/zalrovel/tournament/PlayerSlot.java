/*
 * Shows one fighter as an animated avatar, a half-size badge in the avatar's lower-right corner
 * and a name label. build must run after a player is set and before setWaiting, which uses all
 * three widgets. While waiting, both icons play their random looping animation and the name shows
 * the default nickname. Leaving that state stops the icons and shows the player's own avatar,
 * badge and nickname.
 */
package com.zalrovel.tournament;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.d.animation.AnimatedIcon;
import com.zalrovel.dialog.TitledDialog;
import com.zalrovel.stats.Fighter;
import com.zalrovel.stats.PlayerProfile;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.ui.widget.Styles;

public class PlayerSlot extends PlayerCard
{
    AnimatedIcon avatarView;
    AnimatedIcon badgeView;
    ConvertingLabel nameLabel;
    
    boolean highlighted = false;
    /**
     * The null checks let this run before build. The flag is kept so that build can apply it once
     * the icons exist.
     */
    public void setHighlighted(boolean _highlighted)
    {
        highlighted = _highlighted;
        if (badgeView!=null) badgeView.setShaderEnabled(_highlighted);
        if (avatarView!=null) avatarView.setShaderEnabled(_highlighted);
    }
    
    public void setWaiting(boolean waiting)
    {
        if (waiting)
        {
            nameLabel.setText(PlayerProfile.DEFAULT_NICKNAME);
            badgeView.play();
            avatarView.play();
        }
        else
        {
            // Each call re-reads the player, so setPlayer followed by setWaiting(false) shows the
            // new fighter.
            Assets resources = Assets.getInstance();
            badgeView.stop();
            badgeView.setDrawable(resources.getDrawable("setting",player.getBadge()));
            avatarView.stop();
            avatarView.setDrawable(resources.getDrawable("tournament", player.getAvatar()));
            nameLabel.setText(player.getNickname());
        }
    }
    public PlayerSlot()
    {
        super();
    }
    public PlayerSlot(Fighter _player)
    {
        super(_player);
    }

    public void build()
    {
        Assets resources = Assets.getInstance();
        avatarView = AnimatedIcon.createIcon(100);
        avatarView.setPlayMode(Animation.PlayMode.LOOP_RANDOM);
        LayoutUtils.align(this, avatarView, Align.top);
        avatarView.stop();
        avatarView.setDrawable(resources.getDrawable("tournament", player.getAvatar()));
        addActor(avatarView);
        
        badgeView = AnimatedIcon.createIcon(101);
        badgeView.setPlayMode(Animation.PlayMode.LOOP_RANDOM);
        // The badge is half its preferred size. It is then placed so that its right edge meets the
        // avatar's right edge and its bottom meets the avatar's bottom.
        badgeView.setSize(badgeView.getPrefWidth()/2f, badgeView.getPrefHeight()/2f);
        badgeView.setPosition(avatarView.getX()+avatarView.getWidth()-badgeView.getWidth(), avatarView.getY());
        badgeView.stop();
        badgeView.setDrawable(resources.getDrawable("setting", player.getBadge()));
        addActor(badgeView);
        
        nameLabel = new ConvertingLabel(player.getNickname(), Styles.getLabelStyle());
        nameLabel.setFontScale(0.6f);
        nameLabel.setColor(TitledDialog.subTextColor);
        nameLabel.setSize(210, 80);
        nameLabel.setWrap(true);
        nameLabel.setAlignment(Align.center);
        LayoutUtils.align(this, nameLabel, Align.bottom);
        addActor(nameLabel);
        // Reapplies any highlight set before the icons existed.
        setHighlighted(highlighted);
    }
    
}
