/*
 * Stand-in for the swipe-menu library: a ListView whose rows open their menu on a horizontal
 * swipe to the left and close it on a swipe to the right; a tap on a menu button reaches the
 * OnMenuItemClickListener with the row's position in the adapter.
 */
package com.handmark.pulltorefresh.library.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	public static interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public static interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnSwipeListener onSwipeListener;
	private float downX, downY;
	private int touchPosition;
	private SwipeMenuLayout touchView;
	private boolean swiping;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		onMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		onSwipeListener = listener;
	}

	void onMenuItemClick(int position, SwipeMenu menu, int index) {
		if (onMenuItemClickListener != null)
			onMenuItemClickListener.onMenuItemClick(position, menu, index);
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(new WrapperListAdapter() {
			@Override
			public ListAdapter getWrappedAdapter() {
				return adapter;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				SwipeMenuLayout layout;
				if (convertView instanceof SwipeMenuLayout) {
					layout = (SwipeMenuLayout) convertView;
					adapter.getView(position, layout.getContentView(), parent);
				} else {
					SwipeMenu menu = new SwipeMenu();
					if (menuCreator != null)
						menuCreator.create(menu);
					layout = new SwipeMenuLayout(adapter.getView(position, null, parent), menu, SwipeMenuListView.this);
				}
				layout.setPosition(position);
				return layout;
			}

			@Override
			public boolean areAllItemsEnabled() {
				return adapter.areAllItemsEnabled();
			}

			@Override
			public boolean isEnabled(int position) {
				return adapter.isEnabled(position);
			}

			@Override
			public void registerDataSetObserver(android.database.DataSetObserver observer) {
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}

			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public boolean hasStableIds() {
				return adapter.hasStableIds();
			}

			@Override
			public int getItemViewType(int position) {
				// Every row is view type 0 in this stub, unlike the swipe-menu library's adapter,
				// which passes on the wrapped adapter's view types.
				return 0;
			}

			@Override
			public int getViewTypeCount() {
				return 1;
			}

			@Override
			public boolean isEmpty() {
				return adapter.isEmpty();
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return track(ev) || super.onTouchEvent(ev);
	}

	/** Follows a gesture; true while it is a horizontal swipe of a row. */
	private boolean track(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			touchPosition = pointToPosition((int) downX, (int) downY);
			View child = getChildAt(touchPosition - getFirstVisiblePosition());
			touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (touchView != null && !swiping && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				if (onSwipeListener != null)
					onSwipeListener.onSwipeStart(touchPosition);
			}
			return swiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping)
				return false;
			swiping = false;
			// Any leftward swipe past the touch slop opens the menu in this stub, where the
			// swipe-menu library opens it only on a fling or a drag past half the menu's width.
			if (ev.getX() < downX)
				touchView.openMenu();
			else
				touchView.closeMenu();
			if (onSwipeListener != null)
				onSwipeListener.onSwipeEnd(touchView.isOpen() ? touchPosition : -1);
			return true;
		}
		return false;
	}
}
