/*
 * Loads one page of call-log entries from the local database helper as an Observable that emits
 * the list once and then completes.
 */
package cn.ke.cloud.communication.simpleui.calllog;

import cn.cyrelio.kemvp.rx.RxSchedulers;
import cn.ke.cloud.communication.bean.SipCalllogBean;
import cn.ke.cloud.communication.db.SipDbHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class CalllogModel implements CalllogContract.Model {
    private static final String TAG = "CalllogModel";

    @Override
    public Observable<List<SipCalllogBean>> getCalllogs(int page, int size) {
        // Nothing is queried until a subscriber arrives; an exception from getCalllogList inside
        // subscribe reaches the subscriber as an error.
        return Observable.create(new ObservableOnSubscribe<List<SipCalllogBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SipCalllogBean>> emitter) throws Exception {
                emitter.onNext(SipDbHelper.getInstance().getCalllogList(page, size));
                emitter.onComplete();
            }
        }).compose(RxSchedulers.io_main());
    }
}
