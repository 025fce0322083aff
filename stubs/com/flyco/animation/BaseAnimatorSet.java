// Stands in for FlycoAnimation's BaseAnimatorSet: an AnimatorSet that a subclass fills for one view.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {
	protected AnimatorSet animatorSet = new AnimatorSet();
	protected long duration = 500;
	private Animator.AnimatorListener listener;

	/** Puts the animators for view into animatorSet. */
	public abstract void setAnimation(View view);

	/** Called back when a later playOn starts and ends. */
	public BaseAnimatorSet listener(Animator.AnimatorListener listener) {
		this.listener = listener;
		return this;
	}

	/** Puts the view back to rest, builds a fresh set for it and starts it. */
	public void playOn(View view) {
		reset(view);
		animatorSet = new AnimatorSet();
		setAnimation(view);
		animatorSet.setDuration(duration);
		if (listener != null) {
			animatorSet.addListener(listener);
		}
		animatorSet.start();
	}

	public static void reset(View view) {
		view.setAlpha(1);
		view.setScaleX(1);
		view.setScaleY(1);
		view.setTranslationX(0);
		view.setTranslationY(0);
	}
}
