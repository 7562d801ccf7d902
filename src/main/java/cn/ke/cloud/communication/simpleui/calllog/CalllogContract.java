/*
 * Declares the call-log screen's three roles: the model supplies a page of entries as an
 * Observable, the presenter requests a page by index and size, and the view receives either the
 * list or a failure signal.
 */
package cn.ke.cloud.communication.simpleui.calllog;

import cn.cyrelio.kemvp.base.BaseModelCreate;
import cn.cyrelio.kemvp.base.BasePresenter;
import cn.cyrelio.kemvp.base.BaseView;
import cn.ke.cloud.communication.bean.SipCalllogBean;

import io.reactivex.Observable;

import java.util.List;

public interface CalllogContract {


    interface View extends BaseView {

        void getLogsSuc(List<SipCalllogBean> list);

        void getLogsFail();
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void getCalllogs(int page, int size);


    }

    interface Model extends BaseModelCreate {

        Observable<List<SipCalllogBean>> getCalllogs(int page, int size);


    }
}
