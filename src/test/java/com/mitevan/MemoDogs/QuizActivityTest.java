/*
 * Tests the quiz screen through the helpers of ScreenTestBase. Each test launches the playground
 * first, then builds the quiz from an intent carrying a game time, or from the intent the finished
 * playground started. It then checks the intent the quiz starts next, its dialogs, or what the
 * playground shows once it is resumed. The dealt-set test only inspects GameManager.CurrentGameSet
 * after launch().
 */
package com.mitevan.MemoDogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.mitevan.MemoDogs.GameManager.IndexedImage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizActivityTest extends ScreenTestBase {

	/**
	 * Builds the intent the quiz is started with; gameTime is the seconds played so far, which the
	 * quiz adjusts by the answers and passes on.
	 */
	static Intent quizIntent(int gameTime) {
		return new Intent(Intents.SHOW_QUIZ_SCREEN).putExtra(Intents.SHOW_QUIZ_SCREEN_EXTRA_CURRENT_GAME_TIME_RESULT, gameTime);
	}

	@Test
	public void fiveAnswersOneWrongEndOnTheWinnerScreen() {
		launch();
		QuizActivity quiz = start(QuizActivity.class, quizIntent(30)).get();
		answerQuiz(quiz, 1);

		Intent result = shadowOf(quiz).getNextStartedActivity();
		assertEquals(Intents.SHOW_WINNER_SCREEN, result.getAction());
		// One wrong answer comes first, then four right ones. From 30 the test expects four
		// seconds off and one added back, giving 27.
		assertEquals(30 - 4 + 1, result.getIntExtra(Intents.SHOW_WINNER_SCREEN_EXTRA_GAME_TIME_RESULT, -1));
		assertFalse(result.getBooleanExtra(Intents.SHOW_WINNER_SCREEN_EXTRA_IS_SECOND, true));
	}

	@Test
	public void rightAnswersStopAtZeroAndATieWithTheBestIsSecond() {
		launch();
		// A best of 0 with a game time of 0 makes the result equal to the best, which is the tie
		// case the test checks.
		SettingsManager.BestTimeSecs = 0;
		QuizActivity quiz = start(QuizActivity.class, quizIntent(0)).get();
		answerQuiz(quiz, 0);

		Intent result = shadowOf(quiz).getNextStartedActivity();
		// Five right answers starting from 0 still give 0, so the time is not allowed to go
		// negative.
		assertEquals(0, result.getIntExtra(Intents.SHOW_WINNER_SCREEN_EXTRA_GAME_TIME_RESULT, -1));
		assertTrue(result.getBooleanExtra(Intents.SHOW_WINNER_SCREEN_EXTRA_IS_SECOND, false));
	}

	@Test
	public void dealtSetHasTenDogsTwiceWithTwoOtherNamesEach() {
		launch();
		List<String> dogNames = new ArrayList<String>();
		// Reads 43 names from resource ids counted up from playcard_00, so the name strings must
		// keep consecutive ids.
		for (int i = 0; i < 43; i++)
			dogNames.add(RuntimeEnvironment.getApplication().getString(R.string.playcard_00 + i));

		Map<Integer, Integer> timesDealt = new HashMap<Integer, Integer>();
		for (IndexedImage image : GameManager.CurrentGameSet) {
			timesDealt.merge(image.Id, 1, Integer::sum);
			assertTrue(dogNames.contains(image.Name));
			assertTrue(dogNames.contains(image.AltName1) && dogNames.contains(image.AltName2));
			assertNotEquals(image.Name, image.AltName1);
			assertNotEquals(image.Name, image.AltName2);
			assertNotEquals(image.AltName1, image.AltName2);
		}
		// The number of distinct dealt ids must match IMAGES_IN_GAME, and each id must occur
		// exactly twice, once for each card of a pair.
		assertEquals(SettingsManager.IMAGES_IN_GAME, timesDealt.size());
		for (int times : timesDealt.values())
			assertEquals(2, times);
	}

	@Test
	public void restartFromTheQuizDealsANewGame() {
		ActivityController<PlaygroundActivity> playground = launch();
		findAllPairs(playground.get());
		List<IndexedImage> oldSet = GameManager.CurrentGameSet;
		QuizActivity quiz = follow(playground.get(), QuizActivity.class).get();

		touch(quiz.findViewById(R.id.quiz_ivRestart));
		assertEquals(quiz.getString(R.string.alert_Message_RestartGame), alertMessage());
		answerAlert(DialogInterface.BUTTON_POSITIVE);
		assertTrue(quiz.isFinishing());

		// Pausing and resuming the playground lets it react, on resume, to the restart chosen on
		// the quiz.
		playground.pause().resume();
		// This is an identity check, so any newly built list passes, even one holding the same
		// dogs.
		assertTrue(GameManager.CurrentGameSet != oldSet);
		for (Card card : cards(playground.get()))
			assertEquals(Card.enCardState.Closed, card.GetState());
		// A fresh game shows its timer seconds as 00.
		assertEquals("00", text(playground.get(), R.id.playground_tvGameTimerSecs));
	}

	@Test
	public void quitOnTheQuizClosesTheWholeApp() {
		ActivityController<PlaygroundActivity> playground = launch();
		QuizActivity quiz = start(QuizActivity.class, quizIntent(10)).get();

		pressBack(quiz);
		assertEquals(quiz.getString(R.string.alert_Message_QuitGame), alertMessage());
		answerAlert(DialogInterface.BUTTON_POSITIVE);
		assertTrue(quiz.isFinishing());

		playground.pause().resume();
		assertTrue(playground.get().isFinishing());
	}
}
