package com.mitevan.MemoDogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/**
 * Tests the result screen: what it shows for a new best or a second place, and how its restart
 * button saves or skips the player's name. It also covers the donate labels, the quit dialog, and
 * the sounds menu on all three screens. Most tests build the screen from the same extras the quiz
 * sends, seeding SharedPreferences first with saveBest. Two tests play a whole game through the
 * playground and quiz, then resume the earlier screens to check that they closed or show the new
 * best.
 */
public class WinnerActivityTest extends ScreenTestBase {

	static WinnerActivity result(int gameTime, boolean isSecond) {
		launch();
		Intent intent = new Intent(Intents.SHOW_WINNER_SCREEN)
				.putExtra(Intents.SHOW_WINNER_SCREEN_EXTRA_GAME_TIME_RESULT, gameTime)
				.putExtra(Intents.SHOW_WINNER_SCREEN_EXTRA_IS_SECOND, isSecond);
		return start(WinnerActivity.class, intent).get();
	}

	static void saveBest(String player, int timeSecs, int trigger) {
		// commit() writes synchronously, so the values are in the preferences before the screen
		// under test reads them.
		prefs().edit().putString(SettingsManager.SHARED_PREF_BEST_PLAYER, player).putInt(SettingsManager.SHARED_PREF_BEST_TIME, timeSecs)
				.putInt(SettingsManager.SHARED_PREF_LAUNCH_TRIGGER, trigger).commit();
	}

	@Test
	public void winnerWithANameIsSavedAsTheBest() {
		WinnerActivity winner = result(83, false);
		assertEquals(winner.getString(R.string.lb_winner), text(winner, R.id.winner_screen_tvWinner));
		// 83 seconds are shown as 01 minute and 23 seconds, each with two digits.
		assertEquals("01", text(winner, R.id.winner_screen_tvResultTimerMins));
		assertEquals("23", text(winner, R.id.winner_screen_tvResultTimerSecs));
		// No trigger is saved before this test, and the donate label stays hidden.
		assertEquals(View.INVISIBLE, winner.findViewById(R.id.winner_screen_tvDonate1).getVisibility());

		((EditText) winner.findViewById(R.id.winner_screen_etPlayerName)).setText("Rex");
		touch(winner.findViewById(R.id.winner_screen_ivRestartGame));
		assertTrue(winner.isFinishing());
		// Clearing the statics and reloading from the preferences shows that the name and time
		// were written out, not only kept in memory.
		SettingsManager.Destroy();
		SettingsManager.LoadSettings(winner, prefs());
		assertEquals("Rex", SettingsManager.BestPlayer);
		assertEquals(83, SettingsManager.BestTimeSecs);
	}

	@Test
	public void emptyNameAsksAndExitAnywaySavesNothing() {
		WinnerActivity winner = result(83, false);
		touch(winner.findViewById(R.id.winner_screen_ivRestartGame));
		assertEquals(winner.getString(R.string.alert_Message_WinnerNameEmptyExit), alertMessage());
		// The negative button keeps the screen open, so a name can still be typed.
		answerAlert(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(winner.isFinishing());

		touch(winner.findViewById(R.id.winner_screen_ivRestartGame));
		answerAlert(DialogInterface.BUTTON_POSITIVE);
		assertTrue(winner.isFinishing());
		// Leaving without a name writes no best player, and BestTimeSecs stays at
		// Integer.MAX_VALUE, the value it has when no best is kept.
		assertFalse(prefs().contains(SettingsManager.SHARED_PREF_BEST_PLAYER));
		assertEquals(Integer.MAX_VALUE, SettingsManager.BestTimeSecs);
	}

	@Test
	public void secondShowsTheBestAndSavesNothing() {
		saveBest("Ann", 20, 5);
		// A time of 25 seconds against a saved best of 20 is shown as second place.
		WinnerActivity second = result(25, true);
		assertEquals(second.getString(R.string.lb_youAreSecond), text(second, R.id.winner_screen_tvWinner));
		// The second line names the saved best player, followed by the isTheBest label.
		assertEquals("Ann " + second.getString(R.string.lb_isTheBest), text(second, R.id.winner_screen_tvSecond));
		// A second place gets no name field, so there is nothing to save.
		assertEquals(View.INVISIBLE, second.findViewById(R.id.winner_screen_etPlayerName).getVisibility());

		touch(second.findViewById(R.id.winner_screen_ivRestartGame));
		assertTrue(second.isFinishing());
		// After leaving, the saved best time is still 20.
		assertEquals(20, prefs().getInt(SettingsManager.SHARED_PREF_BEST_TIME, -1));
	}

	@Test
	public void donateLabelsShowWhenTheTriggerReachesZeroAndOpenTheMarket() {
		// A saved trigger of 1 makes the donate labels show on this start, and the test expects
		// the trigger to be saved back as 2.
		saveBest("Ann", 20, 1);
		WinnerActivity second = result(25, true);
		View donate = second.findViewById(R.id.winner_screen_tvDonate2);
		assertEquals(View.VISIBLE, donate.getVisibility());
		assertEquals(2, prefs().getInt(SettingsManager.SHARED_PREF_LAUNCH_TRIGGER, -1));

		touch(donate);
		Intent market = shadowOf(second).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Touching the donate label starts ACTION_VIEW on APPLICATION_MARKET_URL.
		assertEquals(SettingsManager.APPLICATION_MARKET_URL, market.getDataString());
	}

	@Test
	public void quitOnTheResultScreenClosesTheWholeApp() {
		ActivityController<PlaygroundActivity> playground = launch();
		findAllPairs(playground.get());
		ActivityController<QuizActivity> quiz = follow(playground.get(), QuizActivity.class);
		answerQuiz(quiz.get(), 0);
		WinnerActivity winner = follow(quiz.get(), WinnerActivity.class).get();

		pressBack(winner);
		assertEquals(winner.getString(R.string.alert_Message_QuitGame), alertMessage());
		answerAlert(DialogInterface.BUTTON_POSITIVE);
		assertTrue(winner.isFinishing());
		// Each earlier screen is paused and resumed so that it sees the quit on resume and
		// finishes as well, the quiz first and then the playground.
		quiz.pause().resume();
		assertTrue(quiz.get().isFinishing());
		playground.pause().resume();
		assertTrue(playground.get().isFinishing());
	}

	@Test
	public void soundsMenuOfEveryScreenIsKeptInThePreferences() {
		// result() launches a playground of its own, so a second playground is built here; only
		// the three screens in the array are checked.
		Activity[] screens = { launch().get(), start(QuizActivity.class, QuizActivityTest.quizIntent(5)).get(), result(5, false) };
		for (Activity screen : screens) {
			RoboMenu menu = new RoboMenu(screen);
			screen.onCreateOptionsMenu(menu);
			MenuItem sounds = menu.findItem(R.id.menu_sounds);
			// The first selection turns sounds off and the second turns them back on, so each
			// screen in turn starts from Mute false.
			screen.onOptionsItemSelected(sounds);
			assertTrue(SettingsManager.Mute);
			assertTrue(prefs().getBoolean(SettingsManager.SHARED_PREF_MUTE, false));
			screen.onOptionsItemSelected(sounds);
			assertFalse(prefs().getBoolean(SettingsManager.SHARED_PREF_MUTE, true));
		}
	}

	@Test
	public void wholeLoopFromLauncherToANewBest() {
		ActivityController<PlaygroundActivity> playground = launch();
		findAllPairs(playground.get());
		ActivityController<QuizActivity> quiz = follow(playground.get(), QuizActivity.class);
		answerQuiz(quiz.get(), 0);
		WinnerActivity winner = follow(quiz.get(), WinnerActivity.class).get();
		// Reads the time the quiz actually passed on, since the time of a played game is not
		// fixed.
		int time = winner.getIntent().getIntExtra(Intents.SHOW_WINNER_SCREEN_EXTRA_GAME_TIME_RESULT, -1);

		((EditText) winner.findViewById(R.id.winner_screen_etPlayerName)).setText("Rex");
		touch(winner.findViewById(R.id.winner_screen_ivRestartGame));
		quiz.pause().resume();
		assertTrue(quiz.get().isFinishing());
		playground.pause().resume();

		// After a restart with a name, the playground stays open and shows the new best.
		assertFalse(playground.get().isFinishing());
		assertEquals("Rex", text(playground.get(), R.id.playground_tvBestPlayer));
		assertEquals(View.VISIBLE, playground.get().findViewById(R.id.playground_tvBestPlayer).getVisibility());
		// The best time shown on the playground, minutes times 60 plus seconds, must equal the
		// time passed to the result screen.
		assertEquals(time, Integer.parseInt(text(playground.get(), R.id.playground_tvBestTimeSecs)) + 60 * Integer.parseInt(text(playground.get(), R.id.playground_tvBestTimeMins)));
		for (Card card : cards(playground.get()))
			assertEquals(Card.enCardState.Closed, card.GetState());
	}
}
