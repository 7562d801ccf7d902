package cn.cyrelio.sipavsdk.interfaces;

import com.juphoon.cloud.JCCallItem;

/**
 * 用于呼叫相关信息回调事件
 * <p>
 */

public interface CallEventListener {
    /**
     * 有呼叫成员新增是调用
     *
     * @param item
     */
    void onCallItemAdd(JCCallItem item);

    /**
     * 底层有呼叫成员信息发生改变时调用
     *
     * @param item
     * @param changeParam
     */
    void onCallItemUpdate(JCCallItem item, JCCallItem.ChangeParam changeParam);

    /**
     * 有呼叫成员移除时调用
     *
     * @param item
     * @param reason
     */
    void onCallItemRemove(JCCallItem item, int reason, String content);
}
