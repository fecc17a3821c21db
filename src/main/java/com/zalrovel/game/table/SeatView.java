/*
 * A compact seat row for the three-seat table. It is a third of the table's height, adds a
 * background before the base build, places the avatar at the left with the name and score beside
 * it, and lays the four card fans in a row to the right at card scale 4.
 */
package com.zalrovel.game.table;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.core.MainGame;
import com.zalrovel.common.Assets;
import com.zalrovel.game.cards2.NoteActor;
import com.zalrovel.game.controller.TournamentApi;

public class SeatView extends CardView {

	public static final int SEAT_WIDTH = MainGame.getScreenWidth() / 2;
	public static final int SEAT_HEIGHT = MainGame.getDesignWidth() / 3;

	public SeatView(TournamentApi context) {
		super(context);
		// Replaces the full-table size that CardView's constructor sets.
		setSize(SEAT_WIDTH, SEAT_HEIGHT);
	}

	@Override
	protected void layoutLabels() {
		if (nameLabel != null) {
			avatar.setPosition(10, 0);
			badge.setPosition(avatar.getX() + avatar.getWidth() - badge.getWidth(), avatar.getY());
			float textX = avatar.getX() + avatar.getWidth() + 10;
			nameLabel.setFontScale(0.5f);
			nameLabel.setWrap(false);
			nameLabel.setAlignment(Align.left);
			nameLabel.setPosition(textX, 0);

			scoreLabel.setFontScale(0.8f);
			// The score sits at 40% of the seat's height, above the name at y = 0.
			scoreLabel.setPosition(textX, 0.4f * getHeight());

		}
	}

	@Override
	protected void layoutCardSlots() {
		if (board != null) {
			float width = MainGame.getCardWidth(4);
			float height = MainGame.getCardHeight(4);
			// x = (spacing + width) * i + 260. With a width of 40 and a spacing of 10, the fans
			// start at 260, 310, 360 and 410.
			for (int i = 0; i < 4; i++) {
				((NoteActor) board.get(i)).setSize(width, height);
				((NoteActor) board.get(i)).moveBase((spacing + width) * i + 260, getHeight() - height - 10);
			}

		}

	}

	@Override
	public void build() {
		Image background = new Image(Assets.getInstance().getDrawable("tournament", "oppoitem"));
		background.setFillParent(true);
		// The background is added before super.build so it is drawn behind every other actor.
		addActor(background);
		super.build();
	}

}
