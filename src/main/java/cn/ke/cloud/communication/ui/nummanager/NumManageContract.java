/*
 * Defines the number-management screen's contract: the model supplies family members as an
 * Observable list, the presenter requests them, and the view receives the emitted list through
 * getFamilyMembersSuc.
 */
package cn.ke.cloud.communication.ui.nummanager;

import cn.cyrelio.kemvp.base.BaseModelCreate;
import cn.cyrelio.kemvp.base.BasePresenter;
import cn.cyrelio.kemvp.base.BaseView;
import cn.ke.cloud.communication.bean.FamilyMemberBean;

import io.reactivex.Observable;

import java.util.List;

public interface NumManageContract {

    interface Model extends BaseModelCreate {

        Observable<List<FamilyMemberBean>> getFamilyMembers();
    }

    interface View extends BaseView {

        void getFamilyMembersSuc(List<FamilyMemberBean> list);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        public abstract void getFamilyMembers();
    }
}
