package cn.cyrelio.sipavsdk.http;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 推送数据类
 * <p>
 */

public interface PushService {
    //请求呼叫
    @POST("/cp/external/ksdh/reqDial.admin")
    Observable<PushResultBean> reqDial(@Body RequestBody requestBody);
}
