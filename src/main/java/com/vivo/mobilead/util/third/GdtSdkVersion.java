package com.vivo.mobilead.util.third;

import decoder.strings.runtime.codec.impl.StringDecoder;

import com.qq.e.comm.managers.status.SDKStatus;

/*** Checks whether the loaded GDT SDK reports the expected version. */
@SuppressWarnings("all")
public class GdtSdkVersion {

  public static boolean isGdtVersion() {
      return StringDecoder.decode(new byte[]{}, 129).equals(SDKStatus.getSDKVersion());
  }
}
