/*
 * Records SIP calls from JCCallItem objects in the tb_calllog table and reads them back for the
 * current account. addCall inserts a row when a call starts. updateCall and removeCall find that
 * row again through findCalllogByBeginTime, so the item's begin time must equal the value stored
 * at insert. Every write stamps recNumber with the current account, and getCalllogList pages only
 * that account's rows.
 */
package cn.ke.cloud.communication.db;

import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.ke.cloud.communication.SipPhoneApplication;
import cn.ke.cloud.communication.bean.SipCalllogBean;
import cn.ke.cloud.communication.log.LogUtil;

import com.juphoon.cloud.JCCallItem;

import java.util.ArrayList;
import java.util.List;

public class SipDbHelper {

    private static final String TAG = "SipDbHelper";
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static SipDbHelper sipDbHelper;

    public static SipDbHelper getInstance() {
        // The lock is taken only while the instance is null, and the second check inside it keeps
        // two threads that both saw null from each creating an instance.
        if (sipDbHelper == null) {
            synchronized (SipDbHelper.class) {
                if (sipDbHelper == null) {
                    sipDbHelper = new SipDbHelper();
                }
            }
        }
        return sipDbHelper;
    }

    /**
     * Any exception is caught and logged, so a failed insert leaves no row and the caller is not
     * told.
     */
    public void addCall(JCCallItem item) {
        try {
            SipPushDatabase database = SipPhoneApplication.getInstance().getDatabase();
            SipCalllogBean calllogBean = new SipCalllogBean();
            calllogBean.setStartTime(item.getBeginTime());
            calllogBean.setPhone(item.getUserId());
            calllogBean.setNickName(item.getDisplayName());
            // Stores 1 for a video call and 0 otherwise.
            calllogBean.setType(item.getVideo() ? 1 : 0);
            calllogBean.setDirection(item.getDirection());
            calllogBean.setState(item.getState());
            calllogBean.setRecNumber(JCCommonUtils.getAccount());
            database.sipCalllogDao().insert(calllogBean);
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage(), e);
        }
    }

    public void updateCall(JCCallItem item) {
        try {
            SipPushDatabase database = SipPhoneApplication.getInstance().getDatabase();
            // The row is matched by begin time alone; if none matches, the method does nothing.
            SipCalllogBean sipCalllogBean = database.sipCalllogDao().findCalllogByBeginTime(item.getBeginTime());
            if (sipCalllogBean != null) {
                sipCalllogBean.setNickName(item.getDisplayName());
                sipCalllogBean.setType(item.getVideo() ? 1 : 0);
                // Stores seconds, and integer division drops the fraction: 125999 ms becomes 125.
                sipCalllogBean.setEndTime(System.currentTimeMillis() / 1000);
                sipCalllogBean.setState(item.getState());
                sipCalllogBean.setTalkingStartTime(item.getTalkingBeginTime());
                // Duration is set only when talking began, for example end 1000 minus talking
                // start 940 gives 60; a talking start of 0 leaves the stored duration as it was.
                if (sipCalllogBean.getTalkingStartTime() != 0) {
                    sipCalllogBean.setDuration(sipCalllogBean.getEndTime() - sipCalllogBean.getTalkingStartTime());
                }
                sipCalllogBean.setRecNumber(JCCommonUtils.getAccount());
                database.sipCalllogDao().update(sipCalllogBean);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Unlike addCall and updateCall, this has no try/catch, so database errors reach the caller.
     */
    public void removeCall(long startTime) {
        SipPushDatabase database = SipPhoneApplication.getInstance().getDatabase();
        SipCalllogBean sipCalllogBean = database.sipCalllogDao().findCalllogByBeginTime(startTime);
        if (sipCalllogBean != null) {
            database.sipCalllogDao().delete(sipCalllogBean);
        }
    }

    public void clearCalls() {
        // Deletes the whole table, including rows stored under other accounts.
        SipPhoneApplication.getInstance().getDatabase().sipCalllogDao().clearAll();
    }

    public List<SipCalllogBean> getCalllogList(int page, int count) {
        // A fresh list is returned, never null, even if the query gives null.
        List<SipCalllogBean> res = new ArrayList<>();
        List<SipCalllogBean> calllogBeans = SipPhoneApplication.getInstance().getDatabase().sipCalllogDao().getCallLogByPage(page, count, JCCommonUtils.getAccount());
        if(calllogBeans!=null) {
            res.addAll(calllogBeans);
        }
        return res;
    }

}
