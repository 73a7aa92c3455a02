/*
 * Robolectric tests of the shop list hosted in MainActivity, opened at a fixed Beijing location:
 * rows, paging, the category, distance and sort popups, and keyword search, all read through the
 * list's own adapter. open() must run first, because it sets the list and adapter fields the other
 * helpers read. Each popup choice reloads the list asynchronously, so checks wait with reloadsTo
 * until the shop names match exactly and in order.
 */
package com.obriza.fsj.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.activity.MainActivity;
import com.obriza.fsj.activity.ShangjiaAcyivity;
import com.obriza.fsj.activity.ShangjiaDetailActivity;
import com.obriza.fsj.adapter.ShangjiaAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** S4-S6: the shop list, its popups and keyword search. */
public class ShopListTest extends ShopsCase {
	ShangjiaAcyivity list;
	ShangjiaAdapter adapter;

	void open() {
		locate();
		list = (ShangjiaAcyivity) main(MainActivity.ACTION_SHANGJIA).getLocalActivityManager().getCurrentActivity();
		// The list carries header or footer views, so ListView returns a HeaderViewListAdapter;
		// unwrapping it gives the shop adapter, whose positions count shops only.
		adapter = (ShangjiaAdapter) ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
	}

	List<String> names() {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			out.add(adapter.getItem(i).getShopname());
		return out;
	}

	/**
	 * Waits for the exact list, order included, so it also checks the order a sort popup applies.
	 */
	void reloadsTo(final String... names) {
		waitUntil(() -> names().equals(Arrays.asList(names)));
	}

	/**
	 * Popups are not among the activity's views; their content comes from the latest popup window
	 * the application showed.
	 */
	View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** S4: rows with distance and badge, paging on scroll, category popup filled with counts. */
	@Test
	public void browseShops() {
		// Eight copies of shop 3's row, without its shopid and under new names, bring the list to
		// 11 shops. The first page shows at least 8, and scrolling to the bottom loads the rest.
		for (int i = 0; i < 8; i++) {
			Map<String, Object> s = new LinkedHashMap<String, Object>(store().get("shops", 3));
			s.remove("shopid");
			s.put("shopname", "分店" + i);
			store().add("shops", s);
		}
		open();
		waitUntil(() -> adapter.getCount() >= 8);
		list.onScrollBottom((com.obriza.fsj.ui.FootViewListview) list.findViewById(R.id.listView));
		waitUntil(() -> adapter.getCount() == 11);
		assertEquals("老北京火锅", names().get(0));
		View row = adapter.getView(0, null, null);
		assertEquals("海淀区中关村大街1号", ((TextView) row.findViewById(R.id.addr)).getText().toString());
		assertEquals("6.4公里", ((TextView) row.findViewById(R.id.distance)).getText().toString());
		assertEquals(R.drawable.fei, shadowOf(((ImageView) row.findViewById(R.id.icongrade)).getDrawable()).getCreatedFromResId());

		click(list, R.id.fenlei);
		ListView left = popup().findViewById(R.id.leftlistView), right = popup().findViewById(R.id.rightlistView);
		assertEquals(2, left.getAdapter().getCount());
		// Child 1 is shop 3's category; its count 9 is shop 3 plus its eight copies.
		View child = right.getAdapter().getView(1, null, right);
		assertEquals("面馆", ((TextView) child.findViewById(R.id.kind)).getText().toString());
		assertEquals("9", ((TextView) child.findViewById(R.id.count)).getText().toString());
		// a row opens the shop
		((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		assertEquals(1, next(list, ShangjiaDetailActivity.class).getIntent().getIntExtra("shopId", 0));
	}

	/** S4: a row recycled for a shop with no fee and no known grade shows no badge. */
	@Test
	public void badgeOfRecycledRow() {
		// This copy of shop 3 has grade "0" and fsjsj 0. Row 0's view, which shows a badge, is
		// then handed back as the convertView for the new shop, so the adapter must clear the
		// badge rather than leave the old one.
		Map<String, Object> s = new LinkedHashMap<String, Object>(store().get("shops", 3));
		s.remove("shopid");
		s.put("shopname", "新店");
		s.put("grade", "0");
		s.put("fsjsj", 0);
		store().add("shops", s);
		open();
		waitUntil(() -> names().contains("新店"));
		View row = adapter.getView(0, null, null);
		adapter.getView(names().indexOf("新店"), row, null);
		assertNull(((ImageView) row.findViewById(R.id.icongrade)).getDrawable());
	}

	/** S5: category, distance and sort popups each reload the list. */
	@Test
	public void refineShops() {
		open();
		reloadsTo("老北京火锅", "潮流服饰", "兰州拉面");
		click(list, R.id.fenlei);
		ListView right = popup().findViewById(R.id.rightlistView);
		// Right item 1 keeps only the noodle shop. Then rb5 brings all three back and rb4 keeps
		// one; sort item 2 puts the noodle shop first, and item 1 restores the default order.
		right.performItemClick(null, 1, 0);
		reloadsTo("兰州拉面");

		click(list, R.id.fujin);
		popup().findViewById(R.id.rb5).performClick();
		reloadsTo("老北京火锅", "潮流服饰", "兰州拉面");
		click(list, R.id.fujin);
		popup().findViewById(R.id.rb4).performClick();
		reloadsTo("兰州拉面");

		click(list, R.id.paixu);
		((ListView) popup().findViewById(R.id.listView)).performItemClick(null, 2, 0);
		reloadsTo("兰州拉面", "老北京火锅", "潮流服饰");
		click(list, R.id.paixu);
		((ListView) popup().findViewById(R.id.listView)).performItemClick(null, 1, 0);
		reloadsTo("老北京火锅", "潮流服饰", "兰州拉面");
	}

	/** S5: when the categories shrink below the picked group, the popup opens on the first group. */
	@Test
	public void categoriesShrink() {
		open();
		reloadsTo("老北京火锅", "潮流服饰", "兰州拉面");
		click(list, R.id.fenlei);
		ListView left = popup().findViewById(R.id.leftlistView), right = popup().findViewById(R.id.rightlistView);
		// Group 1 is picked, then its shop type is removed from the store. The next pick reloads
		// the categories with a single group, so the saved group index points past the end.
		left.performItemClick(null, 1, 0);
		store().remove("shopTypes", "typeID", 2);
		right.performItemClick(null, 0, 0);
		waitUntil(() -> left.getAdapter().getCount() == 1);
		// Reopening must fall back to the first group instead of the vanished one.
		click(list, R.id.fenlei);
		assertEquals("火锅", ((TextView) right.getAdapter().getView(0, null, right).findViewById(R.id.kind)).getText().toString());
	}

	/** S6: the title search icon shows the bar; a keyword lists the matching shops; blank is refused. */
	@Test
	public void searchShops() {
		open();
		reloadsTo("老北京火锅", "潮流服饰", "兰州拉面");
		// The title icon reveals the search bar. A blank keyword is refused; a real keyword lists
		// the matches and hides the bar again.
		click(list, R.id.titleRightBtn);
		assertEquals(View.VISIBLE, list.findViewById(R.id.searchLayout).getVisibility());
		click(list, R.id.searchBtn);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((TextView) list.findViewById(R.id.searchET)).setText("拉面");
		click(list, R.id.searchBtn);
		reloadsTo("兰州拉面");
		assertEquals(View.GONE, list.findViewById(R.id.searchLayout).getVisibility());
	}
}
