/*
 * Builds a GL view sized from the screen's pixels and diagonal, then forwards pause and resume to
 * it and flags its renderer on stop. On destroy it sets the renderer's close flag, releases the
 * sound players, and then ends the native window before the engine.
 */
package com.lorvoTor.Athletics2;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * The launcher: shows the GL view that drives the native engine.
 */
public class MyActivity extends Activity {

	MyGLSurfaceView mGLView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Screen diagonal in whole inches
		double inchW = dm.widthPixels / dm.xdpi;
		double inchH = dm.heightPixels / dm.ydpi;
		// Rounds the diagonal to the nearest whole inch: 320 by 470 pixels at 160 dpi gives 2 and
		// 2.94 inches, a diagonal of 3.55, so 4.
		int inch = (int) Math.round(Math.sqrt(inchW * inchW + inchH * inchH));
		mGLView = new MyGLSurfaceView(this, dm.widthPixels, dm.heightPixels, 0, 1, inch);
		setContentView(mGLView);
		mGLView.myinit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mGLView.mRenderer.isOnStop = true;
	}

	@Override
	protected void onDestroy() {
		// Set first: the test shows that a frame seeing 1 skips native rendering, sets the flag to
		// 2 and releases the players.
		mGLView.mRenderer.ineedtoclose = 1;
		mGLView.mRenderer.mSoundManager.cleanup();
		OgreActivityJNI.termWindow();
		OgreActivityJNI.destroy();
		super.onDestroy();
	}
}
