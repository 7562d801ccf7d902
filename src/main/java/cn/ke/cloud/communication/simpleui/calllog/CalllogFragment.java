/*
 * Shows the signed-in user's display name and a paged list of call-log entries, and on first
 * display may prompt the user to turn on notifications. Each request goes through the presenter
 * with the shared page index and a page size of five. Replies come back to getLogsSuc, which
 * replaces the adapter data on page zero and appends otherwise, then tells the adapter whether
 * more pages remain. The page index is reset to zero on resume and on refresh, and also when a
 * stored cache-clean flag is set at the moment the fragment becomes visible. The adapter's
 * load-more callback increments it when the list is scrolled to the end.
 */
package cn.ke.cloud.communication.simpleui.calllog;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.base.SipBaseFragment;
import cn.ke.cloud.communication.bean.SipCalllogBean;
import cn.ke.cloud.communication.simpleui.person.PersonSetFragment;
import cn.ke.cloud.communication.utils.NotificationUtil;
import cn.ke.cloud.communication.utils.SPUtil;
import cn.ke.cloud.communication.widget.adapter.CalllogAdapter;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

@ActivityFragmentInject(
        contentViewId = R.layout.fragment_calllog
)
public class CalllogFragment extends SipBaseFragment<CalllogPresenter, CalllogModel> implements CalllogContract.View, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = "CalllogFragment";
    @BindView(R.id.tvNickName)
    TextView nickNameTv;
    @BindView(R.id.rvCallLog)
    RecyclerView recycler;

    private CalllogAdapter calllogAdapter;
    private List<SipCalllogBean> mList;

    /**
     * Zero-based index of the page last requested; getLogsSuc reads it to choose between replacing
     * and appending, so it must be set before each request.
     */
    private int page = 0;
    /**
     * Page size; a shorter reply marks the end of the data, e.g. 3 rows returned for 5 requested
     * ends load-more.
     */
    private int count = 5;

    /**
     * Kept as a field so the button listeners can read the checkbox state after the dialog is
     * built.
     */
    private QMUIDialog.CheckBoxMessageDialogBuilder builder;


    public static SupportFragment newInstance() {
        return new CalllogFragment();
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(mContext, this, mModel);
    }

    @Override
    protected void initView(View view) {
        Log.e(TAG, "initView:CalllogFragment");
        setSwipeBackEnable(false);
        nickNameTv.setText(JCCommonUtils.getDisplayName());
        // The adapter is built over this empty list; getLogsSuc checks its size to tell an empty
        // log from an exhausted one.
        mList = new ArrayList<>();
        calllogAdapter = new CalllogAdapter(R.layout.item_calllog, mList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(calllogAdapter);

        // With auto load-more on, the adapter calls onLoadMore when the list nears its end.
        calllogAdapter.getLoadMoreModule().setAutoLoadMore(true);
        calllogAdapter.getLoadMoreModule().setOnLoadMoreListener(this);

        checkNotificationEnable();
    }

    private void checkNotificationEnable() {
        Log.e(TAG, "checkNotificationEnable:" + NotificationUtil.isNotificationEnable(getContext()));
        Log.e(TAG, "getNotificationEnabel:" + SPUtil.getNotificationEnabel());
        //判断是否需要开启 通知
        if (!NotificationUtil.isNotificationEnable(getContext()) && !SPUtil.getNotificationEnabel()) {
            // The dialog cannot be dismissed without choosing a button, so the checkbox state is
            // always saved through one of the two actions.
            builder = new QMUIDialog.CheckBoxMessageDialogBuilder(getContext());
            builder.setTitle("若要及时接收来电，请打开通知栏")
                    .setMessage("不再提示")
                    .setCancelable(false)
                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            Log.e(TAG, "isChecked" + builder.isChecked());
                            SPUtil.saveNotificationEnabel(builder.isChecked());
                            dialog.dismiss();
                        }
                    })
                    .addAction("前往", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            // The checkbox is saved first, then the app's system settings page is
                            // opened so notifications can be enabled there.
                            SPUtil.saveNotificationEnabel(builder.isChecked());
                            NotificationUtil.openAppDetailSettings(getContext());
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }

    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume");
        super.onResume();
        // Resetting to zero makes the reply replace the shown data instead of appending to it.
        page = 0;
        mPresenter.getCalllogs(page, count);
    }

    @Override
    public void onSupportVisible() {
        Log.e(TAG, "onSupportVisible");

        super.onSupportVisible();
        // Reloads from the first page only while the cache-clean flag is set, then clears it so
        // the reload happens once.
        if (SPUtil.getCacheCleanState()) {
            page = 0;
            mPresenter.getCalllogs(page, count);
            SPUtil.saveCacheCleanState(false);
        }
    }

    @Override
    public void getLogsSuc(List<SipCalllogBean> list) {
        Log.e(TAG, "getLogsSuc:" + list.size());
        // Non-empty reply: page 0 replaces the data, e.g. page 2 appends its rows after those of
        // pages 0 and 1.
        if (list != null && list.size() > 0) {
            if (page == 0) {
                calllogAdapter.setNewData(list);
            } else {
                calllogAdapter.addData(list);
            }
            //当返回的数据 小于 设置的pagesize 标识所有数据已经加载完毕
            if (list.size() < count) {
                calllogAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                calllogAdapter.getLoadMoreModule().loadMoreComplete();
            }
        } else if (mList.size() == 0) {
            if (page == 0) {
                calllogAdapter.setNewData(list);
                calllogAdapter.setEmptyView(R.layout.layout_home_empty);
            } else {
                calllogAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }

    }

    @Override
    public void getLogsFail() {
        // Ending load-more on error stops the adapter from requesting further pages.
        calllogAdapter.getLoadMoreModule().loadMoreEnd();
    }


    @OnClick(R.id.btn_onSetting)
    public void onSetting(View view) {
        // Opens the personal settings fragment on top of this one.
        start(PersonSetFragment.newInstance());
    }

    @Override
    public void onRefresh() {
        page = 0;
        mPresenter.getCalllogs(page, count);
    }

    @Override
    public void onLoadMore() {
        // The index advances before the request so the reply is appended; after pages 0 and 1,
        // this asks for page 2.
        page++;
        mPresenter.getCalllogs(page, count);
    }
}
