package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.adnetwork.AdPlaceholder;

/**
 * Stand-in for the GDT ad SDK's self-render native ad loader: a load gives placeholder ad data (a landscape picture)
 * for the position, on the main thread, or onNoAD when not initialised or the position id is empty.
 */
public class NativeUnifiedAD {
    /** The SDK's pattern type of a picture with text. */
    static final int PATTERN_PICTURE = 1;

    public interface NativeADUnifiedListener {
        void onADLoaded(List<NativeUnifiedADData> list);

        void onNoAD(AdError error);
    }

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** A bidding load; the placeholder ads are the same whatever the bid. */
    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this(context, posId, listener);
    }

    public void loadData(int count) {
        AdPlaceholder.MAIN.post(() -> {
            AdError error = GDTAdSdk.refuse(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                list.add(new PlaceholderData());
            }
            listener.onADLoaded(list);
        });
    }

    private class PlaceholderData implements NativeUnifiedADData {
        @Override
        public String getTitle() {
            return "GDT ad " + posId;
        }

        @Override
        public String getDesc() {
            return "GDT native ad";
        }

        @Override
        public int getAdPatternType() {
            return PATTERN_PICTURE;
        }

        @Override
        public int getPictureWidth() {
            return 1280;
        }

        @Override
        public int getPictureHeight() {
            return 720;
        }

        @Override
        public void bindAdToView(View view, NativeADEventListener eventListener) {
            AdPlaceholder.watch(view, new AdPlaceholder.Events() {
                @Override
                public void onShow() {
                    eventListener.onADExposed();
                }

                @Override
                public void onClick() {
                    eventListener.onADClicked();
                }

                @Override
                public void onEnd() {
                }

                @Override
                public void onControl(boolean ended) {
                }
            });
        }
    }
}
