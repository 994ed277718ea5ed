package com.mitevan.MemoDogs;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameManager
{
	public class IndexedImage
	{
		public int Id = -1;
		public Bitmap MemoCardImage = null;
		public Bitmap QuizCardImage = null;
		public String Name = "";
		public String AltName1 = "";
		public String AltName2 = "";
		
		IndexedImage(int id,String name,Bitmap imageB, Bitmap imageS)
		{	
			this.Id = id;
			// Card.CardClosedBitmap must be set before any IndexedImage is built, since the memo
			// image takes its size; the quiz image is a square of Card.QuizCardSize.
			this.MemoCardImage = Bitmap.createScaledBitmap(imageS, Card.CardClosedBitmap.getWidth(), Card.CardClosedBitmap.getHeight(), true);
			this.QuizCardImage = Bitmap.createScaledBitmap(imageB, Card.QuizCardSize,Card.QuizCardSize, true);
			this.Name = name;
		}
	}
		
	private static GameManager instance = null;
	public static Boolean GlobalExit = false;
	public static int CurrentTimeSecs = Integer.MAX_VALUE;
	public static List<IndexedImage> CurrentGameSet = new ArrayList<IndexedImage>();
	
	private Boolean isGameStartedFirstTime = false;
	private Boolean isGameStarted = false;
	private int pairsRemainToGuess = 0;
	private List<IndexedImage> allCards = new ArrayList<GameManager.IndexedImage>();
	public String CurrentImgSetPath = "playcards";
	
	private GameManager()
	{
	}
	
	/*
	 * Picks indexesCount unique random indexes from [min, max)
	 * and returns a shuffled list in which every picked index occurs twice.
	 */
	private List<Integer> generateRandomDoubledIndexes(int indexesCount,int min,int max)
	{
		
		// only if there are enough different indexes in the range
		if(max-min >= indexesCount)
		{  			
  			// list of not yet used elements 
			List<Integer>  allRangeList = new ArrayList<Integer>(max-min);
  			for(int i=min;i<max;i++)
  				allRangeList.add(i); 

			// list of results
			List<Integer> randomUniqueIndexesLeft = new ArrayList<Integer>(indexesCount);
			// Ends with 2 * indexesCount items; indexesCount 3 over [0, 10) might give [7, 4, 1,
			// 4, 7, 1].
			List<Integer> randomUniqueDoubledIndexes = new ArrayList<Integer>(indexesCount*2);
			
			// fill left list
			Random rand = new Random(System.currentTimeMillis());
  		    int tempIndex ;
  		    int elementIndex; 
  		    for(int i=0;i<indexesCount;i++)
			{
			    elementIndex = rand.nextInt(allRangeList.size());
				tempIndex = allRangeList.get(elementIndex);
			
				randomUniqueIndexesLeft.add(tempIndex);
				
				// also put it on the doubled list
				randomUniqueDoubledIndexes.add(i,tempIndex);
				allRangeList.remove(elementIndex);
			}
  		    
  		    // Cycle through left list and duplicate its elements in random locations
  		    
  		    for(int i=0;i<indexesCount;i++)
  		    {
  		    	elementIndex = rand.nextInt(randomUniqueIndexesLeft.size());
  		    	tempIndex = randomUniqueIndexesLeft.get(elementIndex);
  		    	int insertLocation= rand.nextInt(randomUniqueDoubledIndexes.size());
  		    	// found location
  		    	randomUniqueDoubledIndexes.add(insertLocation, tempIndex);
  		    	
  		    	randomUniqueIndexesLeft.remove(elementIndex);
  		    }
  		    
  		    randomUniqueDoubledIndexes = additionalShuffle(randomUniqueDoubledIndexes);
			return randomUniqueDoubledIndexes;
		}
		else
		{
			// Callers get null here and must not use the result.
			Log.e("Generating random unique indexes failed!","max - min < indexesCount");
			return null;
		}
	}
	
	
	
	// randomly permutes the given items into a new list
	private List<Integer> additionalShuffle(List<Integer> itemsToShuffle)
	{
		List<Integer> availableIndexes = new ArrayList<Integer>(itemsToShuffle.size());
		List<Integer> result = new ArrayList<Integer>(itemsToShuffle.size());
		
		// Pre-filled so set() can write any target position.
		for(int i=0;i<itemsToShuffle.size();i++){ availableIndexes.add(i); result.add(0);}
		
		Random rand = new Random();
		for(int i=0;i<itemsToShuffle.size();i++)
		{
			// get random index to  choose an item and put it into target list
			int indexInterIndex = rand.nextInt(availableIndexes.size());
			// Each target position is taken once, so the result is a permutation of the input.
			int targetIndex = availableIndexes.get(indexInterIndex); 
			// remove fetched index 
			availableIndexes.remove(indexInterIndex);
			
			// put it into target position
			result.set(targetIndex, itemsToShuffle.get(i));
		}
		
		return result;
	}
	
	
	/*
	 * Shuffle alternative names only;
	 * AltName1, AltName2 sets up in order rotation of every name in the set
	 */
	public void ShuffleCardsNames()
	{
		// Needs at least three cards with different names, or this loop never breaks.
		for(int i = 0, j = 0;i < this.allCards.size(); i++)
		{
			// Clear both so values from an earlier shuffle don't count as already filled.
			this.allCards.get(i).AltName1 = this.allCards.get(i).AltName2 = ""; 
			// shift till first item will be not equal to current 
			while(true)
			{
				// j carries over from card to card, so each card's alternatives continue the
				// rotation; the first candidate for card 0 is card 1.
				j++; j = j % this.allCards.size();
				
				// j is cyclically incremented, so it never get out of the bounds  
				if(j != i && (!this.allCards.get(i).Name.equalsIgnoreCase( this.allCards.get(j).Name) ) )
				{
					// also it should not get equal to previous items in the set 
					if(this.allCards.get(i).AltName1.equalsIgnoreCase(""))
					{
						this.allCards.get(i).AltName1 = this.allCards.get(j).Name;
					}
					else if (!this.allCards.get(i).AltName1.equalsIgnoreCase(this.allCards.get(j).Name))
					{
						this.allCards.get(i).AltName2 = this.allCards.get(j).Name;
						break;
					}				
				}
			}
		}
	}
	
		  
	
	public void InitImagesCache(Activity activity, AssetManager assets)
	{
		try
		{
			 String[] images =	assets.list(CurrentImgSetPath);
			 List<String> imgID = new ArrayList<String>();
			 
			 for(int i = 0;i<images.length; i++ )
				 {
				 	 String imgName = images[i];			 	
				 	 // Names must contain '_', or substring(0, -1) throws; "dog_3_qxhdpi.png"
				 	 // gives base "dog_3", and the density files of one base collapse to one
				 	 // entry.
				 	 String aname = imgName.substring(0, imgName.lastIndexOf("_"));			 	 	 
					 if(!imgID.contains(aname)) imgID.add(aname);				 
				 }
			 			  		
			
			 DisplayMetrics metrics = new DisplayMetrics();
		     activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			for (int i  = 0;i <imgID.size() ;i++)
			    {	
					 // Each base name needs both a "_qxhdpi.png" file and a density file; a
					 // missing one throws, and the catch ends the loading with the cards loaded so
					 // far kept.
					 InputStream ims = assets.open(this.CurrentImgSetPath+File.separator+imgID.get(i)+"_qxhdpi.png");
					 Bitmap bb = BitmapFactory.decodeStream(ims);
					 ims.close();
					 
					 String mode = "";
					 // Only DENSITY_HIGH picks "phdpi"; every other density, higher ones too,
					 // falls back to "pmdpi".
					 switch (metrics.densityDpi)
					 {
							case (DisplayMetrics.DENSITY_HIGH):							
								mode = "phdpi";
								break;
							default:							
								mode = "pmdpi";
					 }
					 
					  InputStream imsS = assets.open(this.CurrentImgSetPath+File.separator+imgID.get(i)+"_"+mode+".png");
					  Bitmap bs = BitmapFactory.decodeStream(imsS);
					  imsS.close();
					 
					 String cardNumberStr = imgID.get(i).substring(imgID.get(i).lastIndexOf("_")+1, imgID.get(i).length()); 	
					 // The part after the last '_' of the base, "3" in "dog_3", must be numeric,
					 // else parseInt throws.
					 int cardNumber = Integer.parseInt(cardNumberStr);
					 
					 // the card's name is the string resource playcard_NN, NN being the number
					 // after the last '_' in the image name
					 String name = activity.getString(activity.getResources().getIdentifier(String.format("playcard_%02d", cardNumber), "string", activity.getPackageName()));
					 // Id is the position in this load only, so it matches the allCards index only
					 // while allCards was empty before the call.
					 IndexedImage item = this. new IndexedImage(  i,name,bb,bs ); 					
					 allCards.add(item);
			    }
			
		}		
		catch(Exception ex)
		{		
			String errMsg = ex.getMessage() == null? ex.toString() : ex.getMessage();  
			Log.e("Unhandled Exception in GameManager.InitImagesCache()", "Loading images from assets failed: "+errMsg);
			DevUtils.ShowAlert(activity, "Unhandled Exception in GameManager.InitImagesCache()", "Loading images from assets failed: "+errMsg);
		}
				
	}

	public List<IndexedImage> GetCoupledRandomImages(int differentImagesCount)
	{	
		// A new list per call; anyone holding the previous one keeps the old set.
		CurrentGameSet = new ArrayList<IndexedImage>();
		
		try
		{
			// With more images asked than cards, this is null; the exception is caught and
			// CurrentGameSet stays empty.
			List<Integer> randomUniqueIndexes = generateRandomDoubledIndexes( differentImagesCount , 0, allCards.size() );
			
			for(int i = 0; i < randomUniqueIndexes.size();i++)
			{
				int idx = randomUniqueIndexes.get(i);	
				CurrentGameSet.add( allCards.get(idx) );
			}
		}
	    catch(Exception ex)
		{
		Log.e("Getting images from assests fro playground failed!", ex.getMessage());
		}

		return  CurrentGameSet;
	}

	
	public Boolean IsGameStarted()
	{
		return this.isGameStarted;
		
	}
	
	public Boolean IsGameStartedFirstTime()
	{
		return this.isGameStartedFirstTime;
	}
	
	public void StartGame(int pairsCount)
	{
		this.isGameStarted = true;
		// StopGame leaves this flag set.
		this.isGameStartedFirstTime = true;
		this.pairsRemainToGuess = pairsCount;
	}
	
	public void StopGame()
	{
		this.isGameStarted = false;
	}
	
	public void GuessPair()
	{
		this.pairsRemainToGuess--;		
	}
	
	public Boolean AllPairsAreGuessed()
	{
		// Exactly zero only; extra GuessPair calls go negative and never report true again.
		return this.pairsRemainToGuess == 0;  
	}
	
	public static void Destroy()
	{
		// The next GetInstance builds a fresh manager with no cards, so images must be loaded
		// again.
		instance = null;
		GlobalExit = false;
		GameManager.CurrentTimeSecs = Integer.MAX_VALUE;
		GameManager.CurrentGameSet.clear();
	}
	
	
	public static GameManager GetInstance()
	{
		if(instance == null)
		{
			instance = new GameManager();
		}
		
		return instance;
	}
}
