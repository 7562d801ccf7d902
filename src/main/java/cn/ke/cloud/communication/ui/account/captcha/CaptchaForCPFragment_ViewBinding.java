/*
 * Binds CaptchaForCPFragment's views and click handlers to a layout root, and can undo that
 * binding. The constructor looks up each required view by id, stores it in the fragment's fields
 * and routes clicks to sendCode, onNext and onBack. unbind clears those fields and listeners, so
 * the fragment keeps no views once its view is gone.
 */
package cn.ke.cloud.communication.ui.account.captcha;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.widget.captchaenter.CaptchaEnterView;

public class CaptchaForCPFragment_ViewBinding implements Unbinder {
  private CaptchaForCPFragment target;

  /**
   * The clickable views are kept here only so that unbind can detach their listeners.
   */
  private View timeCountView;

  private View nextView;

  private View backView;

  @UiThread
  public CaptchaForCPFragment_ViewBinding(final CaptchaForCPFragment target, View source) {
    this.target = target;

    View view;
    // The countdown label is both a bound field and the resend button, so this one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.tvTimerCount, "field 'timeCountTv' and method 'sendCode'");
    target.timeCountTv = Utils.castView(view, R.id.tvTimerCount, "field 'timeCountTv'", TextView.class);
    timeCountView = view;
    // Debounced listeners suppress rapid repeat clicks, so a quick double tap starts only one code
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode(p0);
      }
    });
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'phoneTv'", TextView.class);
    target.enterView = Utils.findRequiredViewAsType(source, R.id.captchaEnterView, "field 'enterView'", CaptchaEnterView.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptchaForCPFragment target = this.target;
    // A second call to unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeCountTv = null;
    target.phoneTv = null;
    target.enterView = null;

    timeCountView.setOnClickListener(null);
    timeCountView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
