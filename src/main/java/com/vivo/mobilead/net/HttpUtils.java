/*
 * Builds, signs and rewrites request URLs, and moves HTTP bodies between streams. parseUrlParams
 * turns a URL's query part into a key/value map. processUrl and both makeSign overloads pass that
 * map, sometimes merged with extra pairs, to Signer.makeSign. processUrl then appends the
 * signature through appendQueryParam, which URL-encodes it with paramsEncode. defineReplace swaps
 * placeholder tokens in a URL for click, timing, shake and signature values. The other methods
 * flatten header maps, build JSON, copy streams and read a charset from headers, and no method
 * keeps shared state.
 */
package com.vivo.mobilead.net;

import app.support.strings.text.codec.StringDecoder;
import app.support.strings.text.codec.ByteStringDecoder;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class HttpUtils extends RequestConstants {
   private static final String TAG = null;

   // Returns the entity unchanged.
   public static String getDecryptEntity(String entity) {
      return entity;
   }

   /**
    * Gives the connection a socket factory from an SSLContext for a decoded protocol name. The
    * context is initialised with null key managers, trust managers and random source, so the
    * platform defaults apply. Any exception before setSSLSocketFactory is caught, and the
    * connection keeps the factory it already had.
    */
   public static void defaultSSL12(HttpsURLConnection connection) {
      SSLContext sslContext = null;

      try {
         sslContext = SSLContext.getInstance(ByteStringDecoder.decode(new byte[]{}, 230));
         sslContext.init(null, null, null);
         connection.setSSLSocketFactory(sslContext.getSocketFactory());
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      } catch (KeyManagementException e) {
         e.printStackTrace();
      } catch (Exception e) {
      }

   }

   /**
    * Keeps only the first element of each header's value list, so a header sent twice becomes a
    * single value. Entries with a null key are dropped, which HttpURLConnection uses for the
    * status line. Null or empty input gives an empty map.
    */
   public static Map<String, String> convertHeaders(Map<String, List<String>> headers) {
      Map<String, String> map = new HashMap();
      if (headers != null && headers.size() > 0) {
         Iterator iterator = headers.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry<String, List<String>> entry = (Entry)iterator.next();
            if (entry.getKey() != null) {
               map.put(entry.getKey(), entry.getValue().get(0));
            }
         }
      }

      return map;
   }

   /**
    * Only pairs whose key and value are both non-empty go into the JSON, so {a=1, b=""} becomes
    * {"a":"1"}. Null or empty input returns "", and a failing put also returns "" rather than a
    * partial object.
    */
   public static String buildJson(HashMap<String, String> params) {
      JSONObject jsonObject = new JSONObject();
      if (params != null && params.size() > 0) {
         try {
            Iterator iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
               Entry<String, String> entry = (Entry)iterator.next();
               String key = entry.getKey();
               String value = entry.getValue();
               if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                  try {
                     jsonObject.put(key, value);
                  } catch (Exception e) {
                     e.printStackTrace();
                     return "";
                  }
               }
            }
         } catch (Exception e) {
         }

         // Also reached when the outer catch swallows an iteration failure, in which case the
         // pairs added so far are returned.
         return jsonObject.toString();
      } else {
         return "";
      }
   }

   /**
    * Picks the query part, splits it into pieces and splits each piece into a key and a value.
    * When isUrlEncoded is set, values are URL-decoded with a decoded charset name, and the raw
    * text is kept if decoding fails. A later duplicate key overwrites an earlier one. An empty or
    * null URL returns an empty map.
    */
   public static HashMap parseUrlParams(String url, boolean isUrlEncoded) {
      HashMap<String, String> paramHashmap = new HashMap();
      if (TextUtils.isEmpty(url)) {
         return paramHashmap;
      } else {
         String page = "";
         // If the URL contains the decoded marker, only the second piece after splitting is
         // parsed; otherwise the whole string is treated as the query.
         if (url.contains(ByteStringDecoder.decode(new byte[]{}, 239))) {
            try {
               String[] s = url.split(StringDecoder.decode(new byte[]{}, 62));
               // When the split leaves fewer than two pieces, s[1] throws, the exception is
               // caught, and page stays "", so the map comes back empty.
               page = s[1];
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            page = url;
         }

         // Only a page containing the decoded pair separator is parsed; otherwise an error is
         // logged and the empty map is returned.
         if (!TextUtils.isEmpty(page) && page.contains(StringDecoder.decode(new byte[]{}, 31))) {
            String[] mArrayParam = page.split(StringDecoder.decode(new byte[]{}, 202));

            for(int i = 0; i < mArrayParam.length; ++i) {
               String mArrayTemp = mArrayParam[i];
               String[] mSets = mArrayTemp.split(ByteStringDecoder.decode(new byte[]{}, 159));
               // String.split drops trailing empty pieces, so a key followed only by the separator
               // gives one element and is stored with "". A piece splitting into ["k","v"] stores
               // k -> v.
               if (mSets.length > 1) {
                  if (TextUtils.isEmpty(mSets[1])) {
                     mSets[1] = "";
                  }

                  String value = mSets[1];
                  if (isUrlEncoded) {
                     try {
                        value = URLDecoder.decode(value, StringDecoder.decode(new byte[]{}, 136));
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }

                  paramHashmap.put(mSets[0], value);
               } else if (mSets.length == 1) {
                  paramHashmap.put(mSets[0], "");
               }
            }
         } else {
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 158), ByteStringDecoder.decode(new byte[]{}, 104));
         }

         return paramHashmap;
      }
   }

   /**
    * Signs the URL's decoded query pairs under a decoded label and appends the signature as one
    * more query parameter. If signing throws, the URL comes back unsigned.
    */
   public static String processUrl(String url) {
      HashMap paramsMap = parseUrlParams(url, true);

      String sign;
      try {
         sign = Signer.makeSign(ByteStringDecoder.decode(new byte[]{}, 28), url, paramsMap);
         VADLog.d(ByteStringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 240) + sign);
         url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 214), sign);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return url;
   }

   /**
    * The signature is returned only by putting it into the caller's map under a decoded key, so
    * extraParamsMap must be mutable. If signing fails, the map is left without the signature.
    */
   public static void processUrl(String url, Map<String, String> extraParamsMap) {
      String sign;
      try {
         sign = Signer.makeSign(ByteStringDecoder.decode(new byte[]{}, 149), url, extraParamsMap);
         VADLog.d(ByteStringDecoder.decode(new byte[]{}, 49), ByteStringDecoder.decode(new byte[]{}, 50) + sign);
         extraParamsMap.put(StringDecoder.decode(new byte[]{}, 115), sign);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static String appendQueryParam(String url, String param, String value) {
      // Picks one of two decoded joiners depending on whether the URL already contains a decoded
      // marker, then appends param, a separator and the encoded value. The param name itself is
      // not encoded.
      return url.contains(ByteStringDecoder.decode(new byte[]{}, 253)) ? url + ByteStringDecoder.decode(new byte[]{}, 210) + param + ByteStringDecoder.decode(new byte[]{}, 213) + paramsEncode(value) : url + ByteStringDecoder.decode(new byte[]{}, 134) + param + StringDecoder.decode(new byte[]{}, 38) + paramsEncode(value);
   }

   public static String defineReplace(String url, long ts, int width, float x, float y, float mouseUpX, float mouseUpY, float mouseDownX, float mouseDownY, float downTime, float upTime, String signRand) {
      // Delegates with null shake data, so the shake steps insert only the no-shake value.
      return defineReplace(url, ts, width, x, y, mouseUpX, mouseUpY, mouseDownX, mouseDownY, downTime, upTime, null, signRand);
   }

   public static String defineReplace(String url, long ts, int width, float x, float y, float mouseUpX, float mouseUpY, float mouseDownX, float mouseDownY, float downTime, float upTime, ShakeData shakeData, String signRand) {
      // Delegates with action 1 and empty list strings, so the action-2 substitutions are skipped.
      return defineReplace(url, ts, width, x, y, mouseUpX, mouseUpY, mouseDownX, mouseDownY, downTime, upTime, shakeData, 1, "", "", "", "", signRand);
   }

   /**
    * Each step tests urlTemp for a decoded token and only then replaces a decoded token with a
    * value. Every step works on the output of the previous one, so the order of the steps matters.
    * Action, lists, timestamp and width go through paramsEncode. Coordinates and times are
    * inserted as plain String.valueOf text, and the PrivacyHelper value is inserted unencoded.
    */
   public static String defineReplace(String url, long ts, int width, float x, float y, float mouseUpX, float mouseUpY, float mouseDownX, float mouseDownY, float downTime, float upTime, ShakeData shakeData, int action, String listX, String listY, String listUpTime, String listDownTime, String signRand) {
      String urlTemp = url;
      // Only action 2 fills the action code and the four list strings; any other action leaves
      // those tokens as they are.
      if (action == 2) {
         if (url.contains(StringDecoder.decode(new byte[]{}, 166))) {
            urlTemp = url.replace(ByteStringDecoder.decode(new byte[]{}, 255), paramsEncode(String.valueOf(action)));
         }

         if (urlTemp.contains(StringDecoder.decode(new byte[]{}, 215))) {
            urlTemp = urlTemp.replace(StringDecoder.decode(new byte[]{}, 20), paramsEncode(listX));
         }

         if (urlTemp.contains(ByteStringDecoder.decode(new byte[]{}, 119))) {
            urlTemp = urlTemp.replace(ByteStringDecoder.decode(new byte[]{}, 255), paramsEncode(listY));
         }

         if (urlTemp.contains(ByteStringDecoder.decode(new byte[]{}, 176))) {
            urlTemp = urlTemp.replace(ByteStringDecoder.decode(new byte[]{}, 217), paramsEncode(listUpTime));
         }

         if (urlTemp.contains(ByteStringDecoder.decode(new byte[]{}, 23))) {
            urlTemp = urlTemp.replace(ByteStringDecoder.decode(new byte[]{}, 47), paramsEncode(listDownTime));
         }
      }

      if (urlTemp.contains(StringDecoder.decode(new byte[]{}, 122))) {
         urlTemp = urlTemp.replace(StringDecoder.decode(new byte[]{}, 159), paramsEncode(String.valueOf(ts)));
      }

      if (urlTemp.contains(StringDecoder.decode(new byte[]{}, 22))) {
         urlTemp = urlTemp.replace(ByteStringDecoder.decode(new byte[]{}, 68), PrivacyHelper.from().getVivoIp());
      }

      if (urlTemp.contains(ByteStringDecoder.decode(new byte[]{}, 241))) {
         urlTemp = urlTemp.replace(StringDecoder.decode(new byte[]{}, 162), paramsEncode(String.valueOf(width)));
      }

      if (urlTemp.contains(ByteStringDecoder.decode(new byte[]{}, 207))) {
         urlTemp = urlTemp.replace(ByteStringDecoder.decode(new byte[]{}, 135), String.valueOf(mouseUpX));
      }

      if (urlTemp.contains(ByteStringDecoder.decode(new byte[]{}, 127))) {
         urlTemp = urlTemp.replace(ByteStringDecoder.decode(new byte[]{}, 2), String.valueOf(mouseUpY));
      }

      if (urlTemp.contains(ByteStringDecoder.decode(new byte[]{}, 77))) {
         urlTemp = urlTemp.replace(ByteStringDecoder.decode(new byte[]{}, 38), String.valueOf(x));
      }

      if (urlTemp.contains(ByteStringDecoder.decode(new byte[]{}, 241))) {
         urlTemp = urlTemp.replace(StringDecoder.decode(new byte[]{}, 92), String.valueOf(y));
      }

      if (urlTemp.contains(ByteStringDecoder.decode(new byte[]{}, 217))) {
         urlTemp = urlTemp.replace(StringDecoder.decode(new byte[]{}, 1), String.valueOf(mouseDownX));
      }

      if (urlTemp.contains(ByteStringDecoder.decode(new byte[]{}, 26))) {
         urlTemp = urlTemp.replace(ByteStringDecoder.decode(new byte[]{}, 159), String.valueOf(mouseDownY));
      }

      if (urlTemp.contains(StringDecoder.decode(new byte[]{}, 123))) {
         urlTemp = urlTemp.replace(ByteStringDecoder.decode(new byte[]{}, 209), String.valueOf(downTime));
      }

      if (urlTemp.contains(StringDecoder.decode(new byte[]{}, 239))) {
         urlTemp = urlTemp.replace(StringDecoder.decode(new byte[]{}, 157), String.valueOf(upTime));
      }

      // With shake data, five of its values are inserted as text; without it, a single step
      // inserts "false".
      if (shakeData != null) {
         if (urlTemp.contains(ByteStringDecoder.decode(new byte[]{}, 136))) {
            urlTemp = urlTemp.replace(StringDecoder.decode(new byte[]{}, 198), String.valueOf(shakeData.isShakeType()));
         }

         if (urlTemp.contains(ByteStringDecoder.decode(new byte[]{}, 150))) {
            urlTemp = urlTemp.replace(ByteStringDecoder.decode(new byte[]{}, 186), String.valueOf(shakeData.getCfgSpeed()));
         }

         if (urlTemp.contains(StringDecoder.decode(new byte[]{}, 12))) {
            urlTemp = urlTemp.replace(StringDecoder.decode(new byte[]{}, 184), String.valueOf(shakeData.getCfgAngle()));
         }

         if (urlTemp.contains(StringDecoder.decode(new byte[]{}, 254))) {
            urlTemp = urlTemp.replace(StringDecoder.decode(new byte[]{}, 116), String.valueOf(shakeData.getSensorSpeed()));
         }

         if (urlTemp.contains(StringDecoder.decode(new byte[]{}, 172))) {
            urlTemp = urlTemp.replace(StringDecoder.decode(new byte[]{}, 145), String.valueOf(shakeData.getSensorAngle()));
         }
      } else if (urlTemp.contains(StringDecoder.decode(new byte[]{}, 106))) {
         urlTemp = urlTemp.replace(ByteStringDecoder.decode(new byte[]{}, 215), String.valueOf(false));
      }

      // A null or empty signRand skips this step, leaving its token in the URL.
      if (urlTemp.contains(StringDecoder.decode(new byte[]{}, 207)) && !TextUtils.isEmpty(signRand)) {
         urlTemp = urlTemp.replace(ByteStringDecoder.decode(new byte[]{}, 77), signRand);
      }

      return urlTemp;
   }

   /**
    * Encodes with a decoded charset name. On any exception it logs and returns the input
    * unchanged.
    */
   public static String paramsEncode(String url) {
      try {
         return URLEncoder.encode(url, ByteStringDecoder.decode(new byte[]{}, 207));
      } catch (Exception e) {
         VADLog.e(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 60), e);
         return url;
      }
   }

   /**
    * Base64-encodes the string's platform-default bytes without line wrapping and reads the result
    * back with a decoded charset name. On failure it returns the input.
    */
   public static String paramsBase64(String url) {
      try {
         byte[] b = Base64.encode(url.getBytes(), Base64.NO_WRAP);
         return new String(b, ByteStringDecoder.decode(new byte[]{}, 97));
      } catch (Exception e) {
         VADLog.e(ByteStringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 240), e);
         return url;
      }
   }

   /**
    * Reads 8192-byte chunks into memory until read returns -1. The input stream is not closed
    * here, so the caller still owns it. A read exception propagates after the flush in finally.
    */
   public static byte[] inputStreamToByteArray(InputStream inStream) throws IOException {
      ByteArrayOutputStream bais = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];

      int len;
      try {
         while((len = inStream.read(buffer, 0, 8192)) != -1) {
            bais.write(buffer, 0, len);
         }
      } finally {
         bais.flush();
      }

      return bais.toByteArray() != null ? bais.toByteArray() : new byte[0];
   }

   /**
    * Copies in 1024-byte chunks. The output is flushed and quietly closed in finally even when
    * reading or writing throws, so osOut cannot be reused afterward. The input stream stays open.
    */
   public static void transferStream(InputStream isInput, OutputStream osOut) throws IOException {
      byte[] buf = new byte[1024];

      try {
         int len;
         while((len = isInput.read(buf, 0, 1024)) != -1) {
            osOut.write(buf, 0, len);
         }
      } finally {
         if (osOut != null) {
            try {
               osOut.flush();
            } catch (Exception e) {
            }

            StreamUtility.closeQuietly(osOut);
         }

      }

   }

   /**
    * Reads one header under a decoded name; HashMap lookup is case-sensitive, so only an exact key
    * matches. A missing header returns defaultCharset.
    */
   public static String parseCharset(Map<String, String> headers, String defaultCharset) {
      String charset = headers.get(ByteStringDecoder.decode(new byte[]{}, 249));
      if (charset != null) {
         String[] params = charset.split(StringDecoder.decode(new byte[]{}, 193));

         // Starts at index 1 because the first piece is skipped. With three pieces, pieces 2 and 3
         // are checked, and the first that trims and splits into exactly two parts with the
         // decoded parameter name wins.
         for(int i = 1; i < params.length; ++i) {
            String[] pair = params[i].trim().split(ByteStringDecoder.decode(new byte[]{}, 140));
            if (pair.length == 2 && pair[0].equals(ByteStringDecoder.decode(new byte[]{}, 217))) {
               return pair[1];
            }
         }
      }

      return defaultCharset;
   }

   /**
    * Adds one extra pair, channel -> id, to the path's decoded query pairs before signing; the
    * pair overrides an existing key of the same name. Returns "" if signing fails.
    */
   public static String makeSign(String path, String channel, String id) {
      HashMap params = parseUrlParams(path, true);
      String sign = "";

      try {
         if (params != null) {
            params.put(channel, id);
         }

         sign = Signer.makeSign(StringDecoder.decode(new byte[]{}, 80), path, params);
         VADLog.d(ByteStringDecoder.decode(new byte[]{}, 178), ByteStringDecoder.decode(new byte[]{}, 185) + sign);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return sign;
   }

   /**
    * Pairs from newPath overwrite same-named pairs from oldPath, and the merged map is signed
    * against oldPath. Returns "" if signing fails.
    */
   public static String makeSign(String oldPath, boolean isOldUrlEncoded, String newPath, boolean isNewUrlEncoded) {
      HashMap oldParams = parseUrlParams(oldPath, isOldUrlEncoded);
      HashMap newParams = parseUrlParams(newPath, isNewUrlEncoded);
      String sign = "";

      try {
         if (oldParams != null && newParams != null) {
            oldParams.putAll(newParams);
         }

         sign = Signer.makeSign(ByteStringDecoder.decode(new byte[]{}, 116), oldPath, oldParams);
         VADLog.d(ByteStringDecoder.decode(new byte[]{}, 194), ByteStringDecoder.decode(new byte[]{}, 154) + sign);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return sign;
   }
}
