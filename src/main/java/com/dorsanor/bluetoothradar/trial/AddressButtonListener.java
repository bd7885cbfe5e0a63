/*
 * Handles the add-address dialog's buttons: on the positive button it reads the typed text,
 * reports an empty or malformed Bluetooth address through the parent's message display, and
 * otherwise hands the address to BtRadarMain.addAddress. It always clears the input and dismisses
 * the dialog.
 */
package com.dorsanor.bluetoothradar.trial;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;

class AddressButtonListener implements DialogInterface.OnClickListener {

	final BtRadarMain main;
	
	AddressButtonListener(BtRadarMain parent) {
		main = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		switch (which) {
		
			case DialogInterface.BUTTON_POSITIVE: 
				
				String address = main.addressInput.getText().toString().trim();
				
				if(address.equals("")) {
					//empty text box
					main.showMessage(R.string.str_no_address_entered);
				
				} else {
					// checkBluetoothAddress accepts only upper-case, colon-separated hex such as
					// 00:11:22:AA:BB:CC, so lower-case input is rejected here.
					if (BluetoothAdapter.checkBluetoothAddress(address)) {
						BtRadarMain.addAddress(main, address);
					} else {
						//notify the user the address isn't valid
						main.showMessage(R.string.err_invalid_bluetooth_address_format);
					}
				}
				
				//empty the text box for next usage
				main.addressInput.setText("");
				
				break;
				
			default: break;
		}
		
		dialog.dismiss();

	}

}
