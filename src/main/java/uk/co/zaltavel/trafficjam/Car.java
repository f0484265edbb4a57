/*
 * Models one car on the 6x6 grid. Its name picks a sprite, and the sprite's shape fixes the car's
 * orientation and length. The car keeps a cell position (x, y) and a pixel position (left, top).
 * While the car is dragged, move shifts only the pixel position within limits the caller supplies,
 * and drop snaps it to the nearest cell and marks the shared board again. Callers clear the car's
 * cells with removeFromBoard before a drag, because drop always adds them back.
 */
package uk.co.zaltavel.trafficjam;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class Car {
	public  Car( char name, int x, int y, Drawable[] images, int[][] board ) {
		this.name = name;
		this.x = x;
		this.y = y;
		left = this.x * CELL_SIZE;
		top = this.y * CELL_SIZE;

		int index;
		// 'X' uses images[0]. Other upper-case names index from 1 and lower-case names from 17, so
		// 'B' gives 2 and 'b' gives 18.
		if( name == 'X' ) {
			index = 0;
		}
		else if( name <= 'Z' ){
			index  = name - 'A' + 1;
		}
		else {
			index  = name - 'a' + 17;
		}
		image = images[index];

		width = image.getIntrinsicWidth();
		height = image.getIntrinsicHeight();
		
		// A sprite exactly one cell wide is vertical, so a 45 by 90 pixel image gives a vertical
		// car of length 2.
		if( width == CELL_SIZE ) {
			vertical = true;
			length = height/CELL_SIZE;
		} else {
			vertical = false;
			length = width/CELL_SIZE;
		}
		addToBoard(board);
	}

	public void draw(Canvas canvas)
	{
		image.setBounds( left, top, left + width, top + height ); 
		image.draw(canvas);
		
	}
	
	public boolean contains( int ax, int ay )
	{
		return ((ax >= left) && (ax <= left + width) && (ay >= top) && (ay <= top + height));
		
	}
	
	public void move( int ax, int ay, int minOff, int maxOff ) {
		if( vertical ) {
			// The drag offset is clamped to the free cells: with minOff -1 and maxOff 2 the range
			// is -45 to 90 pixels, so a drag of 120 stops at 90.
			int offset = Math.min(Math.max(ay,minOff*CELL_SIZE), maxOff*CELL_SIZE);
			top = y * CELL_SIZE + offset;
		}
		else {
			int offset = Math.min(Math.max(ax,minOff*CELL_SIZE), maxOff*CELL_SIZE);
			left = x * CELL_SIZE + offset;
		}
	}
	
	public boolean drop(int[][] board) {
		// Adding half a cell rounds to the nearest cell: left 100 gives 122/45 = 2, and left 115
		// gives 137/45 = 3.
		int newx = (left + CELL_SIZE/2) / CELL_SIZE;
		int newy = (top + CELL_SIZE/2) / CELL_SIZE;
		boolean moved = (x != newx) || (y != newy); 
		x = newx;
		y = newy;
		left = x * CELL_SIZE;
		top = y * CELL_SIZE;
		addToBoard(board);
		return moved;
	}
	
	public boolean gameWon() {
		return (name == 'X') && (x >= 4);
	}
	
	public boolean carZOff() {
		return (name == 'P') && (x >= 4);
	}
	
	public void addToBoard(int[][] board) {
		setOnBoard(board, 1);
	}
	public void removeFromBoard(int[][] board) {
		setOnBoard(board, 0);
	}

	private void setOnBoard(int[][] board, int val) {
		if( vertical ) {
			for( int off = 0; off < length; off++ ) {
				// The board is indexed [column][row], so a vertical car fills one column across
				// length rows.
				board[x][y+off] = val;
			}
		} else {
			for( int off = 0; off < length; off++ ) {
				board[x+off][y] = val;
			}
		}
	}
	public String toString() {
		// Each coordinate becomes one character offset by 48, so x 2 becomes byte 50;
		// GameView.setup subtracts 48 to read it back.
		byte[] bytes = {(byte)name, (byte)(x+48), (byte)(y+48)};
		return new String(bytes);
	}
	char name;
	int x, y;
	int left, top;
	public int length;
	int height;
	int width;
	public boolean vertical; 
	public static final int CELL_SIZE = 45;
	Drawable image;
	
}
