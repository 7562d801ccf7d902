/*
 * Shows the numbers stored for family members in a vertical list headed by a tab bar. initView
 * sets up the list over mList and asks the presenter for members. The presenter calls back into
 * getFamilyMembersSuc with the result. A non-empty result reveals the tab area and add button and
 * fills the list from the first member's numbers. An empty or null result hides them and shows an
 * empty layout instead.
 */
package cn.ke.cloud.communication.ui.nummanager;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.base.SipBaseFragment;
import cn.ke.cloud.communication.bean.FamilyMemberBean;
import cn.ke.cloud.communication.bean.FamilyNumberBean;
import cn.ke.cloud.communication.widget.adapter.NumberManageAdapter;
import cn.ke.cloud.communication.widget.decoration.SpaceItemDecoration;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 号码管理
 */
@ActivityFragmentInject(contentViewId = R.layout.fragment_num_manage)
public class NumManageFragment extends SipBaseFragment<NumManagePresenter, NumManageModel> implements NumManageContract.View {

    @BindView(R.id.tab_number_manage)
    QMUITabSegment tabSegment;

    @BindView(R.id.fl_number_child)
    FrameLayout childFl;

    @BindView(R.id.rv_number)
    RecyclerView numberRecycler;

    @BindView(R.id.iv_number_add)
    QMUIRadiusImageView addIv;

    /**
     * Backing list that the adapter was built over; it is cleared and refilled in place rather
     * than replaced.
     */
    private List<FamilyNumberBean> mList;
    private NumberManageAdapter manageAdapter;

    private static final String TAG = "NumManageFragment";

    /**
     * Arguments are attached as an empty Bundle, so callers pass nothing in.
     */
    public static SupportFragment newInstance() {
        SupportFragment fragment = new NumManageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        // Hands the context, this view and the model to the presenter so its later calls reach
        // both.
        mPresenter.setVM(mContext, this, mModel);
    }

    @Override
    protected void initView(View view) {

        mList = new ArrayList<>();
        // The adapter is created over mList itself, so changes to mList are what it displays.
        manageAdapter = new NumberManageAdapter(mList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        numberRecycler.setLayoutManager(manager);
        // Adds spacing of 16 between rows; how that value is scaled depends on
        // SpaceItemDecoration.
        numberRecycler.addItemDecoration(new SpaceItemDecoration(mContext, 16));
        numberRecycler.setAdapter(manageAdapter);

        manageAdapter.setHeaderWithEmptyEnable(false);

        // The load starts as soon as the views exist, and the result arrives asynchronously in
        // getFamilyMembersSuc.
        mPresenter.getFamilyMembers();
    }

    @Override
    public void getFamilyMembersSuc(List<FamilyMemberBean> list) {

        // Null and empty lists both take the else branch, so neither reaches list.get(0).
        if (list != null && list.size() != 0) {

            childFl.setVisibility(View.VISIBLE);
            addIv.setVisibility(View.VISIBLE);

            // A null indicator means the selected tab gets no underline.
            tabSegment.setIndicator(null);
            // Normal and selected sizes match, so selecting a tab does not change its text size.
            tabSegment.setDefaultTextSize(48, 48);

            // The two tabs use fixed text, and their count does not depend on how many members the
            // list holds.
            tabSegment.addTab(tabSegment.tabBuilder().setText("张小明")
                    .setColorAttr(R.attr.qmui_config_color_gray_8, R.attr.qmui_config_color_pressed)
                    .build(mContext));

            tabSegment.addTab(tabSegment.tabBuilder().setText("李小红")
                    .setColorAttr(R.attr.qmui_config_color_gray_8, R.attr.qmui_config_color_pressed)
                    .build(mContext));

            tabSegment.selectTab(0);
            // Redraws the tab bar so that the new tabs and the selection become visible.
            tabSegment.notifyDataChanged();

            mList.clear();
            // Only the first member's numbers are shown; for example, a member with two numbers
            // yields two rows.
            mList.addAll(list.get(0).getFamilyNumber());
            manageAdapter.setNewData(mList);
        } else {

            childFl.setVisibility(View.GONE);
            addIv.setVisibility(View.GONE);
            // Hiding the tab frame and the add button leaves the empty layout as the only content.
            manageAdapter.setEmptyView(R.layout.layout_number_empty);
        }
    }
}
