/*
 * Tests the game rules directly, without the menu: car placement and dragging on a shared 6x6
 * grid, the win and exit checks, drag limits on touch-down, and how best results are kept and
 * saved. Cars made by car() mark their cells in board, indexed [column][row].
 */
package uk.co.zaltavel.trafficjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private TrafficJam app = Robolectric.buildActivity(TrafficJam.class).setup().get();
	private GameView game = (GameView) app.findViewById(R.id.game);
	/**
	 * This grid is separate from the view's own board. A 1 marks a taken cell, as board[5][2]
	 * shows for the vertical truck at column 5, which covers rows 0 to 2.
	 */
	private int[][] board = new int[6][6];

	private Car car(char name, int x, int y) {
		return new Car(name, x, y, game.images, board);
	}

	@Test
	public void carTakesDirectionAndLengthFromItsImage() {
		Car red = car('X', 0, 2);
		assertFalse(red.vertical);
		assertEquals(2, red.length);
		Car truck = car('o', 5, 0);
		assertTrue(truck.vertical);
		assertEquals(3, truck.length);
		assertEquals(1, board[5][2]);
		Car leaver = car('P', 0, 5);
		assertFalse(leaver.vertical);
		assertEquals(2, leaver.length);
	}

	@Test
	public void carMovesWithinItsLimitsAndSnapsToTheNearestCell() {
		Car c = car('A', 2, 0);
		// The car is lifted off the grid first, so that its own cells do not count as taken when
		// drop writes it back.
		c.removeFromBoard(board);
		// move offsets the car in pixels from its start and clamps to -1..2 cells. Column 2 starts
		// at 90, and 90+120=210 is capped at 90+90=180. The vertical 30 is ignored.
		c.move(120, 30, -1, 2);
		assertEquals(180, c.left);
		assertEquals(0, c.top);
		// Offsets are not cumulative: 90-100 = -10 is capped at the one-cell minimum, 45.
		c.move(-100, 0, -1, 2);
		assertEquals(45, c.left);
		c.move(10, 0, -1, 2);
		// 90+10 = 100 snaps back to column 2, so drop reports no move.
		assertFalse(c.drop(board));
		c.removeFromBoard(board);
		// 90+25 = 115 is nearer column 3 than column 2, so the car moves and the grid is updated.
		c.move(25, 0, -1, 2);
		assertTrue(c.drop(board));
		assertEquals(3, c.x);
		assertEquals(1, board[4][0]);
		assertEquals(0, board[2][0]);
	}

	@Test
	public void onlyRedAtColumnFourWinsAndOnlyPLeaves() {
		assertTrue(car('X', 4, 2).gameWon());
		assertFalse(car('X', 3, 0).gameWon());
		assertFalse(car('A', 4, 0).gameWon());
		assertTrue(car('P', 4, 5).carZOff());
		assertFalse(car('P', 3, 4).carZOff());
		assertFalse(car('B', 4, 3).carZOff());
	}

	@Test
	public void limitsStopAtTakenCellsOnBothSides() {
		game.setup("A10b22C25");
		long now = SystemClock.uptimeMillis();
		// A 25 px margin plus two 45 px cells plus 20 px lands inside cell (2,2). Its layout
		// neighbours limit the car there to one cell each way.
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 25 + 90 + 20, 25 + 90 + 20, 0));
		assertEquals(-1, game.minOff);
		assertEquals(1, game.maxOff);
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 25 + 90 + 20, 25 + 90 + 20, 0));
		game.setup("X22");
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 25 + 90 + 20, 25 + 90 + 20, 0));
		// Alone at columns 2-3, X can slide two cells either way.
		assertEquals(-2, game.minOff);
		assertEquals(2, game.maxOff);
	}

	/**
	 * An int of minimum moves comes first, then a UTF layout string.
	 */
	private GameLevel level(int minMoves) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(minMoves);
		out.writeUTF("X02");
		return new GameLevel(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
	}

	@Test
	public void levelKeepsOnlyImprovements() throws IOException {
		GameLevel l = level(7);
		// A stored 7 is shown as 8, and a stored 0 as "--".
		assertEquals("8", l.getMinMoves());
		assertEquals("--", level(0).getMinMoves());
		assertEquals("--", l.getMoves());
		assertEquals("--", l.getSeconds());
		// Only lower moves and shorter times are kept, so 12 and 20000 ms are ignored.
		l.setMoves(9);
		l.setMoves(12);
		l.setMillis(12340);
		l.setMillis(20000);
		assertEquals("9", l.getMoves());
		assertEquals("12.34", l.getSeconds());
		l.setMoves(8);
		assertEquals("8", l.getMoves());
	}

	@Test
	public void levelSetSavesAndLoadsBestResults() throws IOException {
		LevelSet set = new LevelSet(4, app);
		set.getGameLevel(3, 9).setMoves(6);
		set.getGameLevel(3, 9).setMillis(5000);
		set.save(app);
		GameLevel last = new LevelSet(4, app).getGameLevel(3, 9);
		assertEquals("6", last.getMoves());
		assertEquals("5.00", last.getSeconds());

		// The file holds int pairs, moves then milliseconds, one pair per level in order. This one
		// stops after the moves of level (0,1).
		DataOutputStream out = new DataOutputStream(app.openFileOutput("set4.dat", 0));
		out.writeInt(3);
		out.writeInt(4000);
		out.writeInt(5);
		out.close();
		LevelSet shortFile = new LevelSet(4, app);
		assertEquals("3", shortFile.getGameLevel(0, 0).getMoves());
		assertEquals("5", shortFile.getGameLevel(0, 1).getMoves());
		// A short file leaves the missing values unset rather than failing.
		assertEquals("--", shortFile.getGameLevel(0, 1).getSeconds());
		assertEquals("--", shortFile.getGameLevel(0, 2).getMoves());
	}
}
