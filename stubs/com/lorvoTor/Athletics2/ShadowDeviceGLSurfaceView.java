package com.lorvoTor.Athletics2;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the surface a device hands a GLSurfaceView: Robolectric's holder gives none, and
 * MyRenderer.onSurfaceCreated reads it. It also keeps whether the GL thread is paused. Registered
 * in src/test/resources/robolectric.properties.
 */
@Implements(GLSurfaceView.class)
public class ShadowDeviceGLSurfaceView extends ShadowGLSurfaceView {
	private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
		private final Surface surface = new Surface(new SurfaceTexture(0));

		@Override
		public Surface getSurface() {
			return surface;
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** The device's GL thread: paused between the view's onPause and onResume. */
	boolean paused;

	@Implementation
	@Override
	protected void onPause() {
		paused = true;
	}

	@Implementation
	@Override
	protected void onResume() {
		paused = false;
	}
}
