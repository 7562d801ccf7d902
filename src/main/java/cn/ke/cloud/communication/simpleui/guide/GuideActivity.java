/*
 * Shows a swipeable series of guide pages with a dot indicator and reveals the finish button only
 * on the last page. Pressing that button stores false under the guide-first flag, opens the login
 * screen and closes the guide.
 */
package cn.ke.cloud.communication.simpleui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.base.SipBaseActivity;
import cn.ke.cloud.communication.simpleui.guide.ui.main.SectionsPagerAdapter;
import cn.ke.cloud.communication.ui.account.login.LoginActivity;
import cn.ke.cloud.communication.utils.SPUtil;

import me.relex.circleindicator.CircleIndicator;

@ActivityFragmentInject(
        contentViewId = R.layout.activity_guide
)
public class GuideActivity extends SipBaseActivity {
    private SectionsPagerAdapter adapter;
    @BindView(R.id.container)
    ViewPager viewPager;
    @BindView(R.id.buttonFinish)
    View finishBtn;
    @BindView(R.id.indicator)
    CircleIndicator indicator;

    @Override
    public void initView() {


        adapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Attached after setAdapter so the indicator reads its page count from the adapter.
        indicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Compares against the last index, e.g. with 3 pages only position 2 shows the
                // button, and swiping back hides it again.
                if (position == adapter.getCount() - 1) {
                    finishBtn.setVisibility(View.VISIBLE);
                } else {
                    finishBtn.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @OnClick(R.id.buttonFinish)
    public void onNext(View view) {
        // The flag is written before leaving so it is stored even though the activity finishes
        // right after.
        SPUtil.saveGuideFirst(false);
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes the guide from the back stack, so pressing back from login does not
        // return here.
        finish();
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

    }
}
