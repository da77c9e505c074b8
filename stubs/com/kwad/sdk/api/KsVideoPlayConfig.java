package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's full screen video settings. The placeholder video has no orientation of its
 * own, so the setting is taken and not kept.
 */
public class KsVideoPlayConfig {
    public static class Builder {
        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
