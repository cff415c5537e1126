/*
 * Turns accelerometer readings into shake callbacks: start registers this listener at UI rate and
 * stop unregisters it. onSensorChanged counts strong readings in a one-second window that the
 * first of them opens, and calls OnShake on the third, unless the last shake was under a second
 * ago.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detector over the accelerometer: three strong jolts (over 2.5 g) within a second, at most
 * one shake a second, call OnShake.
 */
public class EventListener implements SensorEventListener {
	public interface OnShake {
		void onShake();
	}

	private static final float THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;
	private final SensorManager sensorManager;
	private final OnShake listener;
	private long firstJolt, lastShake;
	private int jolts;

	public EventListener(Context context, OnShake listener) {
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.listener = listener;
	}

	public final void start() {
		Sensor s = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (s != null)
			sensorManager.registerListener(this, s, SensorManager.SENSOR_DELAY_UI);
	}

	public final void stop() {
		if (sensorManager != null)
			sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The magnitude includes gravity, so a phone at rest reads about 1 g and is ignored.
		if (Math.sqrt(x * x + y * y + z * z) < THRESHOLD)
			return;
		long now = System.currentTimeMillis();
		if (now - firstJolt > 1000) {
			firstJolt = now;
			jolts = 0;
		}
		// Example: jolts at 0, 400 and 800 ms reach 3 at 800 and fire. During the cooldown the
		// count keeps growing instead of resetting.
		if (++jolts >= 3 && now - lastShake > 1000) {
			lastShake = now;
			jolts = 0;
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
