/*
 * Builds a bottom-navigation tab fully in code: a centred vertical stack with an icon over a
 * title, plus a red-style bubble for the unread count placed above and to the right of centre.
 * Every constructor passes through init, which creates all child views, so each public method can
 * assume they exist. setSelected switches icon tint and title colour between blue and the
 * unselected colour. setTabPosition auto-selects position 0, and the unread setter and getter
 * store the count as the bubble's text and parse it back.
 */
package cn.ke.cloud.communication.widget.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.ke.cloud.communication.R;

public class BottomBarTab extends FrameLayout {

    private ImageView mIcon;
    private TextView mTvTitle;
    private Context mContext;

    private TextView mTvUnreadCount;
    /**
     * -1 marks a tab that has not yet been given a position.
     */
    private int mTabPosition = -1;

    public BottomBarTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, @DrawableRes int icon, CharSequence title) {
        super(context, attrs, defStyleAttr);
        init(context, icon, title);
    }

    /**
     * Both short constructors pass through to the full one, with a null AttributeSet and a
     * defStyleAttr of 0.
     */
    public BottomBarTab(@NonNull Context context, @DrawableRes int icon, CharSequence title) {
        this(context, null, icon, title);
    }

    public BottomBarTab(@NonNull Context context, @Nullable AttributeSet attrs, @DrawableRes int icon, CharSequence title) {
        this(context, attrs, 0, icon, title);
    }

    private void init(Context context, int icon , CharSequence title){

        mContext = context;
        // Reads the theme's borderless ripple drawable; the TypedArray is recycled only after the
        // drawable has been taken from it.
        TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
        Drawable selectableItemBackgroundBorderless = ta.getDrawable(0);
        //使用无边界的点击背景
        setBackgroundDrawable(selectableItemBackgroundBorderless);
        ta.recycle();

        LinearLayout imageTextContainer = new LinearLayout(context);
        imageTextContainer.setOrientation(LinearLayout.VERTICAL);
        imageTextContainer.setGravity(Gravity.CENTER);
        LayoutParams imageTextContainerLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageTextContainerLp.gravity = Gravity.CENTER;
        imageTextContainer.setLayoutParams(imageTextContainerLp);

        mIcon = new ImageView(context);
        // Sets the icon to 27 dp square, converted for the screen density; on a density-2 screen
        // that is 54 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(size, size);
        mIcon.setImageResource(icon);
        mIcon.setLayoutParams(iconLayoutParams);
        // Every tab starts tinted in the unselected colour until setSelected(true) is called.
        mIcon.setColorFilter(ContextCompat.getColor(context, R.color.tab_unselect));
        imageTextContainer.addView(mIcon);

        mTvTitle = new TextView(context);
        mTvTitle.setText(title);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Uses setTextSize's default unit of sp, so the title scales with the user's font size.
        mTvTitle.setTextSize(10);
        mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.tab_unselect));
        mTvTitle.setLayoutParams(titleLayoutParams);
        imageTextContainer.addView(mTvTitle);

        addView(imageTextContainer);

        //未读消息数
        int unreadCountSize = dip2px(context, 20f);
        int unreadCountHorizontalMargin = dip2px(context, 5f);
        mTvUnreadCount = new TextView(context);
        mTvUnreadCount.setBackgroundResource(R.drawable.bg_msg_bubble);
        mTvUnreadCount.setMinWidth(unreadCountSize);
        mTvUnreadCount.setTextColor(Color.WHITE);
        mTvUnreadCount.setPadding(unreadCountHorizontalMargin, 0, unreadCountHorizontalMargin, 0);
        mTvUnreadCount.setGravity(Gravity.CENTER);
        LayoutParams unreadCountLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, unreadCountSize);
        // With centre gravity in a FrameLayout, the left margin moves the bubble 17 dp right and
        // the bottom margin moves it 14 dp up, onto the icon's top-right corner.
        unreadCountLayoutParams.gravity = Gravity.CENTER;
        unreadCountLayoutParams.leftMargin = dip2px(context, 17f);
        unreadCountLayoutParams.bottomMargin = dip2px(context, 14f);
        mTvUnreadCount.setLayoutParams(unreadCountLayoutParams);
        // The bubble stays hidden until setUnreadCount is given a positive number.
        mTvUnreadCount.setVisibility(GONE);
        addView(mTvUnreadCount);
    }

    @Override
    public void setSelected(boolean select) {
        // Calls the superclass first so the view's selected state, and with it the ripple
        // background state, is updated before the colours change.
        super.setSelected(select);
        if (select) {
            mIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.blue));
            mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
        } else {
            mIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.tab_unselect));
            mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.tab_unselect));
        }
    }

    public void setTabPosition(int position){
        mTabPosition = position;
        // Only position 0 selects itself; other positions leave the selection as it is, and they
        // do not deselect.
        if(mTabPosition == 0){
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return mTabPosition;
    }

    public void setUnreadCount(int unreadCount){
        // Zero or a negative count hides the bubble and stores "0", so getUnreadCount returns 0
        // afterwards.
        if (unreadCount <= 0) {
            mTvUnreadCount.setText(String.valueOf(0));
            mTvUnreadCount.setVisibility(GONE);
        } else {
            mTvUnreadCount.setVisibility(VISIBLE);
            // Counts above 99 show "99+"; setting 150 later reads back as 99 and not 150.
            if (unreadCount > 99) {
                mTvUnreadCount.setText("99+");
            } else {
                mTvUnreadCount.setText(String.valueOf(unreadCount));
            }
        }
    }

    public int getUnreadCount() {
        // The text is empty before any count is set, so that case returns 0.
        if(TextUtils.isEmpty(mTvUnreadCount.getText())){
            return 0;
        } else if(mTvUnreadCount.getText().toString().equals("99+")){
            return 99;
        }
        int msgNum = 0;
        try {
            // A number below 100 is parsed back from the text; if the text does not parse, the
            // count falls back to 0.
            msgNum = Integer.valueOf(mTvUnreadCount.getText().toString());
        } catch (Exception e){
            msgNum = 0;
        }
        return msgNum;
    }

    /**
     * The cast truncates toward zero, so 5 dp at density 2.625 gives 13.125, which becomes 13 px.
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
