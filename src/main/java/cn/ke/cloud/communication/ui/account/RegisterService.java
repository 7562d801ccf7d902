/*
 * Declares the four account endpoints as POST calls that send a ready-made RequestBody and parse
 * the reply into a RegisterBean. The paths begin with a slash, so Retrofit resolves them against
 * the base URL's host root.
 */
package cn.ke.cloud.communication.ui.account;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RegisterService {
    @POST("/cp/external/ksdh/reqCheckCode.admin")
    Observable<RegisterBean> checkCode(@Body RequestBody requestBody);

    @POST("/cp/external/ksdh/regist.admin")
    Observable<RegisterBean> regist(@Body RequestBody requestBody);


    @POST("/cp/external/ksdh/logIn.admin")
    Observable<RegisterBean> logIn(@Body RequestBody requestBody);

    @POST("/cp/external/ksdh/changePwd.admin")
    Observable<RegisterBean> changePwd(@Body RequestBody requestBody);


}
