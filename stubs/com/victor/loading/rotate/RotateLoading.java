// Stands in for RotateLoading: a view that draws two turning arcs while started, and nothing while stopped.
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RotateLoading extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float angle;
	private boolean started;

	public RotateLoading(Context context) {
		this(context, null);
	}

	/**
	 * The styled attributes in attrs are not read here, so color and stroke are fixed, whereas the
	 * library takes them from its own XML attributes.
	 */
	public RotateLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(63, 136, 197));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void start() {
		started = true;
		invalidate();
	}

	public void stop() {
		started = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!started) {
			return;
		}
		float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(oval, angle, 100, false, paint);
		canvas.drawArc(oval, angle + 180, 100, false, paint);
		angle = (angle + 10) % 360;
		postInvalidateOnAnimation();
	}
}
