/*
 * Connects RegisterFragment's layout to its fields and click handlers. The constructor looks up
 * two text fields and two buttons in the given root view, and unbind reverses each step. It needs
 * an inflated view and may be unbound once.
 */
package cn.ke.cloud.communication.ui.account.register;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ke.cloud.communication.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View btnBackView;

  private View btnNextView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent or holds another widget type; the quoted text names
    // the member in that error.
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'accountEt'", EditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'pwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onNext'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNext(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountEt = null;
    target.pwdEt = null;

    // Dropping the listeners releases the anonymous classes that hold the fragment, so the buttons
    // no longer reference it.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
