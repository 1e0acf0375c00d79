/*
 * Loads each kind of menu data from an XML file path into beans, and returns null instead of a
 * list whenever external storage is not mounted. Every reader builds a File and lets checkEncoding
 * open it as an InputSource decoded as GBK or UTF-8, or get null when the file is missing or
 * cannot be opened. It then hands that to the matching SaxXmlService parser. Most readers catch
 * any exception, log the path and error, and return null. getTemViewBill, getCateEnd, getReseView
 * and getViewTab instead let errors propagate and delete their file after a successful parse, so
 * those files are consumed once.
 */
package com.zalrilio.smartmenu.util.xml;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.xml.sax.InputSource;

/**
 * Static readers that turn the menu's XML files on external storage into bean lists through
 * SaxXmlService. Each reader first checks the storage state, then picks a charset with
 * checkEncoding.
 */
public class GetValueUtil {
	
	public static Context getmContext() {
		return mContext;
	}

	public static void setmContext(Context mContext) {
		GetValueUtil.mContext = mContext;
	}

	private static final Logger logger = LoggerFactory.getLogger();
	/**
	 * Static, so one Context set through setmContext is shared by every caller until it is
	 * replaced; it starts out null.
	 */
	private static Context mContext=null;

	/** 获取sd卡状态 */
	public static String getSDState() {
		// Read on every call, so a card mounted or removed later is seen by the next reader.
		return Environment.getExternalStorageState();
	}

	/**
	 * Opens the file as a SAX InputSource whose decoding depends on EncodingUtil's guess. It
	 * returns null when the file does not exist or any step fails, and callers pass that null
	 * straight on to their parser.
	 */
	private static InputSource checkEncoding(File file) {
		InputSource inputSource = null;
		if (file.exists()) {
			// Every failure below is printed, logged under its own tag and leaves inputSource
			// null. The FileNotFoundException and UnsupportedEncodingException clauses sit before
			// IOException because Java rejects a subclass catch placed after its superclass.
			try {
				URL url = file.toURI().toURL();
			    String encoding = EncodingUtil.checkEncoding((url));
			    // Only the exact name GBK takes this branch. Any other result, including null from
			    // a failed detection, falls to UTF-8, so a file detected as GB2312 is still read
			    // as UTF-8.
			    if ("GBK".equals(encoding)) {
					InputStream in = url.openStream();
					InputStreamReader reader = new InputStreamReader(in, "GBK");
					// A Reader-backed InputSource makes a SAX parser use the Reader's GBK decoding
					// instead of any encoding named in the XML declaration.
					inputSource = new InputSource(reader);
				}else {
					// The byte stream opened here is handed over unclosed, so the consumer of the
					// InputSource owns closing it; setEncoding asks the parser to decode it as
					// UTF-8.
					inputSource = new InputSource(url.openStream());
					inputSource.setEncoding("UTF-8");
				}				
			} catch (MalformedURLException e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 96" + e);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 98" + e);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 101" + e);
			} catch (IOException e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 104" + e);
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 108" + e);
			}
		} 
		return inputSource;		
	}

	/**
	 * Unlike every other reader, prefixes File.separator to the path, so sdcard/menu/a.xml is
	 * opened as /sdcard/menu/a.xml.
	 */
	public static List<BClassesBean> getSDCardBClass(String filePath) {
		List<BClassesBean> listBClass = null;
		// Only MEDIA_MOUNTED passes, so a card that is absent or mounted read-only skips parsing.
		// The method then returns null, the same value a parse failure gives, and callers cannot
		// tell the two apart.
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(File.separator + filePath);
			try {
				// The file is not checked for existence here. A missing file reaches the parser as
				// a null InputSource, and any exception that causes is caught below.
				listBClass = SaxXmlService.readXmlBClass(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 135 Tsm_bclass.xml路径" +fileXml.toString());
				logger.debug(">: GetValueUtil: 136 Tsm_bclass.xml解析" +e);
			}

		}
		return listBClass;
	}


	/**
	 * Same flow as getSDCardBClass, but the path is used as given and the full cata list is parsed
	 * with readXmlListAllCata.
	 */
	public static List<CataBean> getSDCardCata(String filePath) {
		List<CataBean> listCata = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				listCata = SaxXmlService.readXmlListAllCata(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 164 Tsm_cata.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 165 Tsm_cata.xml解析" + e);
			}

		}
		return listCata;
	}



	/**
	 * Parses class rows with readXmlClass; it returns null on unmounted storage or any exception.
	 */
	public static List<ClassesBean> getSDCardClass(String filePath) {
		List<ClassesBean> listClass = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				listClass = SaxXmlService.readXmlClass(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 192 Tsm_class.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 193 Tsm_class.xml解析" + e);
			}

		}
		return listClass;
	}


	/**
	 * Parses cata-add rows with readXmlCataAdd under the same mounted check and catch-all.
	 */
	public static List<CataAddBean> getSDCardCataAdd(String filePath) {
		List<CataAddBean> listCataAdd = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				listCataAdd = SaxXmlService.readXmlCataAdd(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 220  Tsm_cataadd.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 221  Tsm_cataadd.xml解析" + e);
			}

		}
		return listCataAdd;
	}


	/**
	 * Parses cook rows with readXmlCook; a failure is logged with the path and returns null.
	 */
	public static List<CookBean> getSDCardCook(String filePath) {
		List<CookBean> listCook = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				listCook = SaxXmlService.readXmlCook(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 247 Tsm_mpage_relation.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 248 Tsm_mpage_relation.xml解析" + e);
			}

		}
		return listCook;
	}


	/**
	 * Reads button layout beans through readXmlLayCmb. Like the other catching readers, it returns
	 * null on failure, never an empty list of its own.
	 */
	public static List<LayButtonBean> getSDCardLayCmb(String filePath) {
		List<LayButtonBean> listLayCmb = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				listLayCmb = SaxXmlService.readXmlLayCmb(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 276 Tsm_lay_cmb.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 277 Tsm_lay_cmb.xml解析" + e);
			}

		}
		return listLayCmb;
	}

	/**
	 * Reads label layout beans through readXmlLayLab with the shared mounted check and catch-all.
	 */
	public static List<LayLabelBean> getSDCardLayLab(String filePath) {
		List<LayLabelBean> listLayLab = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				listLayLab = SaxXmlService.readXmlLayLab(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 304 Tsm_lay_lab.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 305 Tsm_lay_lab.xml解析" + e);
			}

		}
		return listLayLab;
	}


	/**
	 * Reads picture layout beans through readXmlLayPic; null on unmounted storage or failure.
	 */
	public static List<LayPictureBean> getSDCardLayPic(String filePath) {
		List<LayPictureBean> listLayPic = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				listLayPic = SaxXmlService.readXmlLayPic(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 332 Tsm_lay_pic.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 333 Tsm_lay_pic.xml解析" + e);
			}

		}
		return listLayPic;
	}


	/**
	 * Reads media layout beans through readXmlLayMedia; null on unmounted storage or failure.
	 */
	public static List<LayMediaBean> getSDCardLayMedia(String filePath) {
		List<LayMediaBean> listLayMedia = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				listLayMedia = SaxXmlService.readXmlLayMedia(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 354 Tsm_lay_media.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 355 Tsm_lay_media.xml解析" + e);
			}

		}
		return listLayMedia;
	}


	/**
	 * Returns rows already grouped into a map of lists by readXmlLayOval, not a flat list. The
	 * keys come from that parser, and null means unmounted storage or a failure.
	 */
	public static Map<String, List<Tsm_lay_oval_row>> getSDCardLayOval(String filePath) {
		Map<String, List<Tsm_lay_oval_row>> smap = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				smap = SaxXmlService.readXmlLayOval(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 376 Tsm_lay_oval.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 377 Tsm_lay_oval.xml解析" + e);
			}

		}
		return smap;
	}


	/**
	 * Reads MBook beans through readXmlMBook with the shared mounted check and catch-all.
	 */
	public static List<MBookBean> getSDCardMBook(String filePath) {
		List<MBookBean> listMBook = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				listMBook = SaxXmlService.readXmlMBook(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 404 Tsm_mbook.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 405 Tsm_mbook.xml解析" + e);
			}

		}
		return listMBook;
	}


	/**
	 * Reads page beans through readXmlMpage; null on unmounted storage or failure.
	 */
	public static List<MPageBean> getSDCardMPage(String filePath) {
		List<MPageBean> listMPage = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				listMPage = SaxXmlService.readXmlMpage(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 432 Tsm_mpage.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 433 Tsm_mpage.xml解析" + e);
			}

		}
		return listMPage;
	}


	/**
	 * Reads page relation rows through readXmlMRela; null on unmounted storage or failure.
	 */
	public static List<MPageRelation> getSDCardMRela(String filePath) {
		List<MPageRelation> listMPageRela = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				listMPageRela = SaxXmlService.readXmlMRela(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 460 Tsm_mpage_relation.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 461 Tsm_mpage_relation.xml解析" + e);
			}

		}
		return listMPageRela;
	}


	/**
	 * Reads book parameter beans through readXmlBookParm; null on unmounted storage or failure.
	 */
	public static List<MBookParmBean> getSDCardMBookParm(String filePath) {
		List<MBookParmBean> listBookParm = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				listBookParm = SaxXmlService.readXmlBookParm(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 489 Tsm_mbookparm.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 490 Tsm_mbookparm.xml解析" + e);
			}

		}
		return listBookParm;
	}


	/**
	 * Checks fileXml.exists() before parsing, so a missing version file returns null quietly, with
	 * no parser call and no log entry. getSDCardVerRes and getSDCardPad use the same guard.
	 */
	public static List<TableUpgradeBean> getSDCardVerTab(String filePath) {
		List<TableUpgradeBean> listVerTab = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			if(fileXml.exists()){
				try {
					listVerTab = SaxXmlService.readVerTab(checkEncoding(fileXml));
				} catch (Exception e) {
					e.printStackTrace();
					logger.debug(">: GetValueUtil: 511 Tsm_vertab.xml路径" + fileXml.toString());
					logger.debug(">: GetValueUtil: 512 Tsm_vertab.xml解析" + e);
				}
			}
			

		}
		return listVerTab;
	}


	/**
	 * Reads resource upgrade beans via readVerRes and skips missing files the way getSDCardVerTab
	 * does.
	 */
	public static List<ResourceUpgradeBean> getSDCardVerRes(String filePath) {
		List<ResourceUpgradeBean> listVerRes = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			if(fileXml.exists()){
				try {
					listVerRes = SaxXmlService.readVerRes(checkEncoding(fileXml));
				} catch (Exception e) {
					e.printStackTrace();
					logger.debug(">: GetValueUtil: 534 Tsm_verres.xml路径" + fileXml.toString());
					logger.debug(">: GetValueUtil: 535 Tsm_verres.xml解析" + e);
				}
			}
		}
		return listVerRes;
	}


	/**
	 * Reads pad beans via readPad; a missing file returns null without logging.
	 */
	public static List<TsmPadBean> getSDCardPad(String filePath) {
		List<TsmPadBean> listTsmPad = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			if(fileXml.exists()){
				try {
					listTsmPad = SaxXmlService.readPad(checkEncoding(fileXml));
				} catch (Exception e) {
					e.printStackTrace();
					logger.debug(">: GetValueUtil: 564 Tsm_pad.xml路径" + fileXml.toString());
					logger.debug(">: GetValueUtil: 565 Tsm_pad.xml解析" + e);
				}
			}
		}
		return listTsmPad;
	}


	/**
	 * Reads table beans via readTable. There is no existence check, so a missing file reaches the
	 * parser as a null InputSource.
	 */
	public static List<TableBean> getSDCardTable(String filePath) {
		List<TableBean> listTable = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				listTable = SaxXmlService.readTable(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 588 Tsm_table.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 589 Tsm_table.xml解析" + e);
			}

		}
		return listTable;
	}

	/**
	 * Reads department rows via readDept with the same mounted check and catch-all as
	 * getSDCardTable.
	 */
	public static List<DeptRowBean> getSDCardDept(String filePath) {
		List<DeptRowBean> listTable = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				listTable = SaxXmlService.readDept(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 588 Tsm_table.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 589 Tsm_table.xml解析" + e);
			}

		}
		return listTable;
	}

	/**
	 * Reads standard detail beans via readStddeTail; null on unmounted storage or failure.
	 */
	public static List<StdDetailBean> getSDCardStadDetail(String filePath) {
		List<StdDetailBean> stdDetaiList = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				stdDetaiList = SaxXmlService.readStddeTail(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 616 Tsm_stddetail.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 617 Tsm_stddetail.xml解析" + e);
			}

		}
		return stdDetaiList;
	}


	/**
	 * Reads standard domain beans via readStddeClass; null on unmounted storage or failure.
	 */
	public static List<StdDmnBean> getSDCardStdDmnClass(String filePath) {
		List<StdDmnBean> stdDmnList = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				stdDmnList = SaxXmlService.readStddeClass(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 644 Tsm_stddmn_class.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 645 Tsm_stddmn_class.xml解析" + e);
			}

		}
		return stdDmnList;
	}

	/**
	 * Reads cata promotion rows via readCataProm; null on unmounted storage or failure.
	 */
	public static List<Tsm_cataprom_row> getSDCardCataProm(String filePath) {
		List<Tsm_cataprom_row> promoList = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			try {
				promoList = SaxXmlService.readCataProm(checkEncoding(fileXml));
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(">: GetValueUtil: 665 Tsm_cataprom.xml路径" + fileXml.toString());
				logger.debug(">: GetValueUtil: 666 Tsm_cataprom.xml解析" + e);
			}

		}
		return promoList;
	}
	
	/**
	 * Declares throws Exception and has no catch, so a parse failure reaches the caller and leaves
	 * the file on disk. A successful parse deletes the file, so it is consumed once and a second
	 * call finds no file.
	 */
	public static List<ViewBill> getTemViewBill(String filePath) throws Exception {
		List<ViewBill> list = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			list = SaxXmlService.readViewBill(checkEncoding(fileXml));
			if (fileXml.exists())
				fileXml.delete();
			// String concatenation prints the list through its toString, or the text null when the
			// parser returned null.
			Log.d("TSM_MENU", "解析完ViewBill，删除文件。"+list);
		}
		return list;
	}

	/**
	 * Consume-once like getTemViewBill: it parses cata-end rows with readCateEnd, deletes the file
	 * only on success and lets exceptions propagate.
	 */
	public static List<Tsm_cataend_row> getCateEnd(String filePath) throws Exception {
		List<Tsm_cataend_row> list = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			list = SaxXmlService.readCateEnd(checkEncoding(fileXml));
			if (fileXml.exists())
				fileXml.delete();
			Log.d("TSM_MENU", "解析完Tsm_cataend，删除文件。"+list);
		}
		return list;
	}

	/**
	 * Same consume-once handling for reservation view rows parsed by readResrView; the file stays
	 * on disk if parsing throws.
	 */
	public static List<Tsm_rese_view_row> getReseView(String filePath) throws Exception {
		List<Tsm_rese_view_row> list = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			list = SaxXmlService.readResrView(checkEncoding(fileXml));
			if (fileXml.exists())
				fileXml.delete();
			Log.d("TSM_MENU", "解析完Tsm_rese_vie，删除文件。"+list);
		}
		return list;
	}

	/**
	 * Unlike the consume-once readers around it, catches every exception, keeps the file and
	 * returns null on failure.
	 */
	public static List<KitRoom> getKitRoom(String filePath) {
		List<KitRoom> KitroomList = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
				try {
					KitroomList = SaxXmlService.readKitRoom(checkEncoding(fileXml));
				} catch (Exception e) {
					e.printStackTrace();
					logger.debug(">: GetValueUtil: 770 tsm_kitroom.xml路径" + fileXml.toString());
					logger.debug(">: GetValueUtil: 771 tsm_kitroom.xml解析" + e);
				}
		}
		return KitroomList;
	}
	
	/**
	 * Consume-once reader for view-tab rows: readViewTab must return before the file is deleted,
	 * and errors propagate to the caller.
	 */
	public static List<Tsm_viewtab_row> getViewTab(String filePath) throws Exception {
		List<Tsm_viewtab_row> list = null;
		if (getSDState().equals(Environment.MEDIA_MOUNTED)) {
			File fileXml = new File(filePath);
			list = SaxXmlService.readViewTab(checkEncoding(fileXml));
			if (fileXml.exists())
				fileXml.delete();
			Log.d("TSM_MENU", "解析完tsm_bar_xxx.xml，删除文件。"+list);
		}
		return list;
	}

	
}
