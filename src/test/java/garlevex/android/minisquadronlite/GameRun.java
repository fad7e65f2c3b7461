/*
 * Test helpers. Start creates a GameActivity through a full Robolectric setup. EngineCalls reads
 * back the messages logged under the "Engine" tag, and the tests compare that list as the engine's
 * calls.
 */
package garlevex.android.minisquadronlite;

import com.garlevex.android.coregame.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the game as Android does, and reads back what the engine stand-in received. */
class GameRun
{
	static GameActivity Start()
	{
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/** The engine's calls so far, as "Name(args)", oldest first. */
	static List<String> EngineCalls()
	{
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Engine"))
			calls.add(item.msg);
		return calls;
	}
}
