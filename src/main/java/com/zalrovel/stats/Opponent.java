package com.zalrovel.stats;

import com.zalrovel.common.LayoutUtils;
import com.zalrovel.text.Language;
import com.zalrovel.tournament.AvatarPicker;

import java.util.Random;

/**
 * A computer player of a tournament round. reset() rolls a new avatar, flag and name.
 */
public class Opponent implements Fighter {
    private String avatar;
    private String badge;
    private String nickname;

    public Opponent() {
        reset();
    }

    public void reset() {
        avatar = AvatarPicker.pickAnyRandomAvatar();
        badge = LayoutUtils.iconFor(Language.getCodes());
        // The seats' own names: "Lora" and 1 to 3.
        nickname = "Lora" + (new Random().nextInt(3) + 1);
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getPlayerKey() {
        return badge;
    }

    @Override
    public boolean isLocal() {
        return false;
    }
}
