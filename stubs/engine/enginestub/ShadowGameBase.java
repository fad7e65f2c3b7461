// Stand-in for the game's native engine, which is not in this repo (see README): Robolectric
// shadows answer the natives of the coregame classes. Each native logs its call and arguments
// under the tag "Engine" and returns true where it returns a boolean, so a run reads what the
// engine received. On a device the real library loads instead.
package enginestub;

import android.util.Log;

import com.garlevex.android.coregame.GameBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

/** The renderer's natives, and the log that every native of the stand-in writes. */
@Implements(GameBase.class)
public class ShadowGameBase
{
	public static final String TAG = "Engine";

	static boolean Call(String name, Object... args)
	{
		String list = Arrays.toString(args);
		Log.i(TAG, name + "(" + list.substring(1, list.length() - 1) + ")");
		return true;
	}

	@Implementation
	protected static void NativeInit(String apk_path)
	{
		Call("NativeInit", apk_path);
	}

	@Implementation
	protected static void NativeResize(int width, int height)
	{
		Call("NativeResize", width, height);
	}

	@Implementation
	protected static void NativeRender()
	{
		Call("NativeRender");
	}
}
