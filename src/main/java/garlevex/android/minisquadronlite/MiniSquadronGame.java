/*
 * Installs a MiniSquadron game into CoreGameApp when the application is created. The game sets its
 * options in OnInit and sends exit requests to the more-games screen. After the native intro it
 * counts launches in shared preferences, so the ad splash screen appears only on the second one.
 */
package garlevex.android.minisquadronlite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garlevex.android.coregame.CoreGameApp;
import com.garlevex.android.coregame.GameBase;

import java.util.Timer;
import java.util.TimerTask;

public class MiniSquadronGame extends CoreGameApp {
	
	@Override
    public void onCreate() {
		super.onCreate();
    	SetGame(new MiniSquadron());
	}	
	
	class MiniSquadron extends GameBase
	{
		@Override
		protected void OnInit()
		{
			mSettings.UseBlueToothDiscovery = false;
			mSettings.UseOpenFeint = false;
			mSettings.mEnableExternalControllers = true;
			mSettings.mUseSoundPoolAudio = true;
		}
		@Override
		public void RequestExit()
		{
			mExitOnResume = true; // make sure activity exits after the intent app stops

			// Show the more games screen
			final Context context = mGameActivity;
			mGameActivity.runOnUiThread(new Runnable() { // execute on main UI thread
				
				@Override
				public void run() {
			        Intent intent = new Intent(context, MoreGamesActivity.class);
			        intent.putExtra("dynamic_urls", true);
			        mGameActivity.startActivity(intent);
				}
			});
		}		
		@Override
		public void OnNativeIntroComplete()
		{
			// On the second launch, show the ad splash screen after a short delay.
			SharedPreferences settings = mGameActivity.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
			// Read before the increment: 0 on the first run and 1 on the second, so the 2000 ms
			// timer is scheduled only on the second intro.
			int advert_counter = settings.getInt("advert_counter", 0);
			if (advert_counter == 1)
			{
				final Context context = mGameActivity;
				final Timer timer = new Timer();
				timer.schedule(new TimerTask(){
					public void run()
					{
						mGameActivity.runOnUiThread(new Runnable(){ // need to run on UI thread
							public void run()
							{
						        Intent intent = new Intent(context, AdSplashActivity.class);
						        intent.putExtra("dynamic_urls", true);
						        mGameActivity.startActivity(intent);
							}
						});
						timer.cancel(); // the task runs once
					}
				}, 2000);
			}
			// The counter is stored on every intro, including the one that schedules the ad, so
			// later runs see 2 or more.
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("advert_counter", advert_counter + 1);
			editor.commit();
		}
	}
}
