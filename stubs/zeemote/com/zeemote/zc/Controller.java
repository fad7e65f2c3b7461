// Stand-in for the ZeeMote controller SDK, a Bluetooth device SDK that no registry serves (see README):
// only the members that ZeeMoteInput calls.
package com.zeemote.zc;

import com.zeemote.zc.event.ControllerEvent;
import com.zeemote.zc.event.IButtonListener;
import com.zeemote.zc.event.IJoystickListener;
import com.zeemote.zc.event.IStatusListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A controller: connecting it tells its status listeners. No device sends buttons or moves here. */
public class Controller
{
	private final int mId;
	private IStreamConnector mConnector;
	private final List<IStatusListener> mStatusListeners = new ArrayList<IStatusListener>();

	public Controller(int id)
	{
		mId = id;
	}

	public int getId()
	{
		return mId;
	}

	public void addStatusListener(IStatusListener listener)
	{
		mStatusListeners.add(listener);
	}

	public void addButtonListener(IButtonListener listener)
	{
	}

	public void addJoystickListener(IJoystickListener listener)
	{
	}

	public synchronized void connect(IStreamConnector connector) throws IOException
	{
		if (mConnector != null)
			throw new IllegalStateException("controller " + mId + " is connected to " + mConnector.getName());
		mConnector = connector;
		for (IStatusListener listener : mStatusListeners)
			listener.connected(new ControllerEvent(this));
	}
}
