/*
 * Robolectric tests that drive the app's activities against an in-process HTTP backend from
 * stubs.BackendServer. A fresh server is started on a free port before each test, and its base URL
 * is stored under the server_url preference. The tests type into views, click them and then call
 * settle, which flushes the main looper around any live threads named "query" so that posted
 * results reach the UI. Each test then checks toasts, dialogs, started intents, result codes and
 * the list contents. Tests that need a signed-in user set it through UserManager.setUserName.
 */
package com.brivezo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivezo.app.MovieApp;
import com.brivezo.core.Preferences;
import com.brivezo.core.UserManager;
import com.brivezo.model.data.PayOrderExtra;
import com.brivezo.util.NumberUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * The phone number the stub backend seeds as a registered user and as the owner of cards
	 * 8800001 and 8800002.
	 */
	static final String USER = "13800138000";
	HttpServer server;

	@Before
	public void startBackend() throws Exception {
		// Port 0 lets the OS pick a free port, so the real port has to be read back from the
		// server on the next line.
		server = BackendServer.start(0);
		// The trailing slash matters because the stub takes everything after the leading slash of
		// the request path as the endpoint name.
		Preferences.put("server_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void stopBackend() {
		// A delay of 0 stops the server at once, without waiting for open exchanges to finish.
		server.stop(0);
	}

	/**
	 * The first idle runs work posted by a click, which may start a "query" thread. Joining every
	 * live thread with that name, for up to 5 s each, waits for its request to finish. The second
	 * idle then delivers the callbacks those threads posted. If either idle is dropped, the
	 * assertions run before the UI changes. Threads that have already ended are not listed by
	 * getAllStackTraces, so they are skipped.
	 */
	static void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("query")) {
				thread.join(5000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		settle();
	}

	/**
	 * Both checks are needed, because a screen can finish without setting RESULT_OK.
	 */
	static void assertResultOk(Activity activity) {
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	static String toast() {
		// Returns null when no toast has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void splashAsksPermissionsThenOpensHomepage() {
		ActivityLoading splash = Robolectric.setupActivity(ActivityLoading.class);
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		// The splash screen is expected to ask for its permissions with request code 8.
		assertEquals(8, request.requestCode);
		// Granting the first permission and denying the second should produce the external-storage
		// warning toast.
		splash.onRequestPermissionsResult(8, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		assertEquals("你拒绝了访问外部存储的权限，这将导致一定的性能损失", toast());
		// Advancing the fake clock by 1.5 s lets the splash screen's delayed start of the homepage
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(ActivityHomepager.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homepageAsksForCityThenShowsRequestedTab() {
		ActivityHomepager home = Robolectric.setupActivity(ActivityHomepager.class);
		Intent choose = shadowOf(home).getNextStartedActivity();
		// Picking position 1 in the city chooser should make a second homepage start no further
		// activity, as checked below.
		Robolectric.buildActivity(ActivityChooseCity.class, choose).setup().get().onItemClick(null, null, 1, 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHomepager.class)
				.putExtra(ActivityHomepager.EXTRA_SHOW_TAB, ActivityHomepager.Tab.cinema);
		home = Robolectric.buildActivity(ActivityHomepager.class, intent).setup().get();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("cinema", ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	public void loginChecksInputThenLogsInWithRightPassword() throws Exception {
		ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
		// This 10-digit number fails the phone check locally, before any request is sent.
		type(login, R.id.et_input1, "2380013800");
		click(login, R.id.btn_login);
		assertEquals("请输入正确的手机号", toast());
		type(login, R.id.et_input1, USER);
		type(login, R.id.et_input2, "12345");
		click(login, R.id.btn_login);
		assertEquals("密码不能少于6位", toast());
		// No dialog has appeared yet, so the two local input checks did not open one.
		assertNull(ShadowDialog.getLatestDialog());
		type(login, R.id.et_input2, "654321");
		click(login, R.id.btn_login);
		// This message comes from the backend's login answer for a wrong password.
		assertEquals("手机号或密码错误", toast());
		assertFalse(login.isFinishing());
		type(login, R.id.et_input2, "123456");
		click(login, R.id.btn_login);
		assertResultOk(login);
		// A new login screen is pre-filled with the phone number that last logged in successfully.
		assertEquals(USER, text(Robolectric.setupActivity(ActivityLogin.class), R.id.et_input1));
	}

	@Test
	public void registerNewPhoneThroughToResultOk() throws Exception {
		String phone = "13900139000";
		ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
		click(login, R.id.ll_new_registration);
		Intent intent = shadowOf(login).getNextStartedActivity();
		ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, intent).setup().get();
		type(register, R.id.et_input1, phone);
		// The stub records the code it "texts" in BackendServer.codes, which the test reads back
		// two lines later.
		click(register, R.id.btn_validcode);
		type(register, R.id.et_input2, "abcdef");
		type(register, R.id.et_input3, BackendServer.codes.get(phone));
		click(register, R.id.btn_submit);
		assertResultOk(register);
		// Feeding the register screen's RESULT_OK back to the login screen makes the login screen
		// finish with RESULT_OK too.
		shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
		assertResultOk(login);
	}

	@Test
	public void bindRefusesWrongPasswordThenBindsWithTextedCode() throws Exception {
		UserManager.setUserName(USER);
		ActivityMemberCardBind bind = Robolectric.setupActivity(ActivityMemberCardBind.class);
		click(bind, R.id.btn_cinema);
		Intent choose = shadowOf(bind).getNextStartedActivity();
		ActivityChooseCinema chooser = Robolectric.buildActivity(ActivityChooseCinema.class, choose).setup().get();
		settle();
		// Position 1 is the second seeded cinema, c2. Card 8800003 belongs to that cinema, has
		// password 654321 and has no owner.
		chooser.onItemClick(null, null, 1, 1);
		shadowOf(bind).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		assertEquals("星美国际影城", text(bind, R.id.btn_cinema));
		type(bind, R.id.et_card_number, "8800003");
		type(bind, R.id.et_input2, "000000");
		click(bind, R.id.btn_validcode);
		// The stub answers a wrong card password with code 2, and the app shows its message as a
		// toast.
		assertEquals("会员卡密码错误", toast());
		type(bind, R.id.et_input2, "654321");
		click(bind, R.id.btn_validcode);
		assertEquals(bind.getString(R.string.tip_sended_bind_validcode), toast());
		// A successful send starts a 60 s countdown on the button.
		assertEquals("60秒", text(bind, R.id.btn_validcode));
		click(bind, R.id.btn_validcode);
		assertEquals(bind.getString(R.string.tip_validcode_less), toast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ActivityMemberCardBind again = Robolectric.setupActivity(ActivityMemberCardBind.class);
		settle();
		// Five seconds later a separate, new bind screen shows 55秒, so the countdown is kept
		// outside any single activity instance.
		assertEquals("55秒", text(again, R.id.btn_validcode));
		// The code is typed into the original screen, which still holds the card and cinema
		// entered earlier.
		type(bind, R.id.et_input3, BackendServer.codes.get(USER));
		click(bind, R.id.btn_bind);
		assertResultOk(bind);
		assertTrue(MovieApp.sRefreshMembercardList);
	}

	/**
	 * Opens the member-card pay screen for order o1 (70, cinema c1). settle lets the user's cards
	 * load: index 0 is 8800001 (balance 100, rate 0.8) and index 1 is 8800002 (balance 5, rate
	 * 0.9).
	 */
	static ActivityController<ActivityPayByMemberCard> openPay() throws Exception {
		UserManager.setUserName(USER);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPayByMemberCard.class)
				.putExtra("extra_data", new PayOrderExtra("o1", 70, "c1", "p1"));
		ActivityController<ActivityPayByMemberCard> pay = Robolectric.buildActivity(ActivityPayByMemberCard.class, intent).setup();
		settle();
		return pay;
	}

	/**
	 * Selects a card row, waits for its discounted price, and records that price. It then presses
	 * pay, enters the password into the dialog's first child (which must mask input) and confirms.
	 * The returned value is the price shown before paying.
	 */
	static String payWith(ActivityPayByMemberCard pay, int card, String password) throws Exception {
		pay.adapter.getView(card, null, pay.listView).performClick();
		settle();
		String price = pay.priceText.getText().toString();
		pay.payButton.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = (EditText) ((ViewGroup) shadowOf(ask).getView()).getChildAt(0);
		assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
		field.setText(password);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		return price;
	}

	static String dialogButton() {
		return ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString();
	}

	@Test
	public void payOffersReselectForWrongPasswordThenPaysWithDiscount() throws Exception {
		ActivityPayByMemberCard pay = openPay().get();
		assertEquals("70.0元", pay.priceText.getText().toString());
		// With a wrong password the stub returns code 2 with errorCode 622, and the dialog then
		// offers to choose again.
		payWith(pay, 0, "000000");
		assertEquals("重新选择", dialogButton());
		// Card 1 gives 70 × 0.9 = 63, which is more than its balance of 5, so the stub answers
		// code 3 and the dialog only acknowledges.
		assertEquals("63元", payWith(pay, 1, "123456"));
		assertEquals("我知道了", dialogButton());
		// Card 0 gives 70 × 0.8 = 56, which is paid from its balance of 100 and leaves 44.0 after
		// the refresh below.
		assertEquals("56元", payWith(pay, 0, "123456"));
		assertEquals(ActivityPayProcessSuccess.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		pay.onRefresh();
		settle();
		assertTrue(pay.adapter.getItem(0).toString().endsWith("余额 44.0元"));
	}

	@Test
	public void format2IntegerKeepsAtMostGivenDecimals() {
		// Whole values lose their ".0", and other values are rounded to the given number of
		// places: 25.456 becomes 25.46.
		assertEquals("24", NumberUtil.format2Integer(24.0, 2));
		assertEquals("25.46", NumberUtil.format2Integer(25.456, 2));
	}

	@Test
	public void rechargeListenerRechargesCardAndPayScreenReloadsIt() throws Exception {
		ActivityController<ActivityPayByMemberCard> pay = openPay();
		// The static flag is cleared here, before the recharge, so its value does not come from an
		// earlier step.
		MovieApp.sRefreshMembercardList = false;
		ActivityPayByMemberCard.RechargeListener recharge = new ActivityPayByMemberCard.RechargeListener();
		recharge.activity = pay.get();
		// Item 1 is card 8800002 with a balance of 5. Recharging 50 leaves 55.0, which the screen
		// shows after pause and resume.
		recharge.memberCard = pay.get().adapter.getItem(1);
		recharge.onClick(null, 0);
		ActivityChargeMembercard charge = Robolectric.buildActivity(ActivityChargeMembercard.class,
				shadowOf(pay.get()).getNextStartedActivity()).setup().get();
		charge.amountInput.setText("50");
		charge.onClick(null);
		settle();
		assertResultOk(charge);
		pay.pause().resume();
		settle();
		assertTrue(pay.get().adapter.getItem(1).toString().endsWith("余额 55.0元"));
	}
}
