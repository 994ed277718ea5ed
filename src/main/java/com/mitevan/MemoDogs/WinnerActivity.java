/*
 * Shows a finished game's result, launched with the game time and whether the player came second.
 * The intent extras are read only after the first layout pass, then the time, the winner or second
 * labels and, when the launch countdown has run out, the donate labels are shown. The restart
 * button leaves the screen: as winner it first stores the typed name and time as the new best and
 * saves them, or asks again when the name is empty. Back asks to quit and, if confirmed, sets
 * GameManager.GlobalExit so the screens below close as well.
 */
package com.mitevan.MemoDogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The result screen: as winner it takes the player's name for the best time, as second it shows
 * who is the best.
 */
public class WinnerActivity extends Activity 
{
	
	// Views members + Cache
    private RelativeLayout winnerLayout = null;
    private TextView winnerTextView = null;
    private TextView secondTextView = null;
    private TextView resultTimerMinsTextView = null;
    private TextView resultTimerSecsTextView = null;
    private EditText playerNameEditText = null;
    private ImageView restartImageView = null;
    private TextView donate1TextView = null;
    private TextView donate2TextView = null;
    
    // Game Members
    private int gameTime = 0;
    /**
     * Defaults to false, so a launch without the extra is treated as a win.
     */
    private Boolean isSecond = false;
    
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The views are cached here, but the extras are read only in the posted layout logic.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winner_screen);
        
        cacheViews();
		setLayoutPostLogic();
        
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        
        MenuItem item = menu.getItem(0);
        // The sounds toggle starts from the saved Mute value, exactly as on the playground.
        item.setChecked(SettingsManager.Mute);
        
        if(SettingsManager.Mute)
        	item.setIcon(R.drawable.menu_item_mute);
        else
        	item.setIcon(R.drawable.menu_item_unmute);
        	
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        if (item.getItemId() == R.id.menu_sounds)
        {
            item.setChecked(!item.isChecked());
            
            if(item.isChecked())
            {
            	SettingsManager.Mute(this, getSharedPreferences(SettingsManager.SHARED_PREF_NAME, Context.MODE_PRIVATE));
            	item.setIcon(R.drawable.menu_item_mute);
            }
	        else
	        {
	        	SettingsManager.UnMute(this, getSharedPreferences(SettingsManager.SHARED_PREF_NAME, Context.MODE_PRIVATE));
	        	item.setIcon(R.drawable.menu_item_unmute);
	        }            	
        }

        return super.onOptionsItemSelected(item);

    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        boolean handled = false;

        // Back never leaves directly; it asks first and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	userConfirmedExit();
            
            handled = true;
        } 
        
        if (! handled) 
        {
        	handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
	
	// === Context
    
    private void getContent()
    {
        Intent intent = getIntent();
        // A missing time extra gives 0, shown as 00 00.
        gameTime = intent.getIntExtra(Intents.SHOW_WINNER_SCREEN_EXTRA_GAME_TIME_RESULT, 0);
        isSecond = intent.getBooleanExtra(Intents.SHOW_WINNER_SCREEN_EXTRA_IS_SECOND, false);
    }
    
    /**
     * A winner with a name becomes the best player with this time; with an empty name the player
     * is asked first. Second leaves at once.
     */
    private void leaveScreen()
    {
    	// Coming second stores nothing and just leaves.
    	if(isSecond)
    	{
    		finish();
    		return;
    	}
    	
    	// Trimmed, so a name of only spaces counts as empty.
    	String name = playerNameEditText.getText().toString().trim();
    	if(name.length() == 0)
    	{
    		// The screen stays open; the dialog either returns to the name field or leaves without
    		// saving.
    		userConfirmedExitWithoutName();
    		return;
    	}
    	
    	// The name and time are set on SettingsManager first, then DefineBestPlayer runs, and Save
    	// writes to the shared preferences last, so the saved values include both.
    	SettingsManager.BestPlayer = name;
    	SettingsManager.BestTimeSecs = gameTime;
    	SettingsManager.DefineBestPlayer();
    	SettingsManager.Save(this, getSharedPreferences(SettingsManager.SHARED_PREF_NAME, Context.MODE_PRIVATE));
    	finish();
    }
	
	// === Create UI
    
    private void cacheViews()
    {
    	winnerLayout = findViewById(R.id.winner_screen);
    	winnerTextView = findViewById(R.id.winner_screen_tvWinner);
    	secondTextView = findViewById(R.id.winner_screen_tvSecond);
    	resultTimerMinsTextView = findViewById(R.id.winner_screen_tvResultTimerMins);
    	resultTimerSecsTextView = findViewById(R.id.winner_screen_tvResultTimerSecs);
    	playerNameEditText = findViewById(R.id.winner_screen_etPlayerName);
    	restartImageView = findViewById(R.id.winner_screen_ivRestartGame);
    	donate1TextView = findViewById(R.id.winner_screen_tvDonate1);
    	donate2TextView = findViewById(R.id.winner_screen_tvDonate2);
    }
    
    private void initViews()
    {
    	// The same mins and secs formatting as the playground timer, e.g. 65 seconds show as 01
    	// and 05.
    	Utils.ShowTime(resultTimerMinsTextView, resultTimerSecsTextView, gameTime);
    	restartImageView.setOnTouchListener(new RestartOnTouchListener());
    	
    	if(isSecond)
    	{
    		winnerTextView.setText(R.string.lb_youAreSecond);
    		// Names the stored best player, the one the second player did not beat.
    		secondTextView.setText(SettingsManager.BestPlayer + " " + getString(R.string.lb_isTheBest));
    		// INVISIBLE keeps the field's space, so the rest of the layout does not move.
    		playerNameEditText.setVisibility(View.INVISIBLE);
    	}
    	else
    	{
    		winnerTextView.setText(R.string.lb_winner);
    		// The win sound plays only for a winner, once the extras are read.
    		SoundsManager.GetInstance().PlaySound(SoundsManager.WIN_SOUND);
    	}
    	
    	// The launch trigger, counted down by the playground, shows the donate labels at 0 and
    	// then starts again.
    	if(SettingsManager.DonateTrigger <= 0)
    	{
    		// Reset to 2 and saved at once; two more launches count it back to 0, and the next
    		// result screen shown then displays the labels again.
    		SettingsManager.DonateTrigger = 2;
    		SettingsManager.SaveDonateTrigger(this, getSharedPreferences(SettingsManager.SHARED_PREF_NAME, Context.MODE_PRIVATE));
    		
    		donate1TextView.setText(getString(R.string.lb_donate1_1) + getString(R.string.lb_donate1_2));
    		donate2TextView.setText(getString(R.string.lb_donate2_1) + getString(R.string.lb_donate2_2));
    		donate1TextView.setVisibility(View.VISIBLE);
    		donate2TextView.setVisibility(View.VISIBLE);
    		// The touch listeners are added only when the labels are shown.
    		donate1TextView.setOnTouchListener(new DonateOnTouchListener());
    		donate2TextView.setOnTouchListener(new DonateOnTouchListener());
    	}
    }
    
    private void setLayoutPostLogic()
    {
    	final Activity activity = this;
    	
    	// Runs after the first layout pass.
    	winnerLayout.post(new Runnable() 
		{
			@Override
		    public void run() 
			{
				Utils.HideStatusBar(activity);
				// getContent must run before initViews, which reads gameTime and isSecond.
				getContent();
				initViews();
				AdManager.InitAd(activity, winnerLayout, 1000);
		    }
		});
    }
    
	// === Alerts
	
	private void userConfirmedExitWithoutName()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(R.string.alert_Message_WinnerNameEmptyExit);
		builder.setPositiveButton(R.string.alert_PositiveBtn_ExitAnyway, new AgreedExitAnywayOnClickListener());
		// The type-name button has no listener, so it only closes the dialog and leaves the name
		// field to fill.
		builder.setNegativeButton(R.string.alert_NegativeBtn_TypeName, null);
		
		builder.create().show();
	}
	
	private void userConfirmedExit()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(R.string.alert_Message_QuitGame);
		builder.setPositiveButton(R.string.alert_PositiveBtn_Quit, new AgreedQuitOnClickListener());
		builder.setNegativeButton(R.string.alert_NegativeBtn_Cancel, null);
		
		builder.create().show();
	}
    
    // === Alert Handlers
    
    public class AgreedQuitOnClickListener implements DialogInterface.OnClickListener
    {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) 
		{
			// The quiz and the playground close too when they see GlobalExit.
			GameManager.GlobalExit = true;
			// Finishing here also saves nothing for a winner.
			finish();
		}   
    }
    
    public class AgreedExitAnywayOnClickListener implements DialogInterface.OnClickListener
    {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) 
		{
			// Leaves without storing a name or time.
			finish();
		}   
    }
    
    // === Controls Handling
    
    public class RestartOnTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) 
		{
			Rect hitRect = new Rect();
			view.getHitRect(hitRect);
			// Event coordinates are relative to the view, so its left and top are added before
			// comparing with the hit rect in parent coordinates.
			int normalizedX = (int)motionEvent.getX() + view.getLeft(); // normalize current coords for check
			int normalizedY = (int)motionEvent.getY() + view.getTop();
			switch (motionEvent.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
					restartImageView.setImageResource(R.drawable.win_restart_btn_down);
					break;
				case MotionEvent.ACTION_MOVE:
					if(hitRect.contains(normalizedX, normalizedY))
						restartImageView.setImageResource(R.drawable.win_restart_btn_down);
					else
						restartImageView.setImageResource(R.drawable.win_restart_btn_up);
					break;
				case MotionEvent.ACTION_UP:
					restartImageView.setImageResource(R.drawable.win_restart_btn_up);
					// leaveScreen runs only when the finger is lifted inside the button.
					if(hitRect.contains(normalizedX, normalizedY))
						leaveScreen();
					break;
			}
			return true;
		}   
	}
    
    public class DonateOnTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) 
		{
			// Only release acts; DOWN and MOVE are consumed so that the UP reaches this listener.
			if(motionEvent.getAction() == MotionEvent.ACTION_UP)
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SettingsManager.APPLICATION_MARKET_URL)));
			return true;
		}   
	}
  
}
