/*
 * Declares the roles for the home message list: the Model supplies one page of messages as an
 * Observable, the Presenter requests it, and the View receives the list through getMsgsSuc.
 */
package cn.ke.cloud.communication.ui.home;

import cn.cyrelio.kemvp.base.BaseModelCreate;
import cn.cyrelio.kemvp.base.BasePresenter;
import cn.cyrelio.kemvp.base.BaseView;
import cn.ke.cloud.communication.bean.HomeMsgBean;

import io.reactivex.Observable;

import java.util.List;

public interface HomeContract {

    interface  Model extends BaseModelCreate {
        Observable<List<HomeMsgBean>> getMsgs(int page, int count);
    }

    interface View extends BaseView {
        void getMsgsSuc(List<HomeMsgBean> list);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getMsgs(int page, int count);
    }
}
