/*
 * Runs the memory game screen. onCreate caches the views and loads settings, sounds and card
 * images, then waits for the first layout pass to create, place and deal the cards. From there the
 * game is event-driven: a touch opens a card, the second card of a pair is judged when its turn
 * animation ends, and animation listeners chain the guessed, wobble and close-back steps. The
 * fields firstOpenedCard and blockCardsClicking, the static GameManager.CurrentTimeSecs and a
 * one-second self-reposting timer are shared across those steps. When the last pair is found, the
 * quiz screen starts with the elapsed seconds, and a new game is dealt when the user comes back.
 */
package com.mitevan.MemoDogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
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

import java.util.List;

public class PlaygroundActivity extends Activity 
{
	// The animations are inner classes, so every screen makes them through this one instance.
	public static Animations Animations = new Animations();
	
	// Views members + Cache
    private View splashView = null;
    private RelativeLayout playgroundLayout = null;
    private TextView playgroundPrompt1TextView = null;
    private TextView playgroundPrompt2TextView = null;
    private TextView bestPlayerTextView = null;
    private ImageView bestTimeImageView = null;
    private TextView bestTimeMinsTextView = null;
    private TextView bestTimeSecsTextView = null;
    private ImageView bestPlayerPointerImageView = null;
    private ImageView gameRestartImageView = null;
    private ImageView gameTimerImageView = null;
    private TextView gameTimerMinsTextView = null;
    private TextView gameTimerSecsTextView = null;
    /**
     * Holds nulls until createCards runs inside the posted layout logic, so newGame and
     * correctViewsLayout must not run before it.
     */
    private Card[] cards = new Card[SettingsManager.ROWS_COUNT * SettingsManager.COLS_COUNT];
    
    // Game Members
    private final int SPLASH_DURATION = 1500;
    /**
     * The card still waiting for its partner; null means the next opened card begins a new pair.
     */
    private Card firstOpenedCard = null;
    /**
     * Set only when the two open cards differ; every card then ignores touches until
     * WrongPairAnimationListener has turned both back.
     */
    private Boolean blockCardsClicking = false;
    /**
     * Set by finishGame so that returning from the quiz deals a fresh game rather than showing the
     * finished board.
     */
    private Boolean newGameOnResume = false;
    /**
     * The timer runnable reposts itself through this handler, and removeCallbacks must get the
     * same runnable instance to stop it, so both are created once per activity.
     */
    private final Handler timerHandler = new Handler();
    private final Runnable gameTimerRunnable = new GameTimerRunnable();
    
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playground_screen);
        
        // Views are cached first because the posted layout logic reads them; creating and placing
        // cards waits for that pass, since positions use the layout's measured width and height.
        cacheViews();
        loadGame();
		setLayoutPostLogic();
        
    }
    
    @Override
    protected void onResume()
    {
    	// Quit on the quiz or result screen closes the whole app; back from a finished game
    	// deals a new one, with the best player and time that may have changed.
    	if(GameManager.GlobalExit)
    		finish();
    	else if(newGameOnResume)
    	{
    		// Cleared before dealing so that a later resume, for example after the menu or a
    		// dialog, does not deal yet another game.
    		newGameOnResume = false;
    		newGame();
    	}
    	
    	super.onResume();
    }
    
    @Override
    protected void onDestroy()
    {
    	// Without this the runnable would keep reposting itself every second and touching views of
    	// a destroyed screen.
    	timerHandler.removeCallbacks(gameTimerRunnable);
    	
    	// isFinishing is false when the screen is only recreated, so the shared managers are torn
    	// down only when the screen really ends.
    	if(isFinishing())
    	{
    		GameManager.Destroy();
    		SoundsManager.Destroy();
    		SettingsManager.Destroy();
    	}
    	
    	super.onDestroy();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        
        // Item 0 is taken as the sounds toggle; its checked state starts from the saved Mute value
        // so the toggle below flips the right way.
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
            // The state is flipped first, and the new state picks the call: checked means mute,
            // unchecked means unmute, each given the shared preferences.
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

        // The parent result is returned for every item, the sounds toggle included.
        return super.onOptionsItemSelected(item);

    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        boolean handled = false;

        // Back never leaves directly: it opens the quit dialog and reports the key as handled so
        // the default back action does not run.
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
	
	/**
	 * Settings, sounds and card images; Card.LoadStaticImages must come before the images cache,
	 * which scales the cards to the closed card's size.
	 */
	private void loadGame()
	{
		// The static SettingsManager values read later (Mute, BestPlayer, BestTimeSecs,
		// DonateTrigger) come from these preferences.
		SharedPreferences settings = getSharedPreferences(SettingsManager.SHARED_PREF_NAME, Context.MODE_PRIVATE);
		SettingsManager.LoadSettings(this, settings);
		// Counted down at each launch; the result screen shows its donate labels once it reaches 0.
		SettingsManager.DonateTrigger --;
		// Saved at once so the countdown is kept even if no game is ever finished in this launch.
		SettingsManager.SaveDonateTrigger(this, settings);
		
		// Each sound is registered under a key; PlaySound later takes the same keys.
		SoundsManager sounds = SoundsManager.GetInstance();
		sounds.InitSounds(this);
		sounds.AddSound(SoundsManager.RIGHT_ANSWER_SOUND, R.raw.right_sound);
		sounds.AddSound(SoundsManager.WRONG_ANSWER_SOUND, R.raw.wrong_sound);
		sounds.AddSound(SoundsManager.WIN_SOUND, R.raw.win_sound);
		sounds.AddSound(SoundsManager.CARD_DRAW_SOUND, R.raw.card_draw_sound);
		
		Card.LoadStaticImages(getResources());
		GameManager.GetInstance().InitImagesCache(this, getAssets());
		GameManager.GetInstance().ShuffleCardsNames();
	}
	
	// === Game
	
	/**
	 * Deals new random cards, all closed, with the timer stopped at 00 00 and the prompts shown.
	 */
	private void newGame()
	{
		// Stopping the game makes IsGameStarted false, so the next opened card calls startGame and
		// restarts the timer.
		GameManager.GetInstance().StopGame();
		// Any pending tick is removed before the seconds are reset to 0, so the display stays at
		// 00 00 until the first card is opened.
		timerHandler.removeCallbacks(gameTimerRunnable);
		GameManager.CurrentTimeSecs = 0;
		// A restart in the middle of a pair must not carry over a half-open card or a block on all
		// cards.
		firstOpenedCard = null;
		blockCardsClicking = false;
		
		// Image i goes to card i; the images come in matching couples, so every picture appears on
		// two cards.
		List<IndexedImage> images = GameManager.GetInstance().GetCoupledRandomImages(SettingsManager.IMAGES_IN_GAME);
		for(int i = 0; i < cards.length; i++)
		{
			// Any animation still attached from the last game is dropped before the card is
			// re-dealt.
			cards[i].clearAnimation();
			// The set is empty when the images failed to load; that failure was shown already.
			if(i < images.size())
				cards[i].PrepareCard(images.get(i).Id, images.get(i).MemoCardImage);
			// Every card is closed, including any card that got no image.
			cards[i].CloseMe();
		}
		
		playgroundPrompt1TextView.setVisibility(View.VISIBLE);
		playgroundPrompt2TextView.setVisibility(View.VISIBLE);
		// The timer is shown in the inactive colour until the first card is opened.
		setGameTimerColor(R.color.inactive_time);
		Utils.ShowTime(gameTimerMinsTextView, gameTimerSecsTextView, GameManager.CurrentTimeSecs);
		// The best player and time may have changed on the result screen, so they are refreshed on
		// every deal.
		showBestPlayer();
	}
	
	private void startGame()
	{
		GameManager.GetInstance().StartGame(SettingsManager.IMAGES_IN_GAME);
		
		playgroundPrompt1TextView.setVisibility(View.INVISIBLE);
		playgroundPrompt2TextView.setVisibility(View.INVISIBLE);
		setGameTimerColor(R.color.time);
		// The first tick comes after one second; each tick reposts itself, so counting goes on
		// until newGame, finishGame or onDestroy removes it.
		timerHandler.postDelayed(gameTimerRunnable, 1000);
	}
	
	/**
	 * Every pair is found: the timer stops and the quiz starts with the game's seconds.
	 */
	private void finishGame()
	{
		// The game and the timer stop before the intent is built, so the seconds sent are final
		// and match the frozen display.
		GameManager.GetInstance().StopGame();
		timerHandler.removeCallbacks(gameTimerRunnable);
		// onResume uses this flag to deal a new game when the user comes back from the quiz.
		newGameOnResume = true;
		
		Intent intent = new Intent(Intents.SHOW_QUIZ_SCREEN);
		intent.putExtra(Intents.SHOW_QUIZ_SCREEN_EXTRA_CURRENT_GAME_TIME_RESULT, GameManager.CurrentTimeSecs);
		startActivity(intent);
	}
	
	/**
	 * The first card opened starts the game. The second card of a pair is judged once it has
	 * turned; a wrong pair blocks every card until both are closed again.
	 */
	private void openCard(Card card)
	{
		// Blocked at once so a second touch on the same card cannot make it its own partner; it
		// stays blocked while open and after being guessed.
		card.BlockClickingOnMe = true;
		
		// The first card opened in a game starts it, which hides the prompts and starts the timer.
		if(!GameManager.GetInstance().IsGameStarted())
			startGame();
		
		SoundsManager.GetInstance().PlaySound(SoundsManager.CARD_DRAW_SOUND);
		
		Animations.CardOpenRotateAnimation cora = Animations.new CardOpenRotateAnimation(card);
		// The first card of a pair is only remembered; its animation gets no listener.
		if(firstOpenedCard == null)
		{
			firstOpenedCard = card;
		}
		else
		{
			// A wrong pair blocks every card as soon as the second card is touched, before it has
			// turned, so no third card can open while the pair is shown.
			if(firstOpenedCard.GetImageId() != card.GetImageId())
				blockCardsClicking = true;
			// The pair is judged only after the second card has finished turning, so the player
			// sees both pictures first.
			cora.setAnimationListener(new PairOpenedAnimationListener(firstOpenedCard, card));
			// Cleared at once so the next card touched begins a new pair.
			firstOpenedCard = null;
		}
		card.startAnimation(cora);
	}
	
	public class GameTimerRunnable implements Runnable
	{
		@Override
		public void run() 
		{
			// One second per tick; for example 125 seconds are shown as 02 and 05.
			GameManager.CurrentTimeSecs ++;
			Utils.ShowTime(gameTimerMinsTextView, gameTimerSecsTextView, GameManager.CurrentTimeSecs);
			timerHandler.postDelayed(this, 1000);
		}
	}
	
	// === Animation Handlers
	
	public class PairOpenedAnimationListener implements Animation.AnimationListener
	{
		private Card firstCard = null;
		private Card secondCard = null;
		
		public PairOpenedAnimationListener(Card firstCard, Card secondCard)
		{
			this.firstCard = firstCard;
			this.secondCard = secondCard;
		}

		@Override
		public void onAnimationEnd(Animation animation) 
		{
			// A match marks both cards guessed; their BlockClickingOnMe stays true, so they never
			// take a touch again.
			if(firstCard.GetImageId() == secondCard.GetImageId())
			{
				firstCard.GuessMe();
				secondCard.GuessMe();
				firstCard.startAnimation(Animations.new CardGuessedAnimation(firstCard));
				secondCard.startAnimation(Animations.new CardGuessedAnimation(secondCard));
				SoundsManager.GetInstance().PlaySound(SoundsManager.RIGHT_ANSWER_SOUND);
				
				// Every found pair is counted, and the game ends once the count covers all pairs.
				GameManager.GetInstance().GuessPair();
				if(GameManager.GetInstance().AllPairsAreGuessed())
					finishGame();
			}
			else
			{
				SoundsManager.GetInstance().PlaySound(SoundsManager.WRONG_ANSWER_SOUND);
				
				// Only the second card's wobble gets the listener, so a single callback drives the
				// closing of both cards.
				Animations.CardWrongAnimation cwa = Animations.new CardWrongAnimation(secondCard);
				cwa.setAnimationListener(new WrongPairAnimationListener(firstCard, secondCard));
				firstCard.startAnimation(Animations.new CardWrongAnimation(firstCard));
				secondCard.startAnimation(cwa);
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
	
	/**
	 * After the wobble both cards turn back; once they are closed, the cards take touches again.
	 */
	public class WrongPairAnimationListener implements Animation.AnimationListener
	{
		private Card firstCard = null;
		private Card secondCard = null;
		
		public WrongPairAnimationListener(Card firstCard, Card secondCard)
		{
			this.firstCard = firstCard;
			this.secondCard = secondCard;
		}

		@Override
		public void onAnimationEnd(Animation animation) 
		{
			// This same listener is attached again to the close animation below, so onAnimationEnd
			// runs twice: first after the wobble, told apart by the animation's type, then after
			// the cards have closed.
			if(animation instanceof Animations.CardWrongAnimation)
			{
				Animations.CardCloseRotateAnimation ccra = Animations.new CardCloseRotateAnimation(secondCard);
				ccra.setAnimationListener(this);
				firstCard.startAnimation(Animations.new CardCloseRotateAnimation(firstCard));
				secondCard.startAnimation(ccra);
			}
			else
			{
				// Both cards and the whole board take touches again only when the close animation
				// has ended.
				firstCard.BlockClickingOnMe = false;
				secondCard.BlockClickingOnMe = false;
				blockCardsClicking = false;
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
	
	// === Create UI
    
    private void cacheViews()
    {
    	splashView = findViewById(R.id.splashLayout);
    	playgroundLayout = findViewById(R.id.playgroundLayout);
    	playgroundPrompt1TextView = findViewById(R.id.playground_tvPrompt1);
    	playgroundPrompt2TextView = findViewById(R.id.playground_tvPrompt2);
    	bestPlayerTextView = findViewById(R.id.playground_tvBestPlayer);
    	bestTimeImageView = findViewById(R.id.playground_ivBestTime);
    	bestTimeMinsTextView = findViewById(R.id.playground_tvBestTimeMins);
    	bestTimeSecsTextView = findViewById(R.id.playground_tvBestTimeSecs);
    	bestPlayerPointerImageView = findViewById(R.id.playground_ivBestPlayerPointer);
    	gameRestartImageView = findViewById(R.id.playground_ivGameRestart);
    	gameTimerImageView = findViewById(R.id.playground_ivGameTimer);
    	gameTimerMinsTextView = findViewById(R.id.playground_tvGameTimerMins);
    	gameTimerSecsTextView = findViewById(R.id.playground_tvGameTimerSecs);
    	
    	// The splash covers the playground until it fades out.
    	splashView.bringToFront();
    }
    
    /**
     * The cards go under the prompts; the first row's backs spell M E M O.
     */
    private void createCards()
    {
    	// Each card is inserted at index 0, the bottom of the drawing order, so the prompts and
    	// other views already in the layout stay on top.
    	for(int i = 0; i < cards.length; i++)
    	{
    		cards[i] = new Card(this);
    		// Each card gets its own id from Card.GetNextId.
    		cards[i].setId(Card.GetNextId());
    		cards[i].setOnTouchListener(new CardOnTouchListener());
    		// The size wraps the card image; the real position comes from margins set later in
    		// correctViewsLayout.
    		playgroundLayout.addView(cards[i], 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    	}
    	
    	cards[0].IAmM();
    	cards[1].IAmE();
    	cards[2].IAmM();
    	cards[3].IAmO();
    }
    
    /**
     * Integer.MAX_VALUE means there is no best time yet, and then nothing of it is shown.
     */
    private void showBestPlayer()
    {
    	// Only visibility depends on the sentinel; the name and time text are still set while
    	// hidden.
    	int visibility = SettingsManager.BestTimeSecs == Integer.MAX_VALUE ? View.INVISIBLE : View.VISIBLE;
    	for(View view : new View[] { bestPlayerTextView, bestTimeImageView, bestTimeMinsTextView, bestTimeSecsTextView, bestPlayerPointerImageView })
    		view.setVisibility(visibility);
    	
    	bestPlayerTextView.setText(SettingsManager.BestPlayer);
    	Utils.ShowTime(bestTimeMinsTextView, bestTimeSecsTextView, SettingsManager.BestTimeSecs);
    }
    
    private void setGameTimerColor(int colorId)
    {
    	gameTimerMinsTextView.setTextColor(getResources().getColor(colorId));
    	gameTimerSecsTextView.setTextColor(getResources().getColor(colorId));
    }
    
    /**
     * Left offset that centres a row of COLS_COUNT cards, as QuizActivity.calculateCard0x0Left.
     */
    private int calculateCard0x0Left()
    {		
		int horizCardsGap = getResources().getDimensionPixelSize(R.dimen.cards_gap);
		// For example, cards 100 px wide with a 10 px gap and 4 columns need 4 × 100 + 3 × 10 =
		// 430 px; a 480 px layout then gives a left offset of 25.
		int pixelsNeededForCards = (Card.CardClosedBitmap.getWidth() * SettingsManager.COLS_COUNT) + (horizCardsGap * (SettingsManager.COLS_COUNT - 1));
		// The result is negative when the cards are wider than the layout.
		return (playgroundLayout.getWidth() - pixelsNeededForCards ) / 2;
    }
    
    /**
     * Cards in ROWS_COUNT rows of COLS_COUNT from playground_top; the best player and time above
     * them, the restart button and timer below them, placed as on the quiz screen.
     */
    private void correctViewsLayout()
    {
    	int cardsGap = getResources().getDimensionPixelSize(R.dimen.cards_gap);
    	int playgroundTop = getResources().getDimensionPixelSize(R.dimen.playground_top);
    	int bgBottomHalf = getResources().getDimensionPixelSize(R.dimen.background_bottom_finish_element_height);
    	int cardWidth = Card.CardClosedBitmap.getWidth();
    	int cardHeight = Card.CardClosedBitmap.getHeight();
    	int card0x0Left = calculateCard0x0Left();
    	// The right margin equals the left one apart from integer rounding: with a 481 px layout
    	// and 430 px of cards, the left is 25 and the right is 26.
    	int cardsRight = playgroundLayout.getWidth() - card0x0Left - (cardWidth * SettingsManager.COLS_COUNT) - (cardsGap * (SettingsManager.COLS_COUNT - 1));
    	
    	for(int i = 0; i < cards.length; i++)
    	{
    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)cards[i].getLayoutParams();
    		// i % COLS_COUNT is the column and i / COLS_COUNT the row; with 4 columns, card 5 sits
    		// in column 1, row 1, one card width plus gap right of the first card and one card
    		// height plus gap below it.
    		params.setMargins(card0x0Left + (i % SettingsManager.COLS_COUNT) * (cardWidth + cardsGap), playgroundTop + (i / SettingsManager.COLS_COUNT) * (cardHeight + cardsGap), 0, 0);
    	}
    	
    	// == Best Player and Best Time
    	((RelativeLayout.LayoutParams)bestPlayerTextView.getLayoutParams()).setMargins(card0x0Left, (playgroundTop - bestPlayerTextView.getHeight()) / 2, 0, 0);
    	((RelativeLayout.LayoutParams)bestTimeImageView.getLayoutParams()).setMargins(0, (playgroundTop - bestTimeImageView.getHeight()) / 2, cardsRight, 0);
    	
    	// == Restart Button and Game Timer
    	int lastRowCardsBottom = playgroundTop + (cardHeight * SettingsManager.ROWS_COUNT) + (cardsGap * (SettingsManager.ROWS_COUNT - 1));
    	// Half the space left under the last row after the background's bottom element; the
    	// restart button and timer are centred at that height above that element, since their
    	// bottom margin subtracts half their own height.
    	int bottomPanelHeight = (playgroundLayout.getHeight() - lastRowCardsBottom - bgBottomHalf) / 2;
    	((RelativeLayout.LayoutParams)gameRestartImageView.getLayoutParams()).setMargins(card0x0Left, 0, 0, bottomPanelHeight + bgBottomHalf - (gameRestartImageView.getHeight() / 2));
    	((RelativeLayout.LayoutParams)gameTimerImageView.getLayoutParams()).setMargins(0, 0, cardsRight, bottomPanelHeight + bgBottomHalf - (gameTimerImageView.getHeight() / 2));
    	
    	// Margins were changed on the existing layout params, so a new layout pass is needed for
    	// them to show.
    	playgroundLayout.requestLayout();
    }
    
    /**
     * Runs after the first layout pass, when the sizes are known. The splash stays a moment and
     * then fades out.
     */
    private void setLayoutPostLogic()
    {
    	// Captured for the inner runnables, where this would be the runnable.
    	final Activity activity = this;
    	
    	// Inside the runnable, createCards must run before correctViewsLayout and newGame, which
    	// both read the cards.
    	playgroundLayout.post(new Runnable() 
		{
			@Override
		    public void run() 
			{
				Utils.HideStatusBar(activity);
				createCards();
				gameRestartImageView.setOnTouchListener(new RestartOnTouchListener());
				correctViewsLayout();
				newGame();
				AdManager.InitAd(activity, playgroundLayout, 1000);
				
				// The splash starts fading SPLASH_DURATION ms after the cards are dealt.
				splashView.postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						splashView.startAnimation(Animations.new FadeOutViewAnimation(splashView, Animations.FADE_OUT_VIEW_ANIMATION_SPEED));
					}
				}, SPLASH_DURATION);
		    }
		});
    }
    
	// === Alerts

	private void userConfirmedRestart()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(R.string.alert_Message_RestartGame);
		builder.setPositiveButton(R.string.alert_PositiveBtn_Restart, new AgreedRestartOnClickListener());
		// The cancel button has no listener and only closes the dialog.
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
			// Finishing leads to onDestroy with isFinishing true, where the shared managers are
			// torn down.
			finish();
		}   
    }
    
    public class AgreedRestartOnClickListener implements DialogInterface.OnClickListener
    {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) 
		{
			// Valid mid-game too: newGame stops the game and the timer before dealing.
			newGame();
		}   
    }
    
    // === Controls Handling
    
    public class RestartOnTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) 
		{
			// getHitRect gives the view's bounds in parent coordinates while the event is relative
			// to the view, so the view's left and top are added; a touch at x 10 on a view whose
			// left is 40 is checked as 50.
			Rect hitRect = new Rect();
			view.getHitRect(hitRect);
			int normalizedX = (int)motionEvent.getX() + view.getLeft(); // normalize current coords for check
			int normalizedY = (int)motionEvent.getY() + view.getTop();
			switch (motionEvent.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
					// Pressing shows the down image; moving shows it only while the finger is
					// inside, and lifting inside is what asks to restart.
					gameRestartImageView.setImageResource(R.drawable.game_restart_btn_down);
					break;
				case MotionEvent.ACTION_MOVE:
					if(hitRect.contains(normalizedX, normalizedY))
						gameRestartImageView.setImageResource(R.drawable.game_restart_btn_down);
					else
						gameRestartImageView.setImageResource(R.drawable.game_restart_btn_up);
					break;
				case MotionEvent.ACTION_UP:
					gameRestartImageView.setImageResource(R.drawable.game_restart_btn_up);
					if(hitRect.contains(normalizedX, normalizedY))
						userConfirmedRestart();
					break;
			}
			// Every event is consumed, so MOVE and UP keep coming after DOWN.
			return true;
		}   
	}
    
    /**
     * Pressed cards show their clicked back and open when released inside. Opened and guessed
     * cards, and every card while a wrong pair turns back, take no touch.
     */
    public class CardOnTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) 
		{
			Card card = (Card) view;
			// Blocked touches are consumed and ignored, so nothing below the card gets them.
			if(blockCardsClicking || card.BlockClickingOnMe)
				return true;
			
			Rect hitRect = new Rect();
			view.getHitRect(hitRect);
			int normalizedX = (int)motionEvent.getX() + view.getLeft(); // normalize current coords for check
			int normalizedY = (int)motionEvent.getY() + view.getTop();
			switch (motionEvent.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
					// UP opens a card only after a DOWN accepted by this listener; a press that
					// began while the board was blocked returned early here, so its UP is ignored
					// even if the block has since been lifted.
					card.WaitingUpEvent = true;
					card.ClickMe();
					break;
				case MotionEvent.ACTION_MOVE:
					if(hitRect.contains(normalizedX, normalizedY))
						card.ClickMe();
					else
						card.UnclickMe();
					break;
				case MotionEvent.ACTION_UP:
					if(!card.WaitingUpEvent)
						break;
					card.WaitingUpEvent = false;
					
					// Releasing inside opens the card; releasing outside only restores its closed
					// back.
					if(hitRect.contains(normalizedX, normalizedY))
						openCard(card);
					else
						card.UnclickMe();
					break;
			}
			return true;
		}   
	}
  
}
