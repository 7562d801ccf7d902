/*
 * Plain stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no package
 * registry serves. Written from this project's callers: only the members they use.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Activity that holds a stack of SupportFragments in its fragment manager. The root fragment is
 * added without a back-stack entry; each start adds one, tagged with the class name.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Adds the root fragment to the container, tagged with its class name so findFragment finds
     * it again after the activity is recreated.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, to, to.getClass().getName())
                .commit();
    }

    /**
     * The fragment of this class that was loaded or started last, or null if there is none.
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
        return fragmentClass.isInstance(fragment) ? fragmentClass.cast(fragment) : null;
    }

    /**
     * The back press goes first to the top fragment's onBackPressedSupport. If that does not
     * consume it, the top back-stack entry is popped, and with none left the activity finishes.
     */
    @Override
    public void onBackPressed() {
        ISupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * The last added SupportFragment that is not hidden; fragments of other kinds (pager pages,
     * headless helpers) are skipped.
     */
    private ISupportFragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                return (ISupportFragment) fragment;
            }
        }
        return null;
    }
}
