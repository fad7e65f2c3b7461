// Stand-in for the ZeeMote controller SDK, a Bluetooth device SDK that no registry serves (see README):
// only the members that ZeeMoteInput calls.
package com.zeemote.zc.event;

public interface IButtonListener
{
	void buttonPressed(ButtonEvent evt);
	void buttonReleased(ButtonEvent evt);
}
