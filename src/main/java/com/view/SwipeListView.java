package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.nordadex.R;

/**
 * 可侧滑的ListView：行向左滑动时露出其item_right部分（编辑、删除按钮），向右滑回时隐藏；
 * 上下滑动仍然滚动列表，按钮仍可点击
 */
public class SwipeListView extends ListView {

	private final int touchSlop;
	private float downX;
	private float downY;
	private View swipedRow;
	private int startScroll;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int position = pointToPosition((int) downX, (int) downY);
			swipedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			startScroll = swipedRow == null ? 0 : swipedRow.getScrollX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
			swipedRow.scrollTo(Math.max(0, Math.min(rightWidth(), startScroll + (int) (downX - ev.getX()))), 0);
			return true;
		}
		if (swiping && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
			// 滑过一半则完全露出，否则收回
			swipedRow.scrollTo(swipedRow.getScrollX() > rightWidth() / 2 ? rightWidth() : 0, 0);
			swiping = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		if (!swiping && swipedRow != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
			swiping = true;
		}
		return swiping;
	}

	private int rightWidth() {
		return swipedRow.findViewById(R.id.item_right).getWidth();
	}
}
