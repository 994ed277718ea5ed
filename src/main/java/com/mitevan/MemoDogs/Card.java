/*
 * An ImageView game card that tracks a Closed, Opened or Guessed state and switches between its
 * face bitmap and shared back bitmaps. The back bitmaps are static, so LoadStaticImages must run
 * before a Card is constructed for the constructor's CloseMe to show a back. PrepareCard assigns
 * the face that OpenMe later shows, and the M, E and O flags pick alternate back images.
 */
package com.mitevan.MemoDogs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class Card extends ImageView {
	public static Bitmap CardClosedBitmap = null;
	public static Bitmap CardClickedBitmap = null;
	public static Bitmap CardM = null;
	public static Bitmap CardE = null;
	public static Bitmap CardO = null;
	public static Bitmap CardMClicked = null;
	public static Bitmap CardEClicked = null;
	public static Bitmap CardOClicked = null;
	public static int QuizCardSize = 0;
	
	public Boolean WaitingUpEvent = false; 
	public Boolean BlockClickingOnMe = false;
	
	private enCardState state = enCardState.Closed;
	private Bitmap image = null;
	private int imageId = -1;
	private Boolean iAmM = false;
	private Boolean iAmE = false;
	private Boolean iAmO = false;
	/**
	 * Shared counter for GetNextId; the start value is a negative int.
	 */
	private static int nextId = 0x90000000;
	
	// constructor
    public Card(Context context) {
		super(context);
		CloseMe();
    }
    
    
    /**
     * Only the face and click flags change here; the state and the shown bitmap stay as they were
     * until OpenMe or CloseMe.
     */
    public void PrepareCard(int imageId, Bitmap image) {
    	this.imageId = imageId;
    	this.image = image;
    	
    	WaitingUpEvent = false;
    	BlockClickingOnMe = false;
    }
    
    
    // set card as opened
    public void OpenMe() {
    	super.setImageBitmap(image);
    	state = enCardState.Opened;
    }
    
    
    // change backgroud to [%CLICKED%] 
    public void ClickMe() {
    	// The flags are checked in M, E, O order, so the first one set wins; nothing clears them.
    	if( iAmM )
    		super.setImageBitmap(CardMClicked);
    	else if( iAmE )
    		super.setImageBitmap(CardEClicked);
    	else if( iAmO )
    		super.setImageBitmap(CardOClicked);
    	else
    		super.setImageBitmap(CardClickedBitmap);
    }


    // change backgroud from [%CLICKED%] to [%CLOSED%] 
	public void UnclickMe() {
    	if( iAmM )
    		super.setImageBitmap(CardM);
    	else if( iAmE )
    		super.setImageBitmap(CardE);
    	else if( iAmO )
    		super.setImageBitmap(CardO);
    	else
    		super.setImageBitmap(CardClosedBitmap);
	}
	
	
    // set card as closed
	public void CloseMe() {
		// Reusing UnclickMe makes the closed back match the card's letter flag.
		UnclickMe();
    	state = enCardState.Closed;
    }
    
    
    // set this card as M card 
	public void IAmM() {
		iAmM = true;
	}

	
    // set this card as E card 
	public void IAmE() {
		iAmE = true;
	}

	
    // set this card as O card 
	public void IAmO() {
		iAmO = true;
	}
    
    
	// set card as already guessed
	public void GuessMe() {
    	// Only the state changes; the bitmap shown stays as it was.
    	state = enCardState.Guessed;
	}
	
    
	// get card state (enum) 
    public enCardState GetState() { return state; }

    
    // get card image id
    public int GetImageId() { return imageId; }

    
    // enum of possible card states
	public enum enCardState { Closed, Opened, Guessed }
	
	
	public static void LoadStaticImages(Resources resource) {
		CardClickedBitmap = BitmapFactory.decodeResource(resource, R.drawable.game_card_down);
		CardClosedBitmap = BitmapFactory.decodeResource(resource, R.drawable.game_card_up);
		QuizCardSize = resource.getDimensionPixelSize(R.dimen.quiz_card_size);
		
		CardM = BitmapFactory.decodeResource(resource, R.drawable.game_card_m_up);
		CardE = BitmapFactory.decodeResource(resource, R.drawable.game_card_e_up);
		CardO = BitmapFactory.decodeResource(resource, R.drawable.game_card_o_up);
		CardMClicked = BitmapFactory.decodeResource(resource, R.drawable.game_card_m_down);
		CardEClicked = BitmapFactory.decodeResource(resource, R.drawable.game_card_e_down);
		CardOClicked = BitmapFactory.decodeResource(resource, R.drawable.game_card_o_down);
	}
	
	
	/**
	 * Returns the current value, then increments it, so consecutive calls give consecutive ints.
	 */
	public static int GetNextId() {
		return nextId++; 
	}
}
