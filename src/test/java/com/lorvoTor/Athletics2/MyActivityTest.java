/*
 * Robolectric tests that launch MyActivity and then act as the GL thread by calling the renderer's
 * surface and frame callbacks directly. ShadowOgreActivityJNI records what each native call
 * receives and returns whatever the test last set. Helpers read the sound manager's private player
 * arrays by reflection and build multi-pointer touches. Each test depends on launch(), which must
 * clear the shadow's static state and register the accelerometer before the activity is built.
 */
package com.lorvoTor.Athletics2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
	private ActivityController<MyActivity> controller;
	private MyActivity activity;
	private MyRenderer renderer;
	private Sensor accelerometer;

	@Before
	public void launch() {
		// The shadow's fields are static, so values from an earlier test would otherwise carry
		// over.
		ShadowOgreActivityJNI.reset();
		// Gives every media source a 60-second duration and no preparation delay, so the players
		// can set their data sources and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The renderer registers for tilt when it is built
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Added before setup(), because the renderer looks up the sensor while it is being
		// constructed.
		shadowOf(service(SensorManager.class, Context.SENSOR_SERVICE)).addSensor(accelerometer);
		controller = Robolectric.buildActivity(MyActivity.class).setup();
		activity = controller.get();
		renderer = activity.mGLView.mRenderer;
		// The GL thread's first call
		renderer.onSurfaceCreated(null, null);
	}

	private <T> T service(Class<T> type, String name) {
		return type.cast(RuntimeEnvironment.getApplication().getSystemService(name));
	}

	private MediaPlayer player(int slot) {
		// A null slot means the player was released or never created.
		return ReflectionHelpers.<MediaPlayer[]>getField(renderer.mSoundManager, "mPlayer")[slot];
	}

	private MediaPlayer anthem(int slot) {
		return ReflectionHelpers.<MediaPlayer[]>getField(renderer.mSoundManager, "mPlayerHYMNE")[slot];
	}

	private static float volume(MediaPlayer player) {
		return shadowOf(player).getLeftVolume();
	}

	private void frame() {
		renderer.onDrawFrame(null);
	}

	private int[] lastFrame() {
		// Throws if no frame has reached nativeRender yet.
		return ShadowOgreActivityJNI.frames.get(ShadowOgreActivityJNI.frames.size() - 1);
	}

	private void lockKeyguard() {
		shadowOf(service(KeyguardManager.class, Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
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

	@Test
	public void frameHandsTheEnginePlayingFlagsButNoneWhilePausedOrLocked() {
		frame();
		// The frame has 18 ints: 16 playing flags, then the tilt Y and Z. Only slot 0, the music
		// looping since launch, is 1, and the tilt stays 0 because no sensor event has arrived.
		int[] expected = new int[18];
		expected[0] = 1;
		assertArrayEquals(expected, lastFrame());

		ShadowDeviceGLSurfaceView glThread = Shadow.extract(activity.mGLView);
		controller.pause();
		assertTrue(glThread.paused);
		// Neither this paused frame nor the locked frame below reaches nativeRender, so only the
		// first frame is recorded.
		frame();
		controller.resume();
		assertFalse(glThread.paused);
		lockKeyguard();
		frame();
		assertEquals(1, ShadowOgreActivityJNI.frames.size());
	}

	@Test
	public void effectSoundsPlayLoopStopAndSlot0IsNotRestarted() {
		MediaPlayer music = player(0);
		// Code 1 starts a slot. Slot 0 is already playing, so it keeps the same player. Slot 4
		// plays once and slot 6 loops, so looping depends on the slot and not on the code.
		ShadowOgreActivityJNI.sound[0] = 1;
		ShadowOgreActivityJNI.sound[4] = 1;
		ShadowOgreActivityJNI.sound[6] = 1;
		frame();
		assertSame(music, player(0));
		assertTrue(player(4).isPlaying());
		assertFalse(player(4).isLooping());
		assertTrue(player(6).isLooping());

		MediaPlayer pan = player(4);
		Arrays.fill(ShadowOgreActivityJNI.sound, 0);
		// Code 2 stops and releases slot 4. Code 0, now in every other slot, leaves slot 6
		// playing.
		ShadowOgreActivityJNI.sound[4] = 2;
		frame();
		assertNull(player(4));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(pan).getState());
		assertTrue(player(6).isPlaying());
	}

	@Test
	public void anthemCodesPlayStopOrLeaveTheAnthems() {
		// Code 25 starts anthem slot 5, code 50 leaves it playing, and code 0 stops and releases
		// it. The reset default of -1 asks for nothing.
		ShadowOgreActivityJNI.anthem = 25;
		frame();
		MediaPlayer hymne05 = anthem(5);
		assertTrue(hymne05.isPlaying());

		ShadowOgreActivityJNI.anthem = 50;
		frame();
		assertSame(hymne05, anthem(5));
		assertTrue(hymne05.isPlaying());

		ShadowOgreActivityJNI.anthem = 0;
		frame();
		assertNull(anthem(5));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(hymne05).getState());
	}

	@Test
	public void volumeCodesSetTheMasterAndEngineFactorsScaleIt() {
		// Volume codes 1, 2 and 3 set the master to 0, 0.3 and 0.7 on both channels. A factor then
		// multiplies it, so code 2 with factor 0.5 gives 0.15.
		float[] masters = {0f, 0.3f, 0.7f};
		for (int code = 1; code <= 3; code++) {
			ShadowOgreActivityJNI.volume = code;
			frame();
			assertEquals(masters[code - 1], volume(player(0)), 1e-6);
			assertEquals(masters[code - 1], shadowOf(player(0)).getRightVolume(), 1e-6);
		}
		ShadowOgreActivityJNI.volume = 2;
		ShadowOgreActivityJNI.factor[0] = 0.5f;
		frame();
		assertEquals(0.3f * 0.5f, volume(player(0)), 1e-6);
	}

	@Test
	public void pauseAndKeyguardMuteAndResumeBringsTheVolumeBack() {
		ShadowOgreActivityJNI.anthem = 20;
		frame();
		// Set to -1 so the frame after resume does not act on anthem code 20 again.
		ShadowOgreActivityJNI.anthem = -1;
		controller.pause();
		assertEquals(0f, volume(player(0)), 0);
		assertEquals(0f, volume(anthem(0)), 0);

		controller.resume();
		frame();
		// After resume, one frame restores the master of 0.3 on both the music and the anthem.
		assertEquals(0.3f, volume(player(0)), 1e-6);
		assertEquals(0.3f, volume(anthem(0)), 1e-6);

		lockKeyguard();
		frame();
		assertEquals(0f, volume(player(0)), 0);
	}

	private void touch(int action, float... xy) {
		// The arguments are x, y pairs, one pair per pointer, and each pointer's id equals its
		// index.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// After the pointers come meta state 0, button state 0, x and y precision 1, device id 0,
		// edge flags 0, source 0 and flags 0.
		activity.mGLView.dispatchTouchEvent(
				MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void eachChangingPointerOfATouchReachesTheEngineWithYFlipped() {
		// Puts pointer index 1 in the action bits, so only the second finger counts as going down.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(MotionEvent.ACTION_DOWN, 10, 20);
		touch(MotionEvent.ACTION_POINTER_DOWN | second, 10, 20, 100, 200);
		touch(MotionEvent.ACTION_MOVE, 15, 30, 110, 220);
		// The first finger lifts while the second stays
		touch(MotionEvent.ACTION_POINTER_UP, 15, 30, 110, 220);
		touch(MotionEvent.ACTION_UP, 110, 220);
		// Each y becomes 470 minus y, so 20 becomes 450 and 220 becomes 250. A move reports every
		// pointer, while a down or up reports only the changing one. The final up is finger 0
		// because the helper gives the remaining pointer id 0.
		assertEquals(Arrays.asList("down 0 10 450",
				"down 1 100 270",
				"move 0 15 440", "move 1 110 250",
				"up 0 15 440",
				"up 0 110 250"), ShadowOgreActivityJNI.touches);
	}

	@Test
	public void tiltReachesTheNextFrameScaledAndYFollowsTheSignOfX() {
		SensorManager sensors = service(SensorManager.class, Context.SENSOR_SERVICE);
		// With x = -3, y = 2 and z = 9, the next frame gets -400 and 2430. Flipping x to 3 turns
		// the first value into 400.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {-3, 2, 9}).build());
		frame();
		assertEquals(-400, lastFrame()[16]);
		assertEquals(2430, lastFrame()[17]);

		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {3, 2, 9}).build());
		frame();
		assertEquals(400, lastFrame()[16]);
	}

	@Test
	public void engineFlagsSetTheirFieldsOnlyWhenAskedFor() {
		// With every engine code at 0, the renderer's flags stay false. A code of 1 sets each
		// flag.
		frame();
		assertFalse(renderer.showAd);
		assertFalse(renderer.askrateit);
		assertFalse(renderer.fullversion2);

		ShadowOgreActivityJNI.showAd = 1;
		ShadowOgreActivityJNI.rateIt = 1;
		ShadowOgreActivityJNI.fullversion = 1;
		frame();
		assertTrue(renderer.showAd);
		assertTrue(renderer.askrateit);
		assertTrue(renderer.fullversion2);
	}

	@Test
	public void closeSkipsTheFrameAndReleasesPlayersAndDestroyReleasesPlayersAndEngine() {
		MediaPlayer music = player(0);
		// The close flag makes the frame skip nativeRender, release the players and advance the
		// flag to 2.
		renderer.ineedtoclose = 1;
		frame();
		assertEquals(2, renderer.ineedtoclose);
		assertTrue(ShadowOgreActivityJNI.frames.isEmpty());
		assertNull(player(0));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

		// Starting a sound after the close creates a new player, which destroy must then release
		// before it calls termWindow and destroy once each.
		renderer.mSoundManager.playSound(1);
		MediaPlayer button = player(1);
		controller.pause().stop().destroy();
		assertNull(player(1));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(button).getState());
		assertEquals(1, ShadowOgreActivityJNI.termWindowCalls);
		assertEquals(1, ShadowOgreActivityJNI.destroyCalls);
	}

	@Test
	public void networkIsAvailableOnlyWhenTheActiveNetworkIsConnected() {
		ConnectivityManager cm = service(ConnectivityManager.class, Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The result is true only for a connected active network. It is false for a disconnected
		// network, for no active network and for a null context.
		assertTrue(MyRenderer.isNetworkAvailable(activity));

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(MyRenderer.isNetworkAvailable(activity));

		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(MyRenderer.isNetworkAvailable(activity));
		assertFalse(MyRenderer.isNetworkAvailable(null));
	}

	@Test
	public void aPlayerWhoseIsPlayingThrowsReportsNotPlaying() {
		// As on a device, isPlaying throws IllegalStateException in this state
		shadowOf(player(0)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		shadowOf(player(0)).setState(ShadowMediaPlayer.State.END);
		frame();
		assertEquals(0, lastFrame()[0]);
	}

	@Test
	public void factorsReachOnlyLivePlayers() {
		// Slot 1 has no player at this frame, so its 0.5 factor is dropped. Player 1 later starts
		// at the plain master of 0.3, while player 0 keeps 0.3 × 0.5.
		ShadowOgreActivityJNI.factor[0] = 0.5f;
		ShadowOgreActivityJNI.factor[1] = 0.5f;
		frame();
		ShadowOgreActivityJNI.factor[1] = 1.0f;
		renderer.mSoundManager.playSound(1);
		assertEquals(0.3f, volume(player(1)), 1e-6);
		assertEquals(0.15f, volume(player(0)), 1e-6);
	}
}
