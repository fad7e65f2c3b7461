/*
 * Checks the screens the game opens besides its own: the more-games list shown on exit and the ad
 * splash shown after the intro. Each test builds the target activity from the intent the game
 * started. It then clicks views and reads the intent that each click starts. Opened returns that
 * intent's data string, which is the link the click opened.
 */
package garlevex.android.minisquadronlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevex.android.coregame.GameActivity;
import com.garlevex.android.coregame.GameBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest
{
	static String Opened(Activity activity)
	{
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void exitShowsMoreGamesWhoseEntriesOpenTheirLinksThenTheGameEnds()
	{
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		// Exit does not end the game at once here. The main looper is idled so that posted work
		// has run before the started intent is read.
		GameBase.TheGame.RequestExit();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(MoreGamesActivity.class.getName(), intent.getComponent().getClassName());
		// The game is paused as it would be while another activity is in front.
		game.pause();
		MoreGamesActivity more = Robolectric.buildActivity(MoreGamesActivity.class, intent).setup().get();
		assertEquals("Green Racer, a placeholder entry", ((TextView)more.findViewById(R.id.gameDesc2)).getText().toString());
		assertEquals("More games from your operator", ((TextView)more.findViewById(R.id.operatortext1)).getText().toString());
		assertNotNull(((ImageView)more.findViewById(R.id.CarouselImageView3)).getDrawable());
		// Clicking the second entry's image opens that entry's link. The banner in linearLayout1
		// opens the operator's link.
		more.findViewById(R.id.CarouselImageView2).performClick();
		assertEquals("https://example.com/games/green", Opened(more));
		more.findViewById(R.id.linearLayout1).performClick();
		assertEquals("https://example.com/operator", Opened(more));
		// The exit button ends the more-games screen. Resuming the game afterwards makes it finish
		// too, because GameActivity.onResume checks mExitOnResume.
		more.findViewById(R.id.more_games_exit_button).performClick();
		assertTrue(more.isFinishing());
		game.resume();
		assertTrue(game.get().isFinishing());
	}

	/**
	 * Clears the second entry's text after parsing, so that the test can check that an entry with
	 * no text is hidden.
	 */
	public static class NoSecondEntry extends MoreGamesActivity
	{
		@Override
		public void ParseAppDescriptionFile()
		{
			super.ParseAppDescriptionFile();
			// Index 1 is the second entry, which is shown in gamescreen2.
			ItemStrings[1] = null;
		}
	}

	@Test
	public void anEntryWithNoTextIsHidden()
	{
		// The dynamic_urls extra alone is enough for the screen to lay out its entries.
		Intent intent = new Intent().putExtra("dynamic_urls", true);
		Activity more = Robolectric.buildActivity(NoSecondEntry.class, intent).setup().get();
		assertEquals(View.GONE, more.findViewById(R.id.gamescreen2).getVisibility());
		assertEquals(View.VISIBLE, more.findViewById(R.id.gamescreen3).getVisibility());
	}

	@Test
	public void withoutExtrasTheScreenStaysEmpty()
	{
		Activity more = Robolectric.buildActivity(MoreGamesActivity.class).setup().get();
		// Without any extra, none of the more-games views are present, so the exit button is not
		// found.
		assertNull(more.findViewById(R.id.more_games_exit_button));
	}

	@Test
	public void theAdSplashOpensOnlyOnTheSecondLaunchAndOpensTheFirstLink() throws InterruptedException
	{
		GameActivity game = GameRun.Start();
		// The intro completes three times, once per launch counted. Only one of these should open
		// the ad.
		for (int launch = 1; launch <= 3; launch++)
			GameBase.TheGame.OnNativeIntroComplete();
		// The test waits 2.5 s in real time, then runs the main looper's posted work so that the
		// delayed start has happened.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(AdSplashActivity.class.getName(), intent.getComponent().getClassName());
		// Exactly one ad was started across the three completions.
		assertNull(shadowOf(game).getNextStartedActivity());
		AdSplashActivity ad = Robolectric.buildActivity(AdSplashActivity.class, intent).setup().get();
		assertNotNull(((ImageView)ad.findViewById(R.id.AdImage)).getDrawable());
		// The ad image and its download button both open the same first link.
		ad.findViewById(R.id.AdImage).performClick();
		assertEquals("https://example.com/games/red", Opened(ad));
		ad.findViewById(R.id.ad_splash_download_button).performClick();
		assertEquals("https://example.com/games/red", Opened(ad));
		ad.findViewById(R.id.ad_splash_exit_button).performClick();
		assertTrue(ad.isFinishing());
		// Leaving the ad does not end the game.
		assertFalse(game.isFinishing());
	}
}
