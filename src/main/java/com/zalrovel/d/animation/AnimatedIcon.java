/*
 * Builds frame animations from texture atlas regions: an icon chosen from a table, or one frame
 * per tournament avatar or per language code, each frame lasting 0.1 s, plus resizing and a pulse
 * effect.
 */
package com.zalrovel.d.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalrovel.common.Assets;
import com.zalrovel.text.Language;
import com.zalrovel.tournament.AvatarPicker;

public class AnimatedIcon extends AnimatedImage {

    // Atlas name and region name for each icon index
    private static final String[][] ICONS = {
        {"cups", "tongbei"},
        {"cups", "yinbei"},
        {"cups", "jinbei"},
        {"cups", "huangguan"},
        {"stars", "coin"},
        {"stars", "star1"},
        {"stars", "star2"},
        {"stars", "star3"},
        {"stars", "newrecord"},
        {"stars", "RANKTOPTEN"},
        {"stars", "CONGRATULATIONS"}};

    public AnimatedIcon(Animation animation) {
        super(animation);
    }

    /**
     * Any other index must lie within ICONS, from 0 to 10; index 4 reads the fifth entry and loads
     * every region that the atlas lookup returns for that pair.
     */
    public static AnimatedIcon createIcon(int index) {
        // 100 and 101 select the tournament and setting icons instead of an entry of ICONS
        if (index == 100) {
            return createTournamentIcon();
        }
        if (index == 101) {
            return createSettingIcon();
        }
        Array regions = Assets.getInstance().getRegions(ICONS[index][0], ICONS[index][1]);
        return createFromRegions(regions);
    }

    public static AnimatedIcon createTournamentIcon() {
        Array regions = new Array();
        // One frame per avatar id, in the order AvatarPicker lists them.
        for (String s : AvatarPicker.avatarIds) {
            regions.add(Assets.getInstance().getRegion("tournament", s));
        }
        return createFromRegions(regions);
    }

    public static AnimatedIcon createSettingIcon() {
        Array regions = new Array();
        // One frame per language code, in Language's code order.
        for (String s : Language.getCodes()) {
            regions.add(Assets.getInstance().getRegion("setting", s));
        }
        return createFromRegions(regions);
    }

    public static AnimatedIcon createFromRegions(Array<TextureAtlas.AtlasRegion> regions) {
        Array sprites = new Array(regions.size);
        for (TextureAtlas.AtlasRegion region : regions) {
            sprites.add(new TextureRegionDrawable(region));
        }
        // Each region becomes a drawable frame lasting 0.1 s, so ten regions make a one-second
        // cycle.
        Animation animation = new Animation(0.1f, sprites);
        return new AnimatedIcon(animation);
    }

    public void scaleSize(float scale) {
        // The size is the preferred size times scale: a 100 by 40 icon with scale 0.5 becomes 50
        // by 20.
        this.setWidth(this.getPrefWidth() * scale);
        this.setHeight(this.getPrefHeight() * scale);
    }

    /**
     * A short bounce around the centre: up to 1.3 times and back to the normal scale.
     */
    public void pulse() {
        // Each step takes 0.15 s, so the pulse lasts 0.3 s.
        setOrigin(Align.center);
        addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.15f), Actions.scaleTo(1f, 1f, 0.15f)));
    }
}
