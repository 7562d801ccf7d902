package cn.cyrelio.kemvp.base;

import android.content.Context;
import android.os.Bundle;

/**
 * Presenter base: holds the model M and view V given by setVM, and the subscriptions of its
 * requests, which are disposed in onDestroy. The lifecycle hooks follow the screen that owns it.
 */
public abstract class BasePresenter<M, V> {

    protected Context mContext;
    protected M mModel;
    protected V mView;
    protected RxManage mRxManage = new RxManage();

    public void setVM(Context context, V v, M m) {
        this.mContext = context;
        this.mView = v;
        this.mModel = m;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
        mRxManage.clear();
    }
}
