package com.dorsanor.common;

import android.content.DialogInterface;

/**
 * OK closes the help; the neutral "view full help" button opens the full help.
 */
class HelpDialogListener implements DialogInterface.OnClickListener {

	final HelpDialogs owner;

	HelpDialogListener(HelpDialogs parent) {
		owner = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		if (which == DialogInterface.BUTTON_NEUTRAL) {
			owner.showFullHelp();
		}
	}
}
