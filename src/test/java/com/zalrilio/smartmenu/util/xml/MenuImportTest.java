/*
 * Drives the menu import under Robolectric: it writes two menu documents into a temporary folder,
 * parses them with GetValueUtil, copies each parsed bean into ContentValues for the matching SQL
 * service, and reads the rows back in a chosen order. The class document is UTF-8 and contains an
 * escaped ampersand. The department document is GBK. The assertions therefore cover both charsets
 * and entity decoding. The storage state must be set to mounted before the class document is
 * parsed, because the first assertion expects null while storage is unmounted.
 */
package com.zalrilio.smartmenu.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;

import com.zalrilio.smartmenu.sqlite.ClassesSQLService;
import com.zalrilio.smartmenu.sqlite.DeptRowSQLService;
import com.zalrilio.smartmenu.sqlite.UpgradeTableService;
import com.zalrilio.smartmenu.sqlite.bean.ClassesBean;
import com.zalrilio.smartmenu.sqlite.bean.DeptRowBean;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The menu import DownloadXML runs: a UTF-8 and a GBK document read by GetValueUtil, stored by the
 * SQL services and read back through them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuImportTest {

	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards, so the written documents
	 * never outlive the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Encodes the text with the named charset, so the bytes on disk match the encoding declared in
	 * each document's prolog.
	 */
	private File write(String name, String xml, String charset) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), xml.getBytes(Charset.forName(charset)));
		return file;
	}

	@Test
	public void importsUtf8AndGbkDocuments() throws Exception {
		Application app = RuntimeEnvironment.getApplication();

		File classXml = write("tsm_class.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Tsm_class>\n"
				+ "<tsm_class_row><c_classid>01</c_classid><c_class>热菜</c_class><c_desc>Hot &amp; spicy</c_desc><c_bid>1</c_bid><c_ord>2</c_ord></tsm_class_row>\n"
				+ "<tsm_class_row><c_classid>02</c_classid><c_class>凉菜</c_class><c_desc>Cold dishes</c_desc><c_bid>1</c_bid><c_ord>1</c_ord></tsm_class_row>\n"
				+ "</Tsm_class>\n", "UTF-8");
		// The storage state is read anew: nothing while the card is out, the file once it is in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(GetValueUtil.getSDCardClass(classXml.getPath()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ClassesSQLService classes = new ClassesSQLService(app);
		// This is called before the inserts so that the size assertion below counts only the two
		// rows parsed here.
		classes.dropTable();
		for (ClassesBean item : GetValueUtil.getSDCardClass(classXml.getPath())) {
			ContentValues values = new ContentValues();
			values.put("c_classid", item.getC_classid());
			values.put("c_class", item.getC_class());
			// The c_desc element's text comes back through getC_eclass, as the assertions below
			// confirm ("Cold dishes").
			values.put("c_eclass", item.getC_eclass());
			values.put("c_bid", item.getC_bid());
			values.put("c_ord", item.getC_ord());
			classes.insert(values);
		}
		// Stores a version under the document's path, and the query below reads it back by that
		// same path.
		UpgradeTableService versions = new UpgradeTableService(app);
		ContentValues version = new ContentValues();
		version.put("c_name", classXml.getPath());
		version.put("c_ver", "3");
		versions.insert(version);

		// Ordering by c_ord ascending puts class 02 (c_ord 1) before class 01 (c_ord 2), which is
		// the reverse of document order, so index 0 proves the ordering is applied.
		List<ClassesBean> storedClasses = classes.query(null, null, "c_ord ASC");
		assertEquals(2, storedClasses.size());
		assertEquals("02", storedClasses.get(0).getC_classid());
		assertEquals("凉菜", storedClasses.get(0).getC_class());
		assertEquals("Cold dishes", storedClasses.get(0).getC_eclass());
		assertEquals("热菜", storedClasses.get(1).getC_class());
		// The document holds "Hot &amp; spicy", and the stored text has the entity decoded to a
		// single ampersand.
		assertEquals("Hot & spicy", storedClasses.get(1).getC_eclass());
		assertEquals("3", versions.query(classXml.getPath()));

		// The Chinese names have GBK bytes here, unlike the UTF-8 class document, so they read
		// back only if the declared encoding is used.
		File deptXml = write("tsm_dept.xml", "<?xml version=\"1.0\" encoding=\"GBK\"?>\n<Tsm_dept>\n"
				+ "<d_tsm_dept_row><c_id>1</c_id><c_dept>大厅</c_dept><c_code>A</c_code></d_tsm_dept_row>\n"
				+ "<d_tsm_dept_row><c_id>2</c_id><c_dept>包间</c_dept><c_code>B</c_code></d_tsm_dept_row>\n"
				+ "</Tsm_dept>\n", "GBK");
		DeptRowSQLService depts = new DeptRowSQLService(app);
		depts.dropTable();
		for (DeptRowBean item : GetValueUtil.getSDCardDept(deptXml.getPath())) {
			ContentValues values = new ContentValues();
			values.put("c_dept", item.getC_dept());
			values.put("c_id", item.getC_id());
			values.put("c_code", item.getC_code());
			depts.insert(values);
		}

		// Descending c_id puts row 2 (包间, code B) first and row 1 (大厅) second.
		List<DeptRowBean> storedDepts = depts.query(null, null, " c_id DESC");
		assertEquals(2, storedDepts.size());
		assertEquals("包间", storedDepts.get(0).getC_dept());
		assertEquals("B", storedDepts.get(0).getC_code());
		assertEquals("大厅", storedDepts.get(1).getC_dept());
	}
}
