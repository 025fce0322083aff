// Stands in for FlycoAnimation's BounceTopEnter: the view drops in from above and bounces to rest.
package com.flyco.animation.BounceEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class BounceTopEnter extends BaseAnimatorSet {
	public BounceTopEnter() {
		duration = 700;
	}

	@Override
	public void setAnimation(View view) {
		float from = -250 * view.getResources().getDisplayMetrics().density;
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
				ObjectAnimator.ofFloat(view, "translationY", from, 30, -10, 0));
	}
}
