/*
 * Home screen with a looping banner, a greeting and a refreshable message list. initPresenter
 * links the presenter to this view and model. initView builds the widgets and then requests the
 * first page, so it needs that link in place. Results return through getMsgsSuc, and
 * pull-to-refresh repeats the same request.
 */
package cn.ke.cloud.communication.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.base.SipBaseFragment;
import cn.ke.cloud.communication.bean.HomeMsgBean;
import cn.ke.cloud.communication.widget.adapter.HomeMsgAdapter;
import cn.ke.cloud.communication.widget.adapter.LoopViewpagerAdapter;
import cn.ke.cloud.communication.widget.decoration.SpaceItemDecoration;

import com.blankj.utilcode.util.SpanUtils;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;
import me.yokeyword.fragmentation.SupportFragment;

@ActivityFragmentInject(contentViewId = R.layout.fragment_home)
public class HomeFragment extends SipBaseFragment<HomePresenter, HomeModel> implements SwipeRefreshLayout.OnRefreshListener, HomeContract.View {

    @BindView(R.id.vp_home)
    QMUIViewPager viewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.tv_notice)
    TextView noticeTv;
    @BindView(R.id.swipe_home)
    SwipeRefreshLayout swipe;
    @BindView(R.id.rv_home)
    RecyclerView recycler;

    private HomeMsgAdapter msgAdapter;
    private List<HomeMsgBean> mList;
    /**
     * COUNT is the page size sent with every request; page is never changed here, so the first
     * load and each refresh both ask for page 0.
     */
    private int COUNT = 20;
    private int page = 0;

    public static SupportFragment newInstance() {
        SupportFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        // The Bundle is empty, but setting it still gives the fragment a non-null arguments
        // object.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(mContext, this, mModel);
    }

    @Override
    protected void initView(View view) {
        LoopViewpagerAdapter loopViewpagerAdapter = new LoopViewpagerAdapter();
        viewPager.setAdapter(loopViewpagerAdapter);
        viewPager.setEnableLoop(true);
        viewPager.setSwipeable(true);
        indicator.setViewPager(viewPager);

        // The greeting is one spanned text whose first part is sized 22 and second part 16; the
        // true flag makes both sizes dp.
        SpanUtils.with(noticeTv).append("家长，").setFontSize(22,true).append("您好！").setFontSize(16,true).create();

        swipe.setOnRefreshListener(this);
        mList = new ArrayList<>();
        // mList is only the initial empty backing list; getMsgsSuc swaps in each result through
        // setNewData.
        msgAdapter = new HomeMsgAdapter(R.layout.item_home_msg, mList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new SpaceItemDecoration(mContext,24));
        recycler.setAdapter(msgAdapter);
        // The placeholder layout shows while the adapter has no items, that is, until the first
        // result arrives.
        msgAdapter.setEmptyView(R.layout.layout_home_empty);
        mPresenter.getMsgs(page, COUNT);
    }

    @Override
    public void onRefresh() {
        mPresenter.getMsgs(page, COUNT);
    }

    @Override
    public void getMsgsSuc(List<HomeMsgBean> list) {
        // Only a pull-to-refresh starts the spinner; the first load from initView never does, so
        // there is nothing to reset then.
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
        msgAdapter.setNewData(list);
    }
}
