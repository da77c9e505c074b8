/*
 * Records one shake: the configured speed and angle thresholds plus the speed and angle the sensor
 * measured. It is built either directly from all four numbers or from an ActiveButton. In the
 * ActiveButton case, the measured values stay 0 until the setters fill them.
 */
package com.vivo.ad.model;

/**
 * Description: <摇一摇点击的数据：配置的速度、角度阈值与传感器实测值，拼进点击上报><br>
 */
public class ShakeData {

    private boolean shakeType;
    private double cfgSpeed;
    private double cfgAngle;
    private double sensorSpeed;
    private double sensorAngle;

    public boolean isShakeType() {
        return shakeType;
    }

    public double getCfgSpeed() {
        return cfgSpeed;
    }

    public double getCfgAngle() {
        return cfgAngle;
    }

    public double getSensorSpeed() {
        return sensorSpeed;
    }

    public double getSensorAngle() {
        return sensorAngle;
    }

    public ShakeData() {
    }

    /**
     * 一次摇动：配置的速度与角度阈值，传感器测得的速度与角度
     */
    public ShakeData(double cfgSpeed, double cfgAngle, double sensorSpeed, double sensorAngle) {
        // The four-number form always marks the data as a shake.
        this.shakeType = true;
        this.cfgSpeed = cfgSpeed;
        this.cfgAngle = cfgAngle;
        this.sensorSpeed = sensorSpeed;
        this.sensorAngle = sensorAngle;
    }

    /**
     * 互动按钮配置的摇一摇阈值，传感器测得的值随后填入
     */
    public ShakeData(ActiveButton activeButton) {
        // A null button, or a button without thresholds, leaves shakeType false and both
        // configured values at 0.
        if (activeButton != null) {
            shakeType = activeButton.isShakeType();
            TriggerThreshold threshold = activeButton.getTriggerThreshold();
            if (threshold != null) {
                // Takes the converted speed, so a threshold speed of 10 with modulus 1.5 is stored
                // as 15.
                cfgSpeed = threshold.getConvertedSpeed();
                cfgAngle = threshold.getAngle();
            }
        }
    }

    public void setSensorSpeed(double sensorSpeed) {
        this.sensorSpeed = sensorSpeed;
    }

    public void setSensorAngle(double sensorAngle) {
        this.sensorAngle = sensorAngle;
    }
}
