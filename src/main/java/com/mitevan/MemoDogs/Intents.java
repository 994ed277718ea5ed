/*
 * Defines the intent action strings that open the quiz and winner screens, plus the extra keys,
 * each built by appending an ".extra." suffix to its screen's action string.
 */
package com.mitevan.MemoDogs;

public final class Intents {	
	
	public final static String SHOW_QUIZ_SCREEN = "com.mitevan.MemoDogs.intent.action.QUIZ_SCREEN";
	public final static String SHOW_QUIZ_SCREEN_EXTRA_CURRENT_GAME_TIME_RESULT = SHOW_QUIZ_SCREEN+".extra.CURRENT_GAME_RESULT";
	
	public final static String SHOW_WINNER_SCREEN = "com.mitevan.MemoDogs.intent.action.WINNER_SCREEN";
	public final static String SHOW_WINNER_SCREEN_EXTRA_GAME_TIME_RESULT = SHOW_WINNER_SCREEN+".extra.GAME_RESULT";
	public final static String SHOW_WINNER_SCREEN_EXTRA_IS_SECOND = SHOW_WINNER_SCREEN+".extra.IS_SECOND";
	
}
