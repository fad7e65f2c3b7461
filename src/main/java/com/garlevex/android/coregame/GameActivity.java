/*
 * Builds the game's runtime in a fixed order and then forwards input and lifecycle events.
 * onCreate loads the native library and lets the game fill its settings through OnInit. From those
 * settings it picks the sound player, makes the input handler and GL view, and adds controller
 * input only when asked. Resume and pause flip GameBase.WaitForActivity and pass on to the view
 * and the sound player. Key and trackball events go to the input handler first and reach the
 * system only when the handler declines them.
 */
package com.garlevex.android.coregame;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

/**
 * The launcher activity: sets the game of GameBase.TheGame going and hands its input and
 * lifecycle events on to the parts that take them.
 */
public class GameActivity extends Activity
{
	public SoundPlayerBase mSoundPlayer;
	public InputHandler mInputHandler;
	public ZeeMoteInput mZeeMoteInput;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		System.loadLibrary("coregame");
		GameBase game = GameBase.TheGame;
		game.mGameActivity = this;
		game.OnInit();
		// OnInit has to run before this line, because the settings it fills choose the sound
		// player here.
		mSoundPlayer = game.mSettings.mUseSoundPoolAudio ? new SoundPlayerSoundPool(game) : new SoundPlayerBase(game);
		mInputHandler = InputHandler.newInstance(this, true);
		game.mGLView = new GameGLView(this, mInputHandler);
		mInputHandler.SetGameView(game.mGLView);
		setContentView(game.mGLView);
		if (game.mSettings.mEnableExternalControllers)
		{
			mZeeMoteInput = new ZeeMoteInput();
			mZeeMoteInput.Init(this, game);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (GameBase.TheGame.mExitOnResume)
		{
			// Finishing here skips resuming the view and the sound player for a game that has been
			// asked to end.
			finish();
			return;
		}
		GameBase.WaitForActivity = false;
		GameBase.TheGame.mGLView.onResume();
		mSoundPlayer.OnResume();
	}

	@Override
	protected void onPause()
	{
		// This flag is set first, so that no sound effect starts while the sound player and the
		// view are pausing.
		GameBase.WaitForActivity = true;
		mSoundPlayer.OnPause();
		GameBase.TheGame.mGLView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		mSoundPlayer.OnDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int key_code, KeyEvent event)
	{
		return mInputHandler.onKeyDown(key_code, event) || super.onKeyDown(key_code, event);
	}

	@Override
	public boolean onKeyUp(int key_code, KeyEvent event)
	{
		return mInputHandler.onKeyUp(key_code, event) || super.onKeyUp(key_code, event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event)
	{
		return mInputHandler.onTrackballEvent(event) || super.onTrackballEvent(event);
	}

	// The menu key is left to the system, which opens this menu.
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (mZeeMoteInput == null)
			return false;
		menu.add(Menu.NONE, ZeeMoteInput.MENU_CONTROLLER, Menu.NONE, "Connect controller");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() != ZeeMoteInput.MENU_CONTROLLER)
			return super.onOptionsItemSelected(item);
		mZeeMoteInput.Connect();
		return true;
	}
}
