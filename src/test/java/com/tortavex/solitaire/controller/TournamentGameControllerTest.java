/*
 * Opens a freecell tournament round as the panel model of screen 4 and deals it. The countdown is
 * then cut to zero so the round ends almost at once. The round must end in REWORD with the score
 * kept, time counted, one bronze tour in the profile and a visible TournamentResultDialog.
 */
package com.tortavex.solitaire.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.tortavex.solitaire.collection.desktop.DesktopAds;
import com.tortavex.solitaire.collection.desktop.DesktopAnalytics;
import com.tortavex.solitaire.collection.desktop.DesktopBilling;
import com.tortavex.solitaire.freecell.FreecellGame;
import com.zalrovel.game.controller.AbstractController.GameState;
import com.zalrovel.model.difficulty.Difficulty;
import com.zalrovel.screen.PanelScreen;
import com.zalrovel.testing.GdxTestSupport;
import com.zalrovel.tournament.TournamentResultDialog;

/**
 * A freecell tournament round through TournamentGameController, opened as TournamentScreen opens
 * it.
 */
public class TournamentGameControllerTest {

	/**
	 * The player profile is cleared so the bronze count starts from zero.
	 */
	@Before
	public void clearProfile() {
		GdxTestSupport.start();
		Preferences p = Gdx.app.getPreferences("freecell_player");
		p.clear();
		p.flush();
	}

	@After
	public void restoreClock() {
		// countdownSeconds is static and so shared by every test; putting back 30 keeps the zero
		// set here from reaching others.
		TournamentGameController.countdownSeconds = 30;
	}

	@Test
	public void roundClocksThePlayerKeepsTheScoreAndEndsWithPlacementAndDialog() throws Exception {
		FreecellGame game = new FreecellGame(new DesktopAds(), new DesktopAnalytics(), new DesktopBilling());
		TournamentGameController c = (TournamentGameController) ((PanelScreen) game.getScreen(4)).getPanelModel();
		// Opponents and difficulty are set before newGame deals the round.
		c.resetOpponents();
		c.setConfig(new Difficulty(0));
		c.newGame();
		long end = System.currentTimeMillis() + 10000;
		while (c.getState() != GameState.NORMAL && System.currentTimeMillis() < end) Thread.sleep(20);
		CountDownLatch done = new CountDownLatch(1);
		// The runnable runs only after the tasks queued before it on the libGDX thread, so the
		// deal has finished there.
		Gdx.app.postRunnable(done::countDown);
		done.await(5, TimeUnit.SECONDS);

		c.getScoreboard().setScore(77);
		// With a zero countdown, startClock ends the round within the 1.1 s sleep; one frame then
		// lets the result show.
		TournamentGameController.countdownSeconds = 0;
		c.startClock();
		Thread.sleep(1100);
		c.getTableView().act(0.2f);
		assertEquals(GameState.REWORD, c.getState());
		assertEquals(77, c.getScoreboard().getScore());
		assertTrue(c.getScoreboard().getElapsedTime() >= 1);
		// This round, ended at once with score 77, counts as one bronze tour in the profile.
		assertEquals(1, game.getProfile().getBronzeTours());
		boolean shown = false;
		for (Actor a : c.getTableView().getActors()) shown |= a instanceof TournamentResultDialog && a.isVisible();
		assertTrue(shown);
	}
}
