/*
 * Draws the grid and cars, and turns touches into car drags. A press picks the car under the
 * finger, clears its cells from the shared 6x6 board and works out how far it can slide. Each move
 * shifts the car by the finger's offset from the press point. A release snaps the car to a cell,
 * marks the board again, counts a move and checks for a win. The board must mark every car except
 * the one being dragged, and setup and drop keep that true.
 */
package uk.co.zaltavel.trafficjam;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class GameView extends View {
	private TrafficJam activity = null;
	Drawable[] images = new Drawable[36];
	int [][] board = new int[6][6];
	int minOff = 0;
	int maxOff = 0;
	
	ArrayList<Car> cars = new ArrayList<Car>();
	Car selectedCar = null;
	Car lastMoved = null;
	int selX = 0;
	int selY = 0;
	private static final int OFFSET_X = 25;
	private static final int OFFSET_Y = 25;
	
	
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources r = context.getResources();
		grid = r.getDrawable(R.drawable.fullgrid);
		grid.setBounds(0, 0, 319, 319);
		
		images[0] = r.getDrawable(R.drawable.redcar);

		// Relies on the sixteen horizontal and sixteen vertical drawable ids being consecutive,
		// which fills images 1-16 and 17-32 to match Car's index.
		for( int x = 0; x < 16; x++ ) {
			images[x + 1] = r.getDrawable(R.drawable.hcara + x);
			images[x + 17] = r.getDrawable(R.drawable.vcara + x);
		}
	}
	

	
	public void setActivity(TrafficJam a) {
		activity = a;
	}
	
	public void setLevel(GameLevel level) {
		setup( level.getLayout());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		grid.draw(canvas);
		// Cars are drawn in a frame shifted by OFFSET_X and OFFSET_Y, and findCar subtracts the
		// same amounts from touch points.
		canvas.translate(OFFSET_X, OFFSET_Y);
		for( Car car : cars )
		{
			car.draw(canvas);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch( event.getAction() ) 
		{
		case MotionEvent.ACTION_DOWN:
			selectedCar = findCar(event);
			if( selectedCar != null ) {
				selX = (int)event.getX();
				selY = (int)event.getY();
				selectedCar.removeFromBoard(board);
				setLimits(selectedCar);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if( selectedCar != null ) {
				int offX = (int)event.getX() - selX;
				int offY = (int)event.getY() - selY;
				selectedCar.move( offX, offY, minOff, maxOff );
			}
			break;
		// Any other action, such as a cancel, falls through and drops the car as a release would.
		default:
		case MotionEvent.ACTION_UP:
			if( selectedCar != null ) {
				if( selectedCar.drop(board) ) {
					// Consecutive drags of the same car count as one move.
					if( selectedCar != lastMoved ) {
						activity.incMoves();
						lastMoved = selectedCar;
					}
					if(selectedCar.carZOff()) {
						selectedCar.removeFromBoard(board);
						cars.remove(selectedCar);
					}
				}
				if( selectedCar.gameWon() ) {
					activity.showDialog(TrafficJam.DLG_LEVEL_COMPLETE);
				}
				selectedCar = null;
			}
			break;
		}
		invalidate();
		return true;
	}

	public void setup( String setup ) {

		cars.clear();
		for( int x = 0; x < 6; x++ ) {
			for( int y = 0; y< 6; y++ ) {
				board[x][y] = 0;
			}
		}
		
		// The string is a run of three-character entries (name, column digit, row digit), so its
		// length must be a multiple of three.
		for( int x = 0; x < setup.length() ; x+=3 ) {
			char carName = setup.charAt(x);
			int carX = setup.codePointAt(x+1) - 48;
			int carY = setup.codePointAt(x+2) - 48;
			cars.add( new Car(carName, carX, carY, images, board) );
		}
		invalidate();
	}

	public Bundle saveState() {
		Bundle map = new Bundle();
		String setup = "";
		for( Car car : cars ) {
			// Car.toString gives the same triplets that setup parses, so restoreState rebuilds the
			// cars where they stand.
			setup += car.toString();
		}
		map.putString("setup", setup);
		return map;
	}
	
	public void restoreState( Bundle map ) {
		
		String setup = map.getString("setup");
		setup( setup );
	}

	Drawable redcar;
	Drawable grid;
	
	private Car findCar(MotionEvent event) {
		int touchX = (int)event.getX() - OFFSET_X;
		int touchY = (int)event.getY() - OFFSET_Y;
		Car foundCar = null;
		for( Car car : cars ) {
		    if( car.contains(touchX, touchY ) )  {
		    	foundCar = car;
		    	break;
		    }
		}
		return foundCar;
	}
	
	private void setLimits( Car car ) {
		
		if( car.vertical ) {
			int off;
			for( off = car.y - 1; off >= 0; off-- ) {
				if( board[car.x][off] == 1 ) {
					break;
				}
			}
			minOff = off - (car.y - 1) ;

			for( off = car.y + car.length ; off < 6; off++ ) {
				if( board[car.x][off] == 1 ) {
					break;
				}
			}
			// maxOff counts the free cells after the car, and is 0 when the next cell is occupied
			// or the car touches the edge.
			maxOff = off - (car.y + car.length);
		} else {
			int off;
			// moving horizontally
			for( off = car.x - 1; off >= 0; off-- ) {
				if( board[off][car.y] == 1 ) {
					break;
				}
			}
			// Free cells before the car come out negative: for a car at x 2 with cells 0 and 1
			// empty, the loop ends at -1, giving minOff -2.
			minOff = off - (car.x - 1) ;

			for( off = car.x + car.length ; off < 6; off++ ) {
				if( board[off][car.y] == 1 ) {
					break;
				}
			}
			maxOff = off - (car.x + car.length);
		}
	}

}
