/*
 * Connects LoginFragment's two EditText fields and four click handlers to views in the inflated
 * layout, and clears them again in unbind. The constructor looks up each view by id and attaches a
 * debouncing listener that forwards clicks to onLogin, register, forget or back. Each button is
 * also stored in its own field so that unbind can remove its listener.
 */
package cn.ke.cloud.communication.ui.account.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ke.cloud.communication.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    private View view2131230804;
    private View view2131230806;
    private View view2131230821;
    private View view2131230802;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the layout lacks the id or the view is not an EditText, so the
        // layout must define etPhone, etPassword and all four buttons.
        target.accountEt = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'accountEt'", EditText.class);
        target.pwdEt = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'pwdEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onLogin'");
        view2131230804 = view;
        // Debouncing drops a quick second tap, so onLogin does not start two logins or show the
        // loading dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogin(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRegister, "method 'register'");
        view2131230806 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_forget, "method 'forget'");
        view2131230821 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forget(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'back'");
        view2131230802 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of running against fields that
        // are already nulled.
        LoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountEt = null;
        target.pwdEt = null;

        // Removing each listener stops a click made after unbinding from reaching a fragment whose
        // fields are now null.
        view2131230804.setOnClickListener(null);
        view2131230804 = null;
        view2131230806.setOnClickListener(null);
        view2131230806 = null;
        view2131230821.setOnClickListener(null);
        view2131230821 = null;
        view2131230802.setOnClickListener(null);
        view2131230802 = null;
    }
}
