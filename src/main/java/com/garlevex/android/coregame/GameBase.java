/*
 * Holds the one game shared by the app, the activity and the native engine, together with its
 * settings and callbacks. The activity reads TheGame in onCreate, so SetGame must already have run
 * by then. The activity then calls OnInit, which a subclass overrides to fill mSettings before
 * anything reads them. ProcessAssets walks an asset folder tree and reports where each file sits
 * in the APK. The three native methods are the engine's entry points, and the GL view's renderer
 * calls them.
 */
package com.garlevex.android.coregame;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * The game's settings and its hooks for the native engine. The application hands its subclass to
 * CoreGameApp.SetGame, and the game activity fills in mGameActivity and mGLView.
 */
public abstract class GameBase
{
	/**
	 * The field is static, so one game is shared across the process. It stays null until SetGame
	 * is called.
	 */
	public static GameBase TheGame;
	public static final String TAG = "CoreGame";
	public static final String PREFS_FILENAME = "CoreGamePrefs";
	/** Set while the game activity is not in front, so that no sound effect starts. */
	public static boolean WaitForActivity = true;

	public GameActivity mGameActivity;
	public GameGLView mGLView;
	public Settings mSettings = new Settings();
	/** Makes the game activity finish when it next resumes. */
	public boolean mExitOnResume = false;

	public static class Settings
	{
		public boolean UseBlueToothDiscovery = false;
		public boolean UseOpenFeint = false;
		public boolean mEnableExternalControllers = false;
		public boolean mUseSoundPoolAudio = false;
		/** The asset folder of the engine's data and of the sound effects. */
		public String mNativeRootDirectory = "resources";
	}

	public interface ProcessAssetsListener
	{
		void OnAssetFound(String asset_name, long offset, long size, boolean compressed) throws IOException;
	}

	/** Called by the game activity before anything else is made, to fill in mSettings. */
	protected void OnInit()
	{
	}

	/** Called by the engine when the player quits. */
	public void RequestExit()
	{
		mGameActivity.finish();
	}

	/** Called by the engine when its intro has finished. */
	public void OnNativeIntroComplete()
	{
	}

	/**
	 * Hands every asset under folder to the listener, with its offset and size in the APK. A
	 * compressed asset has no offset of its own in the APK: it comes with offset -1 and its
	 * uncompressed size.
	 */
	public void ProcessAssets(AssetManager assets, String folder, ProcessAssetsListener listener)
	{
		String[] names;
		try
		{
			names = assets.list(folder);
		}
		catch (IOException e)
		{
			Log.e(TAG, "Can't list assets in " + folder + ": " + e);
			return;
		}
		for (String name : names)
		{
			String path = folder + "/" + name;
			try
			{
				String[] children = assets.list(path);
				// A folder lists its children and a file lists none, so a non-empty list means
				// recursing. The path grows as it goes: folder "resources" with name "sfx" gives
				// "resources/sfx".
				if (children != null && children.length > 0)
				{
					ProcessAssets(assets, path, listener);
					continue;
				}
				long offset, size;
				boolean compressed;
				try
				{
					// openFd works only for assets stored uncompressed in the APK. For a
					// compressed asset it throws, which sends control to the fallback below.
					AssetFileDescriptor fd = assets.openFd(path);
					offset = fd.getStartOffset();
					size = fd.getLength();
					compressed = false;
					fd.close();
				}
				catch (IOException not_stored)
				{
					InputStream stream = assets.open(path);
					offset = -1;
					size = stream.available();
					compressed = true;
					stream.close();
				}
				listener.OnAssetFound(path, offset, size, compressed);
			}
			catch (IOException e)
			{
				// A failure on one asset is logged, and the loop goes on with the next one.
				Log.e(TAG, "Can't process asset " + path + ": " + e);
			}
		}
	}

	// native calls: the GL view's renderer starts, sizes and draws the engine
	static native void NativeInit(String apk_path);
	static native void NativeResize(int width, int height);
	static native void NativeRender();
}
