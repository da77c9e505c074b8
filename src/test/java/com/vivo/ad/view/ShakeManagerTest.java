/*
 * Drives ShakeManager with synthetic accelerometer and orientation events and checks whether a
 * shake reaches the InteractionListener wired through ShakeListenerImpl. Each test builds a fresh
 * manager and sends two accelerometer samples about 10 ms apart to exceed the speed threshold. It
 * then sends three orientation readings that turn away from 100 degrees and back.
 */
package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * A shake turns the phone back and forth and moves it fast: past both thresholds the shake reaches the ad's
 * interaction listener as a shake click, a smaller turn at the same speed does not.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeManagerTest {

    /**
     * Every Analysis the listener hears, in order; the tests expect one or none.
     */
    private final List<Analysis> shakes = new ArrayList<>();

    /**
     * Builds a SensorEvent for a shadow sensor of the given type with the given values and feeds
     * it straight to onSensorChanged, with no SensorManager involved.
     */
    private void send(ShakeManager manager, int type, float... values) {
        manager.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
    }

    /** Turns from 100 degrees to {@code far}, back to {@code back}, while moving (20 m/s² within 10 ms, far past the speed threshold). */
    private void shake(float far, float back) {
        ShakeManager manager = new ShakeManager(RuntimeEnvironment.getApplication());
        manager.setViewEffective(true);
        // Sampling every 1 ms with a speed threshold of 1 lets the 20 m/s² jump within 10 ms count
        // as fast movement.
        manager.setSpeedSamplingInterval(1);
        manager.setSpeedThreshold(1);
        // wired as VivoActionViewManager wires a shake button
        manager.setOnShakeListener(new ShakeListenerImpl(RuntimeEnvironment.getApplication(), manager,
                null, new InteractionListener() {
            @Override
            public void onShake(Analysis analysis) {
                shakes.add(analysis);
            }

            @Override
            public void onSlide(View view, Analysis analysis) {
            }
        }, null, null, false));
        // The first sample, at rest, is the baseline the second one is compared with.
        send(manager, Sensor.TYPE_ACCELEROMETER, 0, 0, 0);
        try {
            // speed is measured on the wall clock between two samples
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        send(manager, Sensor.TYPE_ACCELEROMETER, 20, 0, 0);
        // The orientation readings come after the speed has been measured, so the turn is judged
        // while the phone counts as moving.
        send(manager, Sensor.TYPE_ORIENTATION, 100, 0, 0);
        send(manager, Sensor.TYPE_ORIENTATION, far, 0, 0);
        send(manager, Sensor.TYPE_ORIENTATION, back, 0, 0);
    }

    @Test
    public void turnPastAngleThresholdShakes() {
        // Turns 30 degrees out to 130 and back to 120; the recorded angle is expected to be 20.
        shake(130, 120);
        assertEquals(1, shakes.size());
        assertEquals(Constants.TriggerAction.SHAKE, shakes.get(0).triggerAction);
        assertEquals(20, shakes.get(0).angle, 0.01);
    }

    @Test
    public void turnBelowAngleThresholdDoesNotShake() {
        // Same speed, but only 10 degrees out and back to 105, which stays below the angle
        // threshold.
        shake(110, 105);
        assertEquals(0, shakes.size());
    }
}
