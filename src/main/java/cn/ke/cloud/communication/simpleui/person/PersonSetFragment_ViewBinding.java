/*
 * Butter Knife binding for PersonSetFragment: the constructor finds each of the three buttons in
 * the root view, keeps it in a field and sets a listener that calls the matching handler; unbind
 * detaches those listeners and drops the references.
 */
package cn.ke.cloud.communication.simpleui.person;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ke.cloud.communication.R;

/**
 * Connects the three buttons to the fragment's click handlers; unbind removes the listeners.
 */
public class PersonSetFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it as the marker of whether the
     * bindings are still live.
     */
    private PersonSetFragment target;

    private View viewBtnBack;
    private View viewBtnChangePwd;
    private View viewBtnClearCalllog;

    @UiThread
    public PersonSetFragment_ViewBinding(final PersonSetFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the inflated layout; the string names
        // the handler so the error says which binding failed.
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
        viewBtnBack = view;
        // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a fast
        // double tap does not, for example, push ChangePwdFragment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnChangePwd, "method 'onChangePwd'");
        viewBtnChangePwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangePwd(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnClearCalllog, "method 'onClearCalllog'");
        viewBtnClearCalllog = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearCalllog(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonSetFragment target = this.target;
        // A second unbind finds target null and throws; target is cleared before the views so the
        // check holds from here on.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnChangePwd.setOnClickListener(null);
        viewBtnChangePwd = null;
        viewBtnClearCalllog.setOnClickListener(null);
        viewBtnClearCalllog = null;
    }
}
