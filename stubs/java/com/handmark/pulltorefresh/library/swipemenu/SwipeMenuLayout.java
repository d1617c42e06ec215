/*
 * Stand-in for the swipe-menu library: a row of the list, its content with the menu buttons at
 * its right end, shown when the row is swiped open.
 */
package com.handmark.pulltorefresh.library.swipemenu;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class SwipeMenuLayout extends FrameLayout {

	private final View content;
	private final LinearLayout menuView;
	private int position;
	private int menuWidth;

	public SwipeMenuLayout(View content, final SwipeMenu menu, final SwipeMenuListView listView) {
		super(content.getContext());
		this.content = content;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		menuView = new LinearLayout(getContext());
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			ImageView button = new ImageView(getContext());
			button.setBackground(item.getBackground());
			button.setImageDrawable(item.getIcon());
			button.setScaleType(ImageView.ScaleType.CENTER);
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeMenu();
					listView.onMenuItemClick(position, menu, index);
				}
			});
			menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			menuWidth += item.getWidth();
		}
		menuView.setVisibility(GONE);
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
	}

	public View getContentView() {
		return content;
	}

	public void setPosition(int position) {
		this.position = position;
		closeMenu();
	}

	public boolean isOpen() {
		return menuView.getVisibility() == VISIBLE;
	}

	/**
	 * This call opens the menu all at once; the row never follows a finger partway, unlike the
	 * swipe-menu library's layout, which moves with the drag.
	 */
	public void openMenu() {
		menuView.setVisibility(VISIBLE);
		content.setTranslationX(-menuWidth);
	}

	public void closeMenu() {
		menuView.setVisibility(GONE);
		content.setTranslationX(0);
	}
}
