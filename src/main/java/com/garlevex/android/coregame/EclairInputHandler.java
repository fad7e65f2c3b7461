/*
 * Sends every pointer of a multi-touch event to the engine under its own pointer id. It decodes
 * the action bits by hand so that it works from API 5 on. The two decoding methods are the hooks
 * that FroyoInputHandler replaces.
 */
package com.garlevex.android.coregame;

import android.content.Context;
import android.view.MotionEvent;

/** API 5 to 7: every pointer, by its pointer id; the engine is told of true multi-touch. */
public class EclairInputHandler extends InputHandler
{
	EclairInputHandler(Context context)
	{
		super(context);
		// Tells the engine that touches arrive with real pointer ids rather than as one pointer.
		SetTrueMultiTouchMode(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, float x_scale)
	{
		// A move has no single acting pointer, because it carries the current position of every
		// pointer. Each pointer is therefore sent, and the event counts as handled if any one send
		// was.
		int action = GetActionMasked(event);
		if (action == MotionEvent.ACTION_MOVE)
		{
			boolean handled = false;
			for (int i = 0; i < event.getPointerCount(); i++)
				handled |= TouchEventMove(event.getPointerId(i), (int)(event.getX(i) * x_scale), (int)event.getY(i));
			return handled;
		}
		// For down and up, the pointer that changed sits at the index packed into the action. Its
		// id, not its index, names the touch: a second finger with id 5 at index 1 is sent as
		// touch 5.
		int index = GetActionIndex(event);
		int touch_id = event.getPointerId(index);
		int x = (int)(event.getX(index) * x_scale);
		int y = (int)event.getY(index);
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			return TouchEventDown(touch_id, x, y);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			return TouchEventUp(touch_id, x, y);
		}
		return false;
	}

	// API 5 has no getActionMasked / getActionIndex, and names the index bits "pointer id"
	int GetActionMasked(MotionEvent event)
	{
		return event.getAction() & MotionEvent.ACTION_MASK;
	}

	int GetActionIndex(MotionEvent event)
	{
		return (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	}
}
