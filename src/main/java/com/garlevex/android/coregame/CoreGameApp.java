/*
 * Stores the game that the application subclass passes in as GameBase.TheGame, which GameActivity
 * reads when it is created.
 */
package com.garlevex.android.coregame;

import android.app.Application;

/** The Application base of a game: its subclass hands the game over with SetGame. */
public class CoreGameApp extends Application
{
	public void SetGame(GameBase game)
	{
		GameBase.TheGame = game;
	}
}
