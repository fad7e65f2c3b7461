// Stand-in for the ZeeMote controller SDK, a Bluetooth device SDK that no registry serves (see README):
// only the members that ZeeMoteInput calls.
package com.zeemote.zc.ui.android;

import android.content.Context;
import android.util.Log;

import com.zeemote.zc.AndroidApplicationStorage;
import com.zeemote.zc.Controller;
import com.zeemote.zc.IStreamConnector;

import java.io.IOException;

/** Connection UI: with no Bluetooth search here, it connects a stand-in controller and remembers it. */
public class ControllerAndroidUi
{
	private final Context mContext;
	private final Controller mController;

	public ControllerAndroidUi(Context context, Controller controller)
	{
		mContext = context;
		mController = controller;
	}

	public void startConnectionProcess()
	{
		IStreamConnector connector = () -> "ZeeMote stand-in";
		try
		{
			mController.connect(connector);
			AndroidApplicationStorage.getStorage(mContext).setLastStreamConnector(mController.getId(), connector);
		}
		catch (IOException | IllegalStateException e)
		{
			Log.w("ControllerAndroidUi", "can't connect: " + e.getMessage());
		}
	}
}
