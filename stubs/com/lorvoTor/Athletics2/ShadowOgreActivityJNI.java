package com.lorvoTor.Athletics2;

import android.content.res.AssetManager;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the C++ engine behind OgreActivityJNI, which can't be had here: a Robolectric
 * shadow that renders nothing. It keeps what each call hands it and answers what its caller last
 * set; by default it asks for nothing. Registered in src/test/resources/robolectric.properties.
 */
@Implements(OgreActivityJNI.class)
public class ShadowOgreActivityJNI {
	public static AssetManager assetManager;
	public static Surface window;
	public static int width, height, language, deviceType, deviceInch;
	/** "down|move|up finger x y", in the order they came */
	public static final List<String> touches = new ArrayList<>();
	/** Per frame, the 16 playing flags, then the scaled tilt Y and Z */
	public static final List<int[]> frames = new ArrayList<>();
	public static int termWindowCalls, destroyCalls;

	/** What the engine asks for */
	public static final int[] sound = new int[16];
	public static final float[] factor = new float[16];
	public static int volume, anthem, showAd, fullversion, rateIt;

	static {
		reset();
	}

	public static void reset() {
		assetManager = null;
		window = null;
		width = height = language = deviceType = deviceInch = 0;
		touches.clear();
		frames.clear();
		termWindowCalls = destroyCalls = 0;
		Arrays.fill(sound, 0);
		Arrays.fill(factor, 1.0f);
		volume = showAd = fullversion = rateIt = 0;
		anthem = -1;
	}

	@Implementation
	protected static void create(AssetManager mgr) {
		assetManager = mgr;
	}

	@Implementation
	protected static void destroy() {
		destroyCalls++;
	}

	@Implementation
	protected static void termWindow() {
		termWindowCalls++;
	}

	@Implementation
	protected static void initWindow(Surface surface, int w, int h, int lang, int iDeviceType, int iDeviceInch) {
		window = surface;
		width = w;
		height = h;
		language = lang;
		deviceType = iDeviceType;
		deviceInch = iDeviceInch;
	}

	@Implementation
	protected static void nativeOnDown(int fingerid, int posx, int posy) {
		touches.add("down " + fingerid + " " + posx + " " + posy);
	}

	@Implementation
	protected static void nativeOnMove(int fingerid, int posx, int posy) {
		touches.add("move " + fingerid + " " + posx + " " + posy);
	}

	@Implementation
	protected static void nativeOnUp(int fingerid, int posx, int posy) {
		touches.add("up " + fingerid + " " + posx + " " + posy);
	}

	@Implementation
	protected static int nativeRender(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7,
			int p8, int p9, int p10, int p11, int p12, int p13, int p14, int p15, int xaz, int za) {
		frames.add(new int[] {p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, xaz, za});
		return 0;
	}

	@Implementation
	protected static int nativeGetSound(int who) {
		return sound[who];
	}

	@Implementation
	protected static int nativeGetVolume() {
		return volume;
	}

	@Implementation
	protected static int nativePostRender2() {
		return anthem;
	}

	@Implementation
	protected static float nativePostRender(int who) {
		return factor[who];
	}

	@Implementation
	protected static int nativeGetShowAd() {
		return showAd;
	}

	@Implementation
	protected static int nativeGetFullversion() {
		return fullversion;
	}

	@Implementation
	protected static int nativeGetRateIt() {
		return rateIt;
	}
}
