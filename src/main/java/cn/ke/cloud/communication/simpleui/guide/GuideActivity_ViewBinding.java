/*
 * Binds GuideActivity's view pager, indicator and finish button from a root view and routes
 * finish-button clicks to onNext; unbind reverses it.
 */
package cn.ke.cloud.communication.simpleui.guide;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ke.cloud.communication.R;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View view7f08006b;

  /**
   * Uses the activity window's decor view as root, so the content view must already be set or the
   * required lookups throw.
   */
  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    // One lookup fills both the finishBtn field and the onNext click binding, so its error message
    // names both.
    view = Utils.findRequiredView(source, R.id.buttonFinish, "field 'finishBtn' and method 'onNext'");
    target.finishBtn = view;
    view7f08006b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
    target.finishBtn = null;

    // Detaching the listener drops the button's reference to the activity through the click
    // callback.
    view7f08006b.setOnClickListener(null);
    view7f08006b = null;
  }
}
