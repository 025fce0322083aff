/*
 * Builds a dialog's views in code: a title, one single-line field and a right-aligned bar of two
 * flat buttons. The title and the enter and exit animations are set with chained calls that return
 * the dialog. Until setOnBtnClickL replaces their listeners, both buttons only close the dialog.
 * show() makes the window 85% of the screen width and plays the enter animation on the content.
 * dismiss() plays the exit animation first and closes the window when it ends; the dismissing flag
 * links show() and dismiss() so that a show during that animation stops the close.
 */
package com.synedex.yhr.tooltips;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;

/**
 * A dialog with a title, one input field and the buttons 取消 and 确定; views built in code.
 */
public class InputDialog extends Dialog {
    public final EditText editText;
    private final LinearLayout layout;
    private final TextView titleTV;
    private final Button[] buttons = new Button[2];
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    /**
     * True from the start of the exit animation until it ends or show() is called again.
     */
    private boolean dismissing;

    public InputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels, e.g. density 2 gives 32px on three sides and 16px at the bottom.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad / 2);
        layout.setBackgroundColor(Color.WHITE);
        titleTV = new TextView(context);
        titleTV.setTextSize(18);
        titleTV.setTextColor(Color.BLACK);
        layout.addView(titleTV);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // The keyboard offers a Done action instead of a new line.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        layout.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        String[] texts = {"取消", "确定"};
        for (int i = 0; i < buttons.length; i++) {
            // Passing borderlessButtonStyle as the default style attribute gives flat buttons
            // without a background box.
            buttons[i] = new Button(context, null, android.R.attr.borderlessButtonStyle);
            buttons[i].setText(texts[i]);
            // Default action: each button only closes the dialog.
            buttons[i].setOnClickListener(v -> dismiss());
            bar.addView(buttons[i]);
        }
        layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    public InputDialog title(String title) {
        titleTV.setText(title);
        return this;
    }

    public InputDialog showAnim(BaseAnimatorSet anim) {
        showAnim = anim;
        return this;
    }

    public InputDialog dismissAnim(BaseAnimatorSet anim) {
        dismissAnim = anim;
        return this;
    }

    /** Listeners of 取消 and 确定, in that order. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        // Bound by both lengths: extra listeners are ignored, and a button without a listener
        // keeps its earlier one.
        for (int i = 0; i < listeners.length && i < buttons.length; i++) {
            final OnBtnClickL listener = listeners[i];
            // This replaces the dismiss listener, so the dialog stays open unless the listener
            // calls dismiss().
            buttons[i].setOnClickListener(v -> listener.onBtnClick());
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /** The most characters the field takes. */
    public void setTextLength(int length) {
        // Replaces every earlier filter on the field with this single length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    @Override
    public void show() {
        // Cancels a pending close, because onAnimationEnd only closes the window while this flag
        // is true.
        dismissing = false;
        super.show();
        // A transparent window background leaves only the white layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 85% of the screen width, e.g. 1080px gives 918px; the height follows the content.
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (showAnim != null) {
            // The animation runs on the content layout, not on the window.
            showAnim.listener(null).playOn(layout);
        }
    }

    /** With an exit animation the window closes when it ends. */
    @Override
    public void dismiss() {
        // With no exit animation, or when the dialog is not showing, it closes at once.
        if (dismissAnim == null || !isShowing()) {
            super.dismiss();
        } else if (!dismissing) {
            dismissing = true;
            dismissAnim.listener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Skips the close if show() was called while the animation ran.
                    if (dismissing) {
                        dismissing = false;
                        // Calls Dialog.dismiss() directly, because calling this override again
                        // would restart the animation.
                        InputDialog.super.dismiss();
                    }
                }
            }).playOn(layout);
        }
    }
}
