/*
 * Holds a Fighter for a fixed 210 by 300 scene2d group, which subclasses fill with avatar, badge
 * and name widgets.
 */
package com.zalrovel.tournament;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.zalrovel.stats.Fighter;

public class PlayerCard extends Group
{
    Fighter player;
    protected boolean active = true;
    
    public void setPlayer(Fighter _player)
    {
        player = _player;
    }
    public PlayerCard()
    {
        setSize(210, 300);
    }
    public PlayerCard(Fighter _player)
    {
        this();
        player = _player;
    }
}
