// Stand-in for the ZeeMote controller SDK, a Bluetooth device SDK that no registry serves (see README):
// only the members that ZeeMoteInput calls.
package com.zeemote.zc.event;

import com.zeemote.zc.Controller;

/** A stick position as the device sends it: x and y from -128 to 127. */
public class JoystickEvent extends ControllerEvent
{
	private final int mX;
	private final int mY;

	public JoystickEvent(Controller controller, int x, int y)
	{
		super(controller);
		mX = x;
		mY = y;
	}

	/** x mapped linearly from the device's range onto low..high. */
	public int getScaledX(int low, int high)
	{
		return Scale(mX, low, high);
	}

	public int getScaledY(int low, int high)
	{
		return Scale(mY, low, high);
	}

	private static int Scale(int value, int low, int high)
	{
		return low + Math.round((value + 128) * (high - low) / 255.0f);
	}
}
