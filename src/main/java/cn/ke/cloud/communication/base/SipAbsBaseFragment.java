/*
 * Base fragment that inflates its layout once and keeps it. Each time the view is created, it
 * rebinds ButterKnife and reruns initView, then wraps the root for swipe-back.
 */
package cn.ke.cloud.communication.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public abstract class SipAbsBaseFragment extends SwipeBackFragment {

    protected View fragmentRootView;
    protected int mContentViewId;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first creation inflates; later calls reuse the kept root, so view state lasts
        // as long as the fragment instance.
        if (fragmentRootView == null) {
            //得到当前界面的视图
            if (getClass().isAnnotationPresent(ActivityFragmentInject.class)) {
                // When the annotation is present its contentViewId wins; getContentViewId is used
                // only for subclasses without it.
                ActivityFragmentInject annotation = getClass().getAnnotation(ActivityFragmentInject.class);
                mContentViewId = annotation.contentViewId();
            } else {
                mContentViewId = getContentViewId();
            }
            fragmentRootView = inflater.inflate(mContentViewId, container, false);
        } else if (fragmentRootView.getParent() instanceof ViewGroup) {
            // The kept root is still held by the wrapper of the destroyed view.
            ((ViewGroup) fragmentRootView.getParent()).removeView(fragmentRootView);
        }
        unbinder = ButterKnife.bind(this, fragmentRootView);//绑定framgent
        // Runs on every onCreateView, including reuses of the root, so subclasses must tolerate
        // being called again on the same views.
        initView(fragmentRootView);

        return attachToSwipeBack(fragmentRootView);
    }

    protected abstract int getContentViewId();

    protected abstract void initView(View mBaseView);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView, because each creation makes a fresh binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
