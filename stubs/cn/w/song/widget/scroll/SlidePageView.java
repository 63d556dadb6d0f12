package cn.w.song.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewAnimator;

/**
 * Replacement for the paging view (its library is not served): shows its children one page at a
 * time, moves one page on a horizontal swipe and then tells the listener.
 */
public class SlidePageView extends ViewAnimator {

	public interface OnPageViewChangedListener {
		void OnPageViewChanged(int currPagePosition, View currPageView);
	}

	private OnPageViewChangedListener listener;
	private float downX;

	public SlidePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageViewChangedListener(OnPageViewChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			int page = getDisplayedChild() + (dx < 0 ? 1 : -1);
			if (Math.abs(dx) > getWidth() / 5 && page >= 0 && page < getChildCount()) {
				setDisplayedChild(page);
				if (listener != null) {
					listener.OnPageViewChanged(page, getCurrentView());
				}
			}
		}
		return true;
	}
}
