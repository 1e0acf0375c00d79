/*
 * Enters a one-off dish on the temporary dish page and sends it straight to table A03's bill. The
 * entry carries credentials, name, price, count, class, unit, kitchen and a cook note from the
 * popup. The test then checks the fields of the new bill line, that the name field is cleared, and
 * that the pending order page gained no slot.
 */
package com.zalrilio.smartmenu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import standin.Backend;

/** 临时菜: a one-off dish sent to a table's bill. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class TemporaryFragmentTest {

	@Test
	public void aOneOffDishLandsOnTheBill() {
		SettingsActivity office = BackOffice.open();
		// a comment typed on 点单 but not set: the one-off dish's cook window must leave it out of the pending order
		BackOffice.type(office.findViewById(R.id.setting_content_layout), R.id.wait_send_comment, "生日");
		View page = BackOffice.page(office, R.id.tem_dish_imgbt);
		// A second employee's credentials are used here, not the 001 account.
		BackOffice.type(page, R.id.ft_employee_id, "002");
		BackOffice.type(page, R.id.ft_employee_passwd, "456");
		BackOffice.pickTable(page.findViewById(R.id.tem_common_table), "大厅", "A03");
		BackOffice.type(page, R.id.tem_add_dishname, "长寿面");
		BackOffice.type(page, R.id.tem_add_price, "16");
		BackOffice.type(page, R.id.tem_add_number, "2");
		((Spinner) page.findViewById(R.id.tem_add_classid_spinner)).setSelection(1);
		((Spinner) page.findViewById(R.id.tem_add_unit_spinner)).setSelection(1);
		((Spinner) page.findViewById(R.id.tem_add_kitchen_spinner)).setSelection(1);
		// Each spinner was set to position 1; the bill line below shows that this gives class 家常菜
		// and unit 份.
		Tablet.click(page.findViewById(R.id.common_cook));
		BackOffice.tapItem((AdapterView<?>) Tablet.popup().findViewById(R.id.cook_kind_listview), "做法");
		BackOffice.tapItem((AdapterView<?>) Tablet.popup().findViewById(R.id.cook_gridview), "打包");
		Tablet.click(Tablet.popup().findViewById(R.id.cook_button_sure));
		// The chosen note is shown in the page's cook field before sending.
		assertEquals("打包", BackOffice.text(page, R.id.tem_add_cook));

		Tablet.click(page.findViewById(R.id.tem_add_send));
		BackOffice.answer("临时菜已下单：长寿面");
		// The dish arrives as the first line of A03's bill.
		Map<String, String> line = Backend.bill("A03").get(0);
		// Price 16 is stored as 16.00, and count 2 as 2.
		assertEquals("[长寿面, 份, 2, 16.00, 家常菜, 打包]",
				"[" + String.join(", ", line.get("c_desc"), line.get("c_unit"), line.get("f_quant"), line.get("f_price"), line.get("c_class"), line.get("c_comment")) + "]");
		// Sending clears the dish name.
		assertEquals("", BackOffice.text(page, R.id.tem_add_dishname));

		ListView slots = BackOffice.page(office, R.id.wait_order_imgbt).findViewById(R.id.wait_dish_list);
		// The first slot still reads 0, 0, 空闲, so sending made no pending order.
		assertEquals("[0, 0, 空闲]", Tablet.texts(slots.getChildAt(0)).subList(0, 3).toString());
	}
}
