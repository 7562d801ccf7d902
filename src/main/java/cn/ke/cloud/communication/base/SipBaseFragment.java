package cn.ke.cloud.communication.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.cyrelio.kemvp.base.BaseModelCreate;
import cn.cyrelio.kemvp.base.BasePresenter;
import cn.cyrelio.kemvp.base.BaseView;
import cn.cyrelio.kemvp.util.TUtil;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Fragment base that creates presenter T and model E from its type arguments, lets the subclass
 * wire them in initPresenter, and forwards lifecycle calls to the presenter.
 */
public abstract class SipBaseFragment<T extends BasePresenter, E extends BaseModelCreate> extends SipAbsBaseFragment implements BaseView {

    protected T mPresenter;
    protected E mModel;

    protected Context mContext;
    private QMUITipDialog tipDialog;

    /**
     * onCreate runs once and before onCreateView, so the presenter is wired before initView
     * uses it. With raw type arguments mPresenter and mModel stay null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();

        // Indexes 0 and 1 follow the order of the type parameters: T, then E.
        this.mPresenter = TUtil.getT(this, 0);
        this.mModel = TUtil.getT(this, 1);

        initPresenter();
        if (this.mPresenter != null) {
            this.mPresenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected int getContentViewId() {
        // Returns 0; the layout comes from @ActivityFragmentInject instead.
        return 0;
    }

    protected abstract void initPresenter();

    /**
     * Shows the message with one button that closes it.
     */
    public void showMsgDialog(String message) {
        new QMUIDialog.MessageDialogBuilder(_mActivity)
                .setTitle("提示")
                .setMessage(message)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Each call builds a new dialog and replaces the reference, so dismissLoadingDialog only
     * closes the latest one.
     */
    public void showLoadingDialog(String message) {
        tipDialog = new QMUITipDialog.Builder(_mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        tipDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing if no dialog was ever created.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }
}
