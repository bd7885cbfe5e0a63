/*
 * Builds configured AlertDialogs with a custom title view from DialogTitleFactory and returns them
 * unshown, so callers call show themselves. A single listener serves every button of a dialog and
 * must switch on the which argument to tell positive, negative and neutral apart. Every dialog
 * except the input dialog is non-cancelable, so the back key cannot dismiss it and a button press
 * is the only way out.
 */
package com.dorsanor.common;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.dorsanor.bluetoothradar.trial.R;

/**
 * Convenience class for common ways to show an Alert
 */
public final class AlertDialogFactory {
	
	/**
	 * Static three-button builder used by createAppNamedDialog. The title uses the launcher icon,
	 * and the message is a ready string instead of a resource id.
	 */
	static AlertDialog createDialog(Context context, int title_id, String text, DialogInterface.OnClickListener onclick, int yes_id, int no_id, int cancel_id) {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	    View icon_title = new DialogTitleFactory(context).createTitle(title_id, R.mipmap.ic_launcher);
	    
	    alertDialogBuilder.setCustomTitle(icon_title);
	    
	    alertDialogBuilder.setMessage(text);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(yes_id, onclick);
		alertDialogBuilder.setNegativeButton(no_id, onclick);
		alertDialogBuilder.setNeutralButton(cancel_id, onclick);
		
        return alertDialogBuilder.create();
    }
	
	/**
	 * Two buttons with the shared Yes and No strings, and a message taken from a string resource.
	 */
	public AlertDialog createYesNoDialog(Context context, int title_id, int icon_id, int text_id, DialogInterface.OnClickListener onclick) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	    View icon_title = new DialogTitleFactory(context).createTitle(title_id, icon_id);
	    alertDialogBuilder.setCustomTitle(icon_title);
	    
	    alertDialogBuilder.setMessage(text_id);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(R.string.str_yes, onclick);
		alertDialogBuilder.setNegativeButton(R.string.str_no, onclick);
		
        return alertDialogBuilder.create();
        
    }
	
	/**
	 * Shows the given EditText below the message, and a null argument gets a fresh empty EditText
	 * instead. Callers that need the typed text should pass their own EditText and keep a
	 * reference to it.
	 */
	public AlertDialog createInputDialog(Context context, int title_id, int message_id, int positive_id, EditText editText, DialogInterface.OnClickListener onclick) {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	    View title = new DialogTitleFactory(context).createTitle(title_id, R.mipmap.ic_launcher);
	    alertDialogBuilder.setCustomTitle(title);
	
	    alertDialogBuilder.setTitle(title_id);
	    alertDialogBuilder.setMessage(message_id);
		
		if(editText == null) {
			editText = new EditText(context);
			editText.setText("");
		}
		
		alertDialogBuilder.setView(editText);
	    
		alertDialogBuilder.setPositiveButton(positive_id, onclick);
		// Negative is always the shared Cancel string, while the caller chooses the positive
		// label. This dialog keeps the default cancelable setting.
		alertDialogBuilder.setNegativeButton(R.string.str_cancel, onclick);
		
        return alertDialogBuilder.create();
	}
	
	/**
	 * Like createOkDialog, but the message is a runtime string rather than a resource id.
	 */
	public AlertDialog createMessageOkDialog(Context context, int title_id, int icon_id, String text, DialogInterface.OnClickListener onclick) {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	    View icon_title = new DialogTitleFactory(context).createTitle(title_id, icon_id);
	    alertDialogBuilder.setCustomTitle(icon_title);
	    
	    alertDialogBuilder.setMessage(text);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(R.string.str_ok, onclick);
		
        return alertDialogBuilder.create();
        
    }

	/**
	 * The message is given as a string. The title is always the app name.
	 */
	public AlertDialog createAppNamedDialog(Context context, String text, DialogInterface.OnClickListener onclick, int yes_id, int no_id, int cancel_id) {
		return createDialog(context, R.string.app_name, text, onclick, yes_id, no_id, cancel_id);
	}
	
	public AlertDialog createOkDialog(Context context, int title_id, int icon_id, int message_id, DialogInterface.OnClickListener onclick) {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	    View icon_title = new DialogTitleFactory(context).createTitle(title_id, icon_id);
	    alertDialogBuilder.setCustomTitle(icon_title);
	    
	    alertDialogBuilder.setMessage(message_id);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(R.string.str_ok, onclick);

        return alertDialogBuilder.create();
        
    }

}
