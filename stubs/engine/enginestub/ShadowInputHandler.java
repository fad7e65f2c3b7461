// Stand-in for the game's native engine: the input natives (see ShadowGameBase and README).
package enginestub;

import com.garlevex.android.coregame.InputHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InputHandler.class)
public class ShadowInputHandler
{
	@Implementation
	protected static boolean SetDeviceOrientation(float roll, float pitch, float yaw)
	{
		return ShadowGameBase.Call("SetDeviceOrientation", roll, pitch, yaw);
	}

	@Implementation
	protected static boolean SetDeviceOrientation4(float x, float y, float z, float w)
	{
		return ShadowGameBase.Call("SetDeviceOrientation4", x, y, z, w);
	}

	@Implementation
	protected static void SetTrueMultiTouchMode(boolean mode_enabled)
	{
		ShadowGameBase.Call("SetTrueMultiTouchMode", mode_enabled);
	}

	@Implementation
	protected static boolean TouchEventDown(int touch_id, int x, int y)
	{
		return ShadowGameBase.Call("TouchEventDown", touch_id, x, y);
	}

	@Implementation
	protected static boolean TouchEventUp(int touch_id, int x, int y)
	{
		return ShadowGameBase.Call("TouchEventUp", touch_id, x, y);
	}

	@Implementation
	protected static boolean TouchEventMove(int touch_id, int x, int y)
	{
		return ShadowGameBase.Call("TouchEventMove", touch_id, x, y);
	}

	@Implementation
	protected static boolean JoystickEventMove(int stick_id, float x, float y)
	{
		return ShadowGameBase.Call("JoystickEventMove", stick_id, x, y);
	}

	@Implementation
	protected static void SetControllerConnected(int controller_id)
	{
		ShadowGameBase.Call("SetControllerConnected", controller_id);
	}

	@Implementation
	protected static void SetControllerDisconnected(int controller_id)
	{
		ShadowGameBase.Call("SetControllerDisconnected", controller_id);
	}

	@Implementation
	protected static void AsciiKeyPress(int unicode_char)
	{
		ShadowGameBase.Call("AsciiKeyPress", unicode_char);
	}

	@Implementation
	protected static boolean KeyUp(int key_code)
	{
		return ShadowGameBase.Call("KeyUp", key_code);
	}

	@Implementation
	protected static boolean KeyDown(int key_code)
	{
		return ShadowGameBase.Call("KeyDown", key_code);
	}
}
