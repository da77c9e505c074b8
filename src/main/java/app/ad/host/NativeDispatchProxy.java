/*
 * Forwards native and embedded ad calls from the host to one NativeAdManager held in
 * nativeService. The singleton from getInstance builds that manager once, and every call after
 * that reuses it. Each method first checks whether the manager exists. It then delegates inside a
 * catch of Throwable, so a failure in the manager never reaches the caller. On a failure or a
 * missing manager, methods with a result return false or null, and void methods simply do nothing.
 */
package app.ad.host;

import app.sdk.ads.nativead.AdInfo;
import adsdk.ads.display.nativead.manager.NativeAdManager;
import app.text.crypto.StringDecryptor;
import sdk.core.base.event.util.Logger;

/**
 * Description: <原生广告调度代理，调用均转发给NativeAdManager><br>
 */
public class NativeDispatchProxy {

	public static String TAG = "NativeDispachProxy";

	/**
	 * Stays null if the NativeAdManager constructor throws, and the proxy then runs with every
	 * method turning into a no-op.
	 */
	public NativeAdManager nativeService = null;

	public static NativeDispatchProxy instance;

	/**
	 * Creates the instance on the first call and returns that same object afterwards; the public
	 * constructor still lets callers build separate instances.
	 */
	public static NativeDispatchProxy getInstance() {
		if (instance == null) {
			instance = new NativeDispatchProxy();
		}
		return instance;
	}

	public NativeDispatchProxy() {
		try {
			// A thrown Exception is only printed, which leaves nativeService null.
			nativeService = new NativeAdManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Description: <存放native数据> <br>
	 * 
	 * @param position ad位置
	 * @param o 广告数据
	 */
	public void putNativeData(int position, Object o) {
		if (nativeService == null) {
			return;
		}
		try {
			nativeService.putNativeData(position, o);
		} catch (Throwable e) {

		}
	}

	/**
	 * Description: <删除广告数据> <br>
	 */
	public void removeNativeData(int position) {
		// The log line is written before the null check, so it appears even when no manager
		// exists.
		Logger.log(TAG, StringDecryptor.decryptString(new byte[]{}, 88));
		if (nativeService == null) {
			return;
		}
		try {
			nativeService.removeNativeData(position);
		} catch (Throwable e) {

		}
	}

	/**
	 * [关闭嵌入式广告] <br>
	 */
	public boolean closeEmbeddedAd(final AdData adData) {

		if (nativeService == null) {
			return false;
		}
		try {
			// Returns the manager's own answer; false covers both a missing manager and a thrown
			// error.
			return nativeService.closeEmbeddedAd(adData);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return false;
	}

	public void closeNativeAdById(final int userdata) {

		if (nativeService == null) {
			return;
		}
		try {
			nativeService.closeNativeAdById(userdata);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return;
	}

	public Object getNativeDataById(int adid) {
		Object result = null;
		if (nativeService == null) {
			// Returns null when there is no manager, the same value the caller gets when the
			// lookup throws.
			return result;
		}
		try {
			result = nativeService.getNativeDataById(adid);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Description: <通知事件> <br>
	 * 
	 * @param id 广告ID
	 * 
	 */
	public void notifyEvent(int id) {
		if (nativeService == null) {
			return;
		}
		try {
			// Sends the id with a fixed second argument of 1 and a null third argument.
			nativeService.eventCallBack(id, 1, null);
		} catch (Throwable e) {

		}
	}

	/**
	 * Description: <关闭广告> <br>
	 */
	public void closeNativeAd(String className) {
		if (nativeService == null) {
			return;
		}
		try {
			nativeService.closeNativeAD(className);
		} catch (Throwable e) {

		}
	}

	/**
	 * Description: <分发广告，始终返回false> <br>
	 * 
	 */
	public boolean dispatchNativeAd(AdData adData, AdHostContainer container) {
		if (nativeService == null) {
			return false;
		}
		try {
			// The outcome of dispatching is discarded, and the method returns false whether or not
			// the manager succeeded.
			nativeService.dispatchNativeAd(adData, container);
		} catch (Throwable e) {
			Logger.log(TAG, StringDecryptor.decryptString(new byte[]{}, 253) + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	public boolean openEmbeddedAd(AdInfo adInfo, AdHostContainer container) {

		if (nativeService == null) {
			return false;
		}
		try {
			// Passes the manager's result straight through; errors are swallowed silently and
			// become false.
			return nativeService.openEmbeddedAd(adInfo, container);
		} catch (Throwable e) {
		}

		return false;

	}

}
