/*
 * Fills the activity's action menu view with the quick-menu items and routes item clicks to
 * ActivityMenuListener. inflateMenu must run after the activity's content view is set, or the view
 * lookup finds nothing.
 */
package com.dorsanor.common;

import android.app.Activity;
import android.support.v7.widget.ActionMenuView;
import android.view.MenuInflater;

import com.dorsanor.bluetoothradar.trial.R;
import com.dorsanor.lib.ActivityMenuListener;

public class QuickMenu {
	
	private Activity activity = null;
	private MenuInflater menuInflater = null;

	public QuickMenu(Activity theActivity) {
		activity = theActivity;
		menuInflater = activity.getMenuInflater();
	}

	public void inflateMenu() {
		ActionMenuView actionMenuView = activity.findViewById(R.id.action_menu_view_fruit);
		
		menuInflater.inflate(R.menu.lib_quick_menu, actionMenuView.getMenu());
		ActionMenuView.OnMenuItemClickListener listener = new ActivityMenuListener(activity);
		actionMenuView.setOnMenuItemClickListener(listener);
	}
}
