// Stand-in for the ZeeMote controller SDK, a Bluetooth device SDK that no registry serves (see README):
// only the members that ZeeMoteInput calls.
package com.zeemote.zc;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers the last connected controller of each id in the app's shared preferences. */
public class AndroidApplicationStorage implements IStorage
{
	private final SharedPreferences mPreferences;

	private AndroidApplicationStorage(Context context)
	{
		mPreferences = context.getSharedPreferences("zeemote", Context.MODE_PRIVATE);
	}

	public static AndroidApplicationStorage getStorage(Context context)
	{
		return new AndroidApplicationStorage(context);
	}

	@Override
	public boolean isAutoConnectEnabled()
	{
		return true;
	}

	@Override
	public IStreamConnector getLastStreamConnector(int controller_id)
	{
		final String name = mPreferences.getString("last_connector_" + controller_id, null);
		return name == null ? null : () -> name;
	}

	public void setLastStreamConnector(int controller_id, IStreamConnector connector)
	{
		mPreferences.edit().putString("last_connector_" + controller_id, connector.getName()).commit();
	}
}
