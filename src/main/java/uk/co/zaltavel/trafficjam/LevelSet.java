/*
 * Loads the forty levels of one set from its raw resource, then overlays the player's best results
 * from a private file named after the set. save rewrites that file with all forty levels in the
 * same order.
 */
package uk.co.zaltavel.trafficjam;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LevelSet {
	private String filename;
	private int set;
	private GameLevel levels[] = new GameLevel[40];
	
	public LevelSet( int set, Context context ){
		this.set = set;
		filename = "set" + this.set + ".dat"; 
		
		// The raw resource ids for the sets are taken as consecutive from set0.
		DataInputStream resIn = new DataInputStream( context.getResources().openRawResource(R.raw.set0 + set) );
		int x;

		try {
			for( x = 0; x < 40; x++ ) {	
				levels[x] = new GameLevel( resIn );
			}
			resIn.close();
		}
		catch(IOException e1) {
			e1.printStackTrace();
		}
		try {
		   DataInputStream in = new DataInputStream( context.openFileInput( filename ) );
		   
		   // A missing file leaves every best result at -1. A short file stops filling where it
		   // ends, because GameLevel.load handles its own read errors.
		   for( x = 0; x < 40; x++ ) {
			   levels[x].load(in);   
		   }
		   in.close();
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
	}

	public void save( Context context  ) {
		
		try {
			DataOutputStream os = new DataOutputStream( context.openFileOutput( filename, Context.MODE_PRIVATE) );
			for( int x = 0; x < 40; x++ ) {
				levels[x].save(os);
			}
			   
			os.close();
		}
		catch ( FileNotFoundException e )
		{

		}
		catch ( IOException e )
		{

		}
	}

	public GameLevel getGameLevel(int difficulty, int level) {
		// There are ten levels per difficulty, so difficulty 2, level 3 gives index 23.
		return levels[difficulty*10 + level];
	}
}
