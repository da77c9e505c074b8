/*
 * Runs one native-ad bidding round across vivo and the optional third-party networks. loadAd
 * checks the position config, collects SDK tokens from each eligible network and sends a single
 * request through fetchAd. It also schedules the shared BiddingFilterTask on a worker thread.
 * fetchADSuccess builds a wrapper for each returned item's source, stores it in mWraps and wires
 * it to the filter task, which reaches this object back through the FilterCallback methods.
 * onAdReady lets only the winning wrapper notify success, while failures reach the caller's
 * listener on the UI thread.
 */
package com.vivo.mobilead.nativead;

import encoded.strings.text.codec.runtime.StringDecoder;
import encoded.strings.text.codec.runtime.ByteStringDecoder;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

public class UnionNativeBiddingAdImpl extends BaseAd implements FilterCallback {

	private static final String TAG = "UnionNativeBiddingAdImpl";

	private final Activity mActivity;
	private final NativeAdParams mAdParams;
	private final NativeAdListener mAdListener;
	private final String reqId;
	/**
	 * Starts as a random id and is replaced by any non-empty token from onReport; onAdReady hands
	 * the current value to the winning wrapper.
	 */
	private String token;

	/**
	 * Keyed by media source id, so a second item from the same source replaces the earlier
	 * wrapper. It is filled in fetchADSuccess and emptied at the start of each load and after
	 * onAdReady.
	 */
	private HashMap<Integer, BaseNativeAdWrap> mWraps = new HashMap<>(3);
	private HashMap<Integer, PositionUnit> positionMap;
	private BiddingFilterTask filterTask;

	/**
	 * Per-source text shown by TestToast when that source wins.
	 */
	private final HashMap<Integer, String> testMap;

	public UnionNativeBiddingAdImpl(Activity activity, NativeAdParams nativeAdParams, NativeAdListener listener) {
		super(activity, nativeAdParams);
		this.mActivity = activity;
		this.mAdParams = nativeAdParams;
		this.mAdListener = listener;
		// The same request id goes to the base class, the filter task and every wrapper, so their
		// reports share it.
		this.reqId = MD5Util.createReqId();
		setReqId(reqId);
		token = MD5Util.getRandowID15();
		this.positionMap = PositionHelper.getPositionUnits(mPosID);
		this.filterTask = new BiddingFilterTask(positionMap, reqId, mPosID);

		testMap = PositionHelper.getToast();
	}

	public void loadAd() {
		ThreadUtils.commonExecute(new SafeRunnable() {
					@Override
					public void safelyRun() {
						// Drops wrappers left from a previous load so a stale source cannot be
						// picked by onAdReady.
						mWraps.clear();
						if (positionMap == null || positionMap.isEmpty()) {
							onFailed(Error.ClientAdErrorCode.CONFIG_ERROR, StringDecoder.decode(new byte[]{}, 38));
							return;
						}

						// The vivo position is required; third-party positions are optional and
						// only add sources.
						PositionUnit vivoPosInfo = positionMap.get(ParserField.MediaSource.VIVO);
						if (vivoPosInfo == null || TextUtils.isEmpty(vivoPosInfo.posId)) {
							onFailed(Error.ClientAdErrorCode.CONFIG_ERROR, StringDecoder.decode(new byte[]{}, 190));
							return;
						}

						// Merges the token maps of the eligible networks; if keys collide, a later
						// putAll overwrites the earlier value.
						HashMap allSdkToken = new HashMap<>();
						StringBuilder adnSources = new StringBuilder();
						// vivo always comes first, and each added network follows its decoded
						// separator, e.g. with TT and KS eligible the order is vivo, TT, KS.
						adnSources.append(ParserField.MediaSource.VIVO);

						PositionUnit ttPosInfo = positionMap.get(ParserField.MediaSource.TT);
						// A network joins only if its SDK check passes and the config has a
						// position for it; getBiddingThirdAd repeats both checks, so no wrapper is
						// built for a network left out here.
						if (PackageCheckUtil.ttNativeCheck() && ttPosInfo != null) {
							allSdkToken.putAll(TTAdManagerHolder.getSdkToken(ttPosInfo.posId, getAdType()));
							adnSources.append(StringDecoder.decode(new byte[]{}, 182)).append(ParserField.MediaSource.TT);
						}
						PositionUnit gdtPosInfo = positionMap.get(ParserField.MediaSource.GDT);
						if (PackageCheckUtil.gdtNativeCheck() && gdtPosInfo != null) {
							allSdkToken.putAll(GDTAdManagerHolder.getSdkToken(gdtPosInfo.posId));
							adnSources.append(StringDecoder.decode(new byte[]{}, 175)).append(ParserField.MediaSource.GDT);
						}
						PositionUnit ksPosInfo = positionMap.get(ParserField.MediaSource.KS);
						if (PackageCheckUtil.ksNativeCheck() && ksPosInfo != null) {
							allSdkToken.putAll(KSAdManagerHolder.getSdkToken(ksPosInfo.posId));
							adnSources.append(ByteStringDecoder.decode(new byte[]{}, 95)).append(ParserField.MediaSource.KS);
						}

						fetchAd(getAdType(), allSdkToken);

						// The filter task is scheduled only after the request is sent, using the
						// timeout configured for this ad type.
						final long timeOut = PositionHelper.getTimeout(getAdType()).longValue();
						WorkerThread.runOnWorkerThread(filterTask, timeOut);
						// Math.max reports at least one requested ad even when adCount is zero or
						// negative.
						ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 130), adnSources.toString(),
								reqId, mPosID, Math.max(1, adCount), true);
					}
				});
	}


	@Override
	public int getRenderType() {
		return 2;
	}

	@Override
	public int getAdType() {
		return 5;
	}

	@Override
	public String getReportAdType() {
		return ByteStringDecoder.decode(new byte[]{}, 168);
	}

	@Override
	public void fetchADFailure(AdError error) {
		VADLog.d(TAG, ByteStringDecoder.decode(new byte[]{}, 203));
		reportAdRequestFailed(error, 1, 2, true);
		MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
			@Override
			public void safelyRun() {
				if (mAdListener != null) {
					mAdListener.onNoAD(error);
				}
			}
		});
	}

	@Override
	public void fetchADSuccess(List<ADItemData> list) {
		// A null or empty list is routed through fetchADFailure, so it is reported as a failure as
		// well as passed to the listener.
		if (list == null || list.size() == 0) {
			AdError error = new AdError(Error.ClientAdErrorCode.NO_AD, StringDecoder.decode(new byte[]{}, 45), null, null);
			fetchADFailure(error);
			return;
		}

		reportRequestSuccess(list, true);
		// Callback and expected count are set before any wrapper handles its bid response, since
		// each wrapper reports into filterTask.
		filterTask.setCallback(this);
		filterTask.setRequestCount(list.size());
		for (int i = 0; i < list.size(); i++) {
			ADItemData adItemData = list.get(i);
			// Records each source's position in the list, e.g. for [vivo item, GDT item] vivo maps
			// to 0 and GDT to 1.
			int adSourceId = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
			ThirdNativeAdWrap wrap = getBiddingThirdAd(adSourceId);
			// Items whose source yields no wrapper, because of a failed package check, a missing
			// position or an unknown id, are skipped.
			if (wrap != null) {
				filterTask.setBiddingSourceIndex(adSourceId, i);
				mWraps.put(adSourceId, wrap);
				wrap.setExtendCallback(filterTask);
				wrap.setPuuid(mAdParams.getPositionId());
				wrap.setReqId(reqId);
				wrap.handleBidResponse(adItemData);
			}
		}

		// Unlike fetchADFailure, onFailed only notifies the listener and sends no failure report.
		if (mWraps.size() == 0) {
			onFailed(Error.ClientAdErrorCode.NO_AD, ByteStringDecoder.decode(new byte[]{}, 142));
		}
	}

	@Override
	public void onReport(UnionReportData data) {
		// An empty token keeps the previous value, which is what onAdReady later gives to the
		// winner.
		if (!TextUtils.isEmpty(data.token)) {
			token = data.token;
		}

		ReportUtil.reportMoreResponse(ByteStringDecoder.decode(new byte[]{}, 69), data.result,
				String.valueOf(data.winSdk), data.acWinSdk,
				data.adId, data.token, data.posId, data.reqId,
				data.linkErrCode, data.acAdCount, adCount, true);
	}

	@Override
	public void onAdReady(Integer sourceType) {
		// testMap may hold no entry for this source, in which case null is passed to TestToast.
		TestToast.show(testMap.get(sourceType));
		BaseNativeAdWrap wrap = mWraps.get(sourceType);
		if (wrap != null) {
			wrap.setToken(token);
			wrap.setAdReadyTime(System.currentTimeMillis());
			wrap.notifyAdSuccess(null);
		}
		// Clearing runs even when no wrapper matched, so any later onAdReady in the same round
		// finds nothing to notify.
		mWraps.clear();
	}

	@Override
	public void onFailed(final int errorCode, final String errorMsg) {
		MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
			@Override
			public void safelyRun() {
				if (mAdListener != null) {
					mAdListener.onNoAD(new AdError(errorCode, errorMsg, null, null));
				}
			}
		});
	}

	/**
	 * The vivo wrapper reuses this object's position id and copies count, floor price, privacy
	 * flag and WX app id from the caller's params. Third-party wrappers get their own position id
	 * and only adCount. Returns null for any other source id or a failed check.
	 */
	private ThirdNativeAdWrap getBiddingThirdAd(int sourceType) {
		ThirdNativeAdWrap wrap = null;
		if (sourceType == ParserField.MediaSource.VIVO) {
			wrap = new EVivoNativeAdWrap(mActivity,
					new NativeAdParams.Builder(mPosID)
							.setAdCount(mAdParams.getAdCount())
							.setFloorPrice(mAdParams.getFloorPrice())
							.setUsePrivacyAndPermission(mAdParams.getmIsUsePrivacyAndPermission())
							.setWxAppId(mAdParams.getWxAppId())
							.build(),
					mAdListener);
		} else if (sourceType == ParserField.MediaSource.TT) {
			if (PackageCheckUtil.ttNativeCheck()) {
				PositionUnit posInfo = positionMap.get(ParserField.MediaSource.TT);
				if (posInfo != null) {
					wrap = new TTNativeAdWrap(mActivity,
							new NativeAdParams.Builder(posInfo.posId)
									.setAdCount(adCount)
									.build(),
							mAdListener);
				}
			}
		} else if (sourceType == ParserField.MediaSource.GDT) {
			if (PackageCheckUtil.gdtNativeCheck()) {
				PositionUnit posInfo = positionMap.get(ParserField.MediaSource.GDT);
				if (posInfo != null) {
					wrap = new GDTNativeAdWrap(mActivity,
							new NativeAdParams.Builder(posInfo.posId)
									.setAdCount(adCount)
									.build(),
							mAdListener);
				}
			}
		} else if (sourceType == ParserField.MediaSource.KS) {
			if (PackageCheckUtil.ksNativeCheck()) {
				PositionUnit posInfo = positionMap.get(ParserField.MediaSource.KS);
				if (posInfo != null) {
					wrap = new KsNativeAdWrap(mActivity,
							new NativeAdParams.Builder(posInfo.posId)
									.setAdCount(adCount)
									.build(),
							mAdListener);
				}
			}
		}
		return wrap;
	}
}
