/*
 * Connects CalllogFragment's annotated fields and settings-button click to views found under a
 * given root view, and undoes it in unbind.
 */
package cn.ke.cloud.communication.simpleui.calllog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ke.cloud.communication.R;

public class CalllogFragment_ViewBinding implements Unbinder {
  private CalllogFragment target;

  private View view7f080068;

  @UiThread
  public CalllogFragment_ViewBinding(final CalllogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or of the wrong type, naming the field or method in
    // the message.
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'nickNameTv'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.rvCallLog, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_onSetting, "method 'onSetting'");
    view7f080068 = view;
    // Forwards clicks to onSetting; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetting(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalllogFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickNameTv = null;
    target.recycler = null;

    // Detaching the listener drops the button's reference to the fragment through the click
    // callback.
    view7f080068.setOnClickListener(null);
    view7f080068 = null;
  }
}
