/*
 * Builds a MyRenderer from the screen size, language and device values, installs it on this GL
 * view and forwards lifecycle and touch input to it and to the native code. The constructor gives
 * the renderer this view and the app's asset manager, which the renderer's onSurfaceCreated reads
 * later. onPause and onResume first pause or resume the GL thread, then tell the renderer to mute
 * or unmute. Touches go straight to native down, move and up calls, with y flipped using the
 * height given at construction.
 */
package com.lorvoTor.Athletics2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;

///////////////////////////////////////////////
class MyGLSurfaceView extends GLSurfaceView {
	
	/**
	 * Set once in the constructor and not replaced afterwards.
	 */
	MyRenderer mRenderer    = null;	
	protected Surface  lastSurface = null;
	public boolean wndCreate = false;
	private int width;
	private int height;
	private int language = 0;
	private int iDeviceType = 1;
	private int iDeviceInch = 5;
	
	
	private boolean paused          = false;
		
	public MyGLSurfaceView(Context context,int w,int h, int lang, int iDeviceType, int iDeviceInch)
	{
		super(context);
		width  = w;
		height = h;
		this.language = lang;
		this.iDeviceType = iDeviceType;
		this.iDeviceInch = iDeviceInch;
		// The renderer loads every sound and registers its accelerometer listener in its own
		// constructor, so both start as soon as this view is built.
		mRenderer = new MyRenderer (width,height,context,language,iDeviceType,iDeviceInch);
	    
        if(mRenderer != null)
        	setRenderer(mRenderer);
        
        // onSurfaceCreated calls glsurface.getHolder(), so this must be set before the GL surface
        // is created.
        mRenderer.glsurface = this;
        
        // The renderer passes this manager to OgreActivityJNI.create when the surface is created.
        if(mRenderer.assetMgr == null)
			mRenderer.assetMgr = getResources().getAssets();
	}
	
	//////////////////////////////////////////////////////////////////
	/**
	 * Tells the renderer that all the assets are ready
	 */
	public void myinit() {
		if(mRenderer != null)
    	{
    		mRenderer.allAssetOk();
    	}
	}
	
    ///////////////////////////////////////////////////////////////////////////
	// The GLSurface controller
	
	public void onPause() {
		// The renderer's onPause mutes all sounds and sets isOnPause, so frames skip nativeRender
		// until onResume clears it.
		super.onPause();
		paused = true;
		if(mRenderer!=null)
			mRenderer.onPause();
    }
   
    public void onResume() {
	  super.onResume();
	  paused = false;
	  if(mRenderer!=null)
			mRenderer.onResume();
    }
   
    ///////////////////////////////////////////////////////////////////////////
	// The GLSurface input
	
	public boolean onTouchEvent(MotionEvent event) {
    	
		// The mask drops the pointer index bits, so a second finger going down compares equal to
		// ACTION_POINTER_DOWN whatever its index.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		
        int pointerCount= event.getPointerCount();

        // Every pointer is reported for a move, and only the changing one for a pointer down or up,
        // with y measured from the bottom
        for (int pointerIndex=0;pointerIndex<pointerCount;pointerIndex++)
        {
		
			if(action == MotionEvent.ACTION_MOVE)
			{
				// Example: with height 1280, a touch at y=1000 is sent as 280. The finger id sent
				// is the pointer's index in this event, not getPointerId.
				OgreActivityJNI.nativeOnMove(pointerIndex,(int)(event.getX(pointerIndex)),(int)(height - event.getY(pointerIndex)));
			}
			if(action == MotionEvent.ACTION_DOWN)
			{
				OgreActivityJNI.nativeOnDown(pointerIndex,(int)(event.getX(pointerIndex)),(int)(height - event.getY(pointerIndex)));
			}
			if(action == MotionEvent.ACTION_UP)
			{
				OgreActivityJNI.nativeOnUp(pointerIndex,(int)(event.getX(pointerIndex)),(int)(height - event.getY(pointerIndex)));
			}

			// Multi Touch
			if(action == MotionEvent.ACTION_POINTER_DOWN && pointerIndex == event.getActionIndex())
			{
				
				// Only the pointer named by getActionIndex is reported, so fingers already down do
				// not get a second down call.
				OgreActivityJNI.nativeOnDown(pointerIndex,(int)(event.getX(pointerIndex)),(int)(height - event.getY(pointerIndex)));
			}
			if(action == MotionEvent.ACTION_POINTER_UP && pointerIndex == event.getActionIndex())
			{
				
				OgreActivityJNI.nativeOnUp(pointerIndex,(int)(event.getX(pointerIndex)),(int)(height - event.getY(pointerIndex)));
			}
        }
		
		// Every event is consumed, so no touch reaches other handlers.
		return true;
	}
	
	
}
