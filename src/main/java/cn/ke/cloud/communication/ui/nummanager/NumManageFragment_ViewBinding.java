/*
 * Looks up the fragment's four annotated views by id in the inflated root and assigns them to its
 * fields, then clears those fields again when unbind is called.
 */
package cn.ke.cloud.communication.ui.nummanager;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ke.cloud.communication.R;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class NumManageFragment_ViewBinding implements Unbinder {

    private NumManageFragment target;

    @UiThread
    public NumManageFragment_ViewBinding(NumManageFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name when the id is absent or the
        // view has a different type.
        target.childFl = Utils.findRequiredViewAsType(source, R.id.fl_number_child, "field 'childFl'", FrameLayout.class);
        target.numberRecycler = Utils.findRequiredViewAsType(source, R.id.rv_number, "field 'numberRecycler'", RecyclerView.class);
        target.addIv = Utils.findRequiredViewAsType(source, R.id.iv_number_add, "field 'addIv'", QMUIRadiusImageView.class);
        target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tab_number_manage, "field 'tabSegment'", QMUITabSegment.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NumManageFragment target = this.target;
        // The target is nulled on the first unbind, so a second call throws here instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the fragment outlive its view hierarchy without
        // holding on to it.
        target.childFl = null;
        target.numberRecycler = null;
        target.addIv = null;
        target.tabSegment = null;
    }
}
