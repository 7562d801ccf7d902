/*
 * Plain stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no package
 * registry serves. Written from this project's callers: only the members they use.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment of a SupportActivity's stack. start adds a fragment on top of this one in the same
 * container and hides this one; pop and popTo take entries off again, which shows the fragment
 * below and tells it through onSupportVisible.
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    private static final String TAG = "SupportFragment";

    /**
     * The activity this fragment was attached to; it stays set after detaching.
     */
    protected FragmentActivity _mActivity;

    /**
     * Whether onSupportVisible was the last of the two visibility calls made.
     */
    private boolean mSupportVisible;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    /**
     * Adds the fragment on top of this one, in this one's container, with a back-stack entry
     * named after its class.
     */
    public void start(ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        getParentFragmentManager().beginTransaction()
                .add(getId(), to, tag)
                .hide(this)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Takes the top back-stack entry off; with none, nothing happens.
     */
    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    /**
     * Pops every fragment above the last one of the target class, and that one too when
     * includeTargetFragment is true. A target that is not in the stack leaves it as it is.
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentManager fm = getParentFragmentManager();
        String tag = targetFragmentClass.getName();
        Fragment target = fm.findFragmentByTag(tag);
        if (target == null) {
            Log.e(TAG, "popTo: " + tag + " is not in the stack");
            return;
        }
        int flags = includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0;
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            if (tag.equals(entry.getName())) {
                fm.popBackStack(entry.getId(), flags);
                return;
            }
        }
        // The target is the root fragment, which has no entry: every entry goes.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (includeTargetFragment) {
            fm.beginTransaction().remove(target).commit();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    /**
     * Hides the soft keyboard of the focused view, or of this fragment's view.
     */
    public void hideSoftInput() {
        if (_mActivity == null) {
            return;
        }
        View view = _mActivity.getCurrentFocus() != null ? _mActivity.getCurrentFocus() : getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    /**
     * start hides this fragment and a pop shows it again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchSupportVisible(false);
        } else if (isResumed() && !isRemoving()) {
            dispatchSupportVisible(true);
        }
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
    }
}
