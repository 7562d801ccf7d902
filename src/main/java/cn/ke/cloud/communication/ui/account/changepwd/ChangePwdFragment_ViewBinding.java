/*
 * Wires ChangePwdFragment's annotated fields and click handlers to views in the inflated layout,
 * and undoes that wiring in unbind. The constructor fills the three EditText fields and attaches
 * listeners to the back and next buttons. It keeps each button in its own field so that unbind can
 * detach its listener later.
 */
package cn.ke.cloud.communication.ui.account.changepwd;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ke.cloud.communication.R;

public class ChangePwdFragment_ViewBinding implements Unbinder {
    private ChangePwdFragment target;

    private View view2131230802;
    private View view2131230805;

    @UiThread
    public ChangePwdFragment_ViewBinding(final ChangePwdFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if source lacks the id or the view has the wrong type, so the layout
        // must contain all three fields and both buttons.
        target.accountEt = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'accountEt'", EditText.class);
        target.pwdEt = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'pwdEt'", EditText.class);
        target.pwdConfirmEt = Utils.findRequiredViewAsType(source, R.id.etPasswordConfirm, "field 'pwdConfirmEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
        view2131230802 = view;
        // The debouncing listener drops a rapid repeat click, which keeps a double tap from
        // running onBack or onNext twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNext, "method 'onNext'");
        view2131230805 = view;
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
        ChangePwdFragment target = this.target;
        // Unbinding can run only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountEt = null;
        target.pwdEt = null;
        target.pwdConfirmEt = null;

        // Removing the listeners stops a later click from calling into a fragment whose fields
        // have just been nulled.
        view2131230802.setOnClickListener(null);
        view2131230802 = null;
        view2131230805.setOnClickListener(null);
        view2131230805 = null;
    }
}
