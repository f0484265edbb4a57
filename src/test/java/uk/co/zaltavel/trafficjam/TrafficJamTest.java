/*
 * Drives the whole activity through Robolectric the way a player would. Menu spinners and the plus
 * and minus buttons pick a set, difficulty and level, Play lays it out, touch events drag cars,
 * and the win dialog, options menu and back key move between screens. Tests read state back
 * through the views, the game view's saved "setup" string and fresh LevelSet objects, so best
 * results must already be on disk when checked. Helpers turn cell coordinates into pixels using a
 * 25 px margin and 45 px cells.
 */
package uk.co.zaltavel.trafficjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TrafficJamTest {
	/**
	 * The controller is kept so tests can destroy or recreate the activity; app must then be read
	 * again from it.
	 */
	private ActivityController<TrafficJam> controller = Robolectric.buildActivity(TrafficJam.class).setup();
	private TrafficJam app = controller.get();

	private void click(int id) {
		app.findViewById(id).performClick();
	}

	private void select(int spinnerId, int position) {
		((Spinner) app.findViewById(spinnerId)).setSelection(position);
		// Runs queued main-thread work, so the spinner's selection listener has fired before the
		// test checks the screen.
		ShadowLooper.idleMainLooper();
	}

	private String text(int id) {
		return ((TextView) app.findViewById(id)).getText().toString();
	}

	private GameView game() {
		return (GameView) app.findViewById(R.id.game);
	}

	private String board() {
		// The layout string has one letter, then column and row digits, for each car: the same
		// format setup takes.
		return game().saveState().getString("setup");
	}

	private String layout(int set, int difficulty, int level) {
		return new LevelSet(set, app).getGameLevel(difficulty, level).getLayout();
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		game().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Drags from inside cell (column, row) by the given number of cells. */
	private void drag(int column, int row, int cellsX, int cellsY) {
		// Cell (2,2) gives 25+90+20 = 135 on both axes, which is 20 px inside the cell, so the
		// touch hits the car there.
		int x = 25 + 45 * column + 20;
		int y = 25 + 45 * row + 20;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + 45 * cellsX, y + 45 * cellsY);
		touch(MotionEvent.ACTION_UP, x + 45 * cellsX, y + 45 * cellsY);
	}

	/** Plays the chosen level on a board where one drag of X wins. */
	private AlertDialog win() {
		click(R.id.Play);
		game().setup("X22");
		drag(2, 2, 2, 0);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Lets the work posted by the click finish before the test asserts.
		ShadowLooper.idleMainLooper();
	}

	private int visibility(int id) {
		return app.findViewById(id).getVisibility();
	}

	@Test
	public void startShowsTheMenu() {
		assertEquals(View.VISIBLE, visibility(R.id.MenuLayout));
		assertEquals(View.INVISIBLE, visibility(R.id.GameLayout));
		assertEquals(View.VISIBLE, visibility(R.id.Spinner02));
		assertEquals(View.VISIBLE, visibility(R.id.Spinner01));
		// Spinner03 stays gone until set position 2 is chosen.
		assertEquals(View.GONE, visibility(R.id.Spinner03));
		assertEquals("1", text(R.id.Level));
		assertEquals(View.VISIBLE, visibility(R.id.Minus));
		assertEquals(View.VISIBLE, visibility(R.id.Plus));
		assertEquals(View.VISIBLE, visibility(R.id.Play));
	}

	@Test
	public void choosingASetLoadsItsLevelsAndDifficultyList() {
		select(R.id.Spinner02, 2);
		// Set position 2 swaps the difficulty spinners, and the status shows the set as its
		// position plus one.
		assertEquals(View.GONE, visibility(R.id.Spinner01));
		assertEquals(View.VISIBLE, visibility(R.id.Spinner03));
		click(R.id.Play);
		assertEquals(layout(2, 0, 0), board());
		assertTrue(text(R.id.TextView01).startsWith("Set: 3\nLevel: Easy 1\n"));

		select(R.id.Spinner02, 0);
		assertEquals(View.VISIBLE, visibility(R.id.Spinner01));
		assertEquals(View.GONE, visibility(R.id.Spinner03));
	}

	@Test
	public void choosingADifficultyPicksItsLevels() {
		select(R.id.Spinner01, 2);
		click(R.id.Play);
		assertEquals(layout(0, 2, 0), board());
		assertTrue(text(R.id.TextView01).contains("Level: Advanced 1\n"));
		// Changing the set keeps difficulty position 2, but in that set it is named Hard.
		select(R.id.Spinner02, 1);
		click(R.id.Play);
		assertTrue(text(R.id.TextView01).contains("Level: Hard 1\n"));
	}

	@Test
	public void minusAndPlusKeepTheLevelWithinOneToTen() {
		// The level is clamped: minus at 1 stays at 1, and twelve presses of plus stop at 10.
		click(R.id.Minus);
		assertEquals("1", text(R.id.Level));
		for (int i = 0; i < 12; i++) {
			click(R.id.Plus);
		}
		assertEquals("10", text(R.id.Level));
		click(R.id.Minus);
		assertEquals("9", text(R.id.Level));
	}

	@Test
	public void playLaysOutTheLevelAndShowsTheStatus() {
		click(R.id.Plus);
		click(R.id.Play);
		GameLevel level = new LevelSet(0, app).getGameLevel(0, 1);
		assertEquals(level.getLayout(), board());
		assertEquals(View.VISIBLE, visibility(R.id.GameLayout));
		assertEquals(View.INVISIBLE, visibility(R.id.MenuLayout));
		// The status lists the set, difficulty name and level, the stored minimum moves, the best
		// results (or "--" when there are none), and the moves so far.
		assertEquals("Set: 1\nLevel: Beginner 2\nMinimum moves: " + level.getMinMoves()
				+ "\nFewest moves: --\nFastest time: --\nMoves: 0", text(R.id.TextView01));
	}

	@Test
	public void dragSlidesACarIntoFreeCellsAndCountsOneMovePerCar() {
		click(R.id.Play);
		// X on row 2 at columns 0-1, a blocks column 3 of row 2, P on row 5.
		game().setup("X02a31P25");
		// X moves only along its row, and only to column 1, because a covers column 3 of that row.
		// The vertical part of the drag is ignored.
		drag(0, 2, 3, 1);
		assertEquals("X12a31P25", board());
		assertTrue(text(R.id.TextView01).endsWith("Moves: 1"));
		// Moving the same car again straight after still counts as one move.
		drag(1, 2, -1, 0);
		assertEquals("X02a31P25", board());
		assertTrue(text(R.id.TextView01).endsWith("Moves: 1"));
		drag(3, 1, 0, -1);
		assertEquals("X02a30P25", board());
		assertTrue(text(R.id.TextView01).endsWith("Moves: 2"));
		// P can move at most two cells, to columns 4-5, where it leaves the board: it drops out of
		// the layout string and its cells are cleared.
		drag(2, 5, 3, 0);
		assertEquals("X02a30", board());
		assertEquals(0, game().board[4][5] + game().board[5][5]);
		assertTrue(text(R.id.TextView01).endsWith("Moves: 3"));
	}

	@Test
	public void winKeepsTheBestAndGoesOnToTheNextLevel() {
		AlertDialog dialog = win();
		assertTrue(dialog.isShowing());
		// The time is shown in seconds with two decimals.
		assertTrue(shadowOf(dialog).getMessage().toString().matches("Level Completed\n1 moves\n\\d+\\.\\d\\d seconds"));
		// Best moves are written when the dialog appears, before any button is pressed.
		assertEquals("1", new LevelSet(0, app).getGameLevel(0, 0).getMoves());

		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2", text(R.id.Level));
		assertEquals(layout(0, 0, 1), board());

		// From level 2, eight presses of plus reach level 10; winning there moves to level 1 of
		// the next difficulty.
		for (int i = 0; i < 8; i++) {
			click(R.id.Plus);
		}
		press(win(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("1", text(R.id.Level));
		assertEquals(1, ((Spinner) app.findViewById(R.id.Spinner01)).getSelectedItemPosition());
		assertEquals(layout(0, 1, 0), board());

		// Winning level 10 of the last difficulty wraps to the first level of the first
		// difficulty.
		select(R.id.Spinner01, 3);
		for (int i = 0; i < 9; i++) {
			click(R.id.Plus);
		}
		press(win(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(layout(0, 0, 0), board());

		// The negative button returns to the menu instead.
		press(win(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(View.VISIBLE, visibility(R.id.MenuLayout));
	}

	@Test
	public void optionsMenuOnlyInAGameSelectsOrRestarts() {
		// The options menu is offered only while a game is shown.
		assertFalse(app.onPrepareOptionsMenu(shadowOf(app).getOptionsMenu()));
		click(R.id.Play);
		assertTrue(app.onPrepareOptionsMenu(shadowOf(app).getOptionsMenu()));
		String start = board();
		game().setup("X02");
		drag(0, 2, 1, 0);
		// Restart restores the chosen level's own layout, not the one set by setup, and resets the
		// move count.
		shadowOf(app).clickMenuItem(R.id.restart);
		assertEquals(start, board());
		assertTrue(text(R.id.TextView01).endsWith("Moves: 0"));
		shadowOf(app).clickMenuItem(R.id.select);
		assertEquals(View.VISIBLE, visibility(R.id.MenuLayout));
		assertEquals(View.INVISIBLE, visibility(R.id.GameLayout));
	}

	@Test
	public void backInAGameReturnsToTheMenu() {
		click(R.id.Play);
		// Back in a game returns to the menu without finishing; a second back, in the menu,
		// finishes the activity.
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, visibility(R.id.MenuLayout));
		assertFalse(app.isFinishing());
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(app.isFinishing());
	}

	@Test
	public void choicesAndBestResultsSurviveARestart() {
		select(R.id.Spinner02, 1);
		select(R.id.Spinner03, 2);
		click(R.id.Plus);
		win();
		// The activity is destroyed and built again, so the choices and best results must be
		// stored outside the instance.
		controller.pause().stop().destroy();

		controller = Robolectric.buildActivity(TrafficJam.class).setup();
		app = controller.get();
		assertEquals(1, ((Spinner) app.findViewById(R.id.Spinner02)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) app.findViewById(R.id.Spinner03)).getSelectedItemPosition());
		assertEquals("2", text(R.id.Level));
		// The menu status already shows the saved best for the chosen level before Play.
		assertTrue(text(R.id.TextView01).contains("\nFewest moves: 1\n"));
		click(R.id.Play);
		assertTrue(text(R.id.TextView01).contains("\nFewest moves: 1\n"));
	}

	@Test
	public void gameSurvivesRecreation() {
		click(R.id.Play);
		game().setup("X02a30");
		drag(0, 2, 1, 0);
		// Recreation keeps the game screen, the car positions and the move count.
		controller.recreate();
		app = controller.get();
		assertEquals(View.VISIBLE, visibility(R.id.GameLayout));
		assertEquals("X12a30", board());
		assertTrue(text(R.id.TextView01).endsWith("Moves: 1"));
	}

	@Test
	public void winAfterRecreationIsSaved() {
		click(R.id.Play);
		controller.recreate();
		app = controller.get();
		// The level being played is still known after recreation, so the win is saved to the first
		// level of set 0.
		game().setup("X22");
		drag(2, 2, 2, 0);
		assertEquals("1", new LevelSet(0, app).getGameLevel(0, 0).getMoves());
	}
}
