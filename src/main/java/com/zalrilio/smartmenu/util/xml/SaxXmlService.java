/*
 * Reads each kind of menu XML into beans. For every call it runs a namespace-aware SAX parser over
 * the given InputSource with a new handler of the matching type, then returns what that handler
 * collected. Every public reader follows the same steps: create the handler, call parse, and only
 * on success ask the handler for its result. A null source skips parsing and yields null, while
 * parser and handler exceptions propagate to the caller.
 */
package com.zalrilio.smartmenu.util.xml;

import com.zalrilio.smartmenu.sax_xml.BClassContentHandler;
import com.zalrilio.smartmenu.sax_xml.CataContentHandler;
import com.zalrilio.smartmenu.sax_xml.CataPromContentHandler;
import com.zalrilio.smartmenu.sax_xml.CataaddContentHandler;
import com.zalrilio.smartmenu.sax_xml.CateEndContentHandler;
import com.zalrilio.smartmenu.sax_xml.ClassContentHandler;
import com.zalrilio.smartmenu.sax_xml.CookContentHandler;
import com.zalrilio.smartmenu.sax_xml.DeptRowContentHandler;
import com.zalrilio.smartmenu.sax_xml.KitRoomContentHandler;
import com.zalrilio.smartmenu.sax_xml.LayCmbContentHandler;
import com.zalrilio.smartmenu.sax_xml.LayLabContentHandler;
import com.zalrilio.smartmenu.sax_xml.LayMediaContentHandler;
import com.zalrilio.smartmenu.sax_xml.LayOvalContentHandler;
import com.zalrilio.smartmenu.sax_xml.LayPicContentHandler;
import com.zalrilio.smartmenu.sax_xml.MBookContentHandler;
import com.zalrilio.smartmenu.sax_xml.MPageContentHandler;
import com.zalrilio.smartmenu.sax_xml.MPageRelationContentHandler;
import com.zalrilio.smartmenu.sax_xml.MbookParmContentHandler;
import com.zalrilio.smartmenu.sax_xml.PadContentHandler;
import com.zalrilio.smartmenu.sax_xml.ReseViewContentHandler;
import com.zalrilio.smartmenu.sax_xml.StdDetaileContentHandler;
import com.zalrilio.smartmenu.sax_xml.StdDmnClassContentHandler;
import com.zalrilio.smartmenu.sax_xml.TableContentHandler;
import com.zalrilio.smartmenu.sax_xml.VerResContentHandler;
import com.zalrilio.smartmenu.sax_xml.VerTabContentHandler;
import com.zalrilio.smartmenu.sax_xml.ViewBillContentHandler;
import com.zalrilio.smartmenu.sax_xml.ViewTabContentHandler;
import com.zalrilio.smartmenu.sqlite.bean.BClassesBean;
import com.zalrilio.smartmenu.sqlite.bean.CataAddBean;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.ClassesBean;
import com.zalrilio.smartmenu.sqlite.bean.CookBean;
import com.zalrilio.smartmenu.sqlite.bean.DeptRowBean;
import com.zalrilio.smartmenu.sqlite.bean.KitRoom;
import com.zalrilio.smartmenu.sqlite.bean.LayButtonBean;
import com.zalrilio.smartmenu.sqlite.bean.LayLabelBean;
import com.zalrilio.smartmenu.sqlite.bean.LayMediaBean;
import com.zalrilio.smartmenu.sqlite.bean.LayPictureBean;
import com.zalrilio.smartmenu.sqlite.bean.MBookBean;
import com.zalrilio.smartmenu.sqlite.bean.MBookParmBean;
import com.zalrilio.smartmenu.sqlite.bean.MPageBean;
import com.zalrilio.smartmenu.sqlite.bean.MPageRelation;
import com.zalrilio.smartmenu.sqlite.bean.ResourceUpgradeBean;
import com.zalrilio.smartmenu.sqlite.bean.StdDetailBean;
import com.zalrilio.smartmenu.sqlite.bean.StdDmnBean;
import com.zalrilio.smartmenu.sqlite.bean.TableBean;
import com.zalrilio.smartmenu.sqlite.bean.TableUpgradeBean;
import com.zalrilio.smartmenu.sqlite.bean.TsmPadBean;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataprom_row;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_lay_oval_row;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_rese_view_row;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_viewtab_row;
import com.zalrilio.smartmenu.sqlite.bean.ViewBill;

import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX 解析菜谱的 XML：每个方法用对应的 ContentHandler 解析 InputSource 并返回其结果，
 * InputSource 为 null（文件不存在）时返回 null。
 */
public class SaxXmlService {

	/**
	 * 开启命名空间处理，各 Handler 按 localName 匹配节点（不开启时 localName 为空）。
	 */
	private static boolean parse(InputSource is, DefaultHandler handler) throws Exception {
		// A null source returns false before any parser is built, and each reader turns that into
		// a null result rather than an empty list.
		if (is == null) {
			return false;
		}
		// A new factory and parser are made for every call, so this class keeps no parser state
		// between documents.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// parse returns only after the whole document has gone through the handler, so its result
		// is read after the full input.
		factory.newSAXParser().parse(is, handler);
		return true;
	}

	/**
	 * BClassContentHandler is created per call, so lists from different documents never mix;
	 * getListBClassBean is read only after a successful parse.
	 */
	public static List<BClassesBean> readXmlBClass(InputSource is) throws Exception {
		BClassContentHandler handler = new BClassContentHandler();
		return parse(is, handler) ? handler.getListBClassBean() : null;
	}

	/**
	 * Same pattern with CataContentHandler; the result is what getListCateBean reports once the
	 * document ends.
	 */
	public static List<CataBean> readXmlListAllCata(InputSource is) throws Exception {
		CataContentHandler handler = new CataContentHandler();
		return parse(is, handler) ? handler.getListCateBean() : null;
	}

	/**
	 * ClassContentHandler parses the document; getListClassBean supplies the result.
	 */
	public static List<ClassesBean> readXmlClass(InputSource is) throws Exception {
		ClassContentHandler handler = new ClassContentHandler();
		return parse(is, handler) ? handler.getListClassBean() : null;
	}

	/**
	 * CataaddContentHandler does the parsing and getListCataAddBean gives back its rows.
	 */
	public static List<CataAddBean> readXmlCataAdd(InputSource is) throws Exception {
		CataaddContentHandler handler = new CataaddContentHandler();
		return parse(is, handler) ? handler.getListCataAddBean() : null;
	}

	/**
	 * Uses CookContentHandler; the returned list comes from getListCookBean after parsing.
	 */
	public static List<CookBean> readXmlCook(InputSource is) throws Exception {
		CookContentHandler handler = new CookContentHandler();
		return parse(is, handler) ? handler.getListCookBean() : null;
	}

	/**
	 * LayCmbContentHandler parses the document; the result is typed as LayButtonBean rows through
	 * getListLayButtonBean.
	 */
	public static List<LayButtonBean> readXmlLayCmb(InputSource is) throws Exception {
		LayCmbContentHandler handler = new LayCmbContentHandler();
		return parse(is, handler) ? handler.getListLayButtonBean() : null;
	}

	/**
	 * LayLabContentHandler parses; getListLayLabBean returns the label rows it reports.
	 */
	public static List<LayLabelBean> readXmlLayLab(InputSource is) throws Exception {
		LayLabContentHandler handler = new LayLabContentHandler();
		return parse(is, handler) ? handler.getListLayLabBean() : null;
	}

	/**
	 * LayPicContentHandler parses; picture rows come back through getListLayPicBean.
	 */
	public static List<LayPictureBean> readXmlLayPic(InputSource is) throws Exception {
		LayPicContentHandler handler = new LayPicContentHandler();
		return parse(is, handler) ? handler.getListLayPicBean() : null;
	}

	/**
	 * Returns getMapListMedia from LayMediaContentHandler as the List of LayMediaBean this
	 * signature declares.
	 */
	public static List<LayMediaBean> readXmlLayMedia(InputSource is) throws Exception {
		LayMediaContentHandler handler = new LayMediaContentHandler();
		return parse(is, handler) ? handler.getMapListMedia() : null;
	}

	/**
	 * Unlike most readers, this one returns a Map from String to lists of rows, as reported by
	 * getMapLayOvalRow.
	 */
	public static Map<String, List<Tsm_lay_oval_row>> readXmlLayOval(InputSource is) throws Exception {
		LayOvalContentHandler handler = new LayOvalContentHandler();
		return parse(is, handler) ? handler.getMapLayOvalRow() : null;
	}

	/**
	 * MBookContentHandler parses; getListMBookBean returns its rows.
	 */
	public static List<MBookBean> readXmlMBook(InputSource is) throws Exception {
		MBookContentHandler handler = new MBookContentHandler();
		return parse(is, handler) ? handler.getListMBookBean() : null;
	}

	/**
	 * MPageContentHandler parses; the page rows come from getListMPageBean.
	 */
	public static List<MPageBean> readXmlMpage(InputSource is) throws Exception {
		MPageContentHandler handler = new MPageContentHandler();
		return parse(is, handler) ? handler.getListMPageBean() : null;
	}

	/**
	 * MPageRelationContentHandler parses; getListMPageRelation returns its rows.
	 */
	public static List<MPageRelation> readXmlMRela(InputSource is) throws Exception {
		MPageRelationContentHandler handler = new MPageRelationContentHandler();
		return parse(is, handler) ? handler.getListMPageRelation() : null;
	}

	/**
	 * MbookParmContentHandler parses; getListMbookParm returns the parameter rows.
	 */
	public static List<MBookParmBean> readXmlBookParm(InputSource is) throws Exception {
		MbookParmContentHandler handler = new MbookParmContentHandler();
		return parse(is, handler) ? handler.getListMbookParm() : null;
	}

	/**
	 * VerTabContentHandler parses; getTableUpgrade returns TableUpgradeBean rows.
	 */
	public static List<TableUpgradeBean> readVerTab(InputSource is) throws Exception {
		VerTabContentHandler handler = new VerTabContentHandler();
		return parse(is, handler) ? handler.getTableUpgrade() : null;
	}

	/**
	 * VerResContentHandler parses; getVerResource returns ResourceUpgradeBean rows.
	 */
	public static List<ResourceUpgradeBean> readVerRes(InputSource is) throws Exception {
		VerResContentHandler handler = new VerResContentHandler();
		return parse(is, handler) ? handler.getVerResource() : null;
	}

	/**
	 * PadContentHandler parses; getListPadBean returns the pad rows.
	 */
	public static List<TsmPadBean> readPad(InputSource is) throws Exception {
		PadContentHandler handler = new PadContentHandler();
		return parse(is, handler) ? handler.getListPadBean() : null;
	}

	/**
	 * TableContentHandler parses; getListTable returns the table rows.
	 */
	public static List<TableBean> readTable(InputSource is) throws Exception {
		TableContentHandler handler = new TableContentHandler();
		return parse(is, handler) ? handler.getListTable() : null;
	}

	/**
	 * DeptRowContentHandler parses; getListDept returns the rows.
	 */
	public static List<DeptRowBean> readDept(InputSource is) throws Exception {
		DeptRowContentHandler handler = new DeptRowContentHandler();
		return parse(is, handler) ? handler.getListDept() : null;
	}

	/**
	 * StdDetaileContentHandler parses; getListStdDetail returns StdDetailBean rows.
	 */
	public static List<StdDetailBean> readStddeTail(InputSource is) throws Exception {
		StdDetaileContentHandler handler = new StdDetaileContentHandler();
		return parse(is, handler) ? handler.getListStdDetail() : null;
	}

	/**
	 * StdDmnClassContentHandler parses; getListStdDmn returns StdDmnBean rows.
	 */
	public static List<StdDmnBean> readStddeClass(InputSource is) throws Exception {
		StdDmnClassContentHandler handler = new StdDmnClassContentHandler();
		return parse(is, handler) ? handler.getListStdDmn() : null;
	}

	/**
	 * CataPromContentHandler parses; getListCataPromRow returns the rows.
	 */
	public static List<Tsm_cataprom_row> readCataProm(InputSource is) throws Exception {
		CataPromContentHandler handler = new CataPromContentHandler();
		return parse(is, handler) ? handler.getListCataPromRow() : null;
	}

	/**
	 * ViewBillContentHandler parses; getListViewBill returns ViewBill rows, the same bean type
	 * that PosAPIStrTool builds from tab-separated text.
	 */
	public static List<ViewBill> readViewBill(InputSource is) throws Exception {
		ViewBillContentHandler handler = new ViewBillContentHandler();
		return parse(is, handler) ? handler.getListViewBill() : null;
	}

	/**
	 * CateEndContentHandler parses; getListCateEnd returns Tsm_cataend_row entries, the row type
	 * that Util.excuteGuQing merges by c_id.
	 */
	public static List<Tsm_cataend_row> readCateEnd(InputSource is) throws Exception {
		CateEndContentHandler handler = new CateEndContentHandler();
		return parse(is, handler) ? handler.getListCateEnd() : null;
	}

	/**
	 * ReseViewContentHandler parses; getListReseView returns its rows.
	 */
	public static List<Tsm_rese_view_row> readResrView(InputSource is) throws Exception {
		ReseViewContentHandler handler = new ReseViewContentHandler();
		return parse(is, handler) ? handler.getListReseView() : null;
	}

	/**
	 * KitRoomContentHandler parses; getListKitRoomBean returns KitRoom rows.
	 */
	public static List<KitRoom> readKitRoom(InputSource is) throws Exception {
		KitRoomContentHandler handler = new KitRoomContentHandler();
		return parse(is, handler) ? handler.getListKitRoomBean() : null;
	}

	/**
	 * ViewTabContentHandler parses; getListViewTab returns Tsm_viewtab_row entries.
	 */
	public static List<Tsm_viewtab_row> readViewTab(InputSource is) throws Exception {
		ViewTabContentHandler handler = new ViewTabContentHandler();
		return parse(is, handler) ? handler.getListViewTab() : null;
	}
}
