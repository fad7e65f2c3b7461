/*
 * Inherits all touch handling from GingerbreadInputHandler and changes none of it.
 */
package com.garlevex.android.coregame;

import android.content.Context;

/** API 11 and up: touch as on API 8. */
public class HoneycombInputHandler extends GingerbreadInputHandler
{
	HoneycombInputHandler(Context context)
	{
		super(context);
	}
}
