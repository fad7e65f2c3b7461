/*
 * Plays sound effects through a SoundPool of up to 12 streams with 60 sample slots. mFileNames
 * records which file owns each slot, and SoundLookup holds the SoundPool id loaded for it, or a
 * negative value if nothing loaded. LoadAudioFile reuses a slot for a name already seen, otherwise
 * claims the first free one and loads the file from SD storage or assets. Music handling and
 * lifecycle come from SoundPlayerBase.
 */
package com.garlevex.android.coregame;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class SoundPlayerSoundPool extends SoundPlayerBase 
{
	 private final int SLOT_FREE = -2;
	 private final int SLOT_ALLOCATED = -1;
	 public float SFXVolume = 1.0f;

	 public SoundPool GameSounds;
	 /**
	  * Indexed by slot number; starts at SLOT_FREE (-2) and keeps a negative value until a load
	  * succeeds.
	  */
	 public int[] SoundLookup = new int[60];
	 
	 public String[] mFileNames = new String[60];
	 public int[] mPausedSounds = new int[64];
	 SoundPlayerSoundPool(GameBase game)
	 {
		 super(game);
		 
		 GameSounds = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
         for(int i=0; i< SoundLookup.length; i++)
        	 SoundLookup[i] = SLOT_FREE;
	 }

	 
	 @Override
	 public int LoadAudioFile(String file_name)
	 {
		 // check for existing
		 // TODO: better / faster
		 for(int i=0;i<mFileNames.length; i++)
		 {
			 if(mFileNames[i] == null)
				 continue;
			 
			 // A match returns its slot even if that file's load failed, so a failed file is never
			 // retried under the same name.
			 if(mFileNames[i].equals(file_name))
				 return i;
		 }
		 
		 int sample_id = AllocateAudioFile(file_name);		 
		 // -1 when all 60 names are taken; nothing is loaded then.
		 if(sample_id >= 0)
			 LoadAudioFile(file_name, sample_id);		 
		 return sample_id;
	 }
	 
	 
	 public int AllocateAudioFile(String file_name)
	 {
		//TODO: split full and non-full path?
		for(int i=0; i< SoundLookup.length; i++)
    	 {
			if(mFileNames[i] == null)
			{
				// Claiming the name reserves the slot before loading, so a failed load still uses
				// one of the 60 slots.
				mFileNames[i] = file_name;
				
				return i;
			}
    	 }
		 // used all 60
		 return -1;
	 }
	 
	 
	 @Override
	 public void LoadAudioFile(String file_name, int slot)
	 {
			AssetManager assetManager = mGame.mGameActivity.getAssets();	
			
			// first check if override loaded to sd card root
			
			File sd_music_file = new File(WadFileReader.GetSDDataDir(mGame.mGameActivity.getPackageName()), file_name);
			// An SD copy of the file overrides the bundled asset at "resources/<name>".
			if(sd_music_file.exists())
			{
				SoundLookup[slot] = GameSounds.load(sd_music_file.getPath(), 1);
				
				Log.w("audio", "slot  " + slot + " [" + SoundLookup[slot]+ "]" + "used for audio file " + sd_music_file.getPath());
			}
			else
			{
			 // otherwise load from assets
			 try 
			 {
				AssetFileDescriptor fd = assetManager.openFd("resources/" + file_name);
							
				 SoundLookup[slot] = GameSounds.load(fd, 1);
				 Log.w("audio", "slot  " + slot + " [" + SoundLookup[slot]+ "]" + "used for audio file resources/" + file_name);
				 fd.close();
				
			 } 
			 catch (IOException e)
			 {
				// On failure the slot keeps its negative lookup value, so PlayAudioSample returns
				// -1 for it.
				Log.e("MINISQUADRON", e.getMessage());
			 }
			}
	 }
	 
	 @Override
	 public int PlayAudioSample(int sample_id, int loop_mode)
	 {
			// sample_id must be 0 to 59. Plays at SFXVolume on both channels with priority 1 and
			// normal rate, and loop_mode follows SoundPool: 0 plays once, -1 loops forever.
			return GameBase.WaitForActivity || SoundLookup[sample_id] < 0? -1: GameSounds.play(SoundLookup[sample_id], SFXVolume, SFXVolume, 1, loop_mode, 1.0f);
	 }
	 
	 @Override
	 public void StopAudioSample(int sample_id, int stream_id)
	 {
		 if(SoundLookup[sample_id] >= 0)
			 GameSounds.stop(stream_id);
	 }
	 
	 @Override
	 public void SetSFXVolume(float new_volume)
	 {
		 // Affects only streams started afterwards; running streams keep their volume unless
		 // SetStreamVolume is called.
		 SFXVolume = new_volume;
	 }
	 
	 @Override
	 public void SetStreamPitchScale(int stream_id, float pitch_scale)
	 {
		// Clamped to 0.5 to 2.0, SoundPool's playback-rate range, so 3.0 plays at 2.0 and 0.2 at
		// 0.5.
		float final_val = Math.max(0.5f, Math.min(pitch_scale,2.0f));
		GameSounds.setRate(stream_id, final_val);
	 }
	 
	 @Override
	 public void SetStreamVolume(int stream_id, float volume)
	 {
		GameSounds.setVolume(stream_id, volume, volume);
	 }
	 
	
	 
	 @Override
	 public void OnPause()
	 {
		 super.OnPause();
	 }
	 
	 @Override
	 public void OnResume()
	 {
		 super.OnResume();
	 }
	 
	 @Override
	 void OnDestroy()
	 {
		// Music is released first, then the pool, which is nulled so it is not released again.
		super.OnDestroy(); 
		if (GameSounds != null)
		{
				GameSounds.release();
				GameSounds = null;
		}
	 }
}
