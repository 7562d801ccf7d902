/*
 * Keeps the local call log in step with call events from the SIP SDK: new and missed calls are
 * inserted, removed calls and received messages update the stored record, and plain updates are
 * only logged. Database writes run on the RxJava io scheduler so callback threads do not wait on
 * disk, and the result they emit is ignored. A new call also opens the call screen when none is on
 * the activity stack and every listed permission is held.
 */
package cn.ke.cloud.communication.listener;

import android.Manifest;
import android.content.Intent;

import cn.cyrelio.sipavsdk.SipAVSdkInit;
import cn.cyrelio.sipavsdk.interfaces.CallProcessListener;
import cn.cyrelio.sipavsdk.view.CallActivity;
import cn.ke.cloud.communication.db.SipDbHelper;
import cn.ke.cloud.communication.log.LogUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.juphoon.cloud.JCCallItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class SipCallProcessListener implements CallProcessListener {

    private static final String TAG = "SipCallProcessListener";

    public SipCallProcessListener() {
        LogUtil.error(TAG, "SipCallProcessListener init");
    }

    @Override
    public void onCallItemRemove(final JCCallItem item) {
        LogUtil.error(TAG, "SipCallProcessListener onCallItemRemove");
        // Fire-and-forget: the update runs on an io thread after the call item is removed, so
        // callers cannot wait for it or see its outcome.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                SipDbHelper.getInstance().updateCall(item);
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void onMissedCallItem(final JCCallItem item) {
        LogUtil.error(TAG, "SipCallProcessListener onMissedCallItem");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // A missed call is inserted as a new row rather than updating an existing one.
                SipDbHelper.getInstance().addCall(item);
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void onCallItemAdd(final JCCallItem item) {
        LogUtil.error(TAG, "SipCallProcessListener onCallItemAdd");


        // Checking the stack avoids a second call screen when one is already showing; without
        // every permission the screen is skipped, but the call is still logged below.
        if (!ActivityUtils.isActivityExistsInStack(CallActivity.class)) {
            LogUtil.error(TAG, "SipCallProcessListener 1");
            // open the call screen only when all needed permissions are already granted
            if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
                LogUtil.error(TAG, "SipCallProcessListener 2");
                Intent callIntent = new Intent(SipAVSdkInit.getContext(), CallActivity.class);
                // Lets the activity start from a non-activity context, which Android otherwise
                // rejects.
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(callIntent);
            }
        }


        // Runs after the screen is requested, on an io thread, so the insert never delays showing
        // the call UI.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                SipDbHelper.getInstance().addCall(item);
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void onCallItemUpdate(final JCCallItem item) {
        // Unlike the other events, updates touch no stored data.
        LogUtil.error(TAG, "SipCallProcessListener onCallItemUpdate");
    }

    @Override
    public void onMessageRecv(final JCCallItem item) {
        LogUtil.error(TAG, "SipCallProcessListener onMessageRecv");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                SipDbHelper.getInstance().updateCall(item);
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
}
