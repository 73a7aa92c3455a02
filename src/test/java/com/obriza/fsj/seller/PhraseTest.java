/*
 * Tests the shop's stock phrases: adding, editing and deleting them for business 2, which bob is
 * logged in as. phrases() seeds rows into the store before the screen opens, so the list reflects
 * them. Every change is checked both in the list and in the store's phrases table.
 */
package com.obriza.fsj.seller;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.obriza.fsj.R;
import com.obriza.fsj.activity.ShopPhraseActivity;
import com.obriza.fsj.server.Store;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PhraseTest extends SellerCase {
	Map<String, Object> hello;

	@Before
	public void bob() {
		logIn("bob", "123456");
	}

	ShopPhraseActivity phrases(String... texts) {
		for (String t : texts)
			hello = st().add("phrases", Store.row("businid", 2, "context", t));
		return open(ShopPhraseActivity.class);
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	@Test
	public void addPhrase() {
		ShopPhraseActivity a = phrases();
		// An empty phrase list shows this toast on opening.
		assertEquals("您目前还没有常用语信息", toast());
		click(a, R.id.add);
		Activity f = next(a);
		right(f);
		// An empty entry is refused with a toast, and the form stays open for the retry below.
		assertEquals("请输入常用语", toast());
		type(f, R.id.contextET, "您好，在的");
		right(f);
		assertEquals("常用语添加成功!", toast());
		back(a, f);
		assertEquals("您好，在的", cell(list(a), 0, R.id.context));
		assertEquals(2, st().find("phrases", "context", "您好，在的").get("businid"));
	}

	@Test
	public void editPhrase() {
		ShopPhraseActivity a = phrases("您好");
		// A null view and id 0 are enough here, since row position 0 alone selects the phrase to
		// edit.
		list(a).performItemClick(null, 0, 0);
		Activity f = next(a);
		assertEquals("您好", text(f, R.id.contextET));
		type(f, R.id.contextET, "您好，欢迎光临");
		right(f);
		assertEquals("常用语修改成功", toast());
		back(a, f);
		assertEquals("您好，欢迎光临", cell(list(a), 0, R.id.context));
		assertEquals("您好，欢迎光临", hello.get("context"));
	}

	@Test
	public void deletePhrases() {
		ShopPhraseActivity a = phrases("稍等", "马上到");
		// The right title button switches the list into select mode, which the ticks below need.
		right(a);
		click(a, R.id.delete);
		assertEquals("请选择需要删除的选项", toast());
		tick(list(a), 0);
		tick(list(a), 1);
		click(a, R.id.delete);
		confirm();
		// showedToast searches every toast shown, since the latest toast is the empty-list notice
		// that follows the delete.
		assertTrue(ShadowToast.showedToast("删除成功"));
		assertEquals("您目前还没有常用语信息", toast());
		assertEquals(0, list(a).getAdapter().getCount());
		assertTrue(st().findAll("phrases", "businid", 2).isEmpty());
	}
}
