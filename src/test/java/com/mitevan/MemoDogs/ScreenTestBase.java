/*
 * Holds the helpers the screen tests share. They build activities with Robolectric, send touches
 * and back presses, answer the latest alert dialog, and move the main looper's clock so delayed
 * steps run. findAllPairs, answerQuiz and follow chain into a full game that goes from the
 * playground to the quiz to the result screen. After each test the static state of the game, sound
 * and settings managers is torn down, since those statics would otherwise carry one test's game
 * into the next.
 */
package com.mitevan.MemoDogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the screens as a user would: touches, dialogs, the clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

	@After
	public void resetStatics() {
		GameManager.Destroy();
		SoundsManager.Destroy();
		SettingsManager.Destroy();
		// Mute and DonateTrigger are set back by hand to false and 2, the values the tests start
		// from.
		SettingsManager.Mute = false;
		SettingsManager.DonateTrigger = 2;
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(SettingsManager.SHARED_PREF_NAME, Context.MODE_PRIVATE);
	}

	static void idle(long millis) {
		// Robolectric's main looper is paused, so posted and delayed work runs only when the clock
		// is moved forward here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static ActivityController<PlaygroundActivity> launch() {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// when the test looks them up.
		return Robolectric.buildActivity(PlaygroundActivity.class).setup();
	}

	static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// Touches the centre of the view; both events carry one timestamp, so the press has no
		// length.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Clicks a button of the alert on screen and lets its handler run. */
	static void answerAlert(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Waiting 200 ms lets any work the button's handler posted with a delay run before the
		// test checks the result.
		idle(200);
	}

	static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static List<Card> cards(Activity playground) {
		List<Card> cards = new ArrayList<Card>();
		ViewGroup layout = playground.findViewById(R.id.playgroundLayout);
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof Card)
				cards.add((Card) layout.getChildAt(i));
		return cards;
	}

	/** Opens every pair left on the playground; the last one starts the quiz. */
	static void findAllPairs(Activity playground) {
		List<Card> cards = cards(playground);
		for (Card card : cards) {
			// A partner opened earlier is already Guessed when the outer loop reaches it, so each
			// pair is opened once.
			if (card.GetState() == Card.enCardState.Guessed)
				continue;
			for (Card other : cards)
				if (other != card && other.GetImageId() == card.GetImageId()) {
					touch(card);
					touch(other);
					// Waiting 400 ms lets the playground finish handling the opened pair before
					// the next one is touched.
					idle(400);
				}
		}
	}

	/** Touches the right answer of each of the five questions, the wrong ones first. */
	static void answerQuiz(Activity quiz, int wrongAnswers) {
		int[] answers = { R.id.quiz_tvAnswer1, R.id.quiz_tvAnswer2, R.id.quiz_tvAnswer3 };
		for (int question = 0; question < 5; question++) {
			// With wrongAnswers set to 1, question 0 is answered wrong and questions 1 to 4 are
			// answered right.
			boolean right = question >= wrongAnswers;
			for (int id : answers) {
				View answer = quiz.findViewById(id);
				// Each answer view's tag is a Boolean that marks whether it is the right answer;
				// the first view matching the wanted value is touched.
				if ((Boolean) answer.getTag() == right) {
					touch(answer);
					break;
				}
			}
			// Waiting 600 ms lets the quiz move to the next question, or start the next screen
			// after the fifth.
			idle(600);
		}
	}

	/** The screen that the activity started last, checked to be the one the manifest gives. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so a second call sees the next
		// started intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Resolves the intent as the system would, checking that the manifest maps it to the
		// expected class.
		assertEquals(screen.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// Starting from the very same intent keeps the extras the previous screen put in.
		return start(screen, intent);
	}

	static void pressBack(Activity activity) {
		// Calls onKeyDown directly with a down event of the back key, rather than dispatching it
		// through the window.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
