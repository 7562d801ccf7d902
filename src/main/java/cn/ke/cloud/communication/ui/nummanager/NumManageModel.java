/*
 * Supplies the family-member list from fixed in-memory data rather than a remote source. The list
 * holds one member with two numbers, and the Observable emits it once and then completes. The
 * stream is passed through RxSchedulers.io_main() before it is returned. Each subscription runs
 * the subscribe body again and builds fresh objects.
 */
package cn.ke.cloud.communication.ui.nummanager;

import cn.cyrelio.kemvp.rx.RxSchedulers;
import cn.ke.cloud.communication.bean.FamilyMemberBean;
import cn.ke.cloud.communication.bean.FamilyNumberBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class NumManageModel implements NumManageContract.Model {

    @Override
    public Observable<List<FamilyMemberBean>> getFamilyMembers() {

        // Observable.create defers the work until subscription, so calling getFamilyMembers alone
        // builds nothing.
        return Observable.create(new ObservableOnSubscribe<List<FamilyMemberBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FamilyMemberBean>> emitter) throws Exception {

                List<FamilyMemberBean> memberBeans = new ArrayList<>();
                FamilyMemberBean firstBean = new FamilyMemberBean();
                firstBean.setState(0);
                firstBean.setHeadPath("");
                firstBean.setName("张小明");
                firstBean.setOrganization("示例学校");
                firstBean.setRoom("二年级1班");
                // These numbers become the rows the fragment shows for the first member.
                List<FamilyNumberBean> numberBeans = new ArrayList<>();
                FamilyNumberBean fathBean = new FamilyNumberBean();
                fathBean.setPhoneNumber("13800000001");
                fathBean.setRelation("爸爸");
                // The two numbers carry different item types, 0 and 1.
                fathBean.setItemType(0);
                numberBeans.add(fathBean);
                FamilyNumberBean mothBean = new FamilyNumberBean();
                mothBean.setPhoneNumber("13800000002");
                mothBean.setRelation("妈妈");
                mothBean.setItemType(1);
                numberBeans.add(mothBean);
                firstBean.setFamilyNumber(numberBeans);
                memberBeans.add(firstBean);

                // Exactly one onNext then onComplete, so a subscriber gets a single list per
                // subscription.
                emitter.onNext(memberBeans);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.io_main());
    }
}
