/*
 * Provides view animations for the memory game: scale in and out, fades with a depth shift,
 * half-turn card flips that swap the card face midway, a wobble, a pulse, and a rising fade for a
 * quiz time label. The animation types are inner, non-static classes, so they are created through
 * an Animations instance and read its duration constants. Each one sets its duration and a linear
 * interpolator in initialize, then builds the frame's matrix in applyTransformation. Several read
 * the target view's size on every frame, and a new Camera is made per frame where one is used.
 */
package com.mitevan.MemoDogs;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

public class Animations {
	/**
	 * Durations are in milliseconds; the two depth values are Camera translation distances along Z
	 * used by the fade animations.
	 */
	public final int FADE_IN_VIEW_ANIMATION_SPEED = 300;
	public final float FADE_IN_VIEW_ANIMATION_START_Z_DEEPTH_MODULE = 100f;
	public final int FADE_OUT_VIEW_ANIMATION_SPEED = 300;
	public final float FADE_OUT_VIEW_ANIMATION_START_Z_DEEPTH_MODULE = 100f;
	public final int HIDE_VIEW_ANIMATION_SPEED = 300;
	public final int SHOW_VIEW_ANIMATION_SPEED = 300;
	public final int CARD_ROTATE_ANIMATION_SPEED = 200;
	public final int CARD_GUESSES_ANIMATION_SPEED = 300;
	public final int QUIZ_TIME_CHANGED_ANIMATION_SPEED = 500;
	
	
	
	/**
	 * Grows the view from zero to full size about its centre; fill-after keeps the final frame.
	 */
	public class ShowViewAnimation extends Animation {
		private View view = null;
		
		public ShowViewAnimation( View view ) {
			this.view = view;
		}
		
	    @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
	      super.initialize(width, height, parentWidth, parentHeight);
	      setDuration(SHOW_VIEW_ANIMATION_SPEED);
	      setFillAfter(true);
	      setInterpolator(new LinearInterpolator());
	    }

	    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
			Matrix m = t.getMatrix();
			// Scaling happens about the centre: preTranslate moves the centre to the origin, then
			// postTranslate moves it back. For a 200x100 view at t=0.5, the point (100,50) goes to
			// (0,0), stays (0,0) after scaling, then returns to (100,50).
			m.setScale(interpolatedTime, interpolatedTime);
			m.preTranslate( view.getWidth() / -2, view.getHeight() / -2 );
			m.postTranslate( view.getWidth() / 2, view.getHeight() / 2 );
	    }
	}
	
	
	/**
	 * Mirror of ShowViewAnimation, shrinking from full size to zero about the centre; it does not
	 * change the view's visibility.
	 */
	public class HideViewAnimation extends Animation {
		private View view = null;
		
		public HideViewAnimation( View view ) {
			this.view = view;
		}
		
	    @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
	      super.initialize(width, height, parentWidth, parentHeight);
	      setDuration(HIDE_VIEW_ANIMATION_SPEED);
	      setFillAfter(true);
	      setInterpolator(new LinearInterpolator());
	    }

	    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
			Matrix m = t.getMatrix();
			// Scale runs 1 to 0: at t=0.25 the view is drawn at 0.75 of its size.
			m.setScale(1.0f - interpolatedTime, 1.0f - interpolatedTime);
			m.preTranslate( view.getWidth() / -2, view.getHeight() / -2 );
			m.postTranslate( view.getWidth() / 2, view.getHeight() / 2 );
	    }
	}
	
	
	public class FadeInViewAnimation extends Animation {
		private View view = null;
		/**
		 * This default is always replaced by the constructor argument.
		 */
		private int duration = FADE_IN_VIEW_ANIMATION_SPEED; 
		
		public FadeInViewAnimation( View view, int animationDuration ) {
			this.view = view;
			this.duration = animationDuration;
		}
		
	    @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
	      super.initialize(width, height, parentWidth, parentHeight);
	      setDuration(duration);
	      setFillAfter(true);
	      setInterpolator(new LinearInterpolator());
	    }

	    /**
	     * Alpha rises 0 to 1 while the Camera's Z offset shrinks linearly from the depth value to
	     * zero; at t=0.25 the offset is -100*0.75 = -75.
	     */
	    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
			// fade
	    	t.setAlpha(interpolatedTime);
	    	
	    	// scale
	    	Matrix m = t.getMatrix();
	    	Camera camera = new Camera();
	    	
	    	camera.translate(0, 0, -FADE_IN_VIEW_ANIMATION_START_Z_DEEPTH_MODULE * (1-interpolatedTime));
	    	
	    	// camera.getMatrix overwrites m with the projection, so the centring translations must
	    	// come after it or they would be lost.
	    	camera.getMatrix(m);
			float dx = view.getWidth() / 2;
			float dy = view.getHeight() / 2;
			
			m.preTranslate(-dx, -dy);
			m.postTranslate(dx, dy);
			
			// Visibility is set only on the frame where interpolatedTime equals exactly 1.0.
			if( interpolatedTime == 1.0 ) view.setVisibility(View.VISIBLE);
	    }
	}
	
	
	/**
	 * Mirror of FadeInViewAnimation: alpha falls 1 to 0 while the Z offset grows from zero to the
	 * depth value, and the view is made INVISIBLE on the final frame.
	 */
	public class FadeOutViewAnimation extends Animation {
		private View view = null;
		private int duration = FADE_OUT_VIEW_ANIMATION_SPEED; 
		
		public FadeOutViewAnimation( View view, int animationDuration ) {
			this.view = view;
			this.duration = animationDuration;
		}
		
	    @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
	      super.initialize(width, height, parentWidth, parentHeight);
	      setDuration(duration);
	      setFillAfter(true);
	      setInterpolator(new LinearInterpolator());
	    }

	    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
			// fade
	    	t.setAlpha(1.0f - interpolatedTime);
	    	
	    	// scale
	    	Matrix m = t.getMatrix();
	    	Camera camera = new Camera();
	    	
			camera.translate(0, 0, FADE_OUT_VIEW_ANIMATION_START_Z_DEEPTH_MODULE * interpolatedTime);
			
	    	camera.getMatrix(m);
			float dx = view.getWidth() / 2;
			float dy = view.getHeight() / 2;
			
			m.preTranslate(-dx, -dy);
			m.postTranslate(dx, dy);
			
			if( interpolatedTime == 1.0 ) view.setVisibility(View.INVISIBLE);
	    }
	}
	
	
	/**
	 * Turns the card about its Y axis from 0 to 180 degrees and shows its face at the halfway
	 * point, where the card is edge-on.
	 */
	public class CardOpenRotateAnimation extends Animation {
		private int width = 0;
		private Boolean imageChanged = false;
		private Card card = null;
		
		public CardOpenRotateAnimation ( Card card ) {
			super();
			this.card = card;
		}
		
	    @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
	      super.initialize(width, height, parentWidth, parentHeight);
	      setDuration(CARD_ROTATE_ANIMATION_SPEED);
	      setFillAfter(true);
	      setInterpolator(new LinearInterpolator());
	      // Kept for the per-frame shift; this is the animated view's own width.
	      this.width = width;
	    }

	    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
		    Matrix m = t.getMatrix();
		    
		    Camera camera = new Camera();
		    // The Camera rotates about the origin, the left edge, so the turned view swings onto
		    // negative x. postTranslate by width*t brings it back: with width 120 at t=0.5 it is
		    // turned 90 degrees and shifted 60.
		    camera.rotateY(180 * interpolatedTime);
		    
		    camera.getMatrix(m);
		    
		    m.postTranslate(width * interpolatedTime, 0);
		    
	    	// The flag makes OpenMe run once per instance; it is never reset, so a reused instance
	    	// would not swap the image again.
	    	if( interpolatedTime > 0.5f && !imageChanged ) {
	    		imageChanged = true;
	    		card.OpenMe();
	    	}
	    }
	}
	
	
	/**
	 * Reverse of CardOpenRotateAnimation: turns from 180 back to 0 degrees and calls CloseMe once
	 * past the midpoint.
	 */
	public class CardCloseRotateAnimation extends Animation {
		private int width = 0;
		private Boolean imageChanged = false;
		private Card card = null;
		
		public CardCloseRotateAnimation ( Card card ) {
			super();
			this.card = card;
		}
		
	    @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
	      super.initialize(width, height, parentWidth, parentHeight);
	      setDuration(CARD_ROTATE_ANIMATION_SPEED);
	      setFillAfter(true);
	      setInterpolator(new LinearInterpolator());
	      this.width = width;
	    }

	    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
		    Matrix m = t.getMatrix();
		    
		    Camera camera = new Camera();
		    camera.rotateY(180 * (1-interpolatedTime));
		    
		    camera.getMatrix(m);
		    
		    m.postTranslate(width * (1-interpolatedTime), 0);
		    
	    	if( interpolatedTime > 0.5f && !imageChanged ) {
	    		imageChanged = true;
		        card.CloseMe();
	    	}
	    }
	}
	
	
	/**
	 * Wobble built on the same turned-and-shifted pose that CardOpenRotateAnimation ends in; its
	 * duration is a literal 300 ms, not a class constant.
	 */
	public class CardWrongAnimation extends Animation {
		private View animatedView = null;
		
		public CardWrongAnimation ( View view ) {
			super();
			animatedView = view;
		}
		
	    @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
	      super.initialize(width, height, parentWidth, parentHeight);
	      setDuration(300);
	      setFillAfter(true);
	      setInterpolator(new LinearInterpolator());
	    }

	    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
		    Matrix m = t.getMatrix();
	    	Camera camera = new Camera();
		    camera.rotateY(180);
		    camera.getMatrix(m);
		    
		    m.postTranslate(animatedView.getWidth(), 0);
		    
		    // Four quarters: rotation goes 0 to 5, 5 to -5, -5 to 5, then 5 to 0 degrees, while
		    // the offset swings between (w/18, -w/18) and (-w/18, w/18) and back to zero. With
		    // w=180 at t=0.375, the angle is 5-0.125*40 = 0 and the x offset is 10-0.5*20 = 0.
		    // w/18 and w/9 use integer division.
		    if( interpolatedTime < 0.25 ) { 
			    m.postRotate(20f * interpolatedTime);
			    m.postTranslate( 4f * interpolatedTime * (animatedView.getWidth() / 18), 4f * interpolatedTime * (animatedView.getWidth() / -18) );
		    } else if ( interpolatedTime >= 0.25 && interpolatedTime < 0.5 ) {
			    m.postRotate( (float)(5 - (interpolatedTime - 0.25) * 4 * 10) );
			    m.postTranslate( (float)(animatedView.getWidth() / 18 - (interpolatedTime - 0.25) * 4 * (animatedView.getWidth() / 9) ), (float)(animatedView.getWidth() / -18 + (interpolatedTime - 0.25) * 4 * (animatedView.getWidth() / 9) ) );
		    } else if ( interpolatedTime >= 0.5 && interpolatedTime < 0.75 ) {
			    m.postRotate( (float)(-5 + (interpolatedTime - 0.5) * 4 * 10) );
			    m.postTranslate( (float)(animatedView.getWidth() / -18 + (interpolatedTime - 0.5) * 4 * (animatedView.getWidth() / 9) ), (float)(animatedView.getWidth() / 18 - (interpolatedTime - 0.5) * 4 * (animatedView.getWidth() / 9) ) );
		    } else {
			    m.postRotate( (float)(5 - (interpolatedTime - 0.75) * 4 * 5) );
			    m.postTranslate( (float)(animatedView.getWidth() / 18 - (interpolatedTime - 0.75) * 4 * (animatedView.getWidth() / 18) ), (float)(animatedView.getWidth() / -18 + (interpolatedTime - 0.75) * 4 * (animatedView.getWidth() / 18) ) );
		    }
	    }
	}
	
	
	/**
	 * Pulse on the turned card: scale rises from 1.0 to 1.1 at t=0.5, then falls back to 1.0.
	 */
	public class CardGuessedAnimation extends Animation {
		private View animatedView = null;
		
		public CardGuessedAnimation ( View view ) {
			super();
			animatedView = view;
		}
		
	    @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
	      super.initialize(width, height, parentWidth, parentHeight);
	      setDuration(CARD_GUESSES_ANIMATION_SPEED);
	      setFillAfter(true);
	      setInterpolator(new LinearInterpolator());
	    }

	    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
		    Matrix m = t.getMatrix();
		    int dx = animatedView.getWidth() / 2;
		    int dy = animatedView.getHeight() / 2;
		    
	    	Camera camera = new Camera();
		    camera.rotateY(180);
		    camera.getMatrix(m);
		    
		    m.postTranslate(animatedView.getWidth(), 0);
		    
		    // postScale scales about the origin, so the centre (dx,dy) moves to (s*dx,s*dy).
		    // Translating by dx-s*dx keeps it fixed: with dx=50 at t=0.25, s=1.05 and the shift is
		    // 50-52.5 = -2.5.
		    if( interpolatedTime < 0.5 ) { 
			    m.postScale((float)(1.0 + (interpolatedTime * 0.2)), (float)(1.0 + (interpolatedTime * 0.2)));
			    
			    m.postTranslate(
			    		(float)( dx - (dx * (interpolatedTime * 0.2 + 1)) ),
			    		(float)( dy - (dy * (interpolatedTime * 0.2 + 1)) ) );
		    } else {
		    	m.postScale((float)(1.1 - ((interpolatedTime-0.5) * 0.2)), (float)(1.1 - ((interpolatedTime-0.5) * 0.2)));
		    	m.postTranslate(
		    			(float)( dx - (dx * (1.1 - (interpolatedTime-0.5) * 0.2)) ),
		    			(float)( dy - (dy * (1.1 - (interpolatedTime-0.5) * 0.2)) ) );
			}
	    }
	}
	
	
	/**
	 * Same centre-kept pulse as CardGuessedAnimation, but on an unturned view; it borrows
	 * CARD_GUESSES_ANIMATION_SPEED.
	 */
	public class QuizAnswerAnimation extends Animation {
		private View animatedView = null;
		
		public QuizAnswerAnimation ( View view ) {
			super();
			animatedView = view;
		}
		
	    @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
	      super.initialize(width, height, parentWidth, parentHeight);
	      setDuration(CARD_GUESSES_ANIMATION_SPEED);
	      setFillAfter(true);
	      setInterpolator(new LinearInterpolator());
	    }

	    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
		    Matrix m = t.getMatrix();
		    
		    int dx = animatedView.getWidth() / 2;
		    int dy = animatedView.getHeight() / 2;
		    
		    if( interpolatedTime < 0.5 ) { 
			    m.postScale((float)(1.0 + (interpolatedTime * 0.2)), (float)(1.0 + (interpolatedTime * 0.2)));
			    
			    m.postTranslate(
			    		(float)( dx - (dx * (interpolatedTime * 0.2 + 1)) ),
			    		(float)( dy - (dy * (interpolatedTime * 0.2 + 1)) ) );
		    } else {
		    	m.postScale((float)(1.1 - ((interpolatedTime-0.5) * 0.2)), (float)(1.1 - ((interpolatedTime-0.5) * 0.2)));
		    	m.postTranslate(
		    			(float)( dx - (dx * (1.1 - (interpolatedTime-0.5) * 0.2)) ),
		    			(float)( dy - (dy * (1.1 - (interpolatedTime-0.5) * 0.2)) ) );
			}
	    }
	}
	
	
	/**
	 * Moves the label up by twice its height while fading it out; fill-after is off, so the
	 * transform is dropped once the animation ends.
	 */
	public class QuizTimeChangedAnimation extends Animation {
		private View animatedTextView = null;
		
		public QuizTimeChangedAnimation ( TextView view ) {
			super();
			animatedTextView = view;
		}
		
	    @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
	      super.initialize(width, height, parentWidth, parentHeight);
	      setDuration(QUIZ_TIME_CHANGED_ANIMATION_SPEED);
	      setFillAfter(false);
	      setInterpolator(new LinearInterpolator());
	    }

	    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
		    Matrix m = t.getMatrix();
		    // Visibility flips only on frames whose interpolatedTime is exactly 0 or exactly 1.
		    if(interpolatedTime == 0) animatedTextView.setVisibility(View.VISIBLE);
		    // setTranslate replaces the matrix each frame: with height 30 at t=0.5, the label is
		    // 30 px up at alpha 0.5.
		    m.setTranslate(0, -interpolatedTime * animatedTextView.getHeight() * 2);
		    t.setAlpha(1-interpolatedTime);
		    if(interpolatedTime == 1) animatedTextView.setVisibility(View.INVISIBLE);
	    }
	}
}
