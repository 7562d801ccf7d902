/*
 * Assigns HomeFragment's five view fields from the inflated layout and sets them back to null on
 * unbind. Every lookup is required, so a layout that lacks any of these ids, or holds a different
 * widget type, makes construction throw.
 */
package cn.ke.cloud.communication.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ke.cloud.communication.R;

import com.qmuiteam.qmui.widget.QMUIViewPager;

import me.relex.circleindicator.CircleIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup casts to the field's declared type; the quoted string is the member name
    // reported on failure.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'viewPager'", QMUIViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.noticeTv = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'noticeTv'", TextView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe_home, "field 'swipe'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw; afterwards the fragment holds no view
    // references, and its fields read null.
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
    target.noticeTv = null;
    target.swipe = null;
    target.recycler = null;
  }
}
