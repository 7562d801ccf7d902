/*
 * Binds one call-log record per list row: name, number, start time and duration as text, an icon
 * chosen from call type and direction, and a name colour and duration visibility from the call
 * state. It implements LoadMoreModule, so the BaseQuickAdapter base class can attach paging at the
 * end of the list. Each row is set up only in convert, which runs again whenever a recycled view
 * holder is bound to another record.
 */
package cn.ke.cloud.communication.widget.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cyrelio.kemvp.util.TimeUtils;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.bean.SipCalllogBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @description :通话日志列表填充适配器
 **/

public class CalllogAdapter extends BaseQuickAdapter<SipCalllogBean, BaseViewHolder> implements LoadMoreModule {

    private static final String TAG = "CalllogAdapter";

    public CalllogAdapter(int layoutResId, @Nullable List<SipCalllogBean> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, SipCalllogBean bean) {
        // Start time and duration are multiplied by 1000L, so they are read as seconds and passed
        // on as milliseconds; a 75-second call becomes 75000 ms. The long literal keeps the
        // product in long arithmetic.
        baseViewHolder.setText(R.id.tvDisplayName, bean.getNickName())
                .setText(R.id.tvPhone, bean.getPhone())
                .setText(R.id.tvCallData, TimeUtils.getTimeStringX(getContext(), bean.getStartTime() * 1000L, false))
                .setText(R.id.tvDuration , TimeUtils.millis2FitTimeSpan(bean.getDuration() * 1000L, 4));
        // Direction 0 picks the answer icon and 1 the dial-out icon; type 1 picks the video set,
        // any other type the voice set.
        boolean isVideo = bean.getType() == 1;
        //通话类型 1:视频呼叫
        if (!isVideo && bean.getDirection() == 0) {
            //呼入
            baseViewHolder.setBackgroundResource(R.id.ivCallType , R.drawable.ic_voice_answer);
        } else if (!isVideo && bean.getDirection() == 1) {
            //呼出
            baseViewHolder.setBackgroundResource(R.id.ivCallType , R.drawable.ic_voice_dialout);
        }else if (isVideo && bean.getDirection() == 0) {
            //呼入
            baseViewHolder.setBackgroundResource(R.id.ivCallType , R.drawable.ic_video_answer);
        } else if (isVideo && bean.getDirection() == 1) {
            //呼出
            baseViewHolder.setBackgroundResource(R.id.ivCallType , R.drawable.ic_video_dialout);
        }
        // Both branches set the colour and the visibility, so a recycled row never keeps the red
        // name or the hidden duration of the record it showed before.
        if(bean.getState() != 4){//未接通，字体显示红色
            baseViewHolder.setTextColor(R.id.tvDisplayName , Color.RED);
            baseViewHolder.setVisible(R.id.tvDuration, false);
        } else{
            baseViewHolder.setTextColor(R.id.tvDisplayName , Color.BLACK);
            baseViewHolder.setVisible(R.id.tvDuration, true);
        }
    }
}
