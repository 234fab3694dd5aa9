package su.melnolix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	NetworkReceiver(MainActivity a) {
		this.activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The values 0 and 8 are View.VISIBLE and View.GONE. The ad is refreshed only while
		// online.
		if (activity.isOnline())
		{
			activity.adsContainer.setVisibility(0);
			activity.refreshAd();
		}
		else
		{
			activity.adsContainer.setVisibility(8);
		}

	}

}
