/*
 * On construction the renderer fills two sound banks, 16 effect slots and 30 anthem slots, and
 * starts listening to the accelerometer. When the surface is created it starts the native engine
 * with the asset manager and window, then starts slot 0 looping. Each frame, on the GL thread, it
 * renders with the play state of every slot and the scaled tilt, then polls the native side for
 * play or stop codes, an anthem code, a volume level, ad, full-version and rate flags, and
 * per-slot volume factors. Public flags set from other threads (pause, lock, ad, stop, close)
 * switch frames to muting or skip the native work.
 */
package com.lorvoTor.Athletics2;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//////////////////////////////////////////////
/**
 * Renderer set into MyGLSurfaceView. It drives the native rendering each frame,
 * plays the sounds requested by the native code and feeds it the accelerometer values.
 */
class MyRenderer implements GLSurfaceView.Renderer, SensorEventListener {
	
	/**
	 * 0 means run normally. Any positive value makes the next frame skip the native polling, call
	 * cleanup on the sound manager and then set the value to 2.
	 */
	public int ineedtoclose= 0;
	/**
	 * When true, a frame skips all native rendering and polling, but close handling still runs.
	 */
	public boolean isonpause2=false;
	private boolean assetOK         = false;
	private boolean initOK          = false;
	
	Context context = null;
	
	public SoundManagerMP mSoundManager = null;
		
	/**
	 * isOnPause is set by onPause and cleared by onResume. isOnLock is recomputed at the start of
	 * every frame. isOnPause, isOnLock, isOnAd and isOnStop each make a frame mute both sound
	 * banks.
	 */
	public boolean  adViewVisible     = false;
	public boolean isOnPause=false;
	public boolean isOnLock=false;
	public boolean isOnAd=false;
	public boolean isOnStop=false;
	
	
	public boolean AdmobInitialized = false;
	public boolean isAdAsked=false;
	public boolean bNetworkAvailable=false;
	
	
	/**
	 * Must be set before onSurfaceCreated, which reads its holder's surface.
	 */
	public GLSurfaceView glsurface = null;
	
	public AssetManager assetMgr    = null;
	
	private SensorManager mSensorManager=null;
	private Sensor 		  mAccelerometer=null;
	
	/**
	 * Written by the sensor callback and read by onDrawFrame to build the two tilt values passed
	 * to nativeRender.
	 */
	private float         acceleroY=0f;
	private float         acceleroZ=0f;

	/**
	 * Slots 0 to 15 are indexed directly in onDrawFrame and passed as 16 separate nativeRender
	 * arguments, so this must stay 16.
	 */
	private int NBSOUND=16;
	/**
	 * The anthem code from nativePostRender2 maps 20 to 49 onto these 30 entries.
	 */
	private int NBSOUNDHYMNE=30;
	
	private int language = 0;
	private int iDeviceType = 1;
	private int iDeviceInch = 5;
	private int width;
	private int height;
	
	/**
	 * These flags are only ever set to true here, from native polls each frame. Nothing in this
	 * class resets them.
	 */
	public boolean showAd = false;
	public boolean askrateit = false;
	public boolean fullversion2 = false;
	
	/**
	 * Returns false for a null context or when there is no active network, which
	 * getActiveNetworkInfo reports as null.
	 */
	public static boolean isNetworkAvailable(Context c) {
		    if (c == null) {
		        return false;
		    }

		    final ConnectivityManager cm = (ConnectivityManager) c
		            .getSystemService(Context.CONNECTIVITY_SERVICE);

		    final NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		    return networkInfo != null && networkInfo.isConnected();
	}
	
	
	/**
	 * mSoundManager is always null at this point, so the sound setup below always runs.
	 */
	public MyRenderer(int w, int h,Context c, int lang, int iDeviceType, int iDeviceInch)
	{
		width  = w;
		height = h;
		context=c;
		this.language = lang;
		this.iDeviceType = iDeviceType;
		this.iDeviceInch = iDeviceInch;
		
		// Sound things
		if(mSoundManager == null)
		{
        	mSoundManager = new SoundManagerMP();
        	mSoundManager.initSounds(context);
        	// These slot numbers are the indexes used by nativeGetSound and by isPlaying. In
        	// onDrawFrame, slots 0, 6, 7, 9 and 10 are played looped and the rest once.
        	mSoundManager.addSound(0, R.raw.music3);
        	mSoundManager.addSound(1, R.raw.bouton1);
        	mSoundManager.addSound(2, R.raw.empty);
        	mSoundManager.addSound(3, R.raw.pret);
        	mSoundManager.addSound(4, R.raw.pan);
        	mSoundManager.addSound(5, R.raw.pan2);
        	mSoundManager.addSound(6, R.raw.music2);
        	mSoundManager.addSound(7, R.raw.ambiance);
        	mSoundManager.addSound(8, R.raw.houra);
        	mSoundManager.addSound(9, R.raw.nage2);
        	mSoundManager.addSound(10, R.raw.aviron);
        	mSoundManager.addSound(11, R.raw.dive);
        	mSoundManager.addSound(12, R.raw.sword);
        	mSoundManager.addSound(13, R.raw.arrow);
        	mSoundManager.addSound(14, R.raw.arg);
        	mSoundManager.addSound(15, R.raw.objfall);
        	
        	
        	
        	
        	// The native anthem code minus 20 selects the entry here, so code 20 plays hymne00 and
        	// code 49 plays hymne29.
        	mSoundManager.addSoundHYMNE(0, R.raw.hymne00);
        	mSoundManager.addSoundHYMNE(1, R.raw.hymne01);
        	mSoundManager.addSoundHYMNE(2, R.raw.hymne02);
        	mSoundManager.addSoundHYMNE(3, R.raw.hymne03);
        	mSoundManager.addSoundHYMNE(4, R.raw.hymne04);
        	mSoundManager.addSoundHYMNE(5, R.raw.hymne05);
        	mSoundManager.addSoundHYMNE(6, R.raw.hymne06);
        	mSoundManager.addSoundHYMNE(7, R.raw.hymne07);
        	mSoundManager.addSoundHYMNE(8, R.raw.hymne08);
        	mSoundManager.addSoundHYMNE(9, R.raw.hymne09);
        	mSoundManager.addSoundHYMNE(10, R.raw.hymne10);
        	mSoundManager.addSoundHYMNE(11, R.raw.hymne11);
        	mSoundManager.addSoundHYMNE(12, R.raw.hymne12);
        	mSoundManager.addSoundHYMNE(13, R.raw.hymne13);
        	mSoundManager.addSoundHYMNE(14, R.raw.hymne14);
        	mSoundManager.addSoundHYMNE(15, R.raw.hymne15);
        	mSoundManager.addSoundHYMNE(16, R.raw.hymne16);
        	mSoundManager.addSoundHYMNE(17, R.raw.hymne17);
        	mSoundManager.addSoundHYMNE(18, R.raw.hymne18);
        	mSoundManager.addSoundHYMNE(19, R.raw.hymne19);
        	mSoundManager.addSoundHYMNE(20, R.raw.hymne20);
        	mSoundManager.addSoundHYMNE(21, R.raw.hymne21);
        	mSoundManager.addSoundHYMNE(22, R.raw.hymne22);
        	mSoundManager.addSoundHYMNE(23, R.raw.hymne23);
        	mSoundManager.addSoundHYMNE(24, R.raw.hymne24);
        	mSoundManager.addSoundHYMNE(25, R.raw.hymne25);
        	mSoundManager.addSoundHYMNE(26, R.raw.hymne26);
        	mSoundManager.addSoundHYMNE(27, R.raw.hymne27);
        	mSoundManager.addSoundHYMNE(28, R.raw.hymne28);
        	mSoundManager.addSoundHYMNE(29, R.raw.hymne29);
		}

		// Sensor Controller
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
								
	}
	
	
	public void allAssetOk() {
		assetOK = true;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		System.out.println("XXXXXXXXXXXXXXX   onSurfaceCreated  XXXXXXXXXXX");
		SurfaceHolder sh = this.glsurface.getHolder();
		System.out.println(sh.getSurface().isValid());
		// The engine is created with the asset manager before the window is initialised with the
		// surface. The size passed is the one from construction, not the surface's.
		OgreActivityJNI.create(assetMgr);
		OgreActivityJNI.initWindow(sh.getSurface(),width,height,language,iDeviceType,iDeviceInch);
		
		// This runs again each time the surface is recreated, restarting the looped music in slot
		// 0.
		if(mSoundManager != null)
			 mSoundManager.playLoopedSound(0);
	}
	
	@Override
	   public void onSurfaceChanged(GL10 unused, int width, int height) {
		  System.out.println("XXXXXXXXXXXXXXX   onSurfaceChanged  XXXXXXXXXXX");
	   }
	   
	   @Override
	   public void onDrawFrame(GL10 unused) {
		   // Rechecked every frame, so a locked screen skips nativeRender and mutes sounds until
		   // it is unlocked.
		   isOnLock=false;
		   KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		   if (km.isKeyguardLocked()) {
			   
			   isOnLock=true;
		   }
		   
		   if (ineedtoclose==0  && !isonpause2){
					
			// Example: acceleroY 4.9 gives 980 and acceleroZ 9.8 gives 2646. The cast drops the
			// fraction.
			int xAcc=(int)(acceleroY*200);
			int zAcc=(int)(acceleroZ*270);
			
			// Stays all zeros when there is no sound manager; otherwise the manager's array
			// replaces it, and its first 16 entries are read.
			int[] isPlaying = new int[NBSOUND];
		
			if(mSoundManager!=null)
				isPlaying=mSoundManager.getIsPlaying();
			
			// Only rendering stops while paused or locked; sound codes, volume and flags are still
			// polled below.
			if(!isOnPause && !isOnLock)
				OgreActivityJNI.nativeRender(isPlaying[0],isPlaying[1],isPlaying[2],isPlaying[3],isPlaying[4],isPlaying[5]
						                    ,isPlaying[6],isPlaying[7],isPlaying[8],isPlaying[9],isPlaying[10],isPlaying[11]
						                    ,isPlaying[12],isPlaying[13],isPlaying[14],isPlaying[15],xAcc,zAcc);
			
			int[] snd = new int[NBSOUND];
			// Only a positive sum enters the dispatch, so a frame where every slot returns 0
			// changes nothing.
			int codeSum=0;
			
			// 1 = play, 2 = stop, for each sound slot
			for(int slot=0;slot<NBSOUND;slot++)
			{
				snd[slot] = OgreActivityJNI.nativeGetSound(slot);
				codeSum +=snd[slot];				
			}
			
			if(codeSum>0 && mSoundManager!=null)
			{
				// Slot 0 is restarted only when it is not already playing, while the other slots
				// start again on every code 1.
				if(snd[0]==1&&!mSoundManager.isPlaying(0))
					 mSoundManager.playLoopedSound(0);
				if(snd[0]==2)
				  mSoundManager.stopSound(0);
				if(snd[1]==1)
					 mSoundManager.playSound(1);
				if(snd[1]==2)
					  mSoundManager.stopSound(1);
				if(snd[2]==1)
					 mSoundManager.playSound(2);
				if(snd[2]==2)
					  mSoundManager.stopSound(2);
				if(snd[3]==1)
					 mSoundManager.playSound(3);
				if(snd[3]==2)
					  mSoundManager.stopSound(3);
				if(snd[4]==1)
					 mSoundManager.playSound(4);
				if(snd[4]==2)
					  mSoundManager.stopSound(4);
				if(snd[5]==1)
					 mSoundManager.playSound(5);
				if(snd[5]==2)
					mSoundManager.stopSound(5);
				if(snd[6]==1)
					mSoundManager.playLoopedSound(6);
				if(snd[6]==2)
					  mSoundManager.stopSound(6);
				if(snd[7]==1)
					mSoundManager.playLoopedSound(7);
				if(snd[7]==2)
					 mSoundManager.stopSound(7);
				if(snd[8]==1)
					mSoundManager.playSound(8);
				if(snd[8]==2)
					 mSoundManager.stopSound(8);
				if(snd[9]==1)
					mSoundManager.playLoopedSound(9);
				if(snd[9]==2)
					 mSoundManager.stopSound(9);
				if(snd[10]==1)
					mSoundManager.playLoopedSound(10);
				if(snd[10]==2)
					 mSoundManager.stopSound(10);
				if(snd[11]==1)
					mSoundManager.playSound(11);
				if(snd[11]==2)
					 mSoundManager.stopSound(11);
				if(snd[12]==1)
					mSoundManager.playSound(12);
				if(snd[12]==2)
					 mSoundManager.stopSound(12);
				if(snd[13]==1)
					mSoundManager.playSound(13);
				if(snd[13]==2)
					 mSoundManager.stopSound(13);
				if(snd[14]==1)
					mSoundManager.playSound(14);
				if(snd[14]==2)
					 mSoundManager.stopSound(14);
				if(snd[15]==1)
					mSoundManager.playSound(15);
				if(snd[15]==2)
					 mSoundManager.stopSound(15);
			
			}
		
				// 0 stops every anthem that is playing; 20 to 49 plays one anthem; any other value
				// is ignored.
				int sndHymne = OgreActivityJNI.nativePostRender2();
				if(sndHymne == 0 )
				{
					// remet tout à zéro
					isPlaying=mSoundManager.getIsPlayingHYMNE();
	
					// Only anthems whose play flag is above 0 are stopped.
					for(int slot=0;slot<NBSOUNDHYMNE;slot++)
					{
						
						if(isPlaying[slot]>0)
						{
							mSoundManager.stopSoundHYMNE(slot);
						}
					}
				
				}
				
				// 20..49 selects anthem 0..29
				else if(sndHymne >= 20 && sndHymne <= 49)
				{
					// Example: code 23 plays anthem 3 (hymne03).
					mSoundManager.playSoundHYMNE(sndHymne-20);
			}
					
					
			
			// 1 sets volume 0, 2 sets 0.3, 3 sets 0.7; any other value leaves the volume as it
			// was.
			int setvolume = OgreActivityJNI.nativeGetVolume();
			if(setvolume==1)
				this.mSoundManager.setVolume(0.f);
			if(setvolume==2)
				this.mSoundManager.setVolume(0.3f);
			if(setvolume==3)
				this.mSoundManager.setVolume(0.7f);
				
				
			
			int tempshowad = OgreActivityJNI.nativeGetShowAd();
			if(tempshowad == 1)
				{
				System.out.println("ZZZshowAd");
				this.showAd = true;
				}
			int tempfull = OgreActivityJNI.nativeGetFullversion();
			if(tempfull == 1)
				{
					System.out.println("ZZZfullversion2");
					fullversion2 = true;
				}
			int tempask = OgreActivityJNI.nativeGetRateIt();
			if(tempask == 1)
			{
					System.out.println("ZZZaskrateit");
					this.askrateit = true;
			}
			
			
			
			if(mSoundManager!=null)	
			{
				// Native factors for each slot are applied every frame, and the anthem bank is set
				// to full volume. Otherwise both banks are muted but not stopped.
				if(!isOnPause&& !isOnLock&& !isOnAd&& !isOnStop)
				{
	
					float[] factors = new float[NBSOUND];
			
					for(int slot=0;slot<NBSOUND;slot++)
					{
						factors[slot] = OgreActivityJNI.nativePostRender(slot);
					}

					mSoundManager.setFactorVolume(factors);
					mSoundManager.setFactorVolumeHYMNE(1f);
				}
				else
					myMute();
			
			}
		}
		
		// This also runs on every later frame while ineedtoclose stays at 2, calling cleanup again
		// each time.
		if(ineedtoclose>0 && mSoundManager!=null)
		{
			mSoundManager.cleanup();
			initOK=false;
		}
		
		// Any close request is marked handled with 2 on the frame that sees it, after its players
		// are released.
		if(ineedtoclose>0)
		{
			// Close request has been handled
			ineedtoclose=2;
		}
		
	}
	
	/**
	 * Mutes by setting every slot's factor and the anthem factor to 0. The sounds are not stopped
	 * and keep their play state.
	 */
	public void myMute() {
		if(mSoundManager!=null)
		{
			float[] factors = new float[NBSOUND];
			for(int slot=0;slot<NBSOUND;slot++)
				factors[slot]=0f;
			mSoundManager.setFactorVolume(factors);
			mSoundManager.setFactorVolumeHYMNE(0f);
		}
	}
	
	/**
	 * Mutes at once from the caller's thread. isOnPause then keeps later frames unrendered and
	 * muted.
	 */
	public void onPause(){
		System.out.println("XXXXXXXXXXXXXXX   onPause3  XXXXXXXXXXX");
		myMute();
		isOnPause=true;
		
		
	}
	
	/**
	 * Does not touch isOnAd or isOnLock. Per-slot volume factors come back on the next frame that
	 * none of the mute flags blocks.
	 */
	public void onResume(){
		System.out.println("XXXXXXXXXXXXXXX   onResume3  XXXXXXXXXXX");
		isOnPause=false;
		isOnStop=false;
		
		
	}
	
	
	
	  public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	 /**
	  * acceleroY takes values[1], with its sign flipped when values[0] is negative. Example:
	  * values[0]=-3 and values[1]=2 give -2. acceleroZ is values[2] unchanged.
	  */
	 public void onSensorChanged(SensorEvent event) {
             if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            	 if(event.values[0]<0)
            		 acceleroY=-event.values[1];
            	 else
            		 acceleroY=event.values[1];
             }
             if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            	 acceleroZ=event.values[2];
             }
     
     }



}
