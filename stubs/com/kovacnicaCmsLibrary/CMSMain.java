// Stand-in for the CMS ad service, which can't be had here: asked for an interstitial, it shows no ad and logs the request.
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.util.Log;

public class CMSMain {
	public static void showInterstitialForActionID(Activity activity, String actionId) {
		Log.i("CMSMain", "interstitial asked for " + actionId + ": no ad shown (stand-in)");
	}
}
