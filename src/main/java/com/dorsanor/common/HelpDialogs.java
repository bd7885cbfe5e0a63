/*
 * Shows help for the current screen: showHelp picks contextual help when the context is an
 * Activity and full help otherwise. Contextual help looks up a header id and a help text id for
 * the activity's class name in HelpResourceMap, and falls back to full help when either is 0. Each
 * path reports to analytics before showing, and every dialog builder casts the context to Activity
 * to inflate its layout.
 */
package com.dorsanor.common;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorsanor.bluetoothradar.trial.R;
import com.dorsanor.lib.HelpResourceMap;
import com.dorsanor.analytics.AnalyticsTracker;

public class HelpDialogs {
	
	private Context context = null;
	
	public HelpDialogs(Context theContext) {
		context = theContext;
	}
	
	private AlertDialog createContextualHelpDialog(int activityHeaderId, int activityHelpId) {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		Activity activity = (Activity) context;
		LayoutInflater factory = activity.getLayoutInflater();
		
		View title = new DialogTitleFactory(context).createSolidTitle(R.string.str_help, R.drawable.ic_action_help);
		
	    alertDialogBuilder.setCustomTitle(title);
	    View contextualView = factory.inflate(R.layout.lib_layout_help_contextual, null);
	    
	    alertDialogBuilder.setView(contextualView);
	    
	    TextView topline = contextualView.findViewById(R.id.layout_contextual_help_screen_header);
	    TextView main = contextualView.findViewById(R.id.layout_contextual_help_content);
	    
	    final String youreOnScreen = context.getString(R.string.str_help_screen_header_youre_on_screen);
	    final String activityName = context.getString(activityHeaderId);
	    final String heresWhatYouCanDo = context.getString(R.string.str_help_screen_header_heres_what_you_can_do);
	    // The header is the screen label, " : ", the screen name, then a new line with the
	    // what-you-can-do text. For example, a label "You're on screen" and name "Scan" give
	    // "You're on screen : Scan" on the first line.
	    topline.setText(youreOnScreen + " : " + activityName + "\n" + heresWhatYouCanDo);
	    main.setText(activityHelpId);
	    
		HelpDialogListener helpDialogListener = new HelpDialogListener(this);
		alertDialogBuilder.setPositiveButton(R.string.str_ok, helpDialogListener);
		// OK and View full help share one HelpDialogListener, so it must tell them apart by the
		// button id.
		alertDialogBuilder.setNeutralButton(R.string.str_view_full_help, helpDialogListener);
		
		return alertDialogBuilder.create();
	}
	
	private void showHelpForActivity(Activity activity) {
		String activityName = activity.getLocalClassName();
		
		AnalyticsTracker analyticsTracker = new AnalyticsTracker(context);
		analyticsTracker.sendContextualHelp(activityName);
		
		HelpResourceMap helpResources = new HelpResourceMap();
		int helpHeaderId = helpResources.getHeaderId(activityName);
		int helpId = helpResources.getHelpId(activityName);
    	
    	// On this fallback two analytics events go out: contextual help first, then full help from
    	// showFullHelp.
    	if(helpHeaderId == 0 || helpId == 0) {
    		//show full help dialog
    		showFullHelp();
    	
    	} else {
    		//show specific help dialog
    		createContextualHelpDialog(helpHeaderId, helpId).show();
    	}
	}

	/**
	 * Package-visible, so other classes in this package can open full help directly. It logs the
	 * screen name, which is empty for a non-Activity context, before showing the dialog.
	 */
	final void showFullHelp() {
		
		String activityName = "";
		
		if( context instanceof Activity ) {
			activityName=((Activity)context).getLocalClassName();
		}
		
		AnalyticsTracker analyticsTracker = new AnalyticsTracker(context);
		analyticsTracker.sendFullHelp(activityName);
		
		createFullHelpDialog().show();
	}
	
	/**
	 * Creates the top level help dialog
	 */
	private AlertDialog createFullHelpDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		Activity activity = (Activity) context;
		LayoutInflater factory = activity.getLayoutInflater();
		
		View title = new DialogTitleFactory(context).createSolidTitle(R.string.str_help, R.drawable.ic_action_help);
		
	    alertDialogBuilder.setCustomTitle(title);
	    alertDialogBuilder.setView(factory.inflate(R.layout.lib_layout_help_full, null));
		alertDialogBuilder.setPositiveButton(R.string.str_ok, new HelpDialogListener(this));
		
		return alertDialogBuilder.create();
	}
	
	/**
	 * Entry point for callers outside the package.
	 */
	public void showHelp() {
		if( context instanceof Activity ) {
			showHelpForActivity((Activity)context);
		} else {
			showFullHelp();
		}
	}

}
