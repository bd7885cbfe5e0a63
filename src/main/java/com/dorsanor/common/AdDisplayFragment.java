/*
 * Hosts an ad inside a fragment. onCreateView inflates the ad layout and keeps its placeholder
 * view, and onActivityCreated, which the fragment lifecycle runs afterwards, passes that
 * placeholder to AdLoader to load the ad. The switch value 1 selects the Google Play layout and
 * the placeholder in both methods, so the two switches must stay in step.
 */
package com.dorsanor.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorsanor.bluetoothradar.trial.R;
import com.dorsanor.lib.AdLoader;

public class AdDisplayFragment extends Fragment {
	
	private View adView = null;
	private LinearLayout adPlaceHolder = null;
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      
      //load the ad
      AdLoader adLoader = new AdLoader();
      
      switch (1) {
          case 1: adLoader.loadAd(this, adPlaceHolder);
          	break;
          case 3: adLoader.loadAd(this, adView);
          	break;
          default: break;
      }
	
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		switch (1) {
	        case 1: {
	        	adView = inflater.inflate(R.layout.lib_googleplay_ad_display_fragment, container, false);
		    	// adPlaceHolder is null until this runs, so onActivityCreated depends on
		    	// onCreateView having completed first.
		    	adPlaceHolder = adView.findViewById(R.id.adPlaceHolder);
		    	break;
		    }
	        case 3: {
	        	adView = inflater.inflate(R.layout.lib_amazon_ad_display_fragment, container, false);
	        	break;
	        }
	        default: break;
	    }
		
		return adView;
		
	}

}
