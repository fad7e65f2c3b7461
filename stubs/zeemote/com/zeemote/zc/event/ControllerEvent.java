// Stand-in for the ZeeMote controller SDK, a Bluetooth device SDK that no registry serves (see README):
// only the members that ZeeMoteInput calls.
package com.zeemote.zc.event;

import com.zeemote.zc.Controller;

/** An event of one controller. */
public class ControllerEvent
{
	private final Controller mController;

	public ControllerEvent(Controller controller)
	{
		mController = controller;
	}

	public Controller getController()
	{
		return mController;
	}
}
