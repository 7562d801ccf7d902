/*
 * Connects MeFragment's two view fields to views found under the given root view and later
 * detaches them. The constructor looks up each required view by id and type, and unbind nulls the
 * fields. unbind may run only once.
 */
package cn.ke.cloud.communication.ui.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ke.cloud.communication.R;

import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error.
    target.qmuiGroupListView = Utils.findRequiredViewAsType(source, R.id.glv_set, "field 'qmuiGroupListView'", QMUIGroupListView.class);
    target.childFl = Utils.findRequiredViewAsType(source, R.id.fl_child, "field 'childFl'", QMUIFloatLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qmuiGroupListView = null;
    target.childFl = null;
  }
}
