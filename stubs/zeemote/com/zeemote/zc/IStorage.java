// Stand-in for the ZeeMote controller SDK, a Bluetooth device SDK that no registry serves (see README):
// only the members that ZeeMoteInput calls.
package com.zeemote.zc;

/** What the SDK remembers between runs. */
public interface IStorage
{
	boolean isAutoConnectEnabled();

	IStreamConnector getLastStreamConnector(int controller_id);
}
