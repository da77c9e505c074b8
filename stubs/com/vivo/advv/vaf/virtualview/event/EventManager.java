package com.vivo.advv.vaf.virtualview.event;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the virtual-view library's event manager: processors register for an event type (0 is a click)
 * and an emitted event goes to each of them until one handles it.
 */
public class EventManager {

    private final SparseArray<List<IEventProcessor>> mProcessors = new SparseArray<>();

    public synchronized void register(int type, IEventProcessor processor) {
        if (processor == null) {
            return;
        }
        List<IEventProcessor> list = mProcessors.get(type);
        if (list == null) {
            list = new ArrayList<>();
            mProcessors.put(type, list);
        }
        if (!list.contains(processor)) {
            list.add(processor);
        }
    }

    public boolean emitEvent(int type, EventData data) {
        List<IEventProcessor> list;
        synchronized (this) {
            List<IEventProcessor> registered = mProcessors.get(type);
            list = registered == null ? new ArrayList<IEventProcessor>() : new ArrayList<>(registered);
        }
        for (IEventProcessor processor : list) {
            if (processor.process(data)) {
                return true;
            }
        }
        return false;
    }
}
