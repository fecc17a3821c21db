/*
 * Turns the analytics user id into a play id with the GP_ prefix, saved under PLAY_ID; user id
 * "abc" yields and stores "GP_abc".
 */
package com.zalrovel.stats;

import com.badlogic.gdx.Preferences;
import com.zalrovel.d.tracking.Analytics;

public class PlayIdStore {
  private static final String KEY = "PLAY_ID";

  public static String resolvePlayId(Analytics analytics, Preferences prefs) {
    String id = null;
    String gameplayId = analytics.getUserId();

    if (gameplayId != null && !gameplayId.equals("")) {
      id = "GP_" + gameplayId;
      prefs.putString(KEY, id);
      prefs.flush();
    } else {
      id = prefs.getString(KEY, "");
      
      // Without a user id, a stored value lacking the prefix, including the empty default,
      // resolves to "".
      if (id != null && !id.startsWith("GP_")) id = "";
    }

    return id;
  }
}
