/*
 * Serves as both the GL surface and its renderer, so the GL thread calls the native engine
 * directly. It calls init when the surface is created, resize when the surface's size changes, and
 * render on every frame. Touch events go to the input handler given at construction.
 */
package com.garlevex.android.coregame;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's view: its own renderer drives the engine, and its touches go to the input handler.
 */
public class GameGLView extends GLSurfaceView implements GLSurfaceView.Renderer
{
	InputHandler mInputHandler;

	public GameGLView(Context context, InputHandler input_handler)
	{
		super(context);
		mInputHandler = input_handler;
		// Focus in touch mode lets the view receive key events and the soft keyboard.
		setFocusableInTouchMode(true);
		setRenderer(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// the surface is the view's own size, so x needs no scaling
		return mInputHandler.onTouchEvent(event, 1.0f);
	}

	// the soft keyboard (InputHandler.ShowKeyboard) sends its characters as key events
	@Override
	public InputConnection onCreateInputConnection(EditorInfo out_attrs)
	{
		// false asks for a plain connection rather than a full text editor, so typed characters
		// come back as key events.
		return new BaseInputConnection(this, false);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// The engine is given the path of the installed APK, the file that holds its assets.
		GameBase.NativeInit(getContext().getApplicationInfo().sourceDir);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		GameBase.NativeResize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		GameBase.NativeRender();
	}
}
