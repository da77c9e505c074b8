package com.vivo.mobilead.util.third;

import decoder.strings.runtime.codec.impl.StringDecoder;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/*** Checks whether the loaded TT (Pangle) SDK reports the expected version. */
@SuppressWarnings("all")
public class TTSdkVersion {

  public static boolean isTTVersion() {
      return StringDecoder.decode(new byte[]{}, 59).equals(TTAdSdk.getAdManager().getSDKVersion());
  }
}
