package com.lorvoTor.Athletics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
	private ActivityController<MyActivity> controller;
	private MyActivity activity;
	private MyRenderer renderer;

	@Before
	public void launch() {
		ShadowOgreActivityJNI.reset();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(MyActivity.class).setup();
		activity = controller.get();
		renderer = activity.mGLView.mRenderer;
		// The GL thread's first call
		renderer.onSurfaceCreated(null, null);
	}

	private MediaPlayer player(int slot) {
		return ReflectionHelpers.<MediaPlayer[]>getField(renderer.mSoundManager, "mPlayer")[slot];
	}

	@Test
	public void startShowsTheViewOpensTheEngineWindowAndLoopsSlot0() {
		assertEquals("com.lorvoTor.Athletics2", activity.getPackageName());
		assertSame(activity.mGLView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertSame(activity.getAssets(), ShadowOgreActivityJNI.assetManager);
		assertNotNull(ShadowOgreActivityJNI.window);
		assertEquals(320, ShadowOgreActivityJNI.width);
		assertEquals(470, ShadowOgreActivityJNI.height);
		assertEquals(0, ShadowOgreActivityJNI.language);
		assertEquals(1, ShadowOgreActivityJNI.deviceType);
		// 320 x 470 pixels at 160 dpi: a diagonal of 3.55 inches
		assertEquals(4, ShadowOgreActivityJNI.deviceInch);
		assertTrue(player(0).isPlaying());
		assertTrue(player(0).isLooping());
	}
}
