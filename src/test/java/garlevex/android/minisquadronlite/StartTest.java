/*
 * Launches the game under Robolectric and checks the wiring: GameBase.TheGame is the expected
 * game, shares the returned activity, and its GL view is the first child of the content view. It
 * then runs the view's surface callbacks by hand and checks the engine call log for a resize and a
 * render.
 */
package garlevex.android.minisquadronlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.garlevex.android.coregame.GameActivity;
import com.garlevex.android.coregame.GameBase;
import com.garlevex.android.coregame.HoneycombInputHandler;
import com.garlevex.android.coregame.SoundPlayerSoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launchingSetsTheGameGoing()
	{
		GameActivity activity = GameRun.Start();
		GameBase game = GameBase.TheGame;
		assertTrue(game instanceof MiniSquadronGame.MiniSquadron);
		assertSame(activity, game.mGameActivity);
		assertTrue(activity.mSoundPlayer instanceof SoundPlayerSoundPool);
		assertTrue(activity.mInputHandler instanceof HoneycombInputHandler);
		assertSame(game.mGLView, ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0));
		assertNotNull(activity.mZeeMoteInput);

		game.mGLView.onSurfaceCreated(null, null);
		game.mGLView.onSurfaceChanged(null, 800, 480);
		game.mGLView.onDrawFrame(null);
		List<String> calls = GameRun.EngineCalls();
		// onDrawFrame ran last, so NativeRender() must end the log, while the resize only has to
		// appear somewhere before it.
		assertEquals("NativeRender()", calls.get(calls.size() - 1));
		// ShadowGameBase.Call writes the arguments as Arrays.toString without its brackets, so
		// [800, 480] gives NativeResize(800, 480).
		assertTrue(calls.contains("NativeResize(800, 480)"));
	}
}
