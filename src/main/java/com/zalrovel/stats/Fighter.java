package com.zalrovel.stats;

/**
 * A player of a tournament round: the local PlayerProfile or a computer Opponent. The badge is the
 * player's flag, a "setting" region named by a language code, which is the player's key.
 */
public interface Fighter {
    String getAvatar();

    String getNickname();

    String getPlayerKey();

    boolean isLocal();

    default String getBadge() {
        return getPlayerKey();
    }
}
