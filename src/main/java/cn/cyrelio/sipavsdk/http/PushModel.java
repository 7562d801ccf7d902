/*
 * Sends a call request through a new Api client over PushService and PushApiConfig, built on every
 * call, with RxSchedulers.io_main applied to the Observable.
 */
package cn.cyrelio.sipavsdk.http;

import cn.cyrelio.kemvp.api.Api;
import cn.cyrelio.kemvp.rx.RxSchedulers;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class PushModel implements PushContract.Model {

    @Override
    public Observable<PushResultBean> reqDial(RequestBody requestBody) {
        return new Api<>(PushService.class
                , new PushApiConfig()).getApiService().reqDial(requestBody)
                .compose(RxSchedulers.io_main());
    }
}
