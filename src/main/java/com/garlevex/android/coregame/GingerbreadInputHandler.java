/*
 * Inherits all touch handling from FroyoInputHandler and changes none of it.
 */
package com.garlevex.android.coregame;

import android.content.Context;

/** API 9 and 10: touch as on API 8. */
public class GingerbreadInputHandler extends FroyoInputHandler
{
	GingerbreadInputHandler(Context context)
	{
		super(context);
	}
}
