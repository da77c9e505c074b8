/*
 * run wraps safelyRun and catches every Throwable, Errors included, logging it under the
 * subclass's name instead of letting it reach the thread.
 */
package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.VADLog;

/**
 * Description: <异常不外抛的任务，子类实现safelyRun><br>
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            VADLog.e(getClass().getName(), "" + t.getMessage(), t);
        }
    }

    public abstract void safelyRun();
}
