/*
 * On each received broadcast, asks the activity whether it is online. It then shows the ad
 * container and reloads the ad, or hides the container entirely.
 */
package su.melnolix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class NetworkReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	NetworkReceiver(MainActivity a) {
		this.activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The ad is refreshed only while online.
		if (activity.isOnline())
		{
			activity.adsContainer.setVisibility(View.VISIBLE);
			activity.refreshAd();
		}
		else
		{
			activity.adsContainer.setVisibility(View.GONE);
		}

	}

}
