/*
 * Joins the account screen's presenter, model and view: the presenter offers code, registration,
 * login and password-change calls, the model is the HTTP service, and the view gets a success or
 * failure callback.
 */
package cn.ke.cloud.communication.ui.account;

import cn.cyrelio.kemvp.base.BaseModelCreate;
import cn.cyrelio.kemvp.base.BasePresenter;
import cn.cyrelio.kemvp.base.BaseView;

public interface RegisterContract {

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void sendCode(String phoneNum, String type);

        public abstract void regist(String phoneNum, String code, String pwd);

        public abstract void logIn(String phoneNum, String pwd);

        public abstract void changePwd(String phoneNum, String pwd, String code);
    }


    interface Model extends BaseModelCreate, RegisterService {


    }

    interface View extends BaseView {

        void reqSuc();
        void reqFailed(String msg);
    }

}
