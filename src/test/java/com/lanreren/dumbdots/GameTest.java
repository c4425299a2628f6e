/*
 * Drives the game screen under Robolectric. Each test builds a GameActivity, takes its
 * MainActivity view from the content frame and draws one 480×800 frame. It then feeds taps, frames
 * and looper time and checks the tones, points, stored best score, toasts and dialogs. Helper
 * methods read the single stored row and the latest alert's message.
 */
package com.lanreren.dumbdots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ToneGenerator;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanreren.lib.DatabaseHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	GameActivity game;
	MainActivity view;

	@Before
	public void open() {
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The game view is the first child of the content frame because onCreate passes it to
		// setContentView.
		view = (MainActivity) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		frame(480, 800);
	}

	void frame(int width, int height) {
		// Drawing onto an off-screen bitmap lets a test choose the frame size, for example 2
		// pixels wide in enemyStaysInsideANarrowFrame.
		view.onDraw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
	}

	// Until the looper runs a tick the enemy stays at (0,0): a tap at (50,50) hits it, (400,400) misses.
	void taps(int hits, int misses) {
		for (int i = 0; i < hits + misses; i++) {
			// Hits are sent first, so taps(2, 4) sends two taps at (50,50) and then four at
			// (400,400).
			float at = i < hits ? 50 : 400;
			view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at, at, 0));
		}
	}

	String stored() {
		DatabaseHandler db = new DatabaseHandler(game);
		// Fails unless exactly one score row exists, so every check of the stored score also
		// checks that the game did not add a second row.
		assertEquals(1, db.getRowCount());
		return db.getUserDetails().get("score");
	}

	TextView messageView() {
		return (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
	}

	String message() {
		return messageView().getText().toString();
	}

	@Test
	public void hitMissAndGameOverPlayTheirOwnTones() {
		// One hit and four misses give five tap tones, and the fourth miss adds the game-over
		// tone, six in all.
		taps(1, 4);
		List<Integer> played = new ArrayList<Integer>();
		for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
			played.add(tone.type());
		}
		int hit = ToneGenerator.TONE_PROP_BEEP, miss = ToneGenerator.TONE_PROP_NACK;
		assertEquals(Arrays.asList(hit, miss, miss, miss, miss, ToneGenerator.TONE_SUP_ERROR), played);
	}

	@Test
	public void aTapFarAboveAndLeftOfTheEnemyMisses() {
		// Moving the enemy to (300,300) makes the tap at (50,50) land above and to the left of it.
		view.enemyX = view.enemyY = 300;
		taps(1, 0);
		assertEquals(0, view.points);
		assertEquals(1, view.fail);
	}

	@Test
	public void gameOverMessageIsCentred() {
		taps(0, 4);
		assertEquals(Gravity.CENTER, messageView().getGravity());
	}

	@Test
	public void firstGameStoresItsPointsAndABetterGameReplacesThem() {
		taps(2, 4);
		assertEquals("New Record , Your Best Score is 2 .", message());
		assertEquals("2", stored());

		// open() builds a new activity, but the database still holds the first game's row, so the
		// second game has a best of 2 to beat.
		open();
		taps(3, 4);
		assertEquals("New Record , Your Best Score is 3 .", message());
		assertEquals("3", stored());
	}

	@Test
	public void gameBelowTheBestKeepsIt() {
		// Seeds a best of 5, so a game scoring 1 must leave it unchanged.
		new DatabaseHandler(game).addUser(5);
		taps(1, 4);
		assertEquals(" Your Score is 1 .", message());
		assertEquals("5", stored());
	}

	@Test
	public void aFirstGameThatRunsOutOfTimeStoresItsPoints() {
		taps(1, 0);
		// Only one tap is sent, so after 4000 ms of looper time the game can end only through its
		// timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals("New Record , Your Best Score is 1 .", message());
		assertEquals("1", stored());
	}

	void click(int button, Class<?> started) {
		taps(0, 4);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the work the click posted, so that finishing and starting the next activity have
		// happened before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
		assertEquals(started.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backToMenuStartsTheMenu() {
		click(AlertDialog.BUTTON_NEGATIVE, welcome.class);
	}

	@Test
	public void replayStartsAFreshGame() {
		click(AlertDialog.BUTTON_POSITIVE, GameActivity.class);
	}

	@Test
	public void openingTheGameShowsTheTapToast() {
		assertEquals(R.id.custom_toast_message_2, ShadowToast.getLatestToast().getView().getId());
	}

	@Test
	public void aNewSpeedLevelShowsItsToastOnce() {
		int before = ShadowToast.shownToastCount();
		// Six hits and two more frames are expected to reach speed 600 and show exactly one new
		// toast, not one per frame.
		taps(6, 0);
		frame(480, 800);
		frame(480, 800);
		assertEquals(600, view.speed);
		assertEquals(before + 1, ShadowToast.shownToastCount());
		assertEquals(R.id.custom_toast_message, ShadowToast.getLatestToast().getView().getId());
	}

	@Test
	public void passingTheBestRewritesItAndShowsTheRecordToastOnce() {
		// Seeds a best of 1, so the second of the two hits passes it.
		new DatabaseHandler(game).addUser(1);
		int before = ShadowToast.shownToastCount();
		taps(2, 0);
		frame(480, 800);
		frame(480, 800);
		assertEquals("2", stored());
		assertEquals(before + 1, ShadowToast.shownToastCount());
		assertEquals(R.id.custom_toast_message_1, ShadowToast.getLatestToast().getView().getId());
	}

	@Test
	public void enemyStaysInsideANarrowFrame() {
		frame(2, 1000);
		taps(1, 0);
		// Lets the game tick for 1000 ms on a frame 2 pixels wide; the enemy's x must stay below
		// the width.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(view.enemyX < 2);
	}

	@Test
	public void theFourthMissEndsTheGameOnce() {
		taps(0, 4);
		// The extra 4000 ms after the game-over dialog checks that the timer does not show a
		// second dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
