/*
 * Pairs a push view type with a model that is PushService.
 */
package cn.cyrelio.sipavsdk.http;

import cn.cyrelio.kemvp.base.BaseView;

/**
 * 推送数据类
 * <p>
 */

public interface PushContract {
    interface View extends BaseView {
    }

    interface Model extends PushService {

    }
}
