// Stands in for baoyz's PullRefreshLayout: dragging its one child down from the top past a distance starts a refresh.
package com.baoyz.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullRefreshLayout extends FrameLayout {
	public static final int STYLE_MATERIAL = 0;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final ProgressBar spinner;
	private final int touchSlop;
	private final float triggerDistance, maxDistance;
	private int durationToStart = 300, durationToRefresh = 300;
	private OnRefreshListener listener;
	private boolean refreshing, dragging;
	private float downY, offset;
	private ValueAnimator animator;

	public PullRefreshLayout(Context context) {
		this(context, null);
	}

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = context.getResources().getDisplayMetrics().density;
		triggerDistance = 64 * dp;
		maxDistance = 120 * dp;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		spinner = new ProgressBar(context);
		spinner.setVisibility(View.GONE);
		spinner.setTranslationZ(8 * dp); // drawn over the child without reordering
		addView(spinner, new LayoutParams((int) (40 * dp), (int) (40 * dp), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	/** Durations in ms of the child's move back to the top and to the refreshing position. */
	public void setDurations(int toStart, int toRefresh) {
		durationToStart = toStart;
		durationToRefresh = toRefresh;
	}

	/** Only the material spinner is drawn, so every style shows it. */
	public void setRefreshStyle(int style) {
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Shows or ends the refreshing state; setting it does not call the listener. */
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		animateTo(refreshing ? triggerDistance : 0, refreshing ? durationToRefresh : durationToStart);
	}

	private View target() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != spinner) {
				return getChildAt(i);
			}
		}
		return null;
	}

	private boolean canPull() {
		View target = target();
		return isEnabled() && !refreshing && target != null && !target.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canPull()) {
			return false;
		}
		trackDrag(ev);
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging && !canPull()) {
			return false;
		}
		trackDrag(ev);
		if (dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			moveTo(Math.min(maxDistance, (ev.getY() - downY - touchSlop) / 2));
		}
		return true;
	}

	private void trackDrag(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && ev.getY() - downY > touchSlop) {
					dragging = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					release(ev.getActionMasked() == MotionEvent.ACTION_UP);
				}
				break;
		}
	}

	/** Let go past the trigger distance, the refresh starts at once; otherwise the child goes back. */
	private void release(boolean letGo) {
		if (letGo && offset >= triggerDistance) {
			setRefreshing(true);
			if (listener != null) {
				listener.onRefresh();
			}
		} else {
			animateTo(0, durationToStart);
		}
	}

	private void animateTo(float to, int duration) {
		if (animator != null) {
			animator.cancel();
		}
		if (to > 0) {
			spinner.setVisibility(View.VISIBLE);
		}
		animator = ValueAnimator.ofFloat(offset, to).setDuration(duration);
		animator.addUpdateListener(a -> moveTo((Float) a.getAnimatedValue()));
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (offset == 0) {
					spinner.setVisibility(View.GONE);
				}
			}
		});
		animator.start();
	}

	/** Moves the child down by the pull and centres the spinner in the gap above it. */
	private void moveTo(float y) {
		offset = Math.max(0, y);
		View target = target();
		if (target != null) {
			target.setTranslationY(offset);
		}
		spinner.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
		spinner.setTranslationY((offset - spinner.getLayoutParams().height) / 2);
		spinner.setAlpha(Math.min(1, offset / triggerDistance));
	}
}
