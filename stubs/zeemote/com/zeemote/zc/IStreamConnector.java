// Stand-in for the ZeeMote controller SDK, a Bluetooth device SDK that no registry serves (see README):
// only the members that ZeeMoteInput calls.
package com.zeemote.zc;

/** The link to one controller device. */
public interface IStreamConnector
{
	String getName();
}
