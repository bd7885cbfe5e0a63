package com.dorsanor.common;

import android.content.DialogInterface;

class AboutDialogListener implements DialogInterface.OnClickListener {

	final AboutDialog owner;

	AboutDialogListener(AboutDialog parent) {
		owner = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
