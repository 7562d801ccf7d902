package cn.cyrelio.kemvp.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds a presenter's subscriptions so they can all be disposed when its screen goes away.
 */
public class RxManage {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void add(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    /**
     * Disposes every subscription added so far; later adds still work.
     */
    public void clear() {
        mCompositeDisposable.clear();
    }
}
