/*
 * Creates threads named with the given prefix plus a counter from 1, so prefix "ad-" yields
 * "ad-1", "ad-2". The atomic counter keeps the numbers distinct under concurrent calls.
 */
package com.vivo.mobilead.util.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: <按名字前缀编号的线程工厂><br>
 */
public class AdThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger(1);

    public AdThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name + count.getAndIncrement());
    }
}
