/*
 * Generates random ids and assigns one to an ad item as its app-store status callback id. An id is
 * assigned when either page setting in its config is non-zero, or otherwise when no id is set yet
 * and the first click reward style has a triggering behavior above 10.
 */
package com.vivo.mobilead.util.appstore;

import encoded.encoded.encoded.decoder.decoder.StringDecoder;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.RetentionPopWinStyleConfig;

import java.util.List;
import java.util.UUID;

public class AppStoreUtil {
    public static String getRandomGenerationId(){
        // Returns a random UUID with every occurrence of the decoded string removed, so each call
        // yields a new value.
        return UUID.randomUUID().toString().replace(StringDecoder.decode(new byte[]{74},103)
                ,"");
    }

    /**
     * 设置appstoreUUID
     *
     * @param data   传递进来ADItemData 对象
     */
    public static void setAppStoreCallBackId(ADItemData data) {
        if (data == null || data.getAdConfig() == null) {
            return;
        }
        AdConfig adConfig = data.getAdConfig();
        int inAdPage = adConfig.getInAdPage();
        int notInAdPage = adConfig.getNotInAdPage();
        // A non-zero value in either setting overwrites any existing id with a fresh one. For
        // example, inAdPage 0 and notInAdPage 1 assigns an id.
        if (!(inAdPage == 0 && notInAdPage == 0)) {
            data.setAppStoreStatusCallbackId(getRandomGenerationId());
        }
        // Only the first style in the list is checked, and only while no id is set. A triggering
        // behavior of 11 assigns an id, while 10 leaves it empty.
        if (TextUtils.isEmpty(data.getAppStoreStatusCallbackId())) {    //如果还没有statusCallbackId
            List<RetentionPopWinStyleConfig> clickRewardStyleList = data.getAdConfig().getClickRewardStyleList();
            if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                RetentionPopWinStyleConfig mRewardStyleConfig = clickRewardStyleList.get(0);
                if (mRewardStyleConfig != null && mRewardStyleConfig.getTriggeringBehavior() > 10) {
                    data.setAppStoreStatusCallbackId(getRandomGenerationId());
                }
            }
        }
    }
}
