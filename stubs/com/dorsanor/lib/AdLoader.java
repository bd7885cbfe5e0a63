/*
 * Stand-in for the ad network's loader, which is not rebuilt: it puts an empty ad slot view of a
 * banner's height (50 dp) into the placeholder and loads no ad.
 */
package com.dorsanor.lib;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

public class AdLoader {
	public void loadAd(Fragment fragment, View placeHolder) {
		if (placeHolder instanceof ViewGroup) {
			View adSlot = new View(fragment.getActivity());
			int bannerHeight = (int) (50 * fragment.getResources().getDisplayMetrics().density);
			((ViewGroup) placeHolder).addView(adSlot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
		}
	}
}
