/*
 * Turns single-pointer touch events into engine touches, always as touch 0, for API levels that
 * have no pointer ids.
 */
package com.garlevex.android.coregame;

import android.content.Context;
import android.view.MotionEvent;

/** API 3 and 4: a single pointer, sent as touch 0. */
public class CupcakeInputHandler extends InputHandler
{
	CupcakeInputHandler(Context context)
	{
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, float x_scale)
	{
		// Only x is scaled and y passes through, so with a scale of 2.0 the point (10, 20) becomes
		// (20, 20).
		int x = (int)(event.getX() * x_scale);
		int y = (int)event.getY();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			return TouchEventDown(0, x, y);
		case MotionEvent.ACTION_MOVE:
			return TouchEventMove(0, x, y);
		case MotionEvent.ACTION_UP:
			return TouchEventUp(0, x, y);
		}
		// Any other action, such as a cancel, is reported as not handled.
		return false;
	}
}
