/*
 * Binds home-screen messages to list rows, each showing a title, a body and a formatted time. Type
 * 0 messages get a two-part body built with SpanUtils, and every other type gets plain text.
 */
package cn.ke.cloud.communication.widget.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.bean.HomeMsgBean;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @description :首页消息列表填充适配器
 **/

public class HomeMsgAdapter extends BaseQuickAdapter<HomeMsgBean, BaseViewHolder> {

    public HomeMsgAdapter(int layoutResId, @Nullable List<HomeMsgBean> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, HomeMsgBean bean) {
        // For type 0, the content fills the first line and the extra text follows on the next line
        // in blue; create() writes the spanned result into the TextView.
        if(bean.getType() == 0){
            TextView textView = baseViewHolder.findView(R.id.tv_msg_content);
            SpanUtils.with(textView)
                    .appendLine(bean.getContent())
                    .append(bean.getExtra()).setForegroundColor(ContextCompat.getColor(getContext(), R.color.blue))
                    .create();
        } else{
            baseViewHolder.setText(R.id.tv_msg_content , bean.getContent());
        }
        // millis2String formats the timestamp as milliseconds with Blankj's default pattern, so a
        // value in seconds would show a date close to 1970.
        baseViewHolder.setText(R.id.tv_msg_title , bean.getTitle())
                      .setText( R.id.tv_msg_time, TimeUtils.millis2String(bean.getTimeStamp()));
    }
}
