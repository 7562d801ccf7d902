/*
 * Turns each account action into a JSON POST: it wraps the arguments in a request bean, serializes
 * it with JsonUtil, sends it through the model and reports the result to the view. For regist,
 * logIn and changePwd, a true success flag calls reqSuc. A false flag passes the server message to
 * reqFailed. A thrown error also goes to reqFailed, with the exception message, which may be null.
 * Each subscription is kept in mRxManage.
 */
package cn.ke.cloud.communication.ui.account;

import cn.ke.cloud.communication.bean.CheckCodeReqBean;
import cn.ke.cloud.communication.bean.CheckPwdReqBean;
import cn.ke.cloud.communication.bean.LogInReqBean;
import cn.ke.cloud.communication.bean.RegistReqBean;
import cn.ke.cloud.communication.utils.JsonUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RegisterPresenter extends RegisterContract.Presenter {


    @Override
    public void sendCode(String phoneNum, String type) {

        CheckCodeReqBean reqBean = new CheckCodeReqBean(phoneNum, type);
        // Sent with the JSON media type and UTF-8 charset so the server reads the body as JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toString(reqBean));

        mRxManage.add(mModel.checkCode(requestBody).subscribe(registerBean -> {
            if (registerBean.getSuccess()) {
                mView.reqFailed(registerBean.getMessage());
            } else {

                mView.reqFailed(registerBean.getMessage());
            }
        }, throwable -> {
            // Transport and parsing errors arrive here, not in the success branch, and they reach
            // the view as the exception's message.
            mView.reqFailed(throwable.getMessage());
            throwable.printStackTrace();
        }));
    }

    @Override
    public void regist(String phoneNum, String code, String pwd) {
        RegistReqBean reqBean = new RegistReqBean(phoneNum, code, pwd);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toString(reqBean));
        // Same flow as sendCode, but only a true success flag reaches reqSuc.
        mRxManage.add(mModel.regist(requestBody).subscribe(registerBean -> {
            if (registerBean.getSuccess()) {
                mView.reqSuc();

            } else {
                mView.reqFailed(registerBean.getMessage());
            }
        }, throwable -> {
            mView.reqFailed(throwable.getMessage());
            throwable.printStackTrace();
        }));
    }


    @Override
    public void logIn(String phoneNum, String pwd) {
        LogInReqBean reqBean = new LogInReqBean(phoneNum, pwd);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toString(reqBean));

        mRxManage.add(mModel.logIn(requestBody).subscribe(registerBean -> {
            if (registerBean.getSuccess()) {
                mView.reqSuc();
            } else {
                mView.reqFailed(registerBean.getMessage());
            }
        }, throwable -> {
            throwable.printStackTrace();
            mView.reqFailed(throwable.getMessage());
        }));
    }

    @Override
    public void changePwd(String phoneNum, String pwd, String code) {
        // The request carries the new password and the check code.
        CheckPwdReqBean checkPwdReqBean = new CheckPwdReqBean(phoneNum, pwd, code);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toString(checkPwdReqBean));
        mRxManage.add(mModel.changePwd(requestBody).subscribe(registerBean -> {
            if (registerBean.getSuccess()) {
                mView.reqSuc();
            } else {
                mView.reqFailed(registerBean.getMessage());
            }
        }, throwable ->{
            throwable.printStackTrace();
            mView.reqFailed(throwable.getMessage());
        }));


    }
}
