/*
 * Process-wide, lazily created registry that records the time of each named step, grouped by task
 * key. Entries stay until removeTask drops them, and a null key is ignored.
 */
package com.vivo.mobilead.splash.splashlink;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: <开屏链路记录：按任务key记下各环节发生的时间><br>
 */
public class SplashLinkManager {

    private final ConcurrentHashMap<String, SplashLink> mLinks = new ConcurrentHashMap<>();

    private static class Holder {
        private static final SplashLinkManager INSTANCE = new SplashLinkManager();
    }

    public static SplashLinkManager getInstance() {
        return Holder.INSTANCE;
    }

    public void putLink(String taskKey, String linkName) {
        if (taskKey == null) {
            return;
        }
        SplashLink link = mLinks.get(taskKey);
        if (link == null) {
            SplashLink created = new SplashLink();
            // putIfAbsent settles races: when two threads create a link for the same key, only the
            // stored one gets its key set and delayRunTask started, so this happens once per key.
            link = mLinks.putIfAbsent(taskKey, created);
            if (link == null) {
                link = created;
                link.setTaskKey(taskKey);
                link.delayRunTask();
            }
        }
        link.putLink(linkName, System.currentTimeMillis());
    }

    public void removeTask(String taskKey) {
        if (taskKey != null) {
            mLinks.remove(taskKey);
        }
    }
}
