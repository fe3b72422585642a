/*
 * Runs a flashlight screen that also shows a compass, the battery level and an ad. Tapping the
 * flash image opens the shared static camera in torch mode, or switches the torch off and releases
 * the camera; a non-null camera marks the open state. Releasing the seek bar while the torch is on
 * starts a countdown timer that toggles the flash at an interval taken from its progress.
 * Orientation readings, registered in onResume and removed in onPause, turn the compass view, and
 * a battery receiver registered in onCreate and removed in onDestroy updates the level text.
 */
package com.norsalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class MainActivity extends Activity implements SeekBar.OnSeekBarChangeListener,SensorListener{
	
	/**
	 * Static, so the open camera outlives this instance; null means no torch is held, which the
	 * flash click and onDestroy both test.
	 */
	public static Camera camera=null;
	/**
	 * Parameters last fetched from the camera; the off branch of the flash click and the
	 * progress-0 path reuse them as left by the last open or timer tick.
	 */
	Camera.Parameters parameter;
	ImageCompass imageCompass;
	ImageView btnFlash;

	TextView batteryInfo;
	private boolean hasFlash;

	 AdView adView;
	 AdRequest request;
	 SeekBar seek1;
	 LinearLayout wtbg;
	 LinearLayout mainbg;
	 LinearLayout compassbg;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first Back press, not auto-repeats, is handled: the task moves to the
	    // background without finishing, so onDestroy does not run and an open camera and blink
	    // timer keep going; returning true consumes the key.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)
	        && (event.getRepeatCount() == 0)) {
	        moveTaskToBack(true);
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	    return true;
	}
	 
	
	
	@Override
	public void onResume() {
	    super.onResume();
	    sensorManager.registerListener(this,SensorManager.SENSOR_ORIENTATION);

	    }
	@Override

	public void onPause() { super.onPause();     
	sensorManager.unregisterListener(this); }

	/**
	 * Probes the camera by opening it and releasing it at once; a RuntimeException from open is
	 * taken to mean the camera is held elsewhere, and the release lets the caller open it again.
	 */
	public boolean isCameraInUse() {

	    boolean result = false;     
	    Camera mCamera = null; 
	    try {
	    	mCamera = Camera.open();
	    } catch (RuntimeException e) {
	        result = true;  
	    } finally {
	        if (mCamera != null) 
	        {
	        mCamera.release();
	        }
	    } 
	    return result; 
	}

	CountDownTimer cdt = null;
	SensorManager sensorManager;
 
	/**
	 * Flash state the next timer tick acts on: true means the tick turns the flash off.
	 */
	boolean lton=true;
	@Override
	protected void onDestroy() {
		// The timer is cancelled before the camera is released, so no later tick touches a
		// released camera.
		if(cdt !=null)
		cdt.cancel();
		if(camera !=null)
		camera.release();
		camera=null;
		unregisterReceiver(batteryInfoReceiver);
		super.onDestroy();
	}

	/**
	 * Set when the flash click opens the torch and cleared when it closes it; onStopTrackingTouch
	 * checks it before blinking.
	 */
	boolean isOn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(com.example.flashon.R.layout.activity_main);	
		
		compassbg= (LinearLayout) findViewById(com.example.flashon.R.id.compassbg);
		
		imageCompass=new ImageCompass(this);
		batteryInfo= (TextView) findViewById(com.example.flashon.R.id.bettaryinfo);
		
		// The compass view is built in code and added to this container rather than inflated from
		// the layout.
		compassbg.addView(imageCompass);
		
		sensorManager=(SensorManager)getSystemService(SENSOR_SERVICE);
		
		 final Animation fadeOut = AnimationUtils.loadAnimation(this, com.example.flashon.R.anim.fade_out);
		   final Animation fadeIn = AnimationUtils.loadAnimation(this, com.example.flashon.R.anim.fade_in);

		   
		   /* Look for your AdView */
		    adView = (AdView)this.findViewById(com.example.flashon.R.id.adView);

		    /* Initiate a generic request to load it with an ad */
		    request = new AdRequest();
		    adView.loadAd(request);
		    
		    registerReceiver(this.batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		 seek1=(SeekBar)findViewById(com.example.flashon.R.id.seekBar1);
		 seek1.setOnSeekBarChangeListener(this);
		 wtbg=(LinearLayout)findViewById(com.example.flashon.R.id.wtbg);
		 // The listener reads mainbg only when clicked, after the assignment below has run;
		 // tapping the white background fades it out and brings back the main panel.
		 wtbg.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				wtbg.startAnimation(fadeOut);
				wtbg.setVisibility(View.GONE);
				mainbg.setVisibility(View.VISIBLE);
				mainbg.startAnimation(fadeIn);
				
			}
		});
		
		 mainbg=(LinearLayout)findViewById(com.example.flashon.R.id.mainbg);
		 btnFlash = (ImageView) findViewById(com.example.flashon.R.id.imageView1);
		
		 hasFlash = getApplicationContext().getPackageManager()
		            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		        
		         // Without a camera flash the user gets a dialog whose OK button finishes the
		         // activity, and the flash image gets no click listener.
		         if (!hasFlash) {
		        	 AlertDialog alert = new AlertDialog.Builder(MainActivity.this).create();
		        	 alert.setTitle("Error");
		        	 alert.setMessage("Sorry, your device doesn't support flash light!");
		        	 
		        	 alert.setButton("OK", new DialogInterface.OnClickListener() {
		        	 public void onClick(DialogInterface dialog, int which) {
		        	 finish();
		        	 }
		        	 });
		        	 alert.show();
		        	 
		        	 }else{
		        		  btnFlash.setOnClickListener(new View.OnClickListener() {

		            			@Override
		            			public void onClick(View v) {
		            				  
		            				
		            			if(!hasFlash){ 
		            				mainbg.startAnimation(fadeOut);
		        					mainbg.setVisibility(View.GONE); 
		        					wtbg.setVisibility(View.VISIBLE);
		        					wtbg.startAnimation(fadeIn);	
		        					WindowManager.LayoutParams lp = getWindow().getAttributes();
		        					lp.screenBrightness = 100.0f;
		        					getWindow().setAttributes(lp);
		        					
		        				}
		            			else
		            			{
		            				// A null camera means the torch is off, so this click opens
		            				// it, unless another app holds it. Otherwise the click closes it.
		            				if (camera == null) {
		            					if (isCameraInUse())
		            						return;

			                        	
			                            isOn = true;
			                            
			                            // The image switches to the off picture, showing what the
			                            // next tap will do.
			                            btnFlash.setImageResource(com.example.flashon.R.drawable.off);
			                            camera = Camera.open();
			                            parameter = camera.getParameters();
			                            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			                            camera.setParameters(parameter);
			                            camera.startPreview();
			                            
			                            
			                            
			                   } else {
				                	 
					            	  isOn = false;
					            	  // The blink timer is cancelled first so no later tick calls
					            	  // into the camera released below.
					            	  if (cdt != null)
					            	  cdt.cancel();
			                          btnFlash.setImageResource(com.example.flashon.R.drawable.on);
			                          parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			                          camera.setParameters(parameter);
			                          camera.release();
			                          camera = null;
			                    }
		            				
		            			}
			                   
			                   }
		                });
		        }
	}
	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
	       
		   @Override
		   public void onReceive(Context ctxt, Intent intent) {
		   
		    //here we will receive battery information one by one.
		    int n = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,0);
		    
		    // Shows the level extra as received followed by a percent sign; an intent without that
		    // extra shows 0%.
		    batteryInfo.setText(n+"%");
		     
		   }
		  };
	
	/**
	 * Any running timer is cancelled so only one toggles the flash, and lton is reset so the first
	 * tick turns the light off. The timer runs for 30,000,000 ms, about 8.3 hours, ticking every
	 * tikms ms, and each tick fetches fresh parameters and flips the mode. Example: with tikms 700
	 * the flash goes off, comes back on 700 ms later, and so on.
	 */
	public void blinkLight(int tikms)
	{
		if(cdt!=null)
		{
			cdt.cancel();
			cdt=null;
		}
		lton=true;
		
		
	 cdt=new CountDownTimer(30000000, tikms) {

		    public void onTick(long millisUntilFinished) {
		    	
		        
		        if(lton)
		        {
		        	 parameter = camera.getParameters();
		        	 parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		        	 camera.setParameters(parameter);
		        	 }
		        else
		        {
		        	parameter = camera.getParameters();
		        	
		        	 parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		        	 camera.setParameters(parameter);
		        	}
		        lton=!lton;
		        
		    }

		    public void onFinish() {
		    }
		 }.start();  
		 

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
	}
	
	
	public void onAccuracyChanged(int sensor, int accuracy) {
		
		
	}

	
	public void onSensorChanged(int sensor, float[] values) {
		
		if(sensor==SensorManager.SENSOR_ORIENTATION)
		{
			
			// For the orientation sensor values[0] is the azimuth in degrees, truncated to an int
			// and used as the rotation angle.
			imageCompass.setDirection((int) values[0]);
		}
		
	}
	static final int sensor=SensorManager.SENSOR_ORIENTATION;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		// Blinking starts only while the torch is on, using the progress read when the touch
		// ends.
		if(isOn)
		{
		int v=seek1.getProgress();
		
		if(v>0)
		{
			// Higher progress gives a shorter interval: progress 3 gives (10-3)*100 = 700 ms per
			// toggle, and progress 9 gives 100 ms.
			int fv=(10-v)*100;
			
		blinkLight(fv);
		}
		else if(cdt!=null)
		{
			// Progress 0 stops blinking and leaves the torch lit.
			cdt.cancel();
			parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameter);
		}
		}
		
		
		
		
	}



	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}


	

}
