/*
 * Holds the local player's avatar, nickname, hint and magic counts, gold, silver and bronze tour
 * tallies, a gift time and four lost-tour times, all mirrored to Preferences. load reads every
 * field with defaults, and save writes them all back under the same keys and flushes. A key
 * renamed in one method must be renamed in the other.
 */
package com.zalrovel.stats;

import com.badlogic.gdx.Preferences;
import com.zalrovel.common.Assets;

import java.util.Date;

public class PlayerProfile implements Fighter {
    public static String DEFAULT_NICKNAME = "Example Team";

    private String avatar = "avt0";
    private String nickname = DEFAULT_NICKNAME;
    private int hints = 0;
    private int magic = 0;
    private final Preferences prefs;
    private int goldTours = 0;
    private int silverTours = 0;
    private int bronzeTours = 0;
    Date giftTime;
    /**
     * One slot per level 0 to 3; load and save loop over its length, giving keys lostTourTime0 to
     * lostTourTime3.
     */
    Date[] lostTourTimes = new Date[4];

    public PlayerProfile(Preferences prefs) {
        this.prefs = prefs;
    }

    public void recordTourWin(int score) {
        // Place 0 counts gold, 1 silver and 2 bronze; any other value changes nothing.
        switch (score) {
            case 0:
                goldTours++;
                break;
            case 1:
                silverTours++;
                break;
            case 2:
                bronzeTours++;
                break;
        }
    }

    public void setGiftTime(Date time) {
        giftTime = time;
    }

    /**
     * level must be 0 to 3. Other values throw ArrayIndexOutOfBoundsException.
     */
    public void setLostTourTime(int level, Date time) {
        lostTourTimes[level] = time;
    }

    public Date getGiftTime() {
        return giftTime;
    }

    /**
     * Same bounds as setLostTourTime; until load or a setter runs, every slot is null.
     */
    public Date getLostTourTime(int level) {
        return lostTourTimes[level];
    }

    public int getGoldTours() {
        return goldTours;
    }

    public int getSilverTours() {
        return silverTours;
    }

    public int getBronzeTours() {
        return bronzeTours;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String name) {
        nickname = name;
    }

    public int getHints() {
        return hints;
    }

    public void setHints(int hints) {
        this.hints = hints;
    }

    public int getMagic() {
        return magic;
    }

    public void setMagic(int magic) {
        this.magic = magic;
    }

    public void load() {
        avatar = prefs.getString("avatar", "avt0");
        nickname = prefs.getString("nickname", "Example Player");
        // First-run defaults are 10 hints and 5 magic.
        hints = prefs.getInteger("hints", 10);
        magic = prefs.getInteger("magic", 5);
        goldTours = prefs.getInteger("tourJinBei", 0);
        silverTours = prefs.getInteger("tourYinBei", 0);
        bronzeTours = prefs.getInteger("tourTongBei", 0);
        // A missing key gives time 0, so after load giftTime and each lost-tour time hold the
        // epoch rather than null.
        giftTime = new Date(prefs.getLong("giftGotTime", 0L));

        for (int i = 0; i < lostTourTimes.length; i++) {
            lostTourTimes[i] = new Date(prefs.getLong("lostTourTime" + i, 0L));
         }
    }

    public void save() {
        prefs.putString("avatar", avatar);
        prefs.putString("nickname", nickname);
        prefs.putInteger("hints", hints);
        prefs.putInteger("magic", magic);
        prefs.putInteger("tourJinBei", goldTours);
        prefs.putInteger("tourYinBei", silverTours);
        prefs.putInteger("tourTongBei", bronzeTours);
        // giftTime and every lost-tour slot must be non-null here, which load ensures. Saving a
        // fresh profile without load or the setters throws NullPointerException.
        prefs.putLong("giftGotTime", giftTime.getTime());

        for (int i = 0; i < lostTourTimes.length; i++) {
            prefs.putLong("lostTourTime" + i, lostTourTimes[i].getTime());
        }

        prefs.flush();
    }

    @Override
    public String getPlayerKey() {
        // Returns the current language code from Assets, not a value stored in this profile.
        return Assets.getLanguage().code;
    }

    @Override
    public boolean isLocal() {
        return true; // 自己
    }
}
