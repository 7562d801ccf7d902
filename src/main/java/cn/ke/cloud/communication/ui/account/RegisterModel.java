/*
 * Carries out each account request by building a service from SipApiConfig and returning its
 * Observable composed with RxSchedulers.io_main(). Nothing is sent until that Observable is
 * subscribed, which the presenter does.
 */
package cn.ke.cloud.communication.ui.account;

import cn.cyrelio.kemvp.api.Api;
import cn.cyrelio.kemvp.rx.RxSchedulers;
import cn.ke.cloud.communication.config.SipApiConfig;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class RegisterModel implements RegisterContract.Model {
    @Override
    public Observable<RegisterBean> checkCode(RequestBody requestBody) {
        // A new service is built for every call; no instance is kept between requests.
        RegisterService service = new Api<>(RegisterService.class, new SipApiConfig()).getApiService();
        return service.checkCode(requestBody).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<RegisterBean> regist(RequestBody requestBody) {
        RegisterService service = new Api<>(RegisterService.class, new SipApiConfig()).getApiService();
        return service.regist(requestBody).compose(RxSchedulers.io_main());

    }


    @Override
    public Observable<RegisterBean> logIn(RequestBody requestBody) {
        RegisterService service = new Api<>(RegisterService.class, new SipApiConfig()).getApiService();
        return service.logIn(requestBody).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<RegisterBean> changePwd(RequestBody requestBody) {
        RegisterService service = new Api<>(RegisterService.class, new SipApiConfig()).getApiService();
        return service.changePwd(requestBody).compose(RxSchedulers.io_main());
    }

}
