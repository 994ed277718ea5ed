/*
 * Runs a short quiz after a game: it shows a card image and three name choices, one of them
 * correct, for up to five images taken in order from GameManager.CurrentGameSet, and adjusts the
 * game time received through the launching intent. Setup waits in quizLayout.post until the views
 * have been measured; then it reads the time, wires the touch listeners, loads the first question
 * and positions the views. Each accepted answer blocks further taps and starts two animations.
 * When the time-change animation ends, its listener unblocks the answers and either loads the next
 * question or calls winGame, which opens the winner screen and sets finishOnResume. The back key
 * and the restart button both go through confirmation dialogs that finish the activity after a 100
 * ms delay.
 */
package com.mitevan.MemoDogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitevan.MemoDogs.GameManager.IndexedImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuizActivity extends Activity 
{
	
	// Views members + Cache
    private RelativeLayout quizLayout = null;
    private TextView quizTimerMinsTextView = null;
    private TextView quizTimerSecsTextView = null;
    private TextView quizTimerSecsQuizChangeTextView = null;
    private TextView quizStatusTextView = null;    
    /**
     * Indexes 0 to 2 hold quiz_tvAnswer1 to quiz_tvAnswer3; updateAnswers gives each view a
     * Boolean tag, true only on the view holding the correct name.
     */
    private TextView[] quizAnswerTextViews = new TextView[3];
    private ImageView quizRestartImageView = null;
    private ImageView quizCardImageView = null;
    private ImageView quizGameTimerImageView = null;
    
    // Game Members
    private int currentGameTime = 0;
    /**
     * Set by winGame before the winner screen starts, so that returning to this activity closes it
     * instead of showing a finished quiz.
     */
    private Boolean finishOnResume = false;
    /**
     * Ids of the images already asked; its size counts the questions and is compared against
     * QUIZ_QUESTIONS_COUNT.
     */
    private List<Integer> usedIds = new ArrayList<Integer>();
    private final int QUIZ_QUESTIONS_COUNT = 5;
    /**
     * True from handleAnswer until the time-change animation ends, so one question cannot be
     * scored twice.
     */
    private Boolean blockAnswerClicking = false;
    
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Views have no size yet at this point, which is why the layout work is deferred through
        // setLayoutPostLogic.
        setContentView(R.layout.quiz_screen);
        
        cacheViews();
		setLayoutPostLogic();
        
    }
    
    @Override
    protected void onResume()
    {
    	// finish() only schedules the close; super.onResume() must still run, because Android
    	// throws if an activity skips it.
    	if(finishOnResume)
    		finish();
    	
    	super.onResume();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        
        // Item 0 is treated as the sound toggle, and its checked state mirrors
        // SettingsManager.Mute.
        MenuItem item = menu.getItem(0);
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
            // The checked state is flipped by hand; checked means muted, and both the stored
            // setting and the icon follow it.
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

        // Back is consumed and opens the quit dialog instead of closing the quiz straight away.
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
	
	
	private void handleAnswer(View view)
	{
		blockAnswerClicking = true;
		
		// The tag set by updateAnswers decides the outcome, so this relies on updateQuizQuestion
		// having run for the current question.
		if((Boolean) view.getTag())
		{
			quizStatusTextView.setTextColor(getResources().getColor(R.color.right));
			quizStatusTextView.setText(R.string.lb_right);
			// A right answer takes one second off, clamped at zero (0 stays 0); a wrong answer
			// adds one second with no upper limit.
			currentGameTime --;
			if(currentGameTime < 0 )
	        	currentGameTime = 0;
			
			quizTimerSecsQuizChangeTextView.setTextColor(getResources().getColor(R.color.right));
			quizTimerSecsQuizChangeTextView.setText("-1");
			
			SoundsManager.GetInstance().PlaySound(SoundsManager.RIGHT_ANSWER_SOUND);
		}
		else
		{
			quizStatusTextView.setTextColor(getResources().getColor(R.color.wrong));
			quizStatusTextView.setText(R.string.lb_wrong);
			currentGameTime ++;	
			
			quizTimerSecsQuizChangeTextView.setTextColor(getResources().getColor(R.color.wrong));
			quizTimerSecsQuizChangeTextView.setText("+1");
			
			SoundsManager.GetInstance().PlaySound(SoundsManager.WRONG_ANSWER_SOUND);
		}
		
		// The status text changed, so its size is fitted again to the view width.
		Utils.ScaleTextSizeToTextView(quizStatusTextView, quizStatusTextView.getWidth(), quizStatusTextView.getText().toString());
		
		quizStatusTextView.startAnimation(PlaygroundActivity.Animations.new QuizAnswerAnimation(quizStatusTextView));
		
		// Only this animation carries a listener, so its end alone drives the next question; the
		// end of the status animation is not tracked.
		Animations.QuizTimeChangedAnimation qtca = PlaygroundActivity.Animations.new QuizTimeChangedAnimation(quizTimerSecsQuizChangeTextView);
		qtca.setAnimationListener(new QuizTimeChangedAnimationListener());
		quizTimerSecsQuizChangeTextView.startAnimation(qtca);
		        
        // Shows the adjusted time immediately, before the animations finish.
        updateTime();
	}
	
	public class QuizTimeChangedAnimationListener implements Animation.AnimationListener
	{

		@Override
		public void onAnimationEnd(Animation animation) 
		{
			// Unblocks the answers, restores the prompt, then advances; a false result (five asked
			// or no unused image left) ends the quiz through winGame.
			blockAnswerClicking = false;
			
			quizStatusTextView.setTextColor(getResources().getColor(R.color.what_is_it));
	        quizStatusTextView.setText(R.string.lb_whatIsIt);
	        Utils.ScaleTextSizeToTextView(quizStatusTextView, quizStatusTextView.getWidth(), quizStatusTextView.getText().toString());
	        
	        if(!updateQuizQuestion())
	        {
	        	winGame();
	        }	
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) 
		{
		}

		@Override
		public void onAnimationStart(Animation animation) 
		{
		}
		
	}
	
	// === Context
    
    private void getContent()
    {
        Intent intent = getIntent();
        // getExtras() returns null when the intent has no extras, so the launching intent must
        // carry this value.
        currentGameTime = intent.getExtras().getInt(Intents.SHOW_QUIZ_SCREEN_EXTRA_CURRENT_GAME_TIME_RESULT);
         
    }
    
	private void winGame()
	{
		// Set before startActivity so that coming back here finishes the quiz. A time strictly
		// below BestTimeSecs opens the winner screen with IS_SECOND false; an equal or higher time
		// opens the same screen with IS_SECOND true.
		finishOnResume = true;
        if(currentGameTime < SettingsManager.BestTimeSecs)
        	showWinnerScreen();
        else
        	showSecondScreen();
	}
	
	
	private void showWinnerScreen()
	{
		Intent intent = new Intent(Intents.SHOW_WINNER_SCREEN);
		intent.putExtra(Intents.SHOW_WINNER_SCREEN_EXTRA_GAME_TIME_RESULT, currentGameTime);
		intent.putExtra(Intents.SHOW_WINNER_SCREEN_EXTRA_IS_SECOND, false);
        startActivity(intent);           		
	}
	
	private void showSecondScreen()
	{
		Intent intent = new Intent(Intents.SHOW_WINNER_SCREEN);
		intent.putExtra(Intents.SHOW_WINNER_SCREEN_EXTRA_GAME_TIME_RESULT, currentGameTime);
		intent.putExtra(Intents.SHOW_WINNER_SCREEN_EXTRA_IS_SECOND, true);
        startActivity(intent);           		
	}
	
	// === Create UI
    
    private void cacheViews()
    {
    	// A failed lookup is only logged, which leaves later fields null.
    	try
    	{
    		quizLayout = findViewById(R.id.quiz_screen);
    		quizGameTimerImageView = findViewById(R.id.quiz_ivGameTimer);
    		quizTimerMinsTextView = findViewById(R.id.quiz_tvGameTimerMins);
            quizTimerSecsTextView = findViewById(R.id.quiz_tvGameTimerSecs);
            quizTimerSecsQuizChangeTextView = findViewById(R.id.quiz_tvGameTimerSecsQuizChange);
            quizStatusTextView = findViewById(R.id.quiz_tvStatus);  
            quizAnswerTextViews[0] = findViewById(R.id.quiz_tvAnswer1);
            quizAnswerTextViews[1] = findViewById(R.id.quiz_tvAnswer2);
            quizAnswerTextViews[2] = findViewById(R.id.quiz_tvAnswer3);
            quizRestartImageView = findViewById(R.id.quiz_ivRestart);  
            quizCardImageView = findViewById(R.id.quiz_ivCard);  
        }
        catch(Exception exc)
        {
        	Log.e("createViews()", exc.getMessage());
        }
    }
    
    private void updateTime()
    {
    	// For example, 125 seconds gives mins 2 and secs 5, shown as "02" and "05"; 100 minutes or
    	// more shows three digits.
    	int mins = currentGameTime / 60;
    	int secs = currentGameTime % 60;
    	
    	Utils.ScaleTextSizeToTextView(quizStatusTextView, quizStatusTextView.getWidth(), quizStatusTextView.getText().toString());
    	
    	quizTimerSecsTextView.setText(secs < 10 ? "0" + Integer.toString(secs) : Integer.toString(secs));
    	quizTimerMinsTextView.setText(mins < 10 ? "0" + Integer.toString(mins) : Integer.toString(mins));
    }
    
    /**
     * Depends on getContent having set currentGameTime; otherwise the timer shows 00:00.
     */
    private void initViews()
    {
    	updateTime();
    	quizAnswerTextViews[0].setOnTouchListener(new AnswerOnTouchListener());
    	quizAnswerTextViews[1].setOnTouchListener(new AnswerOnTouchListener());
    	quizAnswerTextViews[2].setOnTouchListener(new AnswerOnTouchListener());
    	quizRestartImageView.setOnTouchListener(new RestartOnTouchListener());
    	
    	updateQuizQuestion();
    	
    }
    
    private void updateAnswers(IndexedImage img)
    {
    	// The seed comes from the clock in milliseconds, so each question can place the correct
    	// name differently.
    	Random r = new Random(System.currentTimeMillis());
 		
 		// The correct name goes to the view at index (0 to 2). The other two views get AltName1
 		// and AltName2; for example, with index 2, AltName1 goes to view 1 and AltName2 to view 0.
 		// Every tag is rewritten, which clears the previous question.
 		int index = r.nextInt(3);
 		
 		quizAnswerTextViews[index].setText(img.Name);
 		quizAnswerTextViews[index].setTag(true);
 		
 		if(index == 0)
 		{
 			quizAnswerTextViews[1].setText(img.AltName1);
 			quizAnswerTextViews[2].setText(img.AltName2);
 			quizAnswerTextViews[1].setTag(false);
 			quizAnswerTextViews[2].setTag(false);
 		}
 		else if (index == 1)
 		{
 			quizAnswerTextViews[0].setText(img.AltName1);
 			quizAnswerTextViews[2].setText(img.AltName2);
 			quizAnswerTextViews[0].setTag(false);
 			quizAnswerTextViews[2].setTag(false);
 		}
 		else
 		{
 			quizAnswerTextViews[1].setText(img.AltName1);
 			quizAnswerTextViews[0].setText(img.AltName2);
 			quizAnswerTextViews[1].setTag(false);
 			quizAnswerTextViews[0].setTag(false);
 		}
    }
    
    private Boolean updateQuizQuestion()
    {
    	// Picks the first image whose Id is not yet in usedIds. Once five Ids are recorded, every
    	// item is skipped and the method returns false, as it also does when the set runs out; an
    	// image sharing an Id with one already asked is skipped as well.
    	for(int i = 0; i <  GameManager.CurrentGameSet.size(); i ++)
    	{
    		IndexedImage img = GameManager.CurrentGameSet.get(i);
    		if(usedIds.contains(img.Id))
    			continue;
    		
    		if(usedIds.size() >= QUIZ_QUESTIONS_COUNT)
    			continue;
    		
    		// Found one, put it
    		quizCardImageView.setImageBitmap(img.QuizCardImage);
    		updateAnswers(img);
    		usedIds.add(img.Id);
    		
    		return true;
    		
    		
    	}
    	
    	return false;
    }
    
    private int calculateCard0x0Left()
    {		
		// Centres a row of COLS_COUNT cards with gaps between them: for instance, a 720 px layout
		// with 100 px cards, 4 columns and a 10 px gap needs 430 px, so the left edge is (720 -
		// 430) / 2 = 145.
		int horizCardsGap = getResources().getDimensionPixelSize(R.dimen.cards_gap);
		int pixelsNeededForCards = (Card.CardClosedBitmap.getWidth() * SettingsManager.COLS_COUNT) + (horizCardsGap * (SettingsManager.COLS_COUNT - 1));
		return (quizLayout.getWidth() - pixelsNeededForCards ) / 2;
		
    }
    
    private void correctViewsLayout()
    {
    	// Uses measured sizes, so this only works after the layout pass; any exception is logged
    	// and leaves the margins as the layout defines them.
    	try
    	{
    		int screenWidth = quizLayout.getWidth();
    		int bgBottomHalf = getResources().getDimensionPixelSize(R.dimen.background_bottom_finish_element_height);
    		
    		int cardsGap = getResources().getDimensionPixelSize(R.dimen.cards_gap);
    		// The bottom of the card grid is playground_top plus ROWS_COUNT card heights plus the
    		// gaps between rows.
    		int lastRowCardsBottom = getResources().getDimensionPixelSize(R.dimen.playground_top) + (Card.CardClosedBitmap.getHeight() * SettingsManager.ROWS_COUNT) + (cardsGap * (SettingsManager.ROWS_COUNT - 1));
    		// Half of the height left below the grid once the bottom background element is
    		// removed.
    		int bottomPanelHeight = (quizLayout.getHeight() - lastRowCardsBottom - bgBottomHalf) / 2;
    		// Offsets the button by half its height so it sits centred on the line at
    		// bottomPanelHeight + bgBottomHalf from the bottom.
    		int restartButtonBottom = bottomPanelHeight + bgBottomHalf - (quizRestartImageView.getHeight() / 2);
    		
    		
    		
    		// == Restart Button        	
        	RelativeLayout.LayoutParams restartParams = (RelativeLayout.LayoutParams)quizRestartImageView.getLayoutParams();
            restartParams.setMargins(calculateCard0x0Left(), 0, 0, restartButtonBottom);
            
            // == Game Timer       	
        	RelativeLayout.LayoutParams timerParams = (RelativeLayout.LayoutParams)quizGameTimerImageView.getLayoutParams();
            // The right margin equals the space to the right of the grid, and the bottom margin
            // matches the restart button, so the timer mirrors the button on the other side.
            timerParams.setMargins(0,  0, screenWidth - calculateCard0x0Left() - (Card.CardClosedBitmap.getWidth() * SettingsManager.COLS_COUNT) - (cardsGap * (SettingsManager.COLS_COUNT - 1)),  bottomPanelHeight + bgBottomHalf - (quizGameTimerImageView.getHeight() / 2));
            
            // The free space above the restart button is split into 17 gap units
            
            int availablePlayground = quizLayout.getHeight() - restartButtonBottom - quizRestartImageView.getHeight();
            // Removes the card, three answer heights (all taken from the third answer view) and
            // the status height, leaving only the space for gaps.
            int availablePlaygroundHeightForGaps = availablePlayground - quizCardImageView.getHeight() - this.quizAnswerTextViews[2].getHeight() * 3 - this.quizStatusTextView.getHeight();
            
            // The margins below use 4 + 2 + 2 + 3 + 2 = 13 units; for example, 340 px of gap space
            // gives a unit of 20 px.
            int gapUnit = availablePlaygroundHeightForGaps / 17; 
            
            RelativeLayout.LayoutParams answer3Params = (RelativeLayout.LayoutParams)quizAnswerTextViews[2].getLayoutParams();
	        // The third answer clears the restart button and its bottom offset, plus 4 units.
	        answer3Params.setMargins(0, 0, 0, quizRestartImageView.getHeight() + restartButtonBottom + gapUnit * 4);
	        
	        RelativeLayout.LayoutParams answer2Params = (RelativeLayout.LayoutParams)quizAnswerTextViews[1].getLayoutParams();
	        answer2Params.setMargins(0, 0, 0, gapUnit * 2);
	        
	        RelativeLayout.LayoutParams answer1Params = (RelativeLayout.LayoutParams)quizAnswerTextViews[0].getLayoutParams();
	        answer1Params.setMargins(0, 0, 0, gapUnit * 2);
            
        	RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams)quizCardImageView.getLayoutParams();
            cardParams.setMargins(0, 0, 0, gapUnit * 3);
        	
        	RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams)quizStatusTextView.getLayoutParams();
            statusParams.setMargins(0, 0, 0, gapUnit * 2);
            
    	}
    	catch(Exception exc)
    	{
    		Log.e("Once in Winner screen a crash appeared here", exc.getMessage());
    	}
   
    }
    
    private void setLayoutPostLogic()
    {
    	final Activity activity = this;
    	
    	// post() runs after the first layout pass, so getWidth and getHeight return real sizes.
    	// getContent must come before initViews because updateTime reads currentGameTime.
    	quizLayout.post(new Runnable() 
		{
			@Override
		    public void run() 
			{
				Utils.HideStatusBar(activity);
				getContent();
				initViews();
				correctViewsLayout();
				AdManager.InitAd(activity, quizLayout, 1000);
				
		    }
		});
    }
    
	// === Alerts

	private void userConfirmedRestart()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(R.string.alert_Message_RestartGame);
		builder.setPositiveButton(R.string.alert_PositiveBtn_Restart, new AgreedRestartOnClickListener());
		// A null listener means Cancel only dismisses the dialog.
		builder.setNegativeButton(R.string.alert_NegativeBtn_Cancel, null);
		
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
			// Sets the shared GameManager.GlobalExit flag and then finishes 100 ms later; the
			// restart listener below finishes without setting the flag.
			new Handler().postDelayed(new Runnable() 
		    {
				 @Override
				 public void run() 
				 {
					GameManager.GlobalExit = true;
					finish();
				 }
		    }, 100);
			
		}   
    }
    
    public class AgreedRestartOnClickListener implements DialogInterface.OnClickListener
    {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) 
		{
			new Handler().postDelayed(new Runnable() 
		    {
				 @Override
				 public void run() 
				 {
					finish();
				 }
		    }, 100);
			
		}   
    }
    
    // === Bottom Controls Handling
    
    public class RestartOnTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) 
		{
			// getHitRect is in parent coordinates while event x and y are relative to the view, so
			// the view's left and top are added before the contains check.
			Rect hitRect = new Rect();
			view.getHitRect(hitRect);
			int normalizedX = (int)motionEvent.getX() + view.getLeft(); // normalize current coords for check
			int normalizedY = (int)motionEvent.getY() + view.getTop();
			switch (motionEvent.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
					quizRestartImageView.setImageResource(R.drawable.game_restart_btn_down);
					break;
				case MotionEvent.ACTION_MOVE:
					if(hitRect.contains(normalizedX, normalizedY))
						quizRestartImageView.setImageResource(R.drawable.game_restart_btn_down);
					else
						quizRestartImageView.setImageResource(R.drawable.game_restart_btn_up);
					break;
				case MotionEvent.ACTION_UP:
					quizRestartImageView.setImageResource(R.drawable.game_restart_btn_up);
					// A restart is offered only when the finger is lifted inside the button;
					// dragging out and releasing cancels it.
					if(hitRect.contains(normalizedX, normalizedY))
						userConfirmedRestart();
					break;
			}
			return true;
		}   
	}
    
    public class AnswerOnTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) 
		{
			// While answers are blocked, every touch is swallowed, with no pressed image and no
			// answer.
			if(blockAnswerClicking)
				return true;
			
			Rect hitRect = new Rect();
			view.getHitRect(hitRect);
			int normalizedX = (int)motionEvent.getX() + view.getLeft(); // normalize current coords for check
			int normalizedY = (int)motionEvent.getY() + view.getTop();
			switch (motionEvent.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
					view.setBackgroundResource(R.drawable.quiz_answer_btn_down);
					break;
				case MotionEvent.ACTION_MOVE:
					if(hitRect.contains(normalizedX, normalizedY))
					{
						view.setBackgroundResource(R.drawable.quiz_answer_btn_down);
					}
					else
					{
						// All three branches set the same released drawable.
						if(view.equals(quizAnswerTextViews[0]))
		            		view.setBackgroundResource(R.drawable.quiz_answer_btn_1_up);
		            	else if(view.equals(quizAnswerTextViews[1]))
		            		view.setBackgroundResource(R.drawable.quiz_answer_btn_1_up);
		            	else if(view.equals(quizAnswerTextViews[2]))
		            		view.setBackgroundResource(R.drawable.quiz_answer_btn_1_up);
					}
					break;
				case MotionEvent.ACTION_UP:
					
					if(view.equals(quizAnswerTextViews[0]))
	            		view.setBackgroundResource(R.drawable.quiz_answer_btn_1_up);
	            	else if(view.equals(quizAnswerTextViews[1]))
	            		view.setBackgroundResource(R.drawable.quiz_answer_btn_1_up);
	            	else if(view.equals(quizAnswerTextViews[2]))
	            		view.setBackgroundResource(R.drawable.quiz_answer_btn_1_up);
					
					// Only a release inside the view counts as an answer.
					if(hitRect.contains(normalizedX, normalizedY))
						handleAnswer(view);
					
					break;
			}
			// Returning true for each action keeps the view receiving the MOVE and UP events of
			// the gesture.
			return true;
		}   
	}
  
}
