package com.vivo.mobilead.util.third;

import decoder.strings.runtime.codec.impl.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;

/*** Checks whether the loaded Kuaishou SDK reports the expected version. */
@SuppressWarnings("all")
public class KsSdkVersion {

  public static boolean isKsVersion() {
      return StringDecoder.decode(new byte[]{}, 88).equals(KsAdSDK.getSDKVersion());
  }
}
