/*
 * Runs the app's single screen, switching between a menu layout and a game layout. The menu
 * chooses a set, a difficulty and a level, and Play loads that level from the current LevelSet
 * into GameView and starts the move count and timer. GameView calls incMoves on each move and
 * opens the completion dialog on a win; preparing that dialog records the best results and saves
 * the set. Set, difficulty and level are kept in preferences on stop. The board, moves and elapsed
 * time also survive recreation through the saved-instance bundle.
 */
package uk.co.zaltavel.trafficjam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;

public class TrafficJam extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	
	private EditText levelText;
	private GameLevel gameLevel;
	private LevelSet levelSet;
	private Spinner spinDiff1;
	private Spinner spinDiffRest;
	private Spinner spinSet;
	private GameView gameView;
	private TextView statusText;
	private ArrayAdapter<?> adapterSet0;
	private ArrayAdapter<?> adapterRest;

	private static String BUNDLE_KEY = "traffic-jam"; 
	private static String PREFS_NAME = "TrafficJamPrefs";

	private int level = 0;
	private int difficulty = 0;
	private int set = 0;
	private int moves = 0;
	
	private int MINLEVEL = 0;
	/**
	 * Levels run from 0 to 9 internally and are shown as 1 to 10.
	 */
	private int MAXLEVEL = 9;
	/**
	 * Difficulties run from 0 to 3, matching the ten-levels-per-difficulty indexing in LevelSet.
	 */
	private static int MAXDIFFICULTY = 3;
	public static final int DLG_LEVEL_COMPLETE = 1;
	private long startTime;
	/**
	 * Shared with GameLevel, so times always show two decimals.
	 */
	public static DecimalFormat fmt = new DecimalFormat("#########0.00");    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.traffic);
		findViewById(R.id.Play).setOnClickListener(this);
		findViewById(R.id.Plus).setOnClickListener(this);
		findViewById(R.id.Minus).setOnClickListener(this);
		levelText = (EditText) findViewById(R.id.Level);

		statusText = (TextView) findViewById(R.id.TextView01);
		
		gameView = (GameView) findViewById(R.id.game);
		gameView.setActivity(this);
		
		spinDiff1 = (Spinner) findViewById(R.id.Spinner01);
		spinDiffRest = (Spinner) findViewById(R.id.Spinner03);

	    adapterSet0 = ArrayAdapter.createFromResource(
	            this, R.array.difficultySet0, android.R.layout.simple_spinner_item);
	    adapterSet0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    adapterRest = ArrayAdapter.createFromResource(
	            this, R.array.difficultyRest, android.R.layout.simple_spinner_item);
	    adapterRest.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


	    spinDiff1.setAdapter(adapterSet0);
		spinDiff1.setOnItemSelectedListener(this);

		spinDiffRest.setAdapter(adapterRest);
		spinDiffRest.setOnItemSelectedListener(this);
		
		spinSet = (Spinner) findViewById(R.id.Spinner02);
	    ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(
	            this, R.array.sets, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinSet.setAdapter(adapter);
	    spinSet.setOnItemSelectedListener(this);
	    
	    // Preferences give the last chosen set, difficulty and level; a saved-instance bundle, if
	    // present, then overrides them.
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    set = settings.getInt("set", 0);
	    difficulty = settings.getInt("diff", 0);
	    level = settings.getInt("level", 0);
	    levelSet = new LevelSet(set, this);
	    
	    if( savedInstanceState != null )
	    {
			Bundle map = savedInstanceState.getBundle(BUNDLE_KEY);
		    set = map.getInt("set");
		    // The level set is rebuilt for the restored set so that its best results match it.
		    levelSet = new LevelSet(set, this); 
		    difficulty = map.getInt("diff", 0);
		    level = map.getInt("level", 0);
			gameView.restoreState( map );
			moves = map.getInt("moves");
			if( map.getBoolean("playing")) {
				// Subtracting the saved elapsed time from now lets the timer carry on rather than
				// restart; 30000 ms saved means the clock reads 30 seconds on return.
				startTime = System.currentTimeMillis() - map.getLong("time", 0);
				showGame(); 
			} 
	    } 
	    
	    spinSet.setSelection(set);
	    // Set 0 has its own difficulty list, so only one difficulty spinner is shown. Both get the
	    // same index, so either one reflects difficulty.
	    if( set == 0 ) {
	    	spinDiff1.setVisibility(View.VISIBLE);
	    	spinDiffRest.setVisibility(View.GONE);
	    } else {
	    	spinDiff1.setVisibility(View.GONE);
	    	spinDiffRest.setVisibility(View.VISIBLE);
	    }
	    spinDiff1.setSelection(difficulty);
	    spinDiffRest.setSelection(difficulty);
	    
	    levelText.setText(Integer.toString(level + 1));
	    gameLevel = levelSet.getGameLevel(difficulty, level);
	    setStatus();
	}

	@Override
	protected void onStop() {
		
		super.onStop();
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putInt("set", set);
	    editor.putInt("diff", difficulty);
	    editor.putInt("level", level);
	    editor.commit();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) { 
		Bundle map = gameView.saveState();
    	// Whether a game is on screen is taken from the game layout's visibility, and onCreate
    	// uses it to decide whether to reopen the game.
    	map.putBoolean("playing", (findViewById(R.id.GameLayout).getVisibility() == View.VISIBLE));
    	map.putInt("level", level);
    	map.putInt("diff", difficulty);
	    map.putInt("set", set);
	    map.putInt("moves", moves);
	    // Stored as elapsed milliseconds rather than the start time, so it can be rebased on
	    // restore.
	    map.putLong("time", System.currentTimeMillis() - startTime);
		outState.putBundle( BUNDLE_KEY , map );
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    AlertDialog.Builder builder;
	    switch(id) {
	    case DLG_LEVEL_COMPLETE:
	    	// The dialog cannot be cancelled; the player must pick the next level or the main
	    	// menu.
	    	builder = new AlertDialog.Builder(this);
	    	// This message is replaced in onPrepareDialog each time the dialog is shown.
	    	builder.setMessage("hello")
	    	       .setCancelable(false)
	    	       .setPositiveButton("Next Level", new DialogInterface.OnClickListener() {  
	    	           public void onClick(DialogInterface dialog, int id) {
	    	        	   nextLevel();
	    	           }
	    	       })
	    	       .setNegativeButton("Main Menu", new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {
	    	        	   showMenu(); 
	    	           }
	    	       });
	    	dialog = builder.create();
	            
	    	break;
	    default:
	        dialog = null;
	    }
	    return dialog;
	}
	
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		int time;
		double t;
		String message;
		     
		switch(id) {
	    	case DLG_LEVEL_COMPLETE:
	    		// Runs each time the dialog appears, so moves and elapsed time are read at the
	    		// win. setMoves and setMillis keep only improvements before the set is written to
	    		// its file.
	    		time = (int)(System.currentTimeMillis() - startTime);
		    	gameLevel.setMoves(moves);
		    	gameLevel.setMillis( time );
		    	levelSet.save(this);
		    	t = time/1000.0;
		    	message = "Level Completed\n" + moves + " moves\n" + fmt.format(t) + " seconds";
		    	((AlertDialog)dialog).setMessage( message );
	    	default:
		}
		super.onPrepareDialog(id, dialog);
	}

	public void nextLevel() {
		// After the tenth level, the next difficulty starts at level 0, and after the last
		// difficulty it wraps to 0. changeLevel(0) only refreshes the level text.
		if (level >= MAXLEVEL) {
			level = MINLEVEL;
			difficulty++;
			if (difficulty > MAXDIFFICULTY) {
				difficulty = 0;
			}
			changeLevel(0);

			spinDiff1.setSelection(difficulty);
			spinDiffRest.setSelection(difficulty);
			
		} else {
			changeLevel(1);
		}
		startGame();
	}

	private void startGame() {
		// Reloads the layout from the level data, discarding the current board, and resets the
		// move count and timer.
		gameLevel = levelSet.getGameLevel(difficulty, level);
		gameView.setup(gameLevel.getLayout()); 
		moves = 0;
		startTime = System.currentTimeMillis();
		setStatus();
	}

	public void showMenu(  ) {
		findViewById(R.id.GameLayout).setVisibility(View.INVISIBLE);
		findViewById(R.id.MenuLayout).setVisibility(View.VISIBLE);
	}

	public void showGame(  ) {
		findViewById(R.id.GameLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.MenuLayout).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Plus:
			changeLevel(1);
			break;
		case R.id.Minus:
			changeLevel(-1);
			break;
		case R.id.Play:
			startGame();
			showGame();
			break;
		default:
			break;
		}
	}

	private void changeLevel(int x) {
		// Clamps to 0-9 rather than wrapping, so Minus at level 0 stays at 0.
		level += x;
		if (level < MINLEVEL) { level = MINLEVEL; }
		if (level > MAXLEVEL) { level = MAXLEVEL; }
		levelText.setText(Integer.toString(level + 1));
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View view,
			int position, long id) {
		// Either difficulty spinner sets the same field, since only one is visible at a time.
		if (spinner == spinDiff1 || spinner == spinDiffRest) {
			difficulty = position;
			spinDiff1.setSelection(difficulty);
			spinDiffRest.setSelection(difficulty);
		}
		if (spinner == spinSet) {
			set = position;
			// Changing the set reloads all forty levels and their best results for the new set.
			levelSet = new LevelSet(set, this);
			gameLevel = levelSet.getGameLevel(difficulty, level);
			if( set == 0 ) {
		    	spinDiff1.setVisibility(View.VISIBLE);
		    	spinDiffRest.setVisibility(View.GONE);
		    } else {
		    	spinDiff1.setVisibility(View.GONE);
		    	spinDiffRest.setVisibility(View.VISIBLE);
		    }
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back during a game returns to the menu and is consumed; otherwise the default handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && (findViewById(R.id.GameLayout).getVisibility() == View.VISIBLE)) {
			showMenu();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.select:
	            showMenu();
	            return true;
	        case R.id.restart:
	        	startGame();
	        	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	public void incMoves() {
		moves++;
		setStatus();
	}
	
	public void setStatus() {
		// The difficulty name comes from whichever spinner belongs to the current set, and
		// gameLevel must already be assigned.
		Object o = (set == 0) ? spinDiff1.getSelectedItem() : spinDiffRest.getSelectedItem();
		statusText.setText("Set: " + (set+1) +  "\nLevel: " + o + " " + levelText.getText() + "\nMinimum moves: " + gameLevel.getMinMoves() + "\nFewest moves: " + gameLevel.getMoves() + "\nFastest time: " + gameLevel.getSeconds() + "\nMoves: " + moves);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.options, menu);
	    return true;
	}
	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The options menu is offered only while the game layout is visible.
		if(findViewById(R.id.GameLayout).getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}
}
