/*
 * Holds one puzzle's layout string and minimum-move count read from the level data, plus the
 * player's best moves and time, where -1 means nothing has been recorded yet. load and save handle
 * only those two best values.
 */
package uk.co.zaltavel.trafficjam;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GameLevel {
	private int minMoves;
	private String layout;
	private int moves = -1;
	private int millis = -1;
	
	public GameLevel (DataInputStream in) throws IOException {
			minMoves = in.readInt();
			layout = in.readUTF();
	}
	
	public void load(DataInputStream in) {
		try {
			moves = in.readInt();
			millis = in.readInt();
		} catch (IOException e) {
			// ignore - is correct if no file
		}
	}
	
	public void save(DataOutputStream os) throws IOException {
		os.writeInt(moves);
		os.writeInt(millis);
	}

	public void setMoves( int m ) {
		// Only a lower result replaces the stored best.
		if( ( moves == -1 ) || (moves > m) ) {
			moves = m;
		}
	}
	public void setMillis( int ms ) {
		if( ( millis == -1 ) || (millis > ms) ) {
			millis = ms;
		}
	}
	public String getMoves() {
		return (moves == -1) ? "--" : Integer.toString(moves);  
	}
	public String getSeconds() {
		// The time is stored in milliseconds, so 12340 shows as 12.34.
		return (millis == -1) ? "--" : TrafficJam.fmt.format(millis/1000.0);  
	}
	public String getLayout() {
		return layout;
	}
	public String getMinMoves() {
		// Shows one more than the stored count, so 7 gives "8".
		return (minMoves < 1) ?  "--" : Integer.toString(minMoves+1); 
	}
}
