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
}
