/*
 * Builds its children in code: a row of six equal boxes, then an EditText added second so it lies
 * on top and takes the taps. The text watcher copies each character of the input into the box at
 * the same index and calls the listener. The boxes keep no state of their own; the EditText text
 * is the only copy of the code, which get reads.
 */
package cn.ke.cloud.communication.widget.captchaenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ke.cloud.communication.R;

/**
 * Entry of the 6-digit check code: six boxes show the digits typed into one EditText
 * (id captcha_input) that lies over them with its own text hidden.
 */
public class CaptchaEnterView extends FrameLayout {

    /**
     * Drives the box count, the length filter and the completion check, so those three stay in
     * step.
     */
    private static final int CODE_LENGTH = 6;

    private final EditText editText;
    private final TextView[] codeViews = new TextView[CODE_LENGTH];
    private OnInputListener onInputListener;

    public CaptchaEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // On a density 3.0 screen dp(44) is 132 px; the boxes and the EditText share this height,
        // so the wrap-content row and the input line up.
        int boxSize = dp(44);

        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView codeView = new TextView(context);
            codeView.setGravity(Gravity.CENTER);
            codeView.setTextColor(Color.BLACK);
            codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            GradientDrawable box = new GradientDrawable();
            box.setColor(Color.WHITE);
            box.setStroke(dp(1), Color.GRAY);
            codeView.setBackground(box);
            // Width 0 with weight 1 splits the row evenly among the six boxes after the 4 dp
            // margin on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, boxSize, 1);
            params.setMargins(dp(4), 0, dp(4), 0);
            boxes.addView(codeView, params);
            codeViews[i] = codeView;
        }
        addView(boxes, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        editText = new EditText(context);
        editText.setId(R.id.captcha_input);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter cuts longer input, a paste included, to six characters, so s.length in the
        // watcher never exceeds six.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // Transparent text with no cursor or background leaves only the boxes visible while the
        // EditText still takes focus and input.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setBackground(null);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Every box is rewritten on each change, so a deleted digit clears its box:
                    // with text 123, boxes 0 to 2 show 1, 2, 3 and boxes 3 to 5 are blank.
                    codeViews[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (onInputListener != null) {
                    onInputListener.onInput();
                    // Reported once the last of the six digits is in.
                    if (s.length() == CODE_LENGTH) {
                        onInputListener.onSucess(s.toString());
                    }
                }
            }
        });
        addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, boxSize);
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /**
     * The code typed so far, 0 to 6 digits.
     */
    public String get() {
        return editText.getText().toString();
    }

    private int dp(int value) {
        // The cast truncates: at density 1.5, dp(1) is 1 and dp(4) is 6.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public interface OnInputListener {

        /**
         * Called on every change of the code.
         */
        void onInput();

        /**
         * Called when all six digits are in, with the code.
         */
        void onSucess(String result);
    }
}
