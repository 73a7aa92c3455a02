/*
 * Exercises ChatActivity from both sides, a customer writing to shop 1 and the seller answering
 * customer businId 1, plus WoSellerMessageCenter, against the server's Store. Each test opens the
 * chat with an intent from toShop() or toCustomer() and waits for the expected number of rows. It
 * acts through the input box, the voice button or the picture menu, then checks the rendered rows
 * and the last stored message. Read from the assertions, the stored type is 0 for text, 1 for
 * voice and 2 for a picture, and isToShop is 1 from the customer and 0 from the seller.
 */
package com.obriza.fsj.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.FsjTestCase;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.ChatActivity;
import com.obriza.fsj.activity.ChatPictureShowActivity;
import com.obriza.fsj.activity.WoSellerMessageCenter;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.server.FsjServer;
import com.obriza.fsj.server.Store;
import com.obriza.fsj.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Jobs C1-C10: chat with a shop (text, voice, picture, phrases) and the seller's message center. */
public class ChatTest extends FsjTestCase {
	/**
	 * A picture kept in the server's folder, used both as a gallery pick and as camera and crop
	 * output.
	 */
	static final File BLUE = new File(FsjServer.DIR, "files/blue.png");
	ActivityController<ChatActivity> chat;

	@Before
	public void dirs() {
		// Created before each test so the app has existing folders to write pictures and voice
		// files into.
		new File(Utils.IMAGE_PATH).mkdirs();
		new File(Utils.VOICE_PATH).mkdirs();
	}

	@After
	public void stopPolling() {
		// Taking the chat to destroy keeps one test's chat from outliving it; JUnit makes a fresh
		// instance per test, hence the null check.
		if (chat != null)
			chat.pause().stop().destroy();
	}

	static Store store() {
		return FsjServer.start().store;
	}

	static Map<String, Object> lastMessage() {
		// The newest message is the last list entry; on an empty list the index -1 would throw, so
		// callers use it only after a send.
		List<Map<String, Object>> l = store().list("messages");
		return l.get(l.size() - 1);
	}

	/** Customer alice's chat with shop 1, as the shop pages start it. */
	static Intent toShop() {
		// Shop 1 owns the seeded conversation with alice; the shopName extra is what the title bar
		// shows.
		return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("shopId", 1).putExtra("shopName", "老北京火锅");
	}

	ChatActivity open(Intent i, int rows) {
		// setup() takes the activity through create, start and resume; the wait then ends when the
		// list holds the expected row count, 2 for the seeded conversation.
		chat = Robolectric.buildActivity(ChatActivity.class, i).setup();
		waitUntil(() -> count(chat.get()) == rows);
		return chat.get();
	}

	static int count(Activity a) {
		return ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount();
	}

	static View row(Activity a, int pos) {
		ListView lv = a.findViewById(R.id.listView);
		// Passing null as convertView makes the adapter build a fresh view that reflects the
		// current data, which is why tests call row again after each change instead of keeping an
		// old view.
		return lv.getAdapter().getView(pos, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int shownRes(ImageView v, boolean background) {
		// Reads the resource id the drawable was created from: the background when background is
		// true, otherwise the image itself; voice icons are checked through their background.
		return shadowOf(background ? v.getBackground() : v.getDrawable()).getCreatedFromResId();
	}

	static void toast(String t) {
		// showedToast matches any toast shown with this text, not only the latest one.
		waitUntil(() -> ShadowToast.showedToast(t));
	}

	static void send(ChatActivity a, String text) {
		((EditText) a.findViewById(R.id.inputEdit)).setText(text);
		a.findViewById(R.id.send).performClick();
	}

	/** Shop 1 sends alice a file through the app's own request. */
	static String shopSends(File f) {
		// A one-element array lets the anonymous Handler, which runs on the main looper, store the
		// reply. The wait ends once a reply exists. The method returns the content of the newest
		// stored message, the server path of the uploaded file, not the reply text.
		String[] reply = new String[1];
		HttpRequest.getInstance().AddOneMessageApi(1, 1, "", f, 0, new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message m) {
				reply[0] = (String) m.obj;
			}
		});
		waitUntil(() -> reply[0] != null);
		return (String) lastMessage().get("content");
	}

	/** C1: bubbles on their sides (own on the right), avatars loaded, no phrase button for customers. */
	@Test
	public void customerReadsChat() {
		// alice's own message is row 0, drawn on the right with the left side hidden, and the
		// shop's answer is row 1 on the left; the wait ends when both avatars differ from
		// no_pic_big.
		logIn("alice", "123456");
		ChatActivity a = open(toShop(), 2);
		assertEquals("老北京火锅", a.getTitleTextView().getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.phrase).getVisibility());
		assertEquals("请问今晚还有位子吗", text(row(a, 0), R.id.rightContent));
		assertEquals(View.GONE, row(a, 0).findViewById(R.id.leftChat).getVisibility());
		assertEquals("有的，欢迎光临", text(row(a, 1), R.id.leftContent));
		waitUntil(() -> shownRes((ImageView) row(a, 0).findViewById(R.id.rightIcon), false) != R.drawable.no_pic_big
				&& shownRes((ImageView) row(a, 1).findViewById(R.id.leftIcon), false) != R.drawable.no_pic_big);
	}

	/** C2: a text goes to the shop and shows after the reload; blank input sends nothing. */
	@Test
	public void customerSendsText() {
		logIn("alice", "123456");
		ChatActivity a = open(toShop(), 2);
		// Whitespace-only input is not sent: the text stays in the box, and the next real send
		// raises the count only from 2 to 3.
		send(a, "  ");
		assertEquals("  ", ((EditText) a.findViewById(R.id.inputEdit)).getText().toString());
		send(a, "几点开门？");
		toast("发送成功");
		waitUntil(() -> count(a) == 3);
		assertEquals("几点开门？", text(row(a, 2), R.id.rightContent));
		assertEquals(3, store().list("messages").size());
		// A customer's text is stored with shopId 1, businId 1, type 0 and isToShop 1; Store.pick
		// restricts the comparison to these fields.
		assertEquals(Store.row("shopId", 1, "businId", 1, "content", "几点开门？", "type", 0, "isToShop", 1),
				Store.pick(lastMessage(), "shopId", "businId", "content", "type", "isToShop"));
	}

	static void press(View v, long ms, int last) {
		// Sends a touch down, waits on the wall clock until ms milliseconds have passed, then
		// sends the closing action given as last, ACTION_UP or ACTION_CANCEL.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		long end = System.currentTimeMillis() + ms;
		waitUntil(() -> System.currentTimeMillis() > end);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, last, 0, 0, 0));
	}

	/** C3: a short press is refused; a held one records an MP3 the server keeps, shown as a voice bubble; a press the parent cancels ends the same way. */
	@Test
	public void customerSendsVoice() throws Exception {
		// Each read sleeps n/16 milliseconds and reports all n samples as read, so reading keeps
		// pace with the press: 1600 samples take 100 ms. The buffer itself is left as it is.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] a, int o, int n, boolean b) {
				try {
					Thread.sleep(n / 16);
				} catch (InterruptedException e) {
				}
				return n;
			}
		});
		logIn("alice", "123456");
		ChatActivity a = open(toShop(), 2);
		a.findViewById(R.id.changeToVoice).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.voiceLayout).getVisibility());
		View rec = a.findViewById(R.id.recordView);
		// A 100 ms press is refused as too short; a 1500 ms press is sent and adds a third row.
		press(rec, 100, MotionEvent.ACTION_UP);
		toast("录音时间过短");
		press(rec, 1500, MotionEvent.ACTION_UP);
		toast("发送成功");
		waitUntil(() -> count(a) == 3);
		Map<String, Object> m = lastMessage();
		assertEquals(Store.row("type", 1, "isToShop", 1), Store.pick(m, "type", "isToShop"));
		byte[] mp3 = FsjServer.start().file((String) m.get("content"));
		// The upload must be over 1000 bytes and start with eleven set bits, the MPEG audio frame
		// sync that the two masks test.
		assertTrue(mp3.length > 1000 && (mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xE0) == 0xE0);
		assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.rightVoiceIcon).getVisibility());
		assertEquals("按住说话", ((TextView) rec).getText().toString());
		// A press ended by ACTION_CANCEL after 1500 ms is still sent, raising the count to 4, and
		// the button label resets as it did after ACTION_UP.
		press(rec, 1500, MotionEvent.ACTION_CANCEL);
		waitUntil(() -> count(a) == 4);
		assertEquals("按住说话", ((TextView) rec).getText().toString());
	}

	static String voicePath(String content) {
		// Joins VOICE_PATH with the part of content after its last '/': content "a/b/c.mp3" gives
		// VOICE_PATH + "c.mp3". The media player entries below are keyed by this path.
		return Utils.VOICE_PATH + content.substring(content.lastIndexOf('/') + 1);
	}

	/** C4: tapping the shop's voice bubble plays the downloaded file; the icon resets at its end. A file the player refuses ends the playing, so the chat reloads again. */
	@Test
	public void customerPlaysVoice() throws Exception {
		logIn("alice", "123456");
		File f = File.createTempFile("hello", ".mp3");
		Files.write(f.toPath(), new byte[] { (byte) 0xFF, (byte) 0xF3, 1, 2 });
		// The same file is sent twice. The first path gets a 2000 ms duration and the second an
		// IOException, so the bubbles in rows 2 and 3 play differently.
		String path = voicePath(shopSends(f));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.addException(DataSource.toDataSource(voicePath(shopSends(f))), new java.io.IOException("bad"));
		ChatActivity a = open(toShop(), 4);
		// The wait ends once row 3 has a click listener, meaning both voice rows can be tapped.
		waitUntil(() -> row(a, 3).findViewById(R.id.leftContentLayout).hasOnClickListeners());
		assertEquals(R.drawable.sound_stop, shownRes((ImageView) row(a, 2).findViewById(R.id.leftVoiceIcon), true));
		row(a, 2).findViewById(R.id.leftContentLayout).performClick();
		assertEquals(R.drawable.sound_on, shownRes((ImageView) row(a, 2).findViewById(R.id.leftVoiceIcon), true));
		// Advancing the main looper 3 s passes the 2000 ms duration, so playback completes and the
		// icon returns to sound_stop.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(R.drawable.sound_stop, shownRes((ImageView) row(a, 2).findViewById(R.id.leftVoiceIcon), true));
		// Row 2 starts playing again, then row 3 hits the registered IOException and shows "播放错误";
		// the text sent afterwards reaching count 5 shows the chat still reloads after the failed
		// play.
		row(a, 2).findViewById(R.id.leftContentLayout).performClick();
		row(a, 3).findViewById(R.id.leftContentLayout).performClick();
		toast("播放错误");
		send(a, "收到");
		waitUntil(() -> count(a) == 5);
	}

	static Intent started(Activity a, String action) {
		// Takes the next started intent and checks its action; when nothing was started, the call
		// fails with a NullPointerException rather than an assertion.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(action, i.getAction());
		return i;
	}

	static void copy(File from, Uri to) throws Exception {
		Files.copy(from.toPath(), new File(to.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Stand-in for the device's media provider, which scans the camera's output file (targetSdk < 30) to its own Uri. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Answers every call with a Bundle whose EXTRA_STREAM is the file Uri of the path passed
		 * as arg.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** C5: gallery and camera pictures go to the crop; the cropped picture is uploaded and shown. */
	@Test
	public void customerSendsPicture() throws Exception {
		// Registered under MediaStore.AUTHORITY so media calls made during the camera step reach
		// MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		logIn("alice", "123456");
		ChatActivity a = open(toShop(), 2);
		a.findViewById(R.id.selectPicture).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.mCustomVerticalMenu).getVisibility());
		a.findViewById(R.id.xuanqu).performClick();
		Intent pick = started(a, Intent.ACTION_GET_CONTENT);
		// A gallery pick goes straight to the crop, with the picked Uri as its data.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(BLUE)));
		assertEquals(Uri.fromFile(BLUE), started(a, "com.android.camera.action.CROP").getData());

		a.findViewById(R.id.paizhao).performClick();
		Intent cam = started(a, MediaStore.ACTION_IMAGE_CAPTURE);
		Uri shot = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test copies BLUE to the camera's output Uri before reporting RESULT_OK; the crop
		// that follows must receive that same Uri.
		copy(BLUE, shot);
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
		Intent crop = started(a, "com.android.camera.action.CROP");
		assertEquals(shot, crop.getData());
		// The crop output is filled the same way, and its RESULT_OK leads to the upload, stored as
		// type 2 with a non-empty file on the server.
		copy(BLUE, (Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
		toast("发送成功");
		waitUntil(() -> count(a) == 3);
		Map<String, Object> m = lastMessage();
		assertEquals(Store.row("type", 2, "isToShop", 1), Store.pick(m, "type", "isToShop"));
		assertTrue(FsjServer.start().file((String) m.get("content")).length > 0);
		assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.rightImg).getVisibility());
	}

	/** C5: a cancelled camera starts no crop, and a cancelled crop sends nothing. */
	@Test
	public void customerCancelsPicture() {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		logIn("alice", "123456");
		ChatActivity a = open(toShop(), 2);
		a.findViewById(R.id.paizhao).performClick();
		shadowOf(a).receiveResult(started(a, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
		// A cancelled camera result starts no further activity.
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.xuanqu).performClick();
		shadowOf(a).receiveResult(started(a, Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(BLUE)));
		shadowOf(a).receiveResult(started(a, "com.android.camera.action.CROP"), Activity.RESULT_CANCELED, null);
		// After the crop is cancelled, no dialog is left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** C6: an image bubble opens the full-screen viewer, which loads the picture and hides its spinner. */
	@Test
	public void customerViewsPicture() {
		logIn("alice", "123456");
		String content = shopSends(BLUE);
		ChatActivity a = open(toShop(), 3);
		// Tapping the shop's image bubble starts ChatPictureShowActivity. Its imageUrl is the
		// server's base URL, a slash, and the stored content path.
		row(a, 2).findViewById(R.id.leftImg).performClick();
		Intent show = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatPictureShowActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(URL.getHttpUrl() + "/" + content, show.getStringExtra("imageUrl"));
		ChatPictureShowActivity p = Robolectric.buildActivity(ChatPictureShowActivity.class, show).setup().get();
		// The viewer is built from that intent; the spinner turning GONE marks the end of loading,
		// after which the image view holds a bitmap.
		waitUntil(() -> p.findViewById(R.id.progressBar_show).getVisibility() == View.GONE);
		assertTrue(((ImageView) p.findViewById(R.id.imageView_show)).getDrawable() instanceof BitmapDrawable);
	}

	/** The seller's chat with customer alice, as the message center starts it. */
	static Intent toCustomer() {
		// With fromSellerMessageCenter set, businId names the customer, and shopName, here
		// "Alice", is the title shown.
		return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("fromSellerMessageCenter", true)
				.putExtra("businId", 1).putExtra("shopName", "Alice");
	}

	static AlertDialog dialog(String title) {
		// Waits until the latest AlertDialog has this title, then returns it; String.valueOf turns
		// a missing title into "null" instead of throwing.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** C7: with no phrases the seller is told so; a picked phrase fills the input box. */
	@Test
	public void sellerInsertsPhrase() {
		logIn("bob", "123456");
		ChatActivity a = open(toCustomer(), 2);
		// The seller's chat shows the phrase button, unlike the customer's; with no phrase rows
		// stored, pressing it only shows a toast.
		a.findViewById(R.id.phrase).performClick();
		toast("您目前还没有常用语信息");
		// Only rows with businid 2 are offered, so the businid 3 row is left out and the list has
		// 2 items; item 1 is the second phrase, which fills inputEdit.
		store().add("phrases", Store.row("businid", 2, "context", "您好，在的"));
		store().add("phrases", Store.row("businid", 2, "context", "马上为您安排"));
		store().add("phrases", Store.row("businid", 3, "context", "别家的话"));
		a.findViewById(R.id.phrase).performClick();
		AlertDialog d = dialog("请选择");
		assertEquals(2, d.getListView().getAdapter().getCount());
		shadowOf(d).clickOnItem(1);
		assertEquals("马上为您安排", ((EditText) a.findViewById(R.id.inputEdit)).getText().toString());
	}

	WoSellerMessageCenter center(int rows) {
		// Built without an intent; the wait ends when the conversation list holds rows entries.
		WoSellerMessageCenter c = Robolectric.buildActivity(WoSellerMessageCenter.class).setup().get();
		waitUntil(() -> count(c) == rows);
		return c;
	}

	/** C8: the seller opens alice's conversation from the message center and answers it. */
	@Test
	public void sellerAnswersFromMessageCenter() {
		logIn("bob", "123456");
		WoSellerMessageCenter c = center(1);
		View r = row(c, 0);
		// A conversation row shows the customer name, the newest message's text and the message
		// count in brackets, 2 for the seeded pair.
		assertEquals("Alice 有的，欢迎光临 (2)", text(r, R.id.name) + " " + text(r, R.id.brief) + " " + text(r, R.id.count));
		((ListView) c.findViewById(R.id.listView)).performItemClick(r, 0, 0);
		// The item click starts a chat whose intent the test takes and opens itself; seen from
		// this side, alice's message is on the left.
		ChatActivity a = open(shadowOf(c).getNextStartedActivity(), 2);
		assertEquals("Alice", a.getTitleTextView().getText().toString());
		assertEquals("请问今晚还有位子吗", text(row(a, 0), R.id.leftContent));
		send(a, "好的，给您留位");
		toast("发送成功");
		waitUntil(() -> count(a) == 3);
		assertEquals("好的，给您留位", text(row(a, 2), R.id.rightContent));
		// The seller's reply is stored with isToShop 0, against 1 for the customer's messages.
		assertEquals(Store.row("shopId", 1, "businId", 1, "content", "好的，给您留位", "isToShop", 0),
				Store.pick(lastMessage(), "shopId", "businId", "content", "isToShop"));
	}

	static void confirm(String message) {
		// Expects the "提示" dialog with exactly this message and presses its positive button.
		AlertDialog d = dialog("提示");
		assertEquals(message, String.valueOf(shadowOf(d).getMessage()));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static Map<String, Object> message(int shopId, int businId) {
		// A text from customer businId to shop shopId with the same fields as the seeded ones, so
		// the message center lists it as a conversation of its own.
		return Store.row("shopId", shopId, "businId", businId, "content", "有团购吗", "type", 0, "isToShop", 1, "isTop", 0,
				"addTime", "2014-05-02 09:00:00");
	}

	/** C9: a long press deletes one conversation; the others stay. */
	@Test
	public void sellerDeletesOneConversation() {
		// A second customer, businId 4, writes to shop 1, so the center lists 2 conversations with
		// alice's at position 1.
		store().add("messages", message(1, 4));
		logIn("bob", "123456");
		WoSellerMessageCenter c = center(2);
		ListView lv = c.findViewById(R.id.listView);
		assertEquals("Alice", text(row(c, 1), R.id.name));
		// The long-click listener is called directly with alice's row. Once confirmed, only
		// businId 1's messages are gone, and businId 4's row moves to position 0.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(c, 1), 1, 0);
		confirm("是否删除这条消息?");
		toast("删除成功");
		waitUntil(() -> count(c) == 1);
		assertEquals("13800000004", text(row(c, 0), R.id.name));
		assertEquals(0, store().findAll("messages", "businId", 1).size());
		assertEquals(1, store().findAll("messages", "businId", 4).size());
	}

	/** C10: 清空 removes all of the shop's conversations (other shops keep theirs); with none left it does nothing. */
	@Test
	public void sellerClearsAllConversations() {
		store().add("messages", message(1, 4));
		// The second added message belongs to shop 2, so clearing shop 1's list leaves it in
		// place.
		store().add("messages", message(2, 1));
		logIn("bob", "123456");
		WoSellerMessageCenter c = center(2);
		// The 清空 button is the first child of the title bar's right container.
		TextView clear = (TextView) ((ViewGroup) c.findViewById(R.id.titlebarRightContainerLayout)).getChildAt(0);
		assertEquals("清空", clear.getText().toString());
		clear.performClick();
		confirm("是否清空消息列表?");
		toast("删除成功");
		toast("没有任何会话");
		assertEquals(0, count(c));
		assertEquals(0, store().findAll("messages", "shopId", 1).size());
		assertEquals(1, store().findAll("messages", "shopId", 2).size());
		// With no conversation left, another click opens no dialog: the latest AlertDialog is
		// still the same object.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		clear.performClick();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}
}
