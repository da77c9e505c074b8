package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's scene: what an ad request asks for, its position id. The placeholder ads are
 * the same whatever the bid, so a bid response is taken and not kept.
 */
public class KsScene {
    private final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder setBidResponseV2(String bidResponse) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
