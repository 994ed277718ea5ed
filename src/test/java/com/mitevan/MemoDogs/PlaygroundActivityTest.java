/*
 * Robolectric tests that drive the playground screen through the ScreenTestBase helpers and check
 * what the user sees. They cover the splash and first deal with a saved best time, a full game
 * ending in the quiz intent, which cards ignore touches, restart, the back key, and loading
 * failures reported as alerts rather than thrown.
 */
package com.mitevan.MemoDogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PlaygroundActivityTest extends ScreenTestBase {

	/**
	 * The bitmap a card currently shows; the tests compare it by identity with Card's static
	 * bitmaps.
	 */
	static Bitmap shown(Card card) {
		return ((BitmapDrawable) card.getDrawable()).getBitmap();
	}

	/**
	 * Returns the first card other than the given one whose picture matches it when samePicture is
	 * true, or differs when false; null if there is none.
	 */
	static Card otherThan(List<Card> cards, Card card, boolean samePicture) {
		for (Card other : cards)
			if (other != card && (other.GetImageId() == card.GetImageId()) == samePicture)
				return other;
		return null;
	}

	static int timerSecs(PlaygroundActivity playground) {
		// The timer is read back from its two text views, so 02 and 05 give 125.
		return Integer.parseInt(text(playground, R.id.playground_tvGameTimerMins)) * 60 + Integer.parseInt(text(playground, R.id.playground_tvGameTimerSecs));
	}

	@Test
	public void startShowsSplashThenClosedCardsMemoRowPromptsAndSavedBest() {
		// A saved best time of 125 seconds must show as 02 and 05 once dealt.
		prefs().edit().putString(SettingsManager.SHARED_PREF_BEST_PLAYER, "Ann").putInt(SettingsManager.SHARED_PREF_BEST_TIME, 125).commit();
		PlaygroundActivity playground = launch().get();
		assertEquals(View.VISIBLE, playground.findViewById(R.id.splashLayout).getVisibility());
		// Waits past the splash duration and its fade.
		idle(2000);
		assertEquals(View.INVISIBLE, playground.findViewById(R.id.splashLayout).getVisibility());

		List<Card> cards = cards(playground);
		// Cards are sorted by position into reading order, since their order among the layout's
		// children differs from the cards array.
		cards.sort(Comparator.comparingInt((Card card) -> card.getTop()).thenComparingInt(card -> card.getLeft()));
		assertEquals(20, cards.size());
		Bitmap[] backs = { Card.CardM, Card.CardE, Card.CardM, Card.CardO };
		for (int i = 0; i < cards.size(); i++) {
			assertEquals(Card.enCardState.Closed, cards.get(i).GetState());
			assertSame(i < 4 ? backs[i] : Card.CardClosedBitmap, shown(cards.get(i)));
			// Each card lies right of the one before it in a row of 4 and below the card 4 places
			// earlier.
			assertTrue(i % 4 == 0 || cards.get(i).getLeft() > cards.get(i - 1).getRight());
			assertTrue(i < 4 || cards.get(i).getTop() > cards.get(i - 4).getBottom());
		}
		assertEquals(View.VISIBLE, playground.findViewById(R.id.playground_tvPrompt1).getVisibility());
		assertEquals("Ann", text(playground, R.id.playground_tvBestPlayer));
		assertEquals("02", text(playground, R.id.playground_tvBestTimeMins));
		assertEquals("05", text(playground, R.id.playground_tvBestTimeSecs));
		assertEquals("00", text(playground, R.id.playground_tvGameTimerSecs));
		// One launch counts the donate trigger down and saves it at once.
		assertEquals(1, prefs().getInt(SettingsManager.SHARED_PREF_LAUNCH_TRIGGER, -1));
	}

	@Test
	public void wholeGameByTouchesStartsTheQuizWithTheTimersSeconds() {
		PlaygroundActivity playground = launch().get();
		// With no saved best time, the best player views stay hidden.
		assertEquals(View.INVISIBLE, playground.findViewById(R.id.playground_tvBestPlayer).getVisibility());
		List<Card> cards = cards(playground);
		Card first = cards.get(0), wrong = otherThan(cards, first, false);
		touch(first);
		touch(wrong);
		// Enough time for the wrong pair to wobble and turn back.
		idle(1000);
		assertEquals(Card.enCardState.Closed, first.GetState());
		assertEquals(Card.enCardState.Closed, wrong.GetState());
		assertSame(Card.CardClosedBitmap, shown(wrong));
		assertEquals(View.INVISIBLE, playground.findViewById(R.id.playground_tvPrompt1).getVisibility());

		findAllPairs(playground);
		Intent quiz = shadowOf(playground).getNextStartedActivity();
		assertEquals(Intents.SHOW_QUIZ_SCREEN, quiz.getAction());
		assertTrue(timerSecs(playground) >= 5);
		assertEquals(timerSecs(playground), quiz.getIntExtra(Intents.SHOW_QUIZ_SCREEN_EXTRA_CURRENT_GAME_TIME_RESULT, -1));
		// Two more idle seconds must not change the display, so the timer has stopped.
		idle(2000);
		assertEquals(quiz.getIntExtra(Intents.SHOW_QUIZ_SCREEN_EXTRA_CURRENT_GAME_TIME_RESULT, -1), timerSecs(playground));
	}

	@Test
	public void openedAndGuessedCardsAndAllCardsWhileAWrongPairTurnsBackTakeNoTouch() {
		PlaygroundActivity playground = launch().get();
		List<Card> cards = cards(playground);
		Card first = cards.get(0), wrong = otherThan(cards, first, false), third = otherThan(cards, wrong, false);
		touch(first);
		touch(wrong);
		// This touch comes while the wrong pair is turning back, so the third card must stay
		// closed.
		touch(third);
		idle(1000);
		assertEquals(Card.enCardState.Closed, third.GetState());

		Card pair = otherThan(cards, first, true);
		touch(first);
		touch(pair);
		idle(400);
		// The guessed card ignores this touch, so wrong becomes the first card of a new pair and
		// stays open.
		touch(first);
		touch(wrong);
		idle(400);
		assertEquals(Card.enCardState.Guessed, first.GetState());
		assertEquals(Card.enCardState.Opened, wrong.GetState());
		// Touching the already open card is ignored, so the next touch on its partner completes
		// the pair.
		touch(wrong);
		touch(otherThan(cards, wrong, true));
		idle(400);
		assertEquals(Card.enCardState.Guessed, wrong.GetState());
	}

	@Test
	public void restartAsksThenDealsANewStoppedGame() {
		PlaygroundActivity playground = launch().get();
		touch(cards(playground).get(0));
		// One tick happens in 1.5 seconds.
		idle(1500);
		assertEquals(1, timerSecs(playground));
		List<GameManager.IndexedImage> oldSet = GameManager.CurrentGameSet;

		touch(playground.findViewById(R.id.playground_ivGameRestart));
		assertEquals(playground.getString(R.string.alert_Message_RestartGame), alertMessage());
		answerAlert(DialogInterface.BUTTON_POSITIVE);
		idle(2000);
		assertEquals(0, timerSecs(playground));
		assertFalse(GameManager.GetInstance().IsGameStarted());
		// Compared by identity: a new deal must produce a new image set.
		assertNotSame(oldSet, GameManager.CurrentGameSet);
		for (Card card : cards(playground))
			assertEquals(Card.enCardState.Closed, card.GetState());
		assertEquals(View.VISIBLE, playground.findViewById(R.id.playground_tvPrompt2).getVisibility());
	}

	@Test
	public void backKeyAsksAndQuitCloses() {
		PlaygroundActivity playground = launch().get();
		pressBack(playground);
		assertEquals(playground.getString(R.string.alert_Message_QuitGame), alertMessage());
		answerAlert(DialogInterface.BUTTON_POSITIVE);
		assertTrue(playground.isFinishing());
	}

	@Test
	public void loadingFailuresAreShownInAlertsNotThrown() {
		// Both the settings and the image loading are set up to fail here.
		prefs().edit().putString(SettingsManager.SHARED_PREF_MUTE, "yes").commit();
		GameManager.GetInstance().CurrentImgSetPath = "";
		PlaygroundActivity playground = launch().get();

		List<String> titles = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			titles.add(shadowOf((android.app.AlertDialog) dialog).getTitle().toString());
		assertTrue(titles.contains("SettingsManager.LoadBestPlayer()"));
		assertTrue(titles.contains("Unhandled Exception in GameManager.InitImagesCache()"));
		// The cards are still created and dealt despite the failed image loading.
		assertEquals(20, cards(playground).size());
	}
}
