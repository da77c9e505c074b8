/*
 * Lazily creates one shared instance and produces random ids from UUIDs.
 */
package com.vivo.mobilead.util;

import obfuscation.runtime.support.strings.decoder.ByteStringDecoder;

import java.util.UUID;

public class GlobalGenerationIdTools {
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance.
     */
    private static volatile GlobalGenerationIdTools sGlobalGenerationIdTools = null;

    private GlobalGenerationIdTools() {
    }

    public static GlobalGenerationIdTools getInstance() {
        if (sGlobalGenerationIdTools == null) {
            synchronized (GlobalGenerationIdTools.class) {
                // This second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (sGlobalGenerationIdTools == null) {
                    sGlobalGenerationIdTools = new GlobalGenerationIdTools();
                }
            }
        }
        return sGlobalGenerationIdTools;
    }

    public String getRandomGenerationId() {
        // String.replace removes every occurrence of the decoded piece from the UUID text, not
        // just the first.
        return UUID.randomUUID().toString().replace(ByteStringDecoder.decode(new byte[]{}, 194), "");
    }
}
