package cn.ke.cloud.communication;

import android.app.Application;

import androidx.room.Room;

import cn.cyrelio.kpush.KPushInit;
import cn.cyrelio.kpush.util.PushUtils;
import cn.cyrelio.sipavsdk.SipAVSdkInit;
import cn.cyrelio.sipavsdk.duo.JCDuo;
import cn.ke.cloud.communication.db.SipPushDatabase;
import cn.ke.cloud.communication.listener.SipCallProcessListener;
import cn.ke.cloud.communication.log.LogUtil;

import com.blankj.utilcode.util.Utils;

/**
 * The application: sets up utilcode, the call SDK and push, registers the listener that opens the
 * call screen and writes the call log, and holds the call-log database.
 */
public class SipPhoneApplication extends Application {

    private static final String TAG = "SipPhoneApplication";

    /**
     * Action of the intent that push uses to wake the app; KeSipHandleActivity declares it.
     */
    private static final String PUSH_WAKEUP_ACTION = "cn.ke.cloud.communication.action.PUSH_WAKEUP";

    private static final String DB_NAME = "sip_push.db";

    private static SipPhoneApplication instance;

    private SipPushDatabase database;

    /**
     * Set in onCreate, so it is null before the application has been created.
     */
    public static SipPhoneApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LogUtil.info(TAG, "onCreate");
        Utils.init(this);
        SipAVSdkInit.init(this);
        // The Umeng app key is read from the manifest's meta-data.
        KPushInit.getInstance().init(this, PUSH_WAKEUP_ACTION, PushUtils.getStringValueInMetaData(this, "UMENG_APPKEY"));
        // Nothing else registers this listener; without it no call reaches the call screen or
        // the call log.
        JCDuo.getInstance().addCallProcessListener(new SipCallProcessListener());
    }

    /**
     * Built on first use; Room finds the generated SipPushDatabase_Impl by name. Every query runs
     * off the main thread, so main-thread queries stay refused.
     */
    public synchronized SipPushDatabase getDatabase() {
        if (database == null) {
            database = Room.databaseBuilder(this, SipPushDatabase.class, DB_NAME).build();
        }
        return database;
    }
}
