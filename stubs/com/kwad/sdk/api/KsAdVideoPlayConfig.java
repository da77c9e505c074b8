package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's video play settings. The placeholder ads play no video, so the settings are
 * taken and not kept.
 */
public class KsAdVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
