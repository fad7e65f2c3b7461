/*
 * Keeps the Eclair touch handling but takes the masked action and the pointer index from the
 * MotionEvent methods that API 8 added, in place of decoding the bits by hand.
 */
package com.garlevex.android.coregame;

import android.content.Context;
import android.view.MotionEvent;

/** API 8: MotionEvent gives the masked action and the pointer index itself. */
public class FroyoInputHandler extends EclairInputHandler
{
	FroyoInputHandler(Context context)
	{
		super(context);
	}

	@Override
	int GetActionMasked(MotionEvent event)
	{
		return event.getActionMasked();
	}

	@Override
	int GetActionIndex(MotionEvent event)
	{
		return event.getActionIndex();
	}
}
