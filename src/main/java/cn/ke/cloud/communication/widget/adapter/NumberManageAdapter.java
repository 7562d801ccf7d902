/*
 * Binds family-number records into a multi-type list in which each item type maps to its own row
 * layout. For every record, convert builds two QMUI list rows, one for the phone number and one
 * for the relation, and puts them in a fresh section. It first drops the section that a recycled
 * holder still shows, then wires the delete button. Both registered layouts must contain
 * group_family_number and btn_del_number, because convert looks both up whatever the item type.
 */
package cn.ke.cloud.communication.widget.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.bean.FamilyNumberBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.List;

/**
 * @description :家庭号码管理列表填充适配器
 **/

public class NumberManageAdapter extends BaseMultiItemQuickAdapter<FamilyNumberBean, BaseViewHolder> {

    private static final String TAG = "NumberManageAdapter";

    public NumberManageAdapter(@Nullable List<FamilyNumberBean> datas) {
        super(datas);
        // Records whose item type is 0 use item_number_manage and type 1 use
        // item_number_manage_other; BaseMultiItemQuickAdapter chooses by the type that each bean
        // reports.
        addItemType(0 , R.layout.item_number_manage);
        addItemType(1 , R.layout.item_number_manage_other);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, FamilyNumberBean bean) {
        // Logs every bind at error level, once for each row that scrolls into view.
        Log.e(TAG , "convert" + bean.toString());
        QMUIGroupListView mGroupListView = baseViewHolder.findView(R.id.group_family_number);
        // The 12 dp value is turned into pixels for the current screen and used as the top and
        // bottom padding of both rows; left and right padding keep their defaults.
        int phoneInfoPadding = QMUIDisplayHelper.dp2px(getContext(), 12);
        // Each row shows a fixed title, the bean's value as detail text, and a chevron on the
        // right, with wrap_content height.
        QMUICommonListItemView phoneItem = mGroupListView.createItemView(null , "亲情电话" , bean.getPhoneNumber() , QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneItem.setPadding(phoneItem.getPaddingLeft(), phoneInfoPadding , phoneItem.getPaddingRight(), phoneInfoPadding);

        QMUICommonListItemView relationItem = mGroupListView.createItemView(null , "与成员关系" , bean.getRelation() , QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, ViewGroup.LayoutParams.WRAP_CONTENT);
        relationItem.setPadding(relationItem.getPaddingLeft(), phoneInfoPadding, relationItem.getPaddingRight(), phoneInfoPadding);

        // A recycled holder still holds the section of the item it showed before.
        if (mGroupListView.getSectionCount() > 0) {
            // Only one section is added per bind, so removing section 0 keeps the count at one
            // instead of stacking rows.
            mGroupListView.getSection(0).removeFrom(mGroupListView);
        }
        // The section is built without a separator or a default title, so the two rows appear as a
        // bare pair.
        QMUIGroupListView.newSection(getContext())
                .setShowSeparator(false)
                .setUseDefaultTitleIfNone(false)
                .addItemView(phoneItem, new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {

                    }
                })
                .addItemView(relationItem, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                    }
                })
                .addTo(mGroupListView);

        // A new listener is set on each bind and replaces the one from the record this holder
        // showed before.
        baseViewHolder.findView(R.id.btn_del_number).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
    }
}
