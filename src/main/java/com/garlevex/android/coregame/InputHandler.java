/*
 * Passes Android touch, key, trackball and sensor input to native game code through static native
 * calls. newInstance picks a concrete subclass by platform SDK level and can register it for
 * accelerometer and magnetic-field updates. onSensorChanged combines those readings into roll,
 * pitch and yaw for SetDeviceOrientation. Key handlers hold back system keys before calling
 * KeyDown and KeyUp, and ShowKeyboard/HideKeyboard set a flag that makes key releases also send
 * their character through AsciiKeyPress. The constructor's context supplies the sensor and
 * input-method services, while orientation and keyboard code reach the activity and view through
 * GameBase.TheGame.
 */
package com.garlevex.android.coregame;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public abstract class InputHandler implements SensorEventListener {
	/**
	 * Stick ids passed as the first argument of JoystickEventMove; onTrackballEvent sends its
	 * movement under id 4.
	 */
	public static final int EAndroidJoystick_Joy0 = 0;
	public static final int EAndroidJoystick_Joy1 = 1;
	public static final int EAndroidJoystick_Joy2 = 2;
	public static final int EAndroidJoystick_Joy3 =3;
	public static final int EAndroidJoystick_Trackball=4;
	
	protected View mGameView;
	/**
	 * Both arrays start with six zeros and are replaced by clones of each new reading, so they are
	 * never null once constructed.
	 */
	float[] mMagnetValues = new float[6];
	float[] mAccelValues = new float[6];
	/**
	 * Turns true on the first magnetic reading; orientation is computed only after that.
	 */
	boolean mSensorReady = false;
	float[] R = new float[16];
	float[] R2 = new float[16];
	float[] I = new float[16];
	float[] actual_orientation = new float[3];
	
	private boolean KeyboardActive = false;
	
	public static InputHandler newInstance(Context context, boolean enable_motion_controls)
	{
		InputHandler new_input_handler;
		// The SDK string is parsed as an API level and tested against ascending thresholds, so
		// level 8 fails the Eclair test (5), passes the Froyo test (8) and gets a
		// FroyoInputHandler.
		int sdk_version = Integer.parseInt(Build.VERSION.SDK);
		if(sdk_version < Build.VERSION_CODES.ECLAIR)
        {
			new_input_handler = new CupcakeInputHandler(context);        	
        }
		else
        if(sdk_version < Build.VERSION_CODES.FROYO)   
        {
        	new_input_handler = new EclairInputHandler(context);
        	       	           
        }
		else
        if(sdk_version < Build.VERSION_CODES.GINGERBREAD)   
        {
        	new_input_handler = new FroyoInputHandler(context);
        	       	           
        }
		else 
        if(sdk_version < Build.VERSION_CODES.HONEYCOMB)         	
        {
        	new_input_handler = new GingerbreadInputHandler(context);
        	    
        }	
		else // 11+
		{
			new_input_handler = new HoneycombInputHandler(context);			
		}
		// Sensor registration needs mContext, which the subclass constructor has already set
		// through the base constructor.
		new_input_handler.EnableMotionControls(enable_motion_controls);	
		return new_input_handler;
			
	}
	
	InputHandler(Context context)
	{
		mContext = context;
	}
	
	public abstract boolean onTouchEvent(MotionEvent event, float x_scale);
	
	public void SetGameView(View v)
	{
		mGameView = v;
	}
	
	void EnableMotionControls(boolean enable)
	{
		// TODO: if enabling and no supported then disable
		if(enable)
		{
			// Only acts when enable is true, and only when at least one accelerometer and one
			// magnetometer exist; the first of each is registered at UI rate.
			SensorManager sm = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
	        if (sm != null) {
	       
	        List<Sensor> sl_accel = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);
	        List<Sensor> sl_mag = sm.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
	            if (sl_accel.size() > 0 && sl_mag.size() > 0) 
	            {
	     
	                sm.registerListener(this, sl_accel.get(0), SensorManager.SENSOR_DELAY_UI);
	                sm.registerListener(this, sl_mag.get(0), SensorManager.SENSOR_DELAY_UI);
	            } 
	        }
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
		
	}
	@Override
	public void onSensorChanged(SensorEvent event) 
	{
        boolean update = false;
        switch(event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
                mAccelValues = event.values.clone();
                // Only accelerometer readings trigger a recompute; a magnetic reading just stores
                // its values for the next accelerometer event.
                update = true;
                break;
        case Sensor.TYPE_MAGNETIC_FIELD:
                mMagnetValues = event.values.clone();
                mSensorReady = true;
                break;
        }
        if(update && mMagnetValues != null && mAccelValues != null && mSensorReady) {

        SensorManager.getRotationMatrix(R, I, mAccelValues, mMagnetValues);

        Configuration config = mContext.getResources().getConfiguration();
     
        Display display = GameBase.TheGame.mGameActivity.getWindowManager().getDefaultDisplay();      
        // At 90 or 270 degrees of screen rotation the axes are remapped for landscape before the
        // angles are read. Both branches send getOrientation's index 2 as roll, the negated index
        // 1 as pitch, and index 0 as yaw.
        if(display.getRotation() == Surface.ROTATION_90 || display.getRotation() == Surface.ROTATION_270)                               
                {
            // landscape mode
                SensorManager.remapCoordinateSystem(R,
                        SensorManager.AXIS_Z, SensorManager.AXIS_MINUS_Y, R2);
                SensorManager.getOrientation(R2, actual_orientation);
                SetDeviceOrientation(actual_orientation[2], -actual_orientation[1], actual_orientation[0]);
        }
        else {
        SensorManager.remapCoordinateSystem(R,
                      SensorManager.AXIS_Y, SensorManager.AXIS_Z, R2);
                SensorManager.getOrientation(R2, actual_orientation);
                SetDeviceOrientation(actual_orientation[2], -actual_orientation[1], actual_orientation[0]);
        }

        }
		
	}
	
	//native call
    protected static native boolean SetDeviceOrientation(float roll, float pitch, float yaw);
	protected static native boolean SetDeviceOrientation4(float x, float y, float z, float w);
	protected static native void SetTrueMultiTouchMode(boolean mode_enabled);
	protected Context mContext;
	 
	 public static native boolean TouchEventDown(int touch_id, int x, int y);
	 public static native boolean TouchEventUp(int touch_id, int x, int y);
	 public static native boolean TouchEventMove(int touch_id, int x, int y);	
	 public static native boolean JoystickEventMove(int stick_id, float x, float y);
	 
	 public static native void SetControllerConnected(int controller_id);
	 public static native void SetControllerDisconnected(int controller_id);
	 
	 
	 public boolean onTrackballEvent(MotionEvent event) 
	 {	
		if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			float x = event.getX();
			float y = event.getY();
			// Trackball events report movement relative to the last event, and only moves are
			// forwarded; presses and releases return false so the system handles them.
			return JoystickEventMove(EAndroidJoystick_Trackball, x, y);
		}
		else
			return false;
	}
	 
	 
	 public boolean onKeyDown(int key_code, KeyEvent event)
	 {
		// menu and volume keys are left to the system
		if(key_code == KeyEvent.KEYCODE_MENU ||
		   key_code == KeyEvent.KEYCODE_VOLUME_UP ||
		   key_code == KeyEvent.KEYCODE_VOLUME_DOWN)
			return false;
		 else
			return KeyDown(key_code);
	}
	 
	 public boolean onKeyUp(int key_code, KeyEvent event)
	 {
		// Only the menu key is held back here, so volume-key releases still reach KeyUp although
		// their presses do not reach KeyDown.
		if(key_code == KeyEvent.KEYCODE_MENU)
			return false;
		 else
		 {
			if(KeyboardActive)
			{
				int unicode_char = event.getUnicodeChar();
				// getUnicodeChar gives 0 for keys with no printable character, and those are not
				// sent as text.
				if(unicode_char != 0)
				 	AsciiKeyPress(unicode_char);
			}
			return KeyUp(key_code);
		 }
	}
	
	 public void ShowKeyboard()
	 {
		 // The flag is set before the keyboard is requested, so onKeyUp starts forwarding
		 // characters at once.
		 KeyboardActive = true;
		 InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		 imm.showSoftInput(GameBase.TheGame.mGLView,0);
	 }
	 
	 public void HideKeyboard()
	 {
		 KeyboardActive = false;
		 InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		 imm.hideSoftInputFromWindow(GameBase.TheGame.mGLView.getWindowToken(),0);
	 }
	 
	 protected static native void AsciiKeyPress(int unicode_char);
	 
	 
	 
	 public static native boolean KeyUp(int key_code);
	 public static native boolean KeyDown(int key_code);
	
}
