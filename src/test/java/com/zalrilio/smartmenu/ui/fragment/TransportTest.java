package com.zalrilio.smartmenu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.signal433.Signal433Connection;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.dortevel.ziwi.tcp.ZiwiHardware;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.Waiter;
import com.zalrilio.smartmenu.posapi.dao.AskCMDDAO;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import standin.Backend;

/** The same order (ADDDESC from 点单) and lookup (VIEWBILL from 查单) over each transport chosen in 设置 → 高级设置. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class TransportTest {

	@Test
	public void udp() {
		orderAndViewBill(order(0), "123");
	}

	@Test
	public void radio433M() throws Exception {
		new File(Environment.getExternalStorageDirectory(), "libtsm.so").createNewFile();
		orderAndViewBill(order(R.id.adv_comm_433m), "123");
	}

	/**
	 * Three dishes make an order that goes compressed, in several packets; the bill comes back in several too. A
	 * cleared 本机地址 counts as address 0. A bare six-byte frame from the access point, read first, is skipped.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void zime() throws Exception {
		SettingsActivity office = order(R.id.adv_comm_zime);
		TaiuSettingsHelper.setZimeSRC(office, "");
		Field radio = ZiwiHardware.class.getDeclaredField("cnn433");
		Field toTablet = Signal433Connection.class.getDeclaredField("toTablet");
		radio.setAccessible(true);
		toTablet.setAccessible(true);
		((Queue<byte[]>) toTablet.get(radio.get(null))).add(new byte[] {0, 0, (byte) 0xFA, 0, 0, 1});
		orderAndViewBill(office, "123");
	}

	/**
	 * Without the phone permission or a stored IMEI, ANDROID_ID stands in. The first try finds the POS API out of
	 * reach, and 重试 sends it again once it is back.
	 */
	@Test
	public void posApiRefusesAWrongPasswordThenOrders() {
		SettingsActivity office = order(R.id.adv_comm_posapi);
		shadowOf((TelephonyManager) office.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		MenuSettingsHelper.setIMEI(office, "");
		String url = AskCMDDAO.ASK_CMD_URL;
		AskCMDDAO.ASK_CMD_URL = "http://localhost:1/posapisvr/askcmd.php";
		Waiter.slot(office, "A01", "001", "999");
		Waiter.send(office);
		assertTrue(Tablet.until(() -> Tablet.dialogShows("是否重新发送"), 20000));
		AskCMDDAO.ASK_CMD_URL = url;
		((AlertDialog) Tablet.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Tablet.until(() -> Tablet.dialogShows("工号或密码错误"), 20000));
		assertEquals(0, Backend.bill("A01").size());
		Tablet.dialog().dismiss();
		orderAndViewBill(office, "123");
	}

	/** Back office, the transport, then 快速点菜: three dishes into the pending order. */
	private static SettingsActivity order(int transport) {
		SettingsActivity office = Waiter.backOffice(Tablet.startWithMenu());
		if (transport != 0) {
			Waiter.transport(office, transport);
		}
		Waiter.order(Waiter.quickOrder(office), "1001", "1004", "2001");
		return office;
	}

	private static void orderAndViewBill(SettingsActivity office, String password) {
		Waiter.slot(office, "A01", "001", password);
		Waiter.send(office);
		assertTrue(Tablet.until(() -> Tablet.dialogShows("下单成功，共3项"), 20000));
		List<String> ids = new ArrayList<String>();
		for (Map<String, String> line : Backend.bill("A01")) {
			ids.add(line.get("c_id"));
		}
		assertEquals(List.of("1001", "1004", "2001"), ids);
		Tablet.dialog().dismiss();
		Waiter.viewBill(office, "A01", "001", "123");
		TextView lines = office.findViewById(R.id.view_bill_total_number);
		assertTrue(Tablet.until(() -> "共 3条".equals(lines.getText().toString()), 20000));
		assertEquals("58.00", ((TextView) office.findViewById(R.id.view_bill_total_price)).getText().toString());
	}
}
