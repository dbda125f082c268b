// Stand-in for the design support library's android.support.design.widget.TabLayout (the design
// library is AAR-only): small working replacement with the members MMMethdLearnActivity and its
// layout use. A row of equal-width text tabs; a tap selects the tab and tells the listener.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
	public static final int MODE_FIXED = 1;
	public static final int GRAVITY_FILL = 0;

	private final List<Tab> tabs = new ArrayList<Tab>();
	private Tab selectedTab;
	private OnTabSelectedListener listener;

	public TabLayout(Context context) {
		this(context, null);
	}

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Tabs always share the width equally (fixed mode, fill gravity). */
	public void setTabMode(int mode) {
	}

	/** Tabs always share the width equally (fixed mode, fill gravity). */
	public void setTabGravity(int gravity) {
	}

	public Tab newTab() {
		return new Tab();
	}

	public void addTab(final Tab tab) {
		tab.position = tabs.size();
		tabs.add(tab);
		tab.view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(tab);
			}
		});
		addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		if (selectedTab == null) {
			selectedTab = tab;
			tab.view.setSelected(true);
		}
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	/** One tab per page of the adapter, titled by getPageTitle. */
	public void setTabsFromPagerAdapter(PagerAdapter adapter) {
		removeAllViews();
		tabs.clear();
		selectedTab = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			addTab(newTab().setText(adapter.getPageTitle(i)));
		}
	}

	/** Tabs from the pager's adapter; a swipe selects the tab, a tap turns the pager. */
	public void setupWithViewPager(ViewPager viewPager) {
		setTabsFromPagerAdapter(viewPager.getAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(tabs.get(position));
			}
		});
		setOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager));
	}

	private void selectTab(Tab tab) {
		// Tapping the selected tab does nothing here; the design library's TabLayout calls
		// onTabReselected instead.
		if (tab == selectedTab) {
			return;
		}
		if (selectedTab != null) {
			selectedTab.view.setSelected(false);
		}
		selectedTab = tab;
		tab.view.setSelected(true);
		if (listener != null) {
			listener.onTabSelected(tab);
		}
	}

	public final class Tab {
		private final TextView view;
		private int position;

		private Tab() {
			view = new TextView(getContext());
			view.setGravity(Gravity.CENTER);
		}

		public Tab setText(CharSequence text) {
			view.setText(text);
			return this;
		}

		public int getPosition() {
			return position;
		}
	}

	public interface OnTabSelectedListener {
		void onTabSelected(Tab tab);
	}

	public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
		private final ViewPager viewPager;

		public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
			this.viewPager = viewPager;
		}

		@Override
		public void onTabSelected(Tab tab) {
			viewPager.setCurrentItem(tab.getPosition());
		}
	}
}
