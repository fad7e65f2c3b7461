/*
 * Runs one full start and prints which game, activity, sound player and input handler were chosen.
 * It then calls the view's renderer callbacks once each, in the order create, resize, draw. The GL
 * objects passed are null, and the surface is 800 by 480.
 */
package garlevex.android.minisquadronlite;

import com.garlevex.android.coregame.GameActivity;
import com.garlevex.android.coregame.GameBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android would, with the app's log on stdout: `mvn test -Dtest=GameStart`.
 * The engine is the stand-in of stubs/engine, and this run plays the part of the device's GL
 * thread, which creates, sizes and draws the surface.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart
{
	@Test
	public void start()
	{
		ShadowLog.stream = System.out;
		GameActivity activity = GameRun.Start();
		GameBase game = GameBase.TheGame;
		System.out.println("Started " + game.getClass().getName() + " in " + activity.getClass().getName()
				+ " with " + activity.mSoundPlayer.getClass().getSimpleName() + " and " + activity.mInputHandler.getClass().getSimpleName());
		game.mGLView.onSurfaceCreated(null, null);
		game.mGLView.onSurfaceChanged(null, 800, 480);
		game.mGLView.onDrawFrame(null);
	}
}
