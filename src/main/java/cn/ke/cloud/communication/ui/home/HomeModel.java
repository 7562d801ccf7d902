/*
 * Supplies the home messages as an Observable that builds two fixed sample messages and emits them
 * as one list, then completes. page and count are accepted but not read, so every call yields the
 * same two items.
 */
package cn.ke.cloud.communication.ui.home;

import cn.cyrelio.kemvp.rx.RxSchedulers;
import cn.ke.cloud.communication.bean.HomeMsgBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class HomeModel implements HomeContract.Model {
    @Override
    public Observable<List<HomeMsgBean>> getMsgs(int page, int count) {
        return Observable.create(new ObservableOnSubscribe<List<HomeMsgBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HomeMsgBean>> e) throws Exception {
                // Nothing runs until subscription, so each subscriber gets a fresh list stamped
                // with its own time.
                List<HomeMsgBean> list = new ArrayList<HomeMsgBean>();
                HomeMsgBean msgBean1 = new HomeMsgBean();
                msgBean1.setType(0);
                msgBean1.setTitle("欢迎xxx的加入");
                msgBean1.setContent("系统赠送xxx三次可视电话体验机会，记得使用哦!");
                msgBean1.setExtra("点击此处查看产品介绍");
                msgBean1.setTimeStamp(System.currentTimeMillis());
                HomeMsgBean msgBean2 = new HomeMsgBean();
                msgBean2.setType(0);
                msgBean2.setTitle("欢迎xxx的加入");
                msgBean2.setContent("系统赠送xxx三次可视电话体验机会，记得使用哦!");
                msgBean2.setExtra("点击此处查看产品介绍");
                msgBean2.setTimeStamp(System.currentTimeMillis());
                list.add(msgBean1);
                list.add(msgBean2);

                // There is exactly one onNext before onComplete, so a subscriber receives a single
                // list per call, never a sequence of pages.
                e.onNext(list);
                e.onComplete();
            }
        }).compose(RxSchedulers.io_main());
    }
}
