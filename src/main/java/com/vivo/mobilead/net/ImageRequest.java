/*
 * Fetches an image with a GET request and hands the response stream to MaterialHelper, which
 * stores it under the request URL. ImageData reports whether storing succeeded.
 */
package com.vivo.mobilead.net;

import app.support.strings.text.codec.StringDecoder;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.util.Map;

public class ImageRequest extends Request<ImageRequest.ImageData> {
   private static final String TAG = StringDecoder.decode(new byte[]{}, 208);
   private static byte[] LOCK = new byte[0];
   private String mUrl;

   public ImageRequest(String url, DataLoadListener listener) {
      super(METHOD_GET, url, listener);
      this.mUrl = url;
   }

   @Override
   public Map<String, String> getParams() {
      return null;
   }

   @Override
   public ImageRequest.ImageData parseNetworkResponse(DataLoadResponse response) {
      // The static LOCK serialises parsing across every ImageRequest, so only one response stream
      // is stored at a time.
      synchronized(LOCK) {
         ImageRequest.ImageData imageData = new ImageRequest.ImageData();
         imageData.mResult = MaterialHelper.from().putMaterialFile(this.mUrl, response.mInputStream);
         return imageData;
      }
   }

   public static class ImageData {
      public Boolean mResult;
   }
}
