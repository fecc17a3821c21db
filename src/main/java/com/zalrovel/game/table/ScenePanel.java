/*
 * Base scene2d group for seat panels that holds the tournament context; board stays null until a
 * subclass sets it.
 */
package com.zalrovel.game.table;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.zalrovel.game.cards2.NoteActorList;
import com.zalrovel.game.controller.TournamentApi;

public abstract class ScenePanel extends Group {

	protected TournamentApi context;
	protected NoteActorList board;

	public ScenePanel(TournamentApi context) {
		this.context = context;
	}

}
