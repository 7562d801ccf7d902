/*
 * Settings screen in the Fragmentation stack: the layout id comes from the annotation, the
 * generated binding wires the buttons, back pops this fragment, change password pushes
 * ChangePwdFragment on top, and clear runs the database delete off the main thread. It extends the
 * base with raw types, so it has no presenter or model.
 */
package cn.ke.cloud.communication.simpleui.person;

import android.view.View;

import butterknife.OnClick;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.base.SipBaseFragment;
import cn.ke.cloud.communication.db.SipDbHelper;
import cn.ke.cloud.communication.log.LogUtil;
import cn.ke.cloud.communication.ui.account.changepwd.ChangePwdFragment;
import cn.ke.cloud.communication.utils.SPUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Settings page opened from the call log: change the password, or clear the call log.
 */
@ActivityFragmentInject(contentViewId = R.layout.fragment_person_set)
public class PersonSetFragment extends SipBaseFragment {
    private static final String TAG = "PersonSetFragment";

    public static ISupportFragment newInstance() {
        return new PersonSetFragment();
    }

    /**
     * Left empty because this screen has no presenter to wire.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(View mRootView) {

    }

    @OnClick(R.id.btnBack)
    public void onBack(View view) {
        pop();
    }

    @OnClick(R.id.btnChangePwd)
    public void onChangePwd(View view) {
        start(ChangePwdFragment.newInstance());
    }

    /**
     * Deletes every call-log row on the io scheduler, then sets the cache-clean flag on which
     * CalllogFragment reloads when it shows again.
     */
    @OnClick(R.id.btnClearCalllog)
    public void onClearCalllog(View view) {
        // Both steps run inside subscribe, so they happen on the io thread; the flag is written
        // only after clearCalls returns, and if clearCalls throws, the flag stays unset and the
        // error handler logs it.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                SipDbHelper.getInstance().clearCalls();
                SPUtil.saveCacheCleanState(true);
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(cleared -> LogUtil.info(TAG, "call log cleared"),
                throwable -> LogUtil.error(TAG, throwable.getMessage(), throwable));
    }
}
