/*
 * Robolectric tests that drive MainActivity as a user would, with taps, seek bar drags, key
 * presses, sensor readings and battery broadcasts, and then check the torch, views and timers.
 * Each test starts the activity through launch, which sets the flash feature and registers an
 * orientation sensor before setup runs. The torch state is read through the static
 * MainActivity.camera, so torchOff clears it after every test. Main looper time is advanced by
 * hand with tick, so posted work and strobe timer ticks run only when a test asks.
 */
package com.norsalia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.example.flashon.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Orientation sensor registered by the latest launch; turn addresses its events to it.
	 */
	Sensor orientation;

	/**
	 * MainActivity.camera is static, so resetting it keeps one test's camera from leaking into the
	 * next.
	 */
	@After
	public void torchOff() {
		MainActivity.camera = null;
	}

	/**
	 * The feature flag and the sensor must be in place before setup, because setup takes the
	 * activity through create, start and resume.
	 */
	ActivityController<MainActivity> launch(boolean flash) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(orientation);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Throws a NullPointerException if no camera is held, so call it only while the torch is on.
	 */
	String flashMode() {
		return MainActivity.camera.getParameters().getFlashMode();
	}

	/**
	 * tick(0) runs only work that is already due; larger spans also fire timer ticks that fall
	 * within them.
	 */
	void tick(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Maps progress to a touch x inside the padded track, for example width 200, paddings 10 and
	 * 10, max 10, progress 3 gives 10 + 180 * 3 / 10 = 64; the product is an int before the float
	 * division.
	 */
	float x(SeekBar s, int progress) {
		return s.getPaddingLeft() + (s.getWidth() - s.getPaddingLeft() - s.getPaddingRight()) * progress / (float) s.getMax();
	}

	/**
	 * A full down, move, up drag is sent so the seek bar reports start and stop tracking, as a
	 * user drag would.
	 */
	void slide(SeekBar s, int to) {
		float y = s.getHeight() / 2;
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x(s, s.getProgress()), y, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x(s, to), y, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x(s, to), y, 0));
	}

	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/**
	 * Sends 40 equal readings whose timestamps step 100 ms in nanoseconds; from = 1 starts at 0.1
	 * s and ends at 4.0 s.
	 */
	void turn(float azimuth, long from) {
		for (int i = 0; i < 40; i++)
			shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] { azimuth, 0, 0 }).setTimestamp((from + i) * 100000000L).build());
	}

	@Test
	public void startsOnMainScreen() {
		MainActivity a = launch(true).get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.mainbg).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.wtbg).getVisibility());
		assertSame(a.imageCompass, a.compassbg.getChildAt(0));
		assertEquals(R.drawable.on, shadowOf(a.btnFlash.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tapsTurnTheTorchOnAndOff() {
		ActivityController<MainActivity> c = launch(true);
		MainActivity a = c.get();
		a.btnFlash.performClick();
		// Kept locally because the next tap sets the static field to null.
		Camera camera = MainActivity.camera;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(R.drawable.off, shadowOf(a.btnFlash.getDrawable()).getCreatedFromResId());
		a.btnFlash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isReleased());
		assertNull(MainActivity.camera);
		assertEquals(R.drawable.on, shadowOf(a.btnFlash.getDrawable()).getCreatedFromResId());

		// Destroying the activity with the torch on must release the camera, and a fresh launch
		// then opens a different one.
		a.btnFlash.performClick();
		camera = MainActivity.camera;
		c.destroy();
		assertTrue(shadowOf(camera).isReleased());
		MainActivity b = launch(true).get();
		b.btnFlash.performClick();
		assertNotSame(camera, MainActivity.camera);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void cameraHeldElsewhereLeavesTheTorchOff() {
		MainActivity a = launch(true).get();
		a.btnFlash.performClick();
		assertNull(MainActivity.camera);
		assertFalse(a.isOn);
		assertEquals(R.drawable.on, shadowOf(a.btnFlash.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void slidingStrobesTheTorchAtTheChosenSpeed() {
		MainActivity a = launch(true).get();
		a.btnFlash.performClick();
		slide(a.seek1, 3);
		assertEquals(3, a.seek1.getProgress());
		// The first strobe tick runs at once and turns the light off; at progress 3 the state then
		// flips every 700 ms.
		tick(0);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
		tick(700);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		tick(700);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
		CountDownTimer blinking = a.cdt;
		slide(a.seek1, 0);
		// Returning to 0 cancels the strobe and leaves the torch steadily on.
		assertTrue(shadowOf(blinking).isCancelled());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		slide(a.seek1, 5);
		a.btnFlash.performClick();
		tick(5000);
		// Turning the torch off while strobing leaves no timer running.
		assertTrue(shadowOf(a.cdt).isCancelled());
	}

	@Test
	public void strobeNeedsTheTorchAndProgressAndReplacesTheLastTimer() {
		MainActivity a = launch(true).get();
		// Called directly with the torch off, so no timer may start.
		a.seek1.setProgress(3);
		a.onStopTrackingTouch(a.seek1);
		assertNull(a.cdt);
		a.btnFlash.performClick();
		a.seek1.setProgress(0);
		a.onStopTrackingTouch(a.seek1);
		assertNull(a.cdt);
		a.seek1.setProgress(9);
		a.onStopTrackingTouch(a.seek1);
		CountDownTimer first = a.cdt;
		// A second stop at the same progress cancels the first timer; at progress 9 the new
		// interval is 100 ms.
		a.onStopTrackingTouch(a.seek1);
		assertTrue(shadowOf(first).isCancelled());
		assertEquals(100, shadowOf(a.cdt).getCountDownInterval());
	}

	@Test
	public void backKeyKeepsTheTorchOnOnlyOnTheFirstPress() {
		MainActivity a = launch(true).get();
		a.btnFlash.performClick();
		// Repeat count 0 means a first press: the task goes to the back while the camera stays
		// held.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(a).isTaskMovedToBack());
		assertFalse(a.isFinishing());
		assertNotNull(MainActivity.camera);

		MainActivity b = launch(true).get();
		// Repeat count 1 marks a held key, which must not send the task back.
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		assertFalse(shadowOf(b).isTaskMovedToBack());
	}

	@Test
	public void withoutFlashAnAlertFinishes() {
		MainActivity a = launch(false).get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(alert).getTitle());
		assertEquals("Sorry, your device doesn't support flash light!", shadowOf(alert).getMessage());
		assertFalse(a.btnFlash.hasOnClickListeners());
		// The button's handler runs through the main looper, hence the tick before checking
		// finish.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		tick(0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void batteryShowsTheLevel() {
		MainActivity a = launch(true).get();
		// Broadcasts reach receivers on the main looper, so each one needs a tick; a missing level
		// extra shows as 0.
		a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
		tick(0);
		assertEquals("57%", a.batteryInfo.getText().toString());
		a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		tick(0);
		assertEquals("0%", a.batteryInfo.getText().toString());
	}

	@Test
	public void compassFollowsTheAzimuthWhileResumed() {
		ActivityController<MainActivity> c = launch(true);
		ImageCompass compass = c.get().imageCompass;
		turn(90.7f, 1);
		// 90.7 is stored as 90.
		assertEquals(90, compass.direction);
		final float[] rotation = new float[3];
		compass.onDraw(new Canvas() {
			public void translate(float x, float y) {
				// Records only the first translate, taken as the pivot move before the rotation.
				if (rotation[1] == 0) {
					rotation[1] = x;
					rotation[2] = y;
				}
			}

			public void rotate(float degrees) {
				rotation[0] = degrees;
			}
		});
		// A zero width would make the pivot check pass trivially.
		assertTrue(compass.getWidth() > 0);
		assertArrayEquals(new float[] { 90, compass.getWidth() / 2, compass.getHeight() / 2 }, rotation, 0);
		// Once paused, new readings must no longer move the compass.
		c.pause();
		turn(180, 100);
		assertEquals(90, compass.direction);
	}

	@Test
	public void tapOnTheWhiteScreenShowsTheMainScreen() {
		MainActivity a = launch(true).get();
		// Forces the white screen so the tap has something to dismiss.
		a.wtbg.setVisibility(View.VISIBLE);
		a.mainbg.setVisibility(View.GONE);
		a.wtbg.performClick();
		assertEquals(View.GONE, a.wtbg.getVisibility());
		assertEquals(View.VISIBLE, a.mainbg.getVisibility());
		assertNotNull(a.mainbg.getAnimation());
	}

	@Test
	public void adViewGetsTheRequest() {
		MainActivity a = launch(true).get();
		// The banner must get the same request the activity keeps.
		assertSame(a.request, a.adView.request);
		assertNotNull(a.request);
	}
}
