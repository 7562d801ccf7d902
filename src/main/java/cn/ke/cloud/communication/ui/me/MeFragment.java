/*
 * Builds a settings-style screen from a QMUI group list and a float layout of round buttons.
 * initView relies on qmuiGroupListView and childFl being bound first. It creates six list items
 * with equal top and bottom padding and splits them into three separator-less sections of one, two
 * and three items. It then fills the float layout with two buttons. addItemToFloatLayout and
 * removeItemFromFloatLayout add and remove buttons at the end of that layout, using the inflater
 * set in initView.
 */
package cn.ke.cloud.communication.ui.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.base.SipBaseFragment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import me.yokeyword.fragmentation.SupportFragment;

@ActivityFragmentInject(
        contentViewId = R.layout.fragment_me
)
public class MeFragment extends SipBaseFragment {

    /**
     * Bound by MeFragment_ViewBinding from R.id.glv_set; every section built in initView is added
     * to it.
     */
    @BindView(R.id.glv_set)
    QMUIGroupListView qmuiGroupListView;
    @BindView(R.id.fl_child)
    QMUIFloatLayout childFl;

    /**
     * Set in initView; addItemToFloatLayout uses it, so that method must not run before initView.
     */
    private LayoutInflater mInflater;

    /**
     * Attaches an empty Bundle, so the arguments of this fragment are never null.
     */
    public static SupportFragment newInstance() {
        SupportFragment fragment = new MeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView(View rootView) {
        mInflater = LayoutInflater.from(mContext);
        // Vertical padding shared by every item: 12dp converted to pixels for the screen density,
        // e.g. 12 × 3.0 = 36px on a density-3.0 device.
        int size = QMUIDisplayHelper.dp2px(getContext(), 12);

        // Arguments are: no icon, the title, optional detail text (null here), horizontal
        // orientation, a chevron accessory and wrap-content height.
        QMUICommonListItemView itemWithRecord = qmuiGroupListView.createItemView(null, "通话记录", null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Padding is reset after creation so the item keeps its left and right padding while top
        // and bottom become size.
        itemWithRecord.setPadding(itemWithRecord.getPaddingLeft(), size, itemWithRecord.getPaddingRight(), size);
        QMUICommonListItemView itemWithUse = qmuiGroupListView.createItemView(null, "使用说明", null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemWithUse.setPadding(itemWithUse.getPaddingLeft(), size, itemWithUse.getPaddingRight(), size);
        QMUICommonListItemView itemWithRecommend = qmuiGroupListView.createItemView(null, "推荐给好友", null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemWithRecommend.setPadding(itemWithRecommend.getPaddingLeft(), size, itemWithRecommend.getPaddingRight(), size);
        // In horizontal orientation the detail text shows beside the title; here and in the next
        // two items it is a fixed string.
        QMUICommonListItemView itemWithCache = qmuiGroupListView.createItemView(null, "清理缓存", "0.02M", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemWithCache.setPadding(itemWithCache.getPaddingLeft(), size, itemWithCache.getPaddingRight(), size);
        QMUICommonListItemView itemWithAbout = qmuiGroupListView.createItemView(null, "软件更新", "发现新版本", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemWithAbout.setPadding(itemWithRecord.getPaddingLeft(), size, itemWithAbout.getPaddingRight(), size);
        QMUICommonListItemView itemWithServer = qmuiGroupListView.createItemView(null, "客服电话", "400-0000000", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemWithServer.setPadding(itemWithServer.getPaddingLeft(), size, itemWithServer.getPaddingRight(), size);

        // Each newSection call makes its own group, and sections appear in the order their addTo
        // calls run.
        QMUIGroupListView.newSection(mContext)
                .setShowSeparator(false)
                .addItemView(itemWithRecord, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .addTo(qmuiGroupListView);

        QMUIGroupListView.newSection(mContext)
                .setShowSeparator(false)
                .addItemView(itemWithUse, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .addItemView(itemWithRecommend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .addTo(qmuiGroupListView);

        QMUIGroupListView.newSection(mContext)
                .setShowSeparator(false)
                .addItemView(itemWithCache, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .addItemView(itemWithAbout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .addItemView(itemWithServer, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .addTo(qmuiGroupListView);

        // 24 is passed as a raw pixel value, unlike the dp-converted padding above.
        childFl.setChildHorizontalSpacing(24);
        addItemToFloatLayout("张三");
        addItemToFloatLayout("打开的就阿达极大");

    }

    private void addItemToFloatLayout(String text) {
        // With a null root, the inflated view's layout params are not kept, and the float layout
        // supplies its own on addView. The cast needs view_round_button's root element to be a
        // QMUIRoundButton.
        QMUIRoundButton button = (QMUIRoundButton) mInflater.inflate(R.layout.view_round_button, null);
        button.setText(text);
        childFl.addView(button);
    }

    private void removeItemFromFloatLayout() {
        // Returns early on an empty layout, where the index below would be -1.
        if (childFl.getChildCount() == 0) {
            return;
        }
        // Removes the most recently added button, so repeated calls undo addItemToFloatLayout in
        // reverse order.
        childFl.removeView(childFl.getChildAt(childFl.getChildCount() - 1));
    }

    @Override
    protected void initPresenter()  {
    }
}
