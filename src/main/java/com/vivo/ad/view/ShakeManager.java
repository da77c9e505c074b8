/*
 * Detects a shake or a one-way twist of the device. It combines a speed estimated from
 * accelerometer samples with the yaw swing read from the orientation sensor. start() registers the
 * instance for both sensors. Once setViewEffective(true) has been called, each onSensorChanged
 * event updates either the speed fields or the angle extremes (initAngle, limitValue1,
 * limitValue2), then compares the swing so far and lastSpeed with the thresholds. A match calls
 * OnShakeListener.onShake. In the default mode the manager then resets and unregisters; with type
 * 7 it stays registered and can later report onCancel on a fast swing back.
 */
package com.vivo.ad.view;

import strings.runtime.core.codec.decode.ByteStringDecoder;
import strings.runtime.core.codec.decode.ByteStringReader;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.mobilead.util.MathUtils;
import com.vivo.mobilead.util.VOpenLog;

public class ShakeManager implements SensorEventListener {

    public static final String TAG = ByteStringReader.decode(new byte[]{}, 159);
    /**
     * Obtained in start(); while it is still null, stop() does nothing.
     */
    private SensorManager sensorManager;

    private static long MAGNETIC_FIELD_THRESHOLD = 500;
    /**
     * Time of the last angle-window reset. Because it starts at 0, the first orientation event
     * always resets the angle state.
     */
    private long lastMagneticFieldUpdateTime;

    private OnShakeListener onShakeListener;

    /**
     * Time of the last accelerometer sample that was used; samples arriving sooner than
     * speedSamplingInterval after it are ignored for speed.
     */
    private long lastUpdateTime;
    /**
     * Compared with lastSpeed, which is the change in acceleration per 100 ms (see
     * handleAccelerometerField); the angle thresholds are in degrees.
     */
    private double speedThreshold = 10;
    private double angleThreshold = 15;
    /**
     * backAngleThreshold and backSpeedThreshold are read only by the type-7 cancel check in
     * onSensorChanged.
     */
    private double backAngleThreshold = 5;
    private double backSpeedThreshold = 5;
    /**
     * Window length in ms after which handleOrientation discards the angle extremes and takes a
     * new initAngle, so a swing must reach angleThreshold within one window.
     */
    private long angleSamplingInterval = 500;
    private long speedSamplingInterval = 100;

    private float lastX, lastY, lastZ;

    /**
     * Set to false once and never back, so only the first accelerometer sample after construction
     * is used purely as a baseline.
     */
    private boolean accelerometerFirst = true;
    /**
     * lastSpeed is the latest sampled speed, maxSpeed the highest since construction, and
     * backSpeed the highest since the last type-7 trigger.
     */
    private double lastSpeed = 0;
    private double maxSpeed = 0;
    private double backSpeed = 0;
    private boolean magneticFieldFirst = true;
    /**
     * initAngle, limitValue1 and limitValue2 use Double.MAX_VALUE as "unset", tested with
     * MathUtils.doubleEquals; reset() returns all three to it.
     */
    private double initAngle = Double.MAX_VALUE;
    public double lastAngle = Double.MAX_VALUE;
    public double maxAngle = 0;
    /**
     * The two extremes of the current swing around initAngle. Which side each one tracks depends
     * on which half circle initAngle lies in.
     */
    public double limitValue1 = Double.MAX_VALUE;
    public double limitValue2 = Double.MAX_VALUE;
    private Context mContext;
    /**
     * Selects the detection mode: 7 takes the twist paths in handleOrientation and
     * onSensorChanged, and any other value takes the shake paths.
     */
    private int type = 4;
    private static final double SHAKE_SLOP = 2;
    private static final double SHAKE_MAX = 180;
    private volatile boolean isStart;

    private boolean mTriggerShake = false;
    private long mLastTriggerShakeTime = 0;
    /**
     * After a type-7 trigger, the angle state is reset only once this many ms have passed since
     * mLastTriggerShakeTime, instead of every angleSamplingInterval.
     */
    private long mTwistInterval = 1000;

    public ShakeManager(Context context) {
        this.mContext = context;
    }

    private double normalizeDegree(double input) {
        // Maps headings into [0, 360): -30 gives 690 % 360 = 330, and 400 gives 1120 % 360 = 40.
        // Inputs below -720 stay negative because % keeps the dividend's sign.
        return (input + 720) % 360;
    }

    /**
     * While false, onSensorChanged drops every event, so detection needs both start() and
     * setViewEffective(true).
     */
    private boolean mViewEffective = false;


    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    public double getSpeedThreshold() {
        return speedThreshold;
    }

    public void setSpeedThreshold(double speedThreshold) {
        this.speedThreshold = speedThreshold;
    }

    public double getAngleThreshold() {
        return angleThreshold;
    }

    public void setAngleThreshold(double angleThreshold) {
        this.angleThreshold = angleThreshold;
    }

    public void setBackAngleThreshold(double backAngleThreshold) {
        this.backAngleThreshold = backAngleThreshold;
    }

    public void setBackSpeedThreshold(double backSpeedThreshold) {
        this.backSpeedThreshold = backSpeedThreshold;
    }

    public void setAngleSamplingInterval(long angleSamplingInterval) {
        this.angleSamplingInterval = angleSamplingInterval;
    }

    public void setSpeedSamplingInterval(long speedSamplingInterval) {
        this.speedSamplingInterval = speedSamplingInterval;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public double getMaxAngle() {
        return maxAngle;
    }

    /**
     * Returns whichever of middleValue and limitValue1 lies farther from initValue, measuring
     * distance the short way round the circle (360 minus the difference when it exceeds 180). Ties
     * keep limitValue1. Example: init 100, limit 300 (distance 160), middle 290 (distance 170)
     * returns 290.
     */
    private double getPartLimitValue(
            double middleValue, double initValue, double limitValue1) {
        double abs1 = Math.abs((middleValue - initValue));
        if (abs1 > SHAKE_MAX) {
            double abs2 = Math.abs((limitValue1 - initValue));
            if (abs2 > SHAKE_MAX ? ((SHAKE_MAX * 2) - abs1 > (SHAKE_MAX * 2) - abs2)
                    : ((SHAKE_MAX * 2) - abs1 > abs2)) {
                return middleValue;
            }
        } else {
            double abs2 = Math.abs((limitValue1 - initValue));
            if (abs2 > SHAKE_MAX ? (abs1 > (SHAKE_MAX * 2) - abs2)
                    : abs1 > abs2) {
                return middleValue;
            }
        }
        return limitValue1;
    }

    private void handleAccelerometerField(SensorEvent event) {
        long currentTimeMillis = System.currentTimeMillis();
        long duration = currentTimeMillis - lastUpdateTime;

        //获取上一次回摇时速度最大值
        if (mTriggerShake && lastUpdateTime >= mLastTriggerShakeTime) {
            // The condition keeps only speeds sampled after the trigger time, so the speed that
            // caused the trigger is not counted as swing-back speed.
            if (lastSpeed > backSpeed) {
                backSpeed = lastSpeed;
            }
        }

        // The duration > 0 check prevents a division by zero below when speedSamplingInterval is
        // zero or negative.
        if (duration >= speedSamplingInterval && duration > 0) {
            lastUpdateTime = currentTimeMillis;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;

            // The new values are stored before the first-sample check so the next sample has a
            // baseline to diff against.
            lastX = x;
            lastY = y;
            lastZ = z;

            //v=△d/△t
            if (accelerometerFirst) {
                accelerometerFirst = false;
                return;
            } else {
                double delta = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
                // Normalises to a 100 ms step: deltas 3, 4 and 0 give a magnitude of 5, and over
                // 100 ms that is 5 / 100 * 100 = 5, below the default speedThreshold of 10.
                delta = delta / duration * 100.0;
                maxSpeed = Math.max(delta, maxSpeed);
                lastSpeed = delta;

                if (mTriggerShake && lastUpdateTime >= mLastTriggerShakeTime) {
                    if (delta > backSpeed) {
                        backSpeed = delta;
                    }
                }
            }
        }
    }

    private void handleOrientation(SensorEvent event, int type) {
        float[] values = event.values;

        long currentTimeMillis = System.currentTimeMillis();
        long timeBetween = currentTimeMillis - lastMagneticFieldUpdateTime;

        // While a type-7 trigger is active, the window is measured from the trigger time using
        // mTwistInterval. This keeps the extremes long enough to see a swing back.
        if (type == 7) {
            if (mTriggerShake) {
                if (System.currentTimeMillis() - mLastTriggerShakeTime > mTwistInterval) {
                    reset();
                    lastMagneticFieldUpdateTime = currentTimeMillis;
                }
            } else {
                if (timeBetween > angleSamplingInterval) {
                    reset();
                    lastMagneticFieldUpdateTime = currentTimeMillis;
                }
            }
        } else {
            if (timeBetween > angleSamplingInterval) {
                reset();
                lastMagneticFieldUpdateTime = currentTimeMillis;
            }
        }

        // The first event after any reset only fixes the reference heading; extremes are tracked
        // from the next event on.
        if (magneticFieldFirst) {
            magneticFieldFirst = false;
            initAngle = normalizeDegree(values[0]);
            lastAngle = initAngle;
        } else {

            double currentAngle = normalizeDegree(values[0]);
            // Moves smaller than SHAKE_SLOP degrees from lastAngle are skipped without updating
            // lastAngle, so jitter is ignored but slow drift still accumulates until it passes 2.
            if (Math.abs(currentAngle - lastAngle) < SHAKE_SLOP) {
                return;
            }
            lastAngle = currentAngle;

            if (type == 7) {
                handleTwistRightOrientation(currentAngle);
            } else {
                handleShakeOrientation(currentAngle);
            }
        }
    }

    /**
     * 第一次出现范围
     */
    private void handleShakeOrientation(double currentAngle) {
        // When initAngle is in [0, 180), limitValue2 keeps the largest heading in the half circle
        // above it. A heading in the other half competes for limitValue1 by distance through
        // getPartLimitValue. The first reading that does not extend a set side fills the empty
        // one.
        if (0 <= initAngle && initAngle < SHAKE_MAX) {
            if (currentAngle >= initAngle && currentAngle < initAngle + SHAKE_MAX) {
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE) || currentAngle > limitValue2) {
                    limitValue2 = currentAngle;
                } else {
                    if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                        limitValue1 = currentAngle;
                    }
                }
            } else {
                if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                    limitValue1 = currentAngle;
                } else {
                    double lastLimitValue1 = limitValue1;
                    limitValue1 = getPartLimitValue(currentAngle, initAngle, limitValue1);
                    if (lastLimitValue1 == limitValue1 && MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        limitValue2 = currentAngle;
                    }
                }
            }
        } else if (SHAKE_MAX <= initAngle && initAngle < SHAKE_MAX * 2) {
            // This is the mirror case: limitValue1 keeps the smallest heading in the half circle
            // below initAngle, and limitValue2 takes the farthest heading on the other side.
            if (currentAngle >= initAngle - SHAKE_MAX && currentAngle < initAngle) {
                if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE) || currentAngle < limitValue1) {
                    limitValue1 = currentAngle;
                } else {
                    if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        limitValue2 = currentAngle;
                    }
                }
            } else {
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue2 = currentAngle;
                } else {
                    double lastLimitValue2 = limitValue2;
                    limitValue2 = getPartLimitValue(currentAngle, initAngle, limitValue2);
                    if (lastLimitValue2 == limitValue2 && MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                        limitValue1 = currentAngle;
                    }
                }
            }
        }
    }

    /**
     * Tracks rotation in one direction only: limitValue2 follows the farthest heading reached on
     * the forward side. limitValue1 is set only once limitValue2 exists and marks the turn back,
     * either the heading after retreating or initAngle after crossing to the other half. Otherwise
     * it is cleared to unset.
     */
    private void handleTwistRightOrientation(double currentAngle) {
        if (0 <= initAngle && initAngle < SHAKE_MAX) {
            if (currentAngle >= initAngle && currentAngle < initAngle + SHAKE_MAX) {
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE) || currentAngle > limitValue2) {
                    limitValue2 = currentAngle;
                } else {
                    if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        limitValue1 = currentAngle;
                    }
                }
            } else {
                if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue1 = initAngle;
                } else {
                    limitValue1 = Double.MAX_VALUE;
                }
            }
        } else if (SHAKE_MAX <= initAngle && initAngle < SHAKE_MAX * 2) {
            if (currentAngle >= initAngle - SHAKE_MAX && currentAngle < initAngle) {
                if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue1 = initAngle;
                } else {
                    limitValue1 = Double.MAX_VALUE;
                }
            } else {
                // For initAngle in [180, 360), the forward side is headings at or above initAngle
                // or below initAngle - 180. Its farthest point is kept with getPartLimitValue.
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue2 = currentAngle;
                } else {
                    if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        double lastLimitValue2 = limitValue2;
                        limitValue2 = getPartLimitValue(currentAngle, initAngle, limitValue2);
                        if (lastLimitValue2 == limitValue2 && MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                            limitValue1 = currentAngle;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The null checks guard against partial events, since values are indexed directly by the
        // handlers.
        if (!mViewEffective) {
            return;
        }
        if (event == null) {
            return;
        }

        if (event.sensor == null) {
            return;
        }

        if (event.values == null) {
            return;
        }

        // Events from any other sensor type skip both handlers but still run the threshold checks
        // below with the existing state.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            handleAccelerometerField(event);
        } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            handleOrientation(event, type);
        }

        // This runs for every event, accelerometer ones included. A speed sample can therefore
        // complete a trigger whose angle was already reached.
        double currentMaxAngle = 0;
        if (type == 7) {
            currentMaxAngle = getCurrentTwistRightMaxAngle();
        } else {
            currentMaxAngle = getCurrentMaxAngle();
        }
        boolean isAngleTriggered = currentMaxAngle > angleThreshold;

        if (isAngleTriggered) {
            // The log only happens when the angle condition holds; it does not affect detection.
            VOpenLog.d(ByteStringDecoder.decode(new byte[]{}, 160), String.format(
                    ByteStringDecoder.decode(new byte[]{}, 148),
                    limitValue1, initAngle, limitValue2));
        }

        if (type == 7) {
            // Cancellation needs both extremes set and backSpeed at or above backSpeedThreshold.
            // backSpeed only grows after a trigger, so with a positive threshold a cancel follows
            // a trigger.
            if (!MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)
                    && !MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                if (backSpeed >= backSpeedThreshold) {
                    // The gap between the extremes is taken the short way round: 350 and 10 differ
                    // by 340, giving 360 - 340 = 20, which passes the default backAngleThreshold
                    // of 5.
                    if (Math.abs((limitValue2 - limitValue1)) >= SHAKE_MAX) {
                        if ((360 - Math.abs((limitValue2 - limitValue1))) >= backAngleThreshold) {
                            mTriggerShake = false;
                            reset();
                            backSpeed = 0;
                            if (onShakeListener != null) {
                                onShakeListener.onCancel();
                            }
                            return;
                        }
                    } else {
                        if (Math.abs((limitValue2 - limitValue1)) >= backAngleThreshold) {
                            mTriggerShake = false;
                            reset();
                            backSpeed = 0;
                            if (onShakeListener != null) {
                                onShakeListener.onCancel();
                            }
                            return;
                        }
                    }
                }
            }

            boolean isSpeedTriggered = lastSpeed >= speedThreshold;
            boolean isSuccess = isSpeedTriggered && isAngleTriggered;
            // Checking !mTriggerShake makes a type-7 trigger fire once until a cancel or
            // setTriggerShake(false) clears it. Listeners stay registered.
            if (isSuccess && !mTriggerShake) {
                mLastTriggerShakeTime = System.currentTimeMillis();
                mTriggerShake = true;
                backSpeed = 0;
                if (onShakeListener != null) {
                    onShakeListener.onShake(type, currentMaxAngle, lastSpeed);
                }
            }

        } else {
            boolean isSpeedTriggered = lastSpeed >= speedThreshold;
            boolean isSuccess = isSpeedTriggered && isAngleTriggered;

            // In the other modes, a success resets the angle state and notifies the listener
            // before stop() unregisters. Detection is one-shot until start() is called again.
            if (isSuccess) {
                reset();
                if (onShakeListener != null) {
                    onShakeListener.onShake(type, currentMaxAngle, lastSpeed);
                }
                stop();
            }
        }

    }

    /**
     * 重置角度采样状态
     */
    private void reset() {
        // Also clears isStart but leaves the sensor listeners registered. Speed fields, lastAngle
        // and maxAngle are kept.
        magneticFieldFirst = true;
        isStart = false;
        initAngle = Double.MAX_VALUE;
        limitValue1 = Double.MAX_VALUE;
        limitValue2 = Double.MAX_VALUE;
    }

    /**
     * Returns the short-way distance of limitValue2 from initAngle, or 0 when it is unset, and
     * raises maxAngle if larger. Example: init 350, limit 20 gives 330 and then 360 - 330 = 30.
     */
    public double getCurrentTwistRightMaxAngle() {
        double currentMax = 0;
        if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
            if (Math.abs(limitValue2 - initAngle) > SHAKE_MAX) {
                currentMax = 360 - Math.abs(limitValue2 - initAngle);
            } else {
                currentMax = Math.abs(limitValue2 - initAngle);
            }
        }

        if (currentMax > maxAngle) {
            maxAngle = currentMax;
        }

        return currentMax;
    }

    /**
     * Until both extremes are set, this overwrites maxAngle with the set side's distance from
     * initAngle and returns 0, so no trigger can happen yet. With both set, it checks three
     * short-way spans in order.
     */
    public double getCurrentMaxAngle() {
        double currentMax = 0;
        if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)
                || MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
            if (!MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                if (Math.abs(limitValue1 - initAngle) > SHAKE_MAX) {
                    maxAngle = 360 - Math.abs(limitValue1 - initAngle);
                } else {
                    maxAngle = Math.abs(limitValue1 - initAngle);
                }
            }
            if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                if (Math.abs(limitValue2 - initAngle) > SHAKE_MAX) {
                    maxAngle = 360 - Math.abs(limitValue2 - initAngle);
                } else {
                    maxAngle = Math.abs(limitValue2 - initAngle);
                }
            }
        } else {
            // The spans are limit1 to init, limit2 to limit1, and limit2 to init. The first span
            // above angleThreshold is returned at once. Otherwise the largest span is returned.
            // Example with threshold 15: init 100, limits 90 and 104 give spans 10, 14 and 4, so
            // 14 is returned and nothing triggers.
            if (Math.abs(limitValue1 - initAngle) > SHAKE_MAX) {
                if ((360 - Math.abs(limitValue1 - initAngle)) > angleThreshold) {
                    currentMax = 360 - Math.abs(limitValue1 - initAngle);
                    if (currentMax > maxAngle) {
                        maxAngle = currentMax;
                    }
                    return currentMax;
                } else {
                    currentMax = (360 - Math.abs(limitValue1 - initAngle));
                    if (currentMax > maxAngle) {
                        maxAngle = currentMax;
                    }
                }
            } else {
                if (Math.abs(limitValue1 - initAngle) > angleThreshold) {
                    currentMax = Math.abs(limitValue1 - initAngle);
                    if (currentMax > maxAngle) {
                        maxAngle = currentMax;
                    }
                    return currentMax;
                } else {
                    if (Math.abs(limitValue1 - initAngle) > 0) {
                        currentMax = Math.abs(limitValue1 - initAngle);
                    }
                    if (currentMax > maxAngle) {
                        maxAngle = currentMax;
                    }
                }
            }

            // The full span between the two extremes catches a swing that crosses initAngle, where
            // neither side alone passes the threshold.
            if (Math.abs(limitValue2 - limitValue1) > SHAKE_MAX) {
                if ((360 - Math.abs(limitValue2 - limitValue1)) > angleThreshold) {
                    currentMax = 360 - Math.abs(limitValue2 - limitValue1);
                    if (currentMax > maxAngle) {
                        maxAngle = currentMax;
                    }
                    return currentMax;
                } else {
                    if ((360 - Math.abs(limitValue2 - limitValue1)) > currentMax) {
                        currentMax = 360 - Math.abs(limitValue2 - limitValue1);
                    }
                    if (currentMax > maxAngle) {
                        maxAngle = currentMax;
                    }
                }
            } else {
                if (Math.abs(limitValue2 - limitValue1) > angleThreshold) {
                    currentMax = Math.abs(limitValue2 - limitValue1);
                    if (currentMax > maxAngle) {
                        maxAngle = currentMax;
                    }
                    return currentMax;
                } else if (Math.abs(limitValue2 - limitValue1) > currentMax) {
                    currentMax = Math.abs(limitValue2 - limitValue1);
                }
                if (currentMax > maxAngle) {
                    maxAngle = currentMax;
                }
            }

            if (Math.abs(limitValue2 - initAngle) > SHAKE_MAX) {
                if ((360 - Math.abs(limitValue2 - initAngle)) > angleThreshold) {
                    currentMax = 360 - Math.abs(limitValue2 - initAngle);
                    if (currentMax > maxAngle) {
                        maxAngle = currentMax;
                    }
                    return currentMax;
                } else {
                    if ((360 - Math.abs(limitValue2 - initAngle)) > currentMax) {
                        currentMax = 360 - Math.abs(limitValue2 - initAngle);
                    }
                    if (currentMax > maxAngle) {
                        maxAngle = currentMax;
                    }
                }
            } else {
                if (Math.abs(limitValue2 - initAngle) > angleThreshold) {
                    currentMax = Math.abs(limitValue2 - initAngle);
                    if (currentMax > maxAngle) {
                        maxAngle = currentMax;
                    }
                    return currentMax;
                } else if (Math.abs(limitValue2 - initAngle) > currentMax) {
                    currentMax = Math.abs(limitValue2 - initAngle);
                }
                if (currentMax > maxAngle) {
                    maxAngle = currentMax;
                }
            }
        }
        return currentMax;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Both sensors are registered with SENSOR_DELAY_NORMAL and a maximum report latency of 2
     * microseconds. A registration failure is logged and does not stop the other sensor from being
     * registered.
     */
    public void start() {
        if (null == mContext && !isStart) {
            return;
        }
        isStart = true;
        sensorManager = (SensorManager) mContext.getSystemService(ByteStringDecoder.decode(new byte[]{}, 68));
        if (sensorManager != null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                try {
                    sensorManager.registerListener(this, accelerometer,
                            SensorManager.SENSOR_DELAY_NORMAL, 2);
                } catch (Exception e) {
                    VOpenLog.d(ByteStringReader.decode(new byte[]{}, 3), "" + e.getMessage());
                }
            }

            Sensor magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (magneticField != null) {
                try {
                    sensorManager.registerListener(this, magneticField,
                            SensorManager.SENSOR_DELAY_NORMAL, 2);
                } catch (Exception e) {
                    VOpenLog.d(ByteStringReader.decode(new byte[]{}, 190), "" + e.getMessage());
                }
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Unregisters this listener from every sensor at once. Exceptions are swallowed, so calling it
     * more than once has no visible effect.
     */
    public void stop() {
        if (sensorManager != null) {
            try {
                isStart = false;
                sensorManager.unregisterListener(this);
            } catch (Exception e) {
            }
        }
    }

    public void setViewEffective(boolean isEffective) {
        this.mViewEffective = isEffective;
    }


    /**
     * onShake receives the mode, the swing in degrees from the angle method and lastSpeed.
     * onCancel is called only from the type-7 swing-back path.
     */
    public interface OnShakeListener {
        void onShake(int type, double angle, double speed);

        void onCancel();
    }

    /**
     * Setting this also changes which reset window handleOrientation uses and whether backSpeed
     * accumulates.
     */
    public void setTriggerShake(boolean isTriggerShake) {
        this.mTriggerShake = isTriggerShake;
    }

    public void setTwistInterval(long mTwistInterval) {
        this.mTwistInterval = mTwistInterval;
    }
}
