/*
 * Covers the profile screens: head image, nickname, password, feedback, help line, sharing and the
 * update check. Each test logs in, opens a screen and acts on it. It then checks the toast or
 * dialog the app shows, and the server's store through user(...), store() or FsjServer's files.
 * Where the app hands off to another app, such as the gallery, the crop or the dialler, the test
 * reads the started intent with next(...). It then feeds a result back with receiveResult, doing
 * by hand what that app would do, such as writing the crop output file.
 */
package com.obriza.fsj.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.obriza.fsj.R;
import com.obriza.fsj.activity.RoActivity;
import com.obriza.fsj.activity.WoCustomModifyPwdActivity;
import com.obriza.fsj.activity.WoCustomerFeedbackActivity;
import com.obriza.fsj.activity.WoCustomerModifyHeadPic;
import com.obriza.fsj.activity.WoCustomerOther;
import com.obriza.fsj.activity.WoSellerInfo;
import com.obriza.fsj.activity.WoSellerModifyNickNameActivity;
import com.obriza.fsj.response.SystemConfig;
import com.obriza.fsj.data.SystemConfigData;
import com.obriza.fsj.server.FsjServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AccountCase {

	/** W5: gallery pick → RoActivity → crop → upload; the 我 page shows the new image after resume. */
	@Test
	public void changeHeadImage() throws Exception {
		logIn("alice", "123456");
		Activity me = openWo();
		click(me, R.id.titleLayout);
		WoCustomerModifyHeadPic head = follow(me, WoCustomerModifyHeadPic.class);
		click(head, R.id.titleLayout);
		click(head, R.id.xuanqu);
		// The gallery request is answered with a real 40×30 PNG written to a temp file, so the
		// later icon check can recognise this picture by its width of 40.
		Intent pick = next(head);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File img = File.createTempFile("pick", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", img);
		shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		Intent ro = next(head);
		// The rotate screen is built from the intent the head screen started and is confirmed with
		// ok_btn; its result code is handed back with no data intent.
		RoActivity rotate = Robolectric.buildActivity(RoActivity.class, ro).setup().get();
		click(rotate, R.id.ok_btn);
		shadowOf(head).receiveResult(ro, shadowOf(rotate).getResultCode(), null);
		Intent crop = next(head);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop intent names where the cropped picture should go. The test creates the parent
		// folder and copies the picked picture there, so the upload that follows sends these
		// bytes, which the assertions compare with the server's copy.
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		Files.copy(img.toPath(), out.toPath());
		shadowOf(head).receiveResult(crop, Activity.RESULT_OK, null);
		waitToast("头像修改成功");

		String path = (String) user("alice").get("headImage");
		// The server keeps the image under upload/head/, and its bytes must equal the crop output
		// exactly.
		assertTrue(path.startsWith("upload/head/"));
		assertTrue(Arrays.equals(Files.readAllBytes(out.toPath()), FsjServer.start().file(path)));
		// Pausing and resuming the main screen makes it load the head image again; the wait ends
		// only on a bitmap 40 pixels wide, the picked picture's width.
		mainController.pause().resume();
		ImageView icon = (ImageView) me.findViewById(R.id.icon);
		waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 40);
	}

	/** W5: backing out of the camera (request 1) on either head screen starts no rotate screen. */
	@Test
	public void cancelledCameraStartsNothing() {
		logIn("bob", "123456");
		for (Activity a : new Activity[] { open(WoCustomerModifyHeadPic.class), open(WoSellerInfo.class) }) {
			// Request code 1 with RESULT_CANCELED, sent to the customer's and the seller's head
			// screen alike, must leave next(a) null, so no follow-up activity was started.
			shadowOf(a).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
			assertNull(next(a));
		}
	}

	/** W6: the nickname is saved (spaces dropped) and WoSellerInfo shows it on resume. */
	@Test
	public void changeNickname() {
		logIn("bob", "123456");
		Activity seller = openWo();
		click(seller, R.id.info);
		ActivityController<WoSellerInfo> info = Robolectric.buildActivity(WoSellerInfo.class, next(seller)).setup();
		click(info.get(), R.id.nichen);
		WoSellerModifyNickNameActivity nick = follow(info.get(), WoSellerModifyNickNameActivity.class);
		// Pressing the title's right button while nicknameET is empty is refused by a toast.
		clickTitleRight(nick);
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		type(nick, R.id.nicknameET, "Bob Lee");
		clickTitleRight(nick);
		waitToast("昵称修改成功");
		// "Bob Lee" is stored as "BobLee" with the space removed; once the info screen resumes,
		// its nichen row shows that value after the label and its padding spaces.
		assertEquals("BobLee", user("bob").get("nickname"));
		info.pause().resume();
		assertEquals("昵称        BobLee", text(info.get(), R.id.nichen));
	}

	/** W7: a changed password holds: the old one no longer logs in, the new one does; a wrong old one is refused. */
	@Test
	public void changePassword() {
		logIn("alice", "123456");
		Activity me = openWo();
		click(me, R.id.itemModifyPwd);
		WoCustomModifyPwdActivity pwd = follow(me, WoCustomModifyPwdActivity.class);
		// The first try uses a wrong old password and is refused. Only the old field is retyped
		// before the second try; both new fields keep "abc123".
		type(pwd, R.id.oldPwdET, "bad");
		type(pwd, R.id.newPwdET, "abc123");
		type(pwd, R.id.reNewPwdET, "abc123");
		clickTitleRight(pwd);
		waitToast("密码修改失败，请重试");
		type(pwd, R.id.oldPwdET, "123456");
		clickTitleRight(pwd);
		waitToast("密码修改成功!");
		// The stored businpassword now equals the new password; logging out and in again below
		// shows the old one refused and the new one accepted on the same login screen.
		assertEquals("abc123", user("alice").get("businpassword"));

		click(me, R.id.logout);
		confirm();
		Activity login = tab();
		type(login, R.id.nameEt, "alice");
		type(login, R.id.pwdEt, "123456");
		click(login, R.id.loginBtn);
		waitToast("登录失败，请重试");
		type(login, R.id.pwdEt, "abc123");
		click(login, R.id.loginBtn);
		waitToast("登录成功");
	}

	/** W14: feedback is stored with the user's name; empty text is refused. */
	@Test
	public void sendFeedback() {
		logIn("alice", "123456");
		WoCustomerOther other = open(WoCustomerOther.class);
		click(other, R.id.yonghufankui);
		WoCustomerFeedbackActivity fb = follow(other, WoCustomerFeedbackActivity.class);
		// Submitting with fankuiET empty is refused by a toast; the second try stores one row,
		// read back as the first entry of feedbacks with the logged-in name as creater.
		clickTitleRight(fb);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		type(fb, R.id.fankuiET, "希望增加夜宵");
		clickTitleRight(fb);
		waitToast("提交成功");
		Map<String, Object> row = store().list("feedbacks").get(0);
		assertEquals("希望增加夜宵", row.get("content"));
		assertEquals("alice", row.get("creater"));
	}

	/** W15 + W16: the help line dials the saved config phone; 告诉朋友 opens the share board. */
	@Test
	public void helpLineAndShare() {
		logIn("alice", "123456");
		// The telephone is saved into SystemConfigData before the screen opens, so confirming the
		// help line leads to a dial of exactly this number.
		SystemConfig c = new SystemConfig();
		c.setTelephone("400-000-0000");
		SystemConfigData.saveSystemConfig(c);
		WoCustomerOther other = open(WoCustomerOther.class);
		click(other, R.id.bangzuzhongxin);
		confirm();
		assertEquals("tel:400-000-0000", next(other).getDataString());

		click(other, R.id.gaosupengyou);
		// The share board is an AlertDialog titled "分享到", and its items must appear in this fixed
		// order.
		AlertDialog board = alert();
		assertEquals("分享到", shadowOf(board).getTitle().toString());
		assertEquals(Arrays.asList("新浪微博", "QQ空间", "腾讯微博", "QQ", "微信", "微信朋友圈"),
				Arrays.asList(shadowOf(board).getItems()));
	}

	/** W17: a server version other than the installed one marks the row and offers the update; the same one does nothing. */
	@Test
	public void checkForUpdate() {
		logIn("alice", "123456");
		WoCustomerOther other = open(WoCustomerOther.class);
		// marker is the arrow view inside the jianchagengxin row; its visibility shows whether the
		// row is marked as having an update.
		View marker = other.findViewById(R.id.jianchagengxin).findViewById(R.id.arrow);
		// "1.0" matches the installed version. The wait ends once that version has been saved into
		// SystemConfigData; after that no dialog has opened and the marker stays hidden.
		store().map("config").put("androidVersion", "1.0");
		click(other, R.id.jianchagengxin);
		waitUntil(() -> "1.0".equals(SystemConfigData.getAndroidVersion()));
		assertNull(alert());
		assertEquals(View.GONE, marker.getVisibility());

		// A differing server version, "2.0", opens the update prompt naming that version and makes
		// the marker visible.
		store().map("config").put("androidVersion", "2.0");
		click(other, R.id.jianchagengxin);
		waitUntil(() -> alert() != null);
		assertEquals("检测到最新版本2.0,是否更新？", shadowOf(alert()).getMessage().toString());
		assertEquals(View.VISIBLE, marker.getVisibility());
	}
}
