/*
 * Inflates custom title views for dialogs from two layouts, holo-styled and solid-colour, and puts
 * the title text in their title TextView. When an icon id is nonzero, it draws that icon to the
 * left of the text. createTitle maps to the holo layout, and the context must be an Activity,
 * since each builder casts it to get a LayoutInflater.
 */
package com.dorsanor.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorsanor.bluetoothradar.trial.R;

public class DialogTitleFactory {
	
	private Context context = null;
	
	public DialogTitleFactory(Context theContext) {
		context = theContext;
	}
	
	private View createHoloTitle(int stringIdTitle, int iconIdTitle) {

		View icon_title = ( (Activity)context).getLayoutInflater().inflate(R.layout.lib_custom_dialog_title_holo_theme, null);
		
		TextView textview=icon_title.findViewById(R.id.layout_custom_dialog_title_titlestring);
		textview.setText(stringIdTitle);
		
		// 0 means no icon. Otherwise the drawable sits in the left compound slot at its intrinsic
		// size, with the top, right and bottom slots left empty.
		if (iconIdTitle!=0) {
			textview.setCompoundDrawablesWithIntrinsicBounds(iconIdTitle, 0, 0, 0);
		}
		
		return icon_title;
	}

	public View createSolidTitle(int stringIdTitle, int iconIdTitle) {
		View icon_title = ( (Activity)context).getLayoutInflater().inflate(R.layout.lib_custom_dialog_title_solid_color, null);
		
		TextView textview=icon_title.findViewById(R.id.layout_custom_dialog_title_titlestring);
		textview.setText(stringIdTitle);
		
		if (iconIdTitle!=0) {
			textview.setCompoundDrawablesWithIntrinsicBounds(iconIdTitle, 0, 0, 0);
		}
		
		return icon_title;
	}
	
	public View createSolidTitleText(String titleText, int iconIdTitle) {

		View icon_title = ( (Activity)context).getLayoutInflater().inflate(R.layout.lib_custom_dialog_title_solid_color, null);
		
		TextView textview=icon_title.findViewById(R.id.layout_custom_dialog_title_titlestring);
		textview.setText(titleText);
		
		if (iconIdTitle!=0) {
			textview.setCompoundDrawablesWithIntrinsicBounds(iconIdTitle, 0, 0, 0);
		}
		
		return icon_title;
		
	}

	public View createTitle(int stringIdTitle, int iconIdTitle) {
		return createHoloTitle(stringIdTitle, iconIdTitle);
	}
}
