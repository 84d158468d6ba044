package com.lorvoTor.Athletics2;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start under Robolectric (the README's start command; not part of the test run). It does the
 * host's part only: launches MyActivity as the system does, gives the sounds their media info (the
 * audio device), then, as the GL thread, creates the surface and draws a few frames.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		MyActivity activity = Robolectric.buildActivity(MyActivity.class).create().start().resume().get();

		MyRenderer renderer = activity.mGLView.mRenderer;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, ShadowOgreActivityJNI.width, ShadowOgreActivityJNI.height);
		for (int frame = 0; frame < 3; frame++)
			renderer.onDrawFrame(null);

		System.out.println("asset manager given: " + (ShadowOgreActivityJNI.assetManager == activity.getAssets()));
		System.out.println("window: " + ShadowOgreActivityJNI.width + " x " + ShadowOgreActivityJNI.height
				+ ", language " + ShadowOgreActivityJNI.language + ", device type " + ShadowOgreActivityJNI.deviceType
				+ ", " + ShadowOgreActivityJNI.deviceInch + " inches");
		System.out.println("frames rendered: " + ShadowOgreActivityJNI.frames.size());
		for (int[] frame : ShadowOgreActivityJNI.frames)
			System.out.println("  playing flags and tilt: " + Arrays.toString(frame));
		int[] playing = renderer.mSoundManager.getIsPlaying();
		for (int slot = 0; slot < playing.length; slot++)
			if (playing[slot] == 1)
				System.out.println("sound slot " + slot + " plays");
	}
}
