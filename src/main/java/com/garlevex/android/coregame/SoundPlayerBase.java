/*
 * Plays music through one MediaPlayer and declares sound-effect methods whose base versions do
 * nothing or return -1, for subclasses to override. The constructor first extracts mp3 files from
 * .wad assets to SD storage, so LoadMusic can prefer those copies over raw resources. CurrentMusic
 * remembers the last loaded track so OnResume can reload and restart it after a pause. StopMusic
 * and OnDestroy clear it so resuming stays silent.
 */
package com.garlevex.android.coregame;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;

// goal is to hide different libs for sound behind single interface

public class SoundPlayerBase 
{
	 /**
	  * Applied to both channels by PlayMusic and SetMusicVolume.
	  */
	 public float MusicVolume = 1.0f;
	
	 String CurrentMusic = null;
	 MediaPlayer MusicPlayer = null;
	 GameBase mGame;
	 
	 SoundPlayerBase(GameBase game)
	 {
		 mGame = game;
		 // Passing false extracts only mp3 files, not ogg sound effects.
		 ExtractAudioToLocalStorage(false);
	 }
	 
	 public int LoadAudioFile(String file_name)
	 {
		 // -1 means no slot was allocated; PlayAudioSample's -1 likewise means no stream.
		 return -1;
	 }
	 
	 public void LoadAudioFile(String file_name, int sample_id)
	 {
		
	 }
	 
	 
	 public int PlayAudioSample(int sample_id, int loop_mode)
	 {
		return -1; 
	 }
	 
	 public void StopAudioSample(int sample_id, int stream_id)
	 {
		
	 }
	 
	 public void SetSFXVolume(float new_volume)
	 {
		
	 }
	 
	 public void SetStreamPitchScale(int stream_id, float pitch_scale)
	 {
		
	 }
	 
	 public void SetStreamVolume(int stream_id, float volume)
	 {
		
	 }
	 
	 public void OnPause()
	 {
		 // Pauses without releasing the player; OnResume still builds a fresh player from
		 // CurrentMusic.
		 if(MusicPlayer != null && MusicPlayer.isPlaying())	
			 MusicPlayer.pause();
	 }
	 
	 /**
	  * Reloads the last requested track, unless StopMusic stopped it, and plays it looping (-1 is
	  * not 1), whatever loop count was used before.
	  */
	 public void OnResume()
	 {
		 // restart music
		 if(CurrentMusic != null)
		 {
			LoadMusic(CurrentMusic);	 
			PlayMusic(-1);
		 }
	 }
	 
	 void OnDestroy()
	 {
		if(MusicPlayer != null)
		{
			try
			{
				// stop throws IllegalStateException in some player states; catching it lets
				// release still run.
				MusicPlayer.stop();
			}
			catch(IllegalStateException e)
			{
				Log.e(GameBase.TAG, "Mediaplayer can't be stopped - " + e.toString());
		
			}
			MusicPlayer.release();
			MusicPlayer = null;
		}
		 CurrentMusic = null;
	 }
	 
	 
	 
	    public void LoadMusic(String path) 
	    {
	    	 // Recorded before loading, so OnResume retries the path even if this load finds no
	    	 // file.
	    	 CurrentMusic = path;
			// The previous player is stopped and released first, so only one MediaPlayer is held
			// at a time.
			if(MusicPlayer != null) 
			{
				MusicPlayer.stop();
				MusicPlayer.release();
				MusicPlayer = null;
			}
		
			// first check sd and if not look in raw resources
			File sd_music_file = new File(WadFileReader.GetSDDataDir(mGame.mGameActivity.getPackageName()), path);
			if(sd_music_file.exists())
			{
				MusicPlayer = MediaPlayer.create(mGame.mGameActivity, Uri.fromFile(sd_music_file));
			}
			else			
			{
				// resource name: extension stripped, '-' to '_', lower case
				Resources res = mGame.mGameActivity.getResources();
				// Drops the last four characters, so "Level-One.mp3" becomes "level_one"; the path
				// needs at least four characters.
				Log.w("music", "LoadMusic  looking for " + path.substring(0, path.length() - 4).replace('-', '_').toLowerCase());
				int resource_id = res.getIdentifier(path.substring(0, path.length() - 4).replace('-', '_').toLowerCase(),
														     "raw", mGame.mGameActivity.getPackageName());
				// getIdentifier returns 0 when no such raw resource exists, leaving MusicPlayer
				// null so PlayMusic does nothing.
				if(resource_id != 0)
				{
					// TODO: don't force lower case options for case
					
					MusicPlayer = MediaPlayer.create(mGame.mGameActivity, resource_id);
				}
				else
					Log.e("MINISQUADRON", "can't  find music resource");
			}
	    }
	 
		public void PlayMusic(int num_loops)
		{
			if(MusicPlayer != null)
			try
			{
				Log.d(GameBase.TAG, "Play music "+String.valueOf(num_loops)+" volume"+String.valueOf(MusicVolume));
				
				// A count of 1 plays once; any other value, such as 0, 3 or -1, loops until
				// stopped.
				MusicPlayer.setLooping((num_loops == 1 ? false : true));
				MusicPlayer.setVolume(MusicVolume, MusicVolume);		
				MusicPlayer.start();
			}
			catch(IllegalStateException e)
			{
				Log.e("Minisquadron", "can't start music");
			}
		}
		
		public void StopMusic()
		{
			CurrentMusic = null; // so that OnResume does not start it again
			if(MusicPlayer != null) 
			try
			{
				// The stopped player stays allocated until the next LoadMusic or OnDestroy
				// releases it.
				if(MusicPlayer.isPlaying())
					MusicPlayer.stop();
			}
			catch(IllegalStateException e)
			{
				Log.e("Minisquadron", "can't stop music");
				
			}
		}

		public void SetMusicVolume(float v) 
		{
			float volume_change = MusicVolume - v;
			
			// Changes under 0.0001 are ignored, so going from 0.5 to 0.50005 leaves the player
			// untouched.
			if(Math.abs(volume_change) < 0.0001)
				return;	
			MusicVolume = v;
			
			if(MusicPlayer != null) 
			try
			{
				MusicPlayer.setVolume(MusicVolume, MusicVolume);
			
			}
			catch(IllegalStateException e)
			{
				Log.e(GameBase.TAG, "Can't set music volume "+e.toString());
			}
		}
		
		void ExtractAudioToLocalStorage(boolean extract_sfx)
		{
			 // For each .wad asset, the apk file is opened at the asset's offset and size, and its
			 // mp3 entries (plus ogg when extract_sfx) are written to the SD data directory.
			 mGame.ProcessAssets(mGame.mGameActivity.getAssets(), mGame.mSettings.mNativeRootDirectory,
						new GameBase.ProcessAssetsListener()
						{
							@Override
							public void OnAssetFound(String asset_name, long offset, long size, boolean compressed) throws IOException
							{
								if(asset_name.endsWith(".mp3"))
								{
									// Loose mp3 assets outside a wad are only logged, not
									// extracted.
									Log.w(GameBase.TAG, "Found mp3 in assets but extrqct from apk not yet implemented");
								}													
								else
								// its a WAD
								if(asset_name.endsWith(".wad"))
								{
									try
									{
										ApplicationInfo appinfo = mGame.mGameActivity.getPackageManager().getApplicationInfo(mGame.mGameActivity.getPackageName(), 0);
										File apk_file = new File(appinfo.sourceDir);
									
										// use the utility class to go through each asset
										
										WadFileReader wad_file = new WadFileReader(apk_file, (int)offset, (int)size);
										wad_file.ExtractFilesOfType("mp3", WadFileReader.GetSDDataDir(mGame.mGameActivity.getPackageName()).getPath(), false);	
										if(extract_sfx)
										{
											wad_file.ExtractFilesOfType("ogg", WadFileReader.GetSDDataDir(mGame.mGameActivity.getPackageName()).getPath(), false);	
										}
										
									}
									catch(PackageManager.NameNotFoundException e)
									{
										// A failed package lookup skips that wad and leaves music
										// to come from raw resources.
										e.printStackTrace();
									}
									
									
								}
							}
						});
		}    
}
