/*
 * Forwards a Bluetooth game controller's events into InputHandler. Init must run first: it creates
 * the Controller with id 1, registers this object for status, button and joystick events, builds
 * the connection UI and tries to reconnect to the last used device. Button codes are shifted by
 * 200, joystick axes are scaled to -1..1, and only controller 1 is handled, reported to
 * InputHandler as slot 0.
 */
package com.garlevex.android.coregame;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import com.zeemote.zc.AndroidApplicationStorage;
import com.zeemote.zc.Controller;
import com.zeemote.zc.IStorage;
import com.zeemote.zc.IStreamConnector;
import com.zeemote.zc.event.BatteryEvent;
import com.zeemote.zc.event.ButtonEvent;
import com.zeemote.zc.event.ControllerEvent;
import com.zeemote.zc.event.DisconnectEvent;
import com.zeemote.zc.event.IButtonListener;
import com.zeemote.zc.event.IJoystickListener;
import com.zeemote.zc.event.IStatusListener;
import com.zeemote.zc.event.JoystickEvent;
import com.zeemote.zc.ui.android.ControllerAndroidUi;

import java.io.IOException;

public class ZeeMoteInput implements IStatusListener, IJoystickListener, IButtonListener
{
	private GameBase mGame;
	private Context mContext;
	private ControllerAndroidUi mControllerUi;
	static final int MENU_CONTROLLER = 1;
	private Controller mController;
	String TAG = "ZeeMoteInput";
	
	public void Init(Context context, GameBase game)
	{
		mGame = game;
		mContext = context;
		// Create the controller instance
		mController = new Controller(1);
		// Add listeners
		mController.addStatusListener(this);
		mController.addButtonListener(this);
		mController.addJoystickListener(this);
		// Create the ControllerUi
		mControllerUi = new ControllerAndroidUi(context, mController);

		AutoConnect();
		
	}

	
	// ZeeMote connection methods begin
	public void AutoConnect()
	{
		BluetoothAdapter bluetooth_adapter;
		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetooth_adapter != null && bluetooth_adapter.isEnabled())
		{
			IStorage zeemote_settings = AndroidApplicationStorage.getStorage(mContext);

			if (zeemote_settings != null) 
			{
				Log.d(TAG, "Got zeemote settings");
				// check whether autoconnect is enabled
			
				if (zeemote_settings.isAutoConnectEnabled()) 
				{
					// get the last used stream connector from the storage
					IStreamConnector connector = zeemote_settings.getLastStreamConnector(1);
				
					if (connector != null) 
					{
					// connect with connector from a separate thread
						AutoConnectThread connect_thread = new AutoConnectThread(mController, connector);
						connect_thread.start();
					}
					else
					{
						Log.d(TAG, "No known last connector");
					}		
				}
			}
		}
	}

// connect to the last controller
	class AutoConnectThread extends Thread 
	{

		Controller mControllerToConnectTo;
		IStreamConnector mConnector;
		
		AutoConnectThread(Controller controller, IStreamConnector connector) 
		{
			mControllerToConnectTo = controller;
			AndroidApplicationStorage.getStorage(mContext);
			mConnector = connector;
		}

		/**
		 * Runs on its own thread so Init returns without waiting for the connect attempt. Each
		 * failure is logged and ends the thread before the success message, so that message
		 * appears only when connect returned normally.
		 */
		@Override
		public void run() {

			// Connect with the connector
			try {
				mControllerToConnectTo.connect(mConnector);
				
			} catch (SecurityException se) {
				Log.d(TAG, "don't have permissions to connect to zeemote");
				return;
			 // If this controller is already connected, just return.
			} catch (IllegalStateException ise) {
				Log.d(TAG, "already connected to " + mConnector.getName() );
				return;
			} catch (IOException e) {
				Log.d(TAG, "IOException: Can't autoconnect to connect to zeemote " + mConnector.getName());
				return;
			}
			Log.d(TAG, "Autoconnect success!");
		}
	}

	/**
	 * Starts the library's interactive connection flow; does nothing until Init has created
	 * mControllerUi.
	 */
	public void Connect()
	{
		// Start the connection process through the controller UI.
		if (mControllerUi != null)
		{
			mControllerUi.startConnectionProcess();
		}
	}
	// ZeeMote connection methods end
	
	
	// ZeeMote handler methods begin
	// IButtonListener interface methods begin
	@Override
	public void buttonPressed(ButtonEvent evt) {
		// Controller buttons map to key codes starting at 200
		InputHandler.KeyDown(evt.getButtonID() + 200);
	}

	/**
	 * Uses the same +200 offset as buttonPressed so a press and its release reach InputHandler
	 * with the same code, e.g. button 3 gives 203 for both.
	 */
	@Override
	public void buttonReleased(ButtonEvent evt) {
		InputHandler.KeyUp(evt.getButtonID() + 200);
	}
	
	// Joystick interface methods begin
	@Override
	public void joystickMoved(JoystickEvent evt) {
		// Events from controllers other than id 1 fall through the switch and are dropped.
		int controller_id = evt.getController().getId();
		
		switch (controller_id)
		{
		case 1:
		    // Each axis is scaled to -100..100 and divided by 100, so a half deflection of 50
		    // becomes 0.5f.
		    InputHandler.JoystickEventMove(
		    	InputHandler.EAndroidJoystick_Joy0,
		    	evt.getScaledX(-100,100)/100.f, evt.getScaledY(-100,100)/100.f);
		    break;
		}
	}
	// Joystick interface methods end

	@Override
	public void connected(ControllerEvent evt) {
		// Controller id 1 is reported as slot 0, the same slot that disconnected clears.
		int controller_id = evt.getController().getId();
		Log.d(TAG, "controller " + String.valueOf(controller_id) + " connected");

		switch (controller_id)
		{
		case 1:
		    InputHandler.SetControllerConnected(0);
		    break;
		}
	}
	
	@Override
	public void disconnected(DisconnectEvent evt) {
		int controller_id = evt.getController().getId();
		Log.d(TAG, "controller disconnected");
		switch (controller_id)
		{
		case 1:
		    InputHandler.SetControllerDisconnected(0);
		    break;
		}
	}
	/**
	 * Battery level updates are ignored.
	 */
	@Override
	public void batteryUpdate(BatteryEvent evt) {		 
	}
	// ZeeMote handler methods end
}
