package cn.cyrelio.kemvp.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;

/**
 * Activity base: sets the layout from @ActivityFragmentInject, else from getContentId(), then
 * calls initView, initPresenter and onCreateActivity in that order, so onCreateActivity can use
 * the views that initView found.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(ActivityFragmentInject.class)) {
            setContentView(getClass().getAnnotation(ActivityFragmentInject.class).contentViewId());
        } else {
            setContentView(getContentId());
        }
        initView();
        initPresenter();
        onCreateActivity(savedInstanceState);
    }

    /**
     * The layout of a subclass that has no @ActivityFragmentInject.
     */
    protected int getContentId() {
        return 0;
    }

    public abstract void initView();

    public abstract void initPresenter();

    public abstract void onCreateActivity(Bundle savedInstanceState);
}
