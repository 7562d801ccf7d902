package cn.cyrelio.sipavsdk.interfaces;

/**
 * 登录结果输出回调
 * <p>
 */

public interface LoginResultListener {
    //登陆结果回调
    void onLogin(boolean succ, int reason);

    //注销结果回调
    void onLogout(int reason);

    //对外回调接口
    void onLoginResult(boolean succ, int reason);
}
