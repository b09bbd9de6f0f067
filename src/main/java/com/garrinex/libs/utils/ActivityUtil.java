/*
 * Tracks live activities in a single ordered list so the newest can be finished or all of them
 * closed. The static helpers reach one lazily made ScreenManager: addActivity appends to the tail,
 * removeActivity finishes and drops the tail entry, and exitActivity repeats that until nothing is
 * left.
 */
package com.garrinex.libs.utils;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedList;

public class ActivityUtil {
    
	
	public static class ScreenManager{   

		private static ScreenManager instance;   

	    private LinkedList<Activity> activityStack;   

	     public static synchronized ScreenManager getActivityManager() {   

	      if (instance == null) {   

	       instance = new ScreenManager();   

	      }   

	      return instance;   

	     }   

	     public Activity currentActivity() {

	    	 Activity activity = null;  
	    	 try
	         {
	        	 // Throws both on an empty list and, before any push, on the still-null list; the
	        	 // catch turns either case into null.
	        	 activity = activityStack.getLast();   
	         }
	         catch (Exception e)
	         {  
	             Log.v("ScreenManager", "Has come to the end ");
	         }  
	      
	      return activity;   

	     }   
		//push,add activity to stack   

	     public void pushActivity(Activity activity) {   

	      if (activityStack == null) {   

		       activityStack = new LinkedList<Activity>();   

		      }   		            		      
	      // There is no duplicate check, so one activity pushed twice needs two pops to leave the
	      // list.
	      activityStack.add(activity);   
	      Log.v("ScreenManager", "Push stack item ===" + activity.getClass() +"===");
	     }   
		//popactivity from stack   

	     public void popActivity(Activity activity) {   

		      if (activity != null) {

		          activity.finish(); 
		          Log.v("ScreenManager", "Remove stack item ===" + activity.getClass() +"===");
				  activityStack.remove(activity);   
				      
		      } 
	     }   
		//popall activity from stack   

	     public void popAllActivityExceptOne() {   
		      
		      // Each pass finishes and drops the tail, so three tracked activities take three
		      // passes; the loop ends once currentActivity yields null.
		      while (true) {
		    	  
		       Activity activity = currentActivity();   

		       if (activity == null) {   

			        break;
			       } 
		       popActivity(activity);
		      }   
	     }   
	}
    
    public static void removeActivity() {    
    	ScreenManager.getActivityManager().popActivity(ScreenManager.getActivityManager().currentActivity());
    }
    
    public static void addActivity(Activity activity)
    {
    	ScreenManager.getActivityManager().pushActivity(activity);
    }
    
    public static void exitActivity()
    {
    	ScreenManager.getActivityManager().popAllActivityExceptOne();
    }
}
