package cn.ke.cloud.communication.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Activity base that holds a Fragmentation stack and picks its layout id: from
 * @ActivityFragmentInject when present, else from getContentId(). Subclasses set the layout
 * themselves from mContentViewId.
 */
public abstract class SipAbsBaseActivity extends SupportActivity {

    protected int mContentViewId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(ActivityFragmentInject.class)) {
            ActivityFragmentInject annotation = getClass().getAnnotation(ActivityFragmentInject.class);
            mContentViewId = annotation.contentViewId();
        } else {
            mContentViewId = getContentId();
        }
    }

    /**
     * The layout of a subclass that has no @ActivityFragmentInject.
     */
    protected abstract int getContentId();
}
