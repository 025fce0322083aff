// Stands in for FlycoDialog's MaterialDialog: a title, a message and its buttons on a plain Dialog, with enter/exit animations.
package com.flyco.dialog.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;

/**
 * Builds a white card of a hidden title, content and button bar; show rebuilds the buttons from
 * the stored texts and listeners, widens the window to 85% of the screen and plays or resets the
 * enter animation, and dismiss with an exit animation closes the window once it ends, ignoring
 * repeats meanwhile.
 */
public class MaterialDialog extends Dialog {
	/** The dialog's card: title, content, then the button bar. */
	protected final LinearLayout layout;
	private final TextView titleTV;
	private final TextView contentTV;
	private final LinearLayout btnBar;
	private String[] btnTexts = {"取消", "确定"};
	private OnBtnClickL[] btnListeners = new OnBtnClickL[0];
	private BaseAnimatorSet showAnim;
	private BaseAnimatorSet dismissAnim;
	private boolean dismissing;

	public MaterialDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float dp = context.getResources().getDisplayMetrics().density;
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding((int) (24 * dp), (int) (20 * dp), (int) (16 * dp), (int) (8 * dp));
		GradientDrawable card = new GradientDrawable();
		card.setColor(Color.WHITE);
		card.setCornerRadius(4 * dp);
		layout.setBackground(card);

		titleTV = new TextView(context);
		titleTV.setTextSize(18);
		titleTV.setTypeface(Typeface.DEFAULT_BOLD);
		titleTV.setTextColor(Color.BLACK);
		titleTV.setVisibility(View.GONE);
		layout.addView(titleTV);

		contentTV = new TextView(context);
		contentTV.setTextSize(16);
		contentTV.setTextColor(Color.DKGRAY);
		contentTV.setPadding(0, (int) (12 * dp), (int) (8 * dp), (int) (12 * dp));
		layout.addView(contentTV);

		btnBar = new LinearLayout(context);
		btnBar.setGravity(Gravity.END);
		layout.addView(btnBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}

	public MaterialDialog title(String title) {
		titleTV.setText(title);
		titleTV.setVisibility(View.VISIBLE);
		return this;
	}

	public MaterialDialog content(String content) {
		contentTV.setText(content);
		return this;
	}

	/** Button texts from left to right; their number is the number of buttons. */
	public MaterialDialog btnText(String... texts) {
		// The library sets the button count separately with btnNum; this stub takes it from the
		// text count.
		btnTexts = texts;
		return this;
	}

	/** Listeners in the order of the button texts; a button without one just closes the dialog. */
	public void setOnBtnClickL(OnBtnClickL... listeners) {
		btnListeners = listeners;
	}

	public MaterialDialog showAnim(BaseAnimatorSet anim) {
		showAnim = anim;
		return this;
	}

	public MaterialDialog dismissAnim(BaseAnimatorSet anim) {
		dismissAnim = anim;
		return this;
	}

	@Override
	public void show() {
		btnBar.removeAllViews();
		for (int i = 0; i < btnTexts.length; i++) {
			Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
			button.setText(btnTexts[i]);
			button.setTextColor(Color.rgb(0, 150, 136));
			final OnBtnClickL listener = i < btnListeners.length ? btnListeners[i] : null;
			button.setOnClickListener(v -> {
				if (listener != null) {
					listener.onBtnClick();
				} else {
					dismiss();
				}
			});
			btnBar.addView(button);
		}
		dismissing = false;
		super.show();
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
		if (showAnim != null) {
			showAnim.listener(null).playOn(layout);
		} else {
			BaseAnimatorSet.reset(layout);
		}
	}

	/** With an exit animation the window closes when that animation ends. */
	@Override
	public void dismiss() {
		if (dismissAnim == null || !isShowing()) {
			super.dismiss();
			return;
		}
		if (dismissing) {
			return;
		}
		dismissing = true;
		dismissAnim.listener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				closeWindow();
			}
		}).playOn(layout);
	}

	private void closeWindow() {
		if (dismissing) {
			dismissing = false;
			super.dismiss();
		}
	}
}
