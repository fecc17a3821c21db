/*
 * Supplies the tournament help pages to the everyday help screen: page index i shows image
 * pageIds[i] from the tournamenthelp group.
 */
package com.zalrovel.tournament;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zalrovel.core.BaseGame;
import com.zalrovel.common.Assets;
import com.zalrovel.ui.everyday.EverydayHelpScreen;

public class TournamentHelpScreen extends EverydayHelpScreen
{
    private String[] pageIds = new String[] {"01", "02", "03"};
    
    public TournamentHelpScreen(BaseGame game, String name) {
        super(game, name);
        pageCount = 2;
    }
    @Override protected int getPageCount() { return pageIds.length; }
    @Override protected Image pageImage(int index) {
        return new Image(Assets.getInstance().getDrawable("tournamenthelp", pageIds[index]));
    }
    @Override protected String pageTitle(int index) {
        // The title keys run from tournamenthelp0 to tournamenthelp2 for indices 0 to 2.
        return Assets.getString("tournamenthelp"+index);
    };

}
