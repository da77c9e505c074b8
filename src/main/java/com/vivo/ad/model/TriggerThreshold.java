/*
 * Holds the thresholds an interactive button checks: shake angle and speed with their sampling
 * intervals, the back values for angle and speed, and a slide distance. The field initialisers
 * serve as the values of the no-argument constructor. They are also the defaults the JSON
 * constructor passes for missing keys. Within this class, speed is only read through
 * getConvertedSpeed, which scales it by a modulus set separately after construction.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Description: <互动按钮的触发阈值：摇一摇的角度、速度与采样间隔，回摇阈值，滑动距离；按屏幕系数换算><br>
 */
public class TriggerThreshold implements Serializable {
    private double angle = 15;
    private double speed = 10;
    private long angleSamplingInterval = 500;
    private long speedSamplingInterval = 100;
    private double angleBack = 5;
    private double speedBack = 5;
    private float distance = 10;
    /**
     * Stays 0 until setModulus is called, which makes getConvertedSpeed return the raw speed.
     */
    private float modulus;

    public TriggerThreshold() {
    }

    public TriggerThreshold(JSONObject json) {
        // Double fields are read as floats and widened back, so a value such as 0.1 comes out near
        // 0.10000000149 rather than exactly 0.1.
        angle = JsonParserUtil.getFloat("angle", json, (float) angle);
        speed = JsonParserUtil.getFloat("speed", json, (float) speed);
        angleSamplingInterval = JsonParserUtil.getLong("angleSamplingInterval", json, angleSamplingInterval);
        speedSamplingInterval = JsonParserUtil.getLong("speedSamplingInterval", json, speedSamplingInterval);
        angleBack = JsonParserUtil.getFloat("angleBack", json, (float) angleBack);
        speedBack = JsonParserUtil.getFloat("speedBack", json, (float) speedBack);
        distance = JsonParserUtil.getFloat("distance", json, distance);
    }

    public void setModulus(float modulus) {
        this.modulus = modulus;
    }

    /**
     * @return 按屏幕系数换算后的速度阈值
     */
    public double getConvertedSpeed() {
        // A modulus at or below 0.01, including the unset 0, is ignored: speed 10 with modulus 0
        // gives 10, and with modulus 1.5 gives 15.
        return modulus <= 0.01d ? speed : speed * modulus;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public long getAngleSamplingInterval() {
        return angleSamplingInterval;
    }

    public void setAngleSamplingInterval(long angleSamplingInterval) {
        this.angleSamplingInterval = angleSamplingInterval;
    }

    public long getSpeedSamplingInterval() {
        return speedSamplingInterval;
    }

    public void setSpeedSamplingInterval(long speedSamplingInterval) {
        this.speedSamplingInterval = speedSamplingInterval;
    }

    public double getAngleBack() {
        return angleBack;
    }

    public void setAngleBack(double angleBack) {
        this.angleBack = angleBack;
    }

    public double getSpeedBack() {
        return speedBack;
    }

    public void setSpeedBack(double speedBack) {
        this.speedBack = speedBack;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
