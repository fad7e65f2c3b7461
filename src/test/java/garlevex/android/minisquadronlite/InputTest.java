/*
 * Checks that every kind of input reaches the engine. Touches go through the GL view to the input
 * handler, while keys and trackball go through the activity. Tilt arrives through the sensor
 * manager's listeners, and controller events through ZeeMoteInput. Each test starts a game and
 * clears the log, so the engine calls compared are only those the test itself causes.
 */
package garlevex.android.minisquadronlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.inputmethod.InputMethodManager;

import com.garlevex.android.coregame.GameActivity;
import com.garlevex.android.coregame.GameBase;
import com.zeemote.zc.Controller;
import com.zeemote.zc.event.ButtonEvent;
import com.zeemote.zc.event.DisconnectEvent;
import com.zeemote.zc.event.JoystickEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InputTest
{
	/**
	 * Builds a touch event with one pointer per id and takes x and y pairs from xy in order. Ids
	 * {0, 5} with 10, 20, 30, 40 put id 0 at (10, 20) and id 5 at (30, 40).
	 */
	static MotionEvent Touch(int action, int[] ids, float... xy)
	{
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Times, meta and button state, device, edge flags, source and flags are all zero, and
		// both precisions are 1.
		return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesReachTheEngineByPointerId()
	{
		GameActivity activity = GameRun.Start();
		ShadowLog.clear();
		// This is the pointer-down of the pointer at index 1, which has id 5 in the event below.
		// The engine should see touch 5, not touch 1.
		int second_down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		// With no index bits set, the pointer lifting is the one at index 0, which is id 0.
		int first_up = MotionEvent.ACTION_POINTER_UP;
		// dispatchTouchEvent runs the view's onTouchEvent, so these touches use an x scale of 1.
		GameBase.TheGame.mGLView.dispatchTouchEvent(Touch(MotionEvent.ACTION_DOWN, new int[] {0}, 10, 20));
		GameBase.TheGame.mGLView.dispatchTouchEvent(Touch(second_down, new int[] {0, 5}, 10, 20, 30, 40));
		GameBase.TheGame.mGLView.dispatchTouchEvent(Touch(MotionEvent.ACTION_MOVE, new int[] {0, 5}, 11, 21, 31, 41));
		GameBase.TheGame.mGLView.dispatchTouchEvent(Touch(first_up, new int[] {0, 5}, 11, 21, 31, 41));
		GameBase.TheGame.mGLView.dispatchTouchEvent(Touch(MotionEvent.ACTION_UP, new int[] {5}, 31, 41));
		// This goes straight to the handler with an x scale of 2.0. x 10 becomes 20, y stays 20,
		// and id 2 is kept as the touch id.
		activity.mInputHandler.onTouchEvent(Touch(MotionEvent.ACTION_DOWN, new int[] {2}, 10, 20), 2.0f);
		assertEquals(Arrays.asList("TouchEventDown(0, 10, 20)", "TouchEventDown(5, 30, 40)",
				"TouchEventMove(0, 11, 21)", "TouchEventMove(5, 31, 41)", "TouchEventUp(0, 11, 21)",
				"TouchEventUp(5, 31, 41)", "TouchEventDown(2, 20, 20)"), GameRun.EngineCalls());
	}

	@Test
	public void keysReachTheEngineAndTypedCharactersOnlyWithTheKeyboardShown()
	{
		GameActivity activity = GameRun.Start();
		ShadowLog.clear();
		// While the keyboard is hidden, A (key code 29) goes down and up as plain key calls only.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		activity.mInputHandler.ShowKeyboard();
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// While the soft keyboard is shown, a key-up also sends its character: A gives
		// AsciiKeyPress(97) before KeyUp(29).
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		activity.mInputHandler.HideKeyboard();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		// Once the keyboard is hidden again, B sends only KeyUp(30).
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_B));
		assertEquals(Arrays.asList("KeyDown(29)", "KeyUp(29)", "AsciiKeyPress(97)", "KeyUp(29)", "KeyUp(30)"),
				GameRun.EngineCalls());
	}

	@Test
	public void menuAndVolumeKeysAreLeftToTheSystem()
	{
		GameActivity activity = GameRun.Start();
		ShadowLog.clear();
		KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// The menu key is refused in both directions and logs nothing, so GameActivity hands it on
		// to its superclass.
		assertFalse(activity.mInputHandler.onKeyDown(KeyEvent.KEYCODE_MENU, menu));
		assertFalse(activity.mInputHandler.onKeyUp(KeyEvent.KEYCODE_MENU, menu));
		// Volume key-downs are refused, so they fall through to the system.
		assertFalse(activity.mInputHandler.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		assertFalse(activity.mInputHandler.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volume));
		// a volume key-up does reach the engine
		assertTrue(activity.mInputHandler.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, volume));
		// KEYCODE_VOLUME_UP is 24, and that key-up is the only engine call.
		assertEquals(Arrays.asList("KeyUp(24)"), GameRun.EngineCalls());
	}

	@Test
	public void trackballMovesReachTheEngine()
	{
		GameActivity activity = GameRun.Start();
		ShadowLog.clear();
		// A move through the activity with x 1.5 and y -0.5 arrives as joystick 4 with the same
		// values.
		activity.dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1.5f, -0.5f, 0));
		// A trackball press is not handled and causes no engine call.
		assertFalse(activity.mInputHandler.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertEquals(Arrays.asList("JoystickEventMove(4, 1.5, -0.5)"), GameRun.EngineCalls());
	}

	/**
	 * Builds a reading of three values from a sensor of the given type, used to feed the listeners
	 * by hand.
	 */
	static SensorEvent Reading(int type, float x, float y, float z)
	{
		return SensorEventBuilder.newBuilder(ShadowSensor.newInstance(type), new float[] {x, y, z}).build();
	}

	@Test
	public void tiltBecomesDeviceOrientationInPortraitAndLandscape()
	{
		SensorManager sensors = (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Both sensors have to exist before the start, since listeners are registered while the
		// activity is made. noMotionListenerWithoutBothSensors shows that one sensor alone gets no
		// listener.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		GameActivity activity = GameRun.Start();
		assertTrue(shadowOf(sensors).hasListener(activity.mInputHandler));
		ShadowLog.clear();
		// lying flat, its top to the north
		shadowOf(sensors).sendSensorEventToListeners(Reading(Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -40));
		// Three readings are sent but only two calls come back, so the field reading alone reports
		// nothing. Each accelerometer reading after it gives one orientation.
		shadowOf(sensors).sendSensorEventToListeners(Reading(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f));
		// Turning the display to ROTATION_90 changes the remap. The same reading then gives
		// 3.1415927 as its third angle, in place of 1.5707964.
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		shadowOf(sensors).sendSensorEventToListeners(Reading(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f));
		// rotation angles worked out by hand for this reading and each remap
		assertEquals(Arrays.asList("SetDeviceOrientation(-1.5707964, 0.0, 1.5707964)",
				"SetDeviceOrientation(-1.5707964, -0.0, 3.1415927)"), GameRun.EngineCalls());
	}

	@Test
	public void noMotionListenerWithoutBothSensors()
	{
		SensorManager sensors = (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		GameRun.Start();
		// With only an accelerometer present, nothing at all is registered as a sensor listener.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void zeeMoteConnectedFromTheMenuReachesTheEngine()
	{
		GameActivity activity = GameRun.Start();
		RoboMenu menu = new RoboMenu(activity);
		// The menu holds the connect item only when external controllers are enabled, so true here
		// shows that this game enables them.
		assertTrue(activity.onCreateOptionsMenu(menu));
		ShadowLog.clear();
		// Choosing the item connects, and the engine sees the connection as controller 0.
		assertTrue(activity.onOptionsItemSelected(menu.getItem(0)));
		Controller controller = new Controller(1);
		// Button 3 arrives as key 203, first down and then up.
		activity.mZeeMoteInput.buttonPressed(new ButtonEvent(controller, 3));
		activity.mZeeMoteInput.buttonReleased(new ButtonEvent(controller, 3));
		// The joystick's extremes, 127 and -128, arrive as full deflection, 1.0 and -1.0.
		activity.mZeeMoteInput.joystickMoved(new JoystickEvent(controller, 127, -128));
		activity.mZeeMoteInput.disconnected(new DisconnectEvent(controller));
		assertEquals(Arrays.asList("SetControllerConnected(0)", "KeyDown(203)", "KeyUp(203)",
				"JoystickEventMove(0, 1.0, -1.0)", "SetControllerDisconnected(0)"), GameRun.EngineCalls());
	}

	@Test
	public void zeeMoteAutoConnectsToTheRememberedControllerWhenBluetoothIsOn() throws InterruptedException
	{
		// A first start picks menu item 1 so that there is a controller for later starts to
		// reconnect to. The log is cleared afterwards.
		GameRun.Start().onOptionsItemSelected(new RoboMenuItem(1));
		ShadowLog.clear();
		// With Bluetooth off, a new start must not connect.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		GameRun.Start();
		assertFalse(GameRun.EngineCalls().contains("SetControllerConnected(0)"));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		GameRun.Start();
		// The connect with Bluetooth on completes away from this thread. The log is therefore
		// polled every 20 ms, for up to 100 tries.
		for (int i = 0; i < 100 && !GameRun.EngineCalls().contains("SetControllerConnected(0)"); i++)
			Thread.sleep(20);
		assertTrue(GameRun.EngineCalls().contains("SetControllerConnected(0)"));
	}
}
