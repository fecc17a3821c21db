/*
 * Drives tournament rounds on a headless game through its TournamentController. The tests check
 * when a round ends, which medal or loss the player profile records, that the profile outlives the
 * game instance, and the draw mode of each entry. start builds a fresh game for every round and
 * waits until the deal takes input, so the fields game and c always refer to the latest round;
 * seatScores, openDialog and act then work on c. The profile preference file is emptied before
 * each test, and the static countdown is set back to 30 after it.
 */
package com.zalrovel.game.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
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
import com.zalrovel.core.MainGame;
import com.zalrovel.game.controller.AbstractController.GameState;
import com.zalrovel.model.difficulty.Difficulty;
import com.zalrovel.screen.PanelScreen;
import com.zalrovel.stats.PlayerProfile;
import com.zalrovel.stats.RankEntry;
import com.zalrovel.testing.GdxTestSupport;
import com.zalrovel.tournament.TournamentResultDialog;

/**
 * A classic tournament round through TournamentController, opened as TournamentScreen opens it:
 * entry 0 and 2 are two players (one computer seat), 1 and 3 four players (three seats).
 */
public class TournamentControllerTest {
	private MainGame game;
	private TournamentController c;

	@Before
	public void clearProfile() {
		GdxTestSupport.start();
		Preferences p = Gdx.app.getPreferences("classic_player");
		p.clear();
		p.flush();
	}

	@After
	public void restoreClock() {
		// countdownSeconds is static, so a zeroed clock would carry over into every later round.
		TournamentController.countdownSeconds = 30;
	}

	@Test
	public void wonRoundEndsByTheCountdownShowsItsDialogThenTheLobbyAndIsKept() throws Exception {
		start(0);
		c.getScoreboard().setScore(500);
		// the judge button: the countdown starts; with 0 s the round ends once a second has passed
		TournamentController.countdownSeconds = 0;
		c.startClock();
		// Sleeping past one second lets the zero-length countdown run out before any frames are
		// acted.
		Thread.sleep(1100);
		act(2);
		assertEquals(GameState.REWORD, c.getState());
		TournamentResultDialog dialog = openDialog();
		// the dialog is seen on the table; the lobby comes when it is closed
		assertNotSame(game.getScreen(3), game.getScreen());
		dialog.dismiss();
		assertSame(game.getScreen(3), game.getScreen());
		// A second game instance reads the profile from preferences, so these counts show the
		// result was saved and not just held in memory.
		PlayerProfile kept = new MainGame(new DesktopAds(), new DesktopAnalytics(), new DesktopBilling()).getProfile();
		assertEquals(1, kept.getBronzeTours());
		// A zero time means entry 0 carries no loss.
		assertEquals(0, kept.getLostTourTime(0).getTime());
	}

	@Test
	public void placementCountsTheSeatsAboveAndTwoPlayersQualifyOnlyAsWinner() throws Exception {
		start(1);
		// The three computer seats score 50, 30 and 10, and the player's place is one plus the
		// number of seats that scored higher.
		seatScores(50, 30, 10);
		// 20 has two seats above it (50 and 30), so third place gives bronze.
		c.getScoreboard().setScore(20);
		c.finishRound(false);
		PlayerProfile profile = game.getProfile();
		assertEquals(1, profile.getBronzeTours());
		// 60 beats every seat, so first place gives gold.
		c.getScoreboard().setScore(60);
		c.finishRound(false);
		assertEquals(1, profile.getGoldTours());
		// 5 has all three seats above it, which is fourth place: the medal total stays at 2 and
		// entry 1 gets a loss time.
		c.getScoreboard().setScore(5);
		c.finishRound(false);
		assertEquals(2, profile.getGoldTours() + profile.getBronzeTours() + profile.getSilverTours());
		assertFalse(profile.getLostTourTime(1).getTime() == 0);

		start(0);
		seatScores(50);
		// With two players, 40 against the seat's 50 is second place, which earns no medal and
		// counts as a loss for entry 0.
		c.getScoreboard().setScore(40);
		// The count is read before the round, so the assertion compares against whatever this
		// profile already holds.
		int bronze = game.getProfile().getBronzeTours();
		c.finishRound(false);
		assertEquals(bronze, game.getProfile().getBronzeTours());
		assertFalse(game.getProfile().getLostTourTime(0).getTime() == 0);
	}

	@Test
	public void aRoundGoesOnUntilThePlayerFinishesAndHardEntriesDrawThree() throws Exception {
		start(0);
		assertFalse(c.getRuleSettings().threeCards);
		// startClock is never called here, so acting frames leaves the round in play.
		act(3);
		assertEquals(GameState.NORMAL, c.getState());
		// the player's last card is home: the win ends the round with its dialog
		c.onWin();
		act(2);
		openDialog();
		start(2);
		// Entry 2 deals with three-card draw, unlike entry 0.
		assertTrue(c.getRuleSettings().threeCards);
	}

	/** What TournamentScreen.openFightScreen does, then waits until the deal takes input. */
	private void start(int entry) throws Exception {
		game = new MainGame(new DesktopAds(), new DesktopAnalytics(), new DesktopBilling());
		PanelScreen screen = (PanelScreen) game.getScreen(4);
		c = (TournamentController) screen.getPanelModel();
		c.resetOpponents();
		c.setConfig(new Difficulty(entry));
		c.newGame();
		long end = System.currentTimeMillis() + 10000;
		while (c.getState() != GameState.NORMAL && System.currentTimeMillis() < end) Thread.sleep(20);
		// Runnables posted to the libGDX thread run in order, so by the time this one counts down,
		// anything the deal posted before it has run.
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(done::countDown);
		done.await(5, TimeUnit.SECONDS);
	}

	private void seatScores(int... scores) {
		int i = 0;
		for (RankEntry e : c.getEntries()) {
			// Scores go to the computer seats in entry order; the local player's entry is skipped.
			if (!e.getPlayer().isLocal()) e.getResult().setScore(scores[i++]);
		}
		// Checks that every given score was used; more computer seats than scores would instead
		// overrun the array.
		assertEquals(scores.length, i);
	}

	private TournamentResultDialog openDialog() {
		for (Actor a : c.getTableView().getActors()) {
			if (a instanceof TournamentResultDialog && a.isVisible()) return (TournamentResultDialog) a;
		}
		// Reached only when no visible dialog exists, and it always fails the test.
		assertNotNull(null);
		return null;
	}

	private void act(int frames) {
		for (int i = 0; i < frames; i++) {
			// Each frame advances the table's actors by 0.2 s, and the 110 ms sleep lets real time
			// pass between frames as well.
			c.getTableView().act(0.2f);
			try {
				Thread.sleep(110);
			} catch (InterruptedException e) {
				// The interrupt is wrapped so act needs no throws clause, and it still fails the
				// test.
				throw new RuntimeException(e);
			}
		}
	}
}
