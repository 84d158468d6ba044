/*
 * Static bridge to a native library, loaded when the class is first used. MyRenderer calls create
 * and initWindow when the surface is created. Each frame it calls nativeRender with 16 sound play
 * flags and two tilt values, then polls sound codes, volume, the anthem code, per-slot volume
 * factors and the ad, full-version and rate flags. MyGLSurfaceView sends touches through
 * nativeOnDown, nativeOnMove and nativeOnUp, with y measured from the bottom.
 */
package com.lorvoTor.Athletics2;

import android.content.res.AssetManager;
import android.view.Surface;

/** Intermediate class to interface with C++ code.
 */
public class OgreActivityJNI
{
	static {
		// If the library cannot be loaded, an UnsatisfiedLinkError is thrown here and the class
		// cannot be used.
		System.loadLibrary("OgreJNI");
	}

	public static native void create( AssetManager mgr);
	public static native void destroy();
	public static native void termWindow();
	public static native void initWindow(Surface window,int w,int h, int lang, int iDeviceType, int iDeviceInch);
	public static native void nativeOnDown(int fingerid,int posx,int posy);
	public static native void nativeOnMove(int fingerid,int posx,int posy);
	public static native void nativeOnUp(int fingerid,int posx,int posy);
	public static native int nativeRender(int isSndPlaying0,int isSndPlaying1,int isSndPlaying2,
			                                      int isSndPlaying3,int isSndPlaying4,int isSndPlaying5,
			                                      int isSndPlaying6,int isSndPlaying7,int isSndPlaying8,
			                                      int isSndPlaying9,int isSndPlaying10,int isSndPlaying11,
			                                      int isSndPlaying12,int isSndPlaying13,int isSndPlaying14,
			                                      int isSndPlaying15,int xaz,int za);
	/**
	 * MyRenderer reads 1 as play and 2 as stop for slot who, for slots 0 to 15.
	 */
	public static native int nativeGetSound(int who);
	public static native int nativeGetVolume();
	/**
	 * MyRenderer treats 0 as stop all anthems and 20 to 49 as play anthem code minus 20.
	 */
	public static native int nativePostRender2();
	/**
	 * Gives the volume factor for sound slot who, applied each frame that no mute flag is set.
	 */
	public static native float nativePostRender(int who);
	
	public static native int nativeGetShowAd();
	public static native int nativeGetFullversion();
	public static native int nativeGetRateIt();
	public static native int nativeSetAskInternetRequired(int state);
	public static native int nativeSetRateItAccepted();
	
}
