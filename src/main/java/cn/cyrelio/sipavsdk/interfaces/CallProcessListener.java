/*
 * Declares callbacks, each given the affected JCCallItem, for a call that is added, updated,
 * removed, receives a message or is missed.
 */
package cn.cyrelio.sipavsdk.interfaces;

import com.juphoon.cloud.JCCallItem;

/**
 * 呼叫过程回调接口
 * <p>
 */

public interface CallProcessListener {
    void onCallItemAdd(JCCallItem item);

    void onCallItemUpdate(JCCallItem item);

    void onCallItemRemove(JCCallItem item);

    void onMessageRecv(JCCallItem item);

    void onMissedCallItem(JCCallItem item);
}
