package com.vivo.advv.vaf.virtualview.event;

/**
 * Stand-in for the virtual-view library's event processor: handles an event of a virtual view.
 */
public interface IEventProcessor {

    boolean process(EventData data);
}
