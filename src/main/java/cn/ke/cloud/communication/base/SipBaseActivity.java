/*
 * Base activity for the MVP setup. onCreate sets the layout, binds views, builds the presenter and
 * model, and then the presenter receives each later lifecycle step. Subclasses supply initView,
 * initPresenter and onCreateActivity, which onCreate calls in that order. A single loading dialog
 * can be shown and dismissed.
 */
package cn.ke.cloud.communication.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cyrelio.kemvp.base.BaseModelCreate;
import cn.cyrelio.kemvp.base.BasePresenter;
import cn.cyrelio.kemvp.base.BaseView;
import cn.cyrelio.kemvp.util.TUtil;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class SipBaseActivity<T extends BasePresenter, E extends BaseModelCreate> extends SipAbsBaseActivity implements BaseView {

    protected T mPresenter;
    protected E mModel;

    protected Context mContext;
    private Unbinder unbinder;
    private QMUITipDialog tipDialog;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentViewId);
        // Bound after setContentView, since binding looks up views in the layout just set.
        unbinder = ButterKnife.bind(this);
        // Runs before mContext, mPresenter and mModel are assigned, so all three are still null
        // inside initView.
        initView();
        this.mContext = this;

        // Called with 0 for the presenter and 1 for the model, the same order as the type
        // parameters T and E.
        this.mPresenter = TUtil.getT(this, 0);
        this.mModel = TUtil.getT(this, 1);

        initPresenter(); //可以在这里给 Presenter 设置相应 Model
        // The presenter's own onCreate runs last, after the subclass has finished its setup.
        onCreateActivity(savedInstanceState);
        if (this.mPresenter != null) {
            this.mPresenter.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These null checks let each lifecycle forward run even when mPresenter was left null.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPresenter != null) {
            mPresenter.onRestart();
        }
    }

    @Override
    protected int getContentId() {
        return 0;
    }

    public abstract void initPresenter();

    public abstract void initView();

    public abstract void onCreateActivity(@Nullable Bundle savedInstanceState);

    @Override
    public final void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void showLoadingDialog(String message) {
        // Each call replaces tipDialog, so dismissLoadingDialog reaches only the latest dialog; an
        // earlier one still showing is no longer referenced.
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        tipDialog.show();
    }

    public void dismissLoadingDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

}
