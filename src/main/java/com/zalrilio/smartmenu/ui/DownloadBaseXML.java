/*
 * Refreshes the menu's base data from the server. It fetches a version list and downloads each
 * listed XML whose version differs from the one stored locally. It then parses those files into
 * SQLite tables on a worker thread. Control passes through messages to one static handler:
 * downloadBaseTableXML starts the version fetch, excuteBase builds the queue, universalDownload
 * fetches queued files one at a time, processXML launches processRunnable, and PROCESS_XML_DATA
 * records each processed file's new version. All state is static and shared by these steps, and
 * each branch that ends a run closes the dialog and sends ConstantCode.OPEN_BASE_MENU to the
 * launcher handler.
 */
package com.zalrilio.smartmenu.ui;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.DownLaodUtils;
import com.zalrilio.smartmenu.network.IDownLoadCallback;
import com.zalrilio.smartmenu.network.MyThreadPool;
import com.zalrilio.smartmenu.network.bean.DownLoadItem;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.BClassesSQLService;
import com.zalrilio.smartmenu.sqlite.CataAddSQLService;
import com.zalrilio.smartmenu.sqlite.ClassesSQLService;
import com.zalrilio.smartmenu.sqlite.CookSQLService;
import com.zalrilio.smartmenu.sqlite.DeptRowSQLService;
import com.zalrilio.smartmenu.sqlite.KitRoomSQLService;
import com.zalrilio.smartmenu.sqlite.MPageSQLService;
import com.zalrilio.smartmenu.sqlite.StdDetailSQLService;
import com.zalrilio.smartmenu.sqlite.StdDmnSQLService;
import com.zalrilio.smartmenu.sqlite.TableSQLService;
import com.zalrilio.smartmenu.sqlite.UpgradeTableService;
import com.zalrilio.smartmenu.sqlite.bean.BClassesBean;
import com.zalrilio.smartmenu.sqlite.bean.CataAddBean;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.ClassesBean;
import com.zalrilio.smartmenu.sqlite.bean.CookBean;
import com.zalrilio.smartmenu.sqlite.bean.DeptRowBean;
import com.zalrilio.smartmenu.sqlite.bean.KitRoom;
import com.zalrilio.smartmenu.sqlite.bean.StdDetailBean;
import com.zalrilio.smartmenu.sqlite.bean.StdDmnBean;
import com.zalrilio.smartmenu.sqlite.bean.TableBean;
import com.zalrilio.smartmenu.sqlite.bean.TableUpgradeBean;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataprom_row;
import com.zalrilio.smartmenu.util.LogX;
import com.zalrilio.smartmenu.util.UrlProcUtil;
import com.zalrilio.smartmenu.util.xml.GetValueUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadBaseXML {
	
	private static final Logger logger = LoggerFactory.getLogger();
	/**
	 * Message codes for xmlBaseHandler. They share one switch with
	 * ConstantCode.DOWNLOADING_BASE_TABLE_XML and the literal 404, so each value must differ from
	 * those, or the switch would not compile.
	 */
	public static final int DOWNLOADING_XML = 700001;
	public static final int ALL_XML_DOWNLOAD_OVER = 700002;
	
	/**
	 * Both image codes reach the switch but fall into empty cases.
	 */
	public static final int DOWNLOADING_IMAGE = 700003;
	public static final int ALL_IMAGE_DOWNLOAD_OVER = 700004;
	
	public static final int PROCESS_XML_DATA = 700005;
	public static final int PROCESS_XML_OVER = 700006; 
	
	/**
	 * Either code ends the run the same way a completed run does: progress set to 100, dialog
	 * closed, launcher notified.
	 */
	public static final int NO_UPGRADE_TABLE = 700007;
	public static final int NO_UPGRADE_IMAGE = 700008;
	
	/**
	 * Carries a file path in obj; the handler shows only the part after the last slash in the
	 * dialog text.
	 */
	public static final int DOWNING_RES = 700009;	
	
	/**
	 * Queue of files still to fetch. Its head is always the item being downloaded, and each
	 * finished item is removed before the next one starts. It is rebuilt by excuteBase, not
	 * cleared by setEmptyData.
	 */
	private static List<DownLoadItem> listDownItem = null; 
	/**
	 * Local paths of successfully downloaded files, in arrival order. processRunnable handles the
	 * files in this order.
	 */
	private static List<String> listXMLPath = null;
	/**
	 * Local path to server version for every queued file. Its size is compared with listXMLPath in
	 * processXML, and PROCESS_XML_DATA looks versions up here by path.
	 */
	private static Map<String, String> mapTableUpgrade = null;
	
	/**
	 * Kept statically so the dialog, toasts, SQL services and URL building can use it until the
	 * next call replaces it.
	 */
	private static Context mContext = null;
	//主线程中的handler
	private static Handler launcherHandler = null;
	/**
	 * Stores the last processed version of each file, keyed by full local path in c_name, with the
	 * version in c_ver.
	 */
	private static UpgradeTableService verTableSqlite = null;
	
	//处理数据线程处理的线程
	private static HandlerThread processHandlerThread;
	/**
	 * Bound to processHandlerThread's looper, so the posted processRunnable runs off the handler
	 * thread that owns the dialog.
	 */
	private static Handler processHandler;  
	//是否处理服务器数据
	private static boolean processRunning = false;
	
	/**
	 * Horizontal bar with the default maximum of 100; the handler moves it forward in fixed steps.
	 */
	private static ProgressDialog progressDialog = null; 	
	
	/**
	 * The download in flight. On failure its URL goes into the 404 message, and remove() uses it
	 * to drop that item from listDownItem.
	 */
	private static DownLoadItem mCurrentDownloadItem = null;
	
	/**
	 * Clears the state that a run accumulates. Without this, paths and versions from an earlier
	 * run would be added to the new run's lists and break the size check in processXML.
	 */
	public static void setEmptyData(){
		listXMLPath = null;
		mapTableUpgrade = null;
		mCurrentDownloadItem = null;
		
	}
	
	/**
	 * 下载基础数据XML
	 * */
	public static void downloadBaseTableXML(Handler mHandler, String mid, Context mContext_) {
		// The reset must come first, because the handler appends to listXMLPath and
		// mapTableUpgrade instead of replacing them.
		setEmptyData();
		mContext = mContext_;
		launcherHandler = mHandler;
		// A fresh version service per run, so version reads and writes use the context passed in
		// now.
		verTableSqlite = new UpgradeTableService(mContext_);
		
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在更新菜谱本信息,请等待....");
		// The dialog is not cancelable, and the key listener below returns true for every key,
		// Back included. Each press shows a toast and the dialog stays open until the handler
		// cancels it.
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		progressDialog.show();
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				Toast.makeText(mContext, "正在更新菜谱本信息，请稍候！", Toast.LENGTH_LONG).show();
				return true;
			}
		});
		
		// Fetches the version list into the temp folder on external storage. The URL is built from
		// the configured server address and port; the reply is expected as
		// ConstantCode.DOWNLOADING_BASE_TABLE_XML on xmlBaseHandler.
		DownLaodUtils.downloadBaseTableXML(xmlBaseHandler, new DownLoadItem(
				Environment.getExternalStorageDirectory() + "/TSM_menu/tem/tsm_vertabxml.xml",
				"http://"+MenuSettingsHelper.getServerUrl(mContext)+":"+MenuSettingsHelper.getServerPort(mContext)+"/tsm/pubxml/tsm_vertabxml.xml"));
	}
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that initializes this
	 * class. Every dialog update and every message in this flow passes through here.
	 */
	private static Handler xmlBaseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
	     	{
				case ConstantCode.DOWNLOADING_BASE_TABLE_XML://基础数据库下载完毕
					// The first step of the bar: 3 once the version list has arrived.
					progressDialog.setProgress(3);
					DownLoadItem itemWithXML_ = (DownLoadItem)msg.obj;
					if(itemWithXML_ != null){
						// A present item leads on to queue building. A null item means the version
						// list could not be fetched, so the run ends at once with no table
						// touched.
						excuteBase(itemWithXML_);					
					}else{
						progressDialog.setProgress(100);
						progressDialog.cancel();
						//通知主线程
						Message msgtem = launcherHandler.obtainMessage();
						msgtem.what = ConstantCode.OPEN_BASE_MENU;
						launcherHandler.sendMessage(msgtem);
					}			
					break;
				case DOWNLOADING_XML:
					// Each downloaded file adds 2. For example, 10 files take the bar from 3 to
					// 23.
					progressDialog.setProgress(progressDialog.getProgress()+2);
					DownLoadItem itemWithXML = (DownLoadItem)msg.obj;
					if(itemWithXML != null){
						if(listXMLPath == null){
							listXMLPath = new ArrayList<String>();
						}
						// Records the name reported by the download, which must equal the key used
						// in mapTableUpgrade for the later version lookup to find it.
						listXMLPath.add(itemWithXML.getName());
						LogX.e("TSM_MENU", "下载的XML数量："+listXMLPath.size());
					}else{
						progressDialog.setProgress(100);
						progressDialog.cancel();
						//通知主线程
						Message msgtem = launcherHandler.obtainMessage();
						msgtem.what = ConstantCode.OPEN_BASE_MENU;
						launcherHandler.sendMessage(msgtem);
					}
					break;
				case ALL_XML_DOWNLOAD_OVER:
					
					// Sent once the queue is empty, whether or not every download succeeded;
					// processXML decides whether to parse.
					processXML(listXMLPath,mapTableUpgrade);
					
					break;
				case DOWNING_RES:
					String resName = (String)msg.obj;
					if(resName != null){
						System.out.println(resName);
						// Keeps only the file name. For example, ".../tem/tsm_cata.xml" becomes
						// "tsm_cata.xml"; with no slash, lastIndexOf gives -1 and the whole string
						// is kept.
						resName = resName.substring(resName.lastIndexOf("/")+1);
					}
					// The version file of the resources gets a processing message instead of a
					// file name.
					if(resName != null && resName.equals("tsm_verresxml.xml")){
						progressDialog.setMessage("正在处理基础数据中,请等待....");
					}else{
						progressDialog.setMessage("正在更新菜谱本信息,请等待....  正在下载: "+resName);
					}					
					break;
				case DOWNLOADING_IMAGE:
					break;
				case ALL_IMAGE_DOWNLOAD_OVER:
					break;
				case PROCESS_XML_DATA:
					/**
					 * 处理完一个XML后,更新版本信息
					 * */
					progressDialog.setProgress(progressDialog.getProgress()+msg.arg1);
					// arg1 is the bar step for this file: 1 for tsm_cata.xml, 0 for the others.
					// obj is the processed path, which also keys the version map.
					String mNamePath = (String)msg.obj;
					//更新版本号
					String versoin = mapTableUpgrade.get(mNamePath);
					
					//判断是否存在数据库XML的版本号,如果不存在就直接写入
					String query = verTableSqlite.query(mNamePath);
					// Updates the stored row when one exists for this path; otherwise inserts a
					// new row, so each path keeps one version row.
					ContentValues cv = new ContentValues();
					cv.put("c_ver", versoin);
					long long1 = -1;
					if(query != null){
						long1 = verTableSqlite.update(cv, "c_name=?", new String[]{mNamePath});
					}else{
						cv.put("c_name", mNamePath);
						long1 = verTableSqlite.insert(cv);
					}
					LogX.e("TSM_MENU", "XML版本"+long1);
					break;
				case PROCESS_XML_OVER:
					// Stops the worker thread's looper. processRunnable posts this code only after
					// its loop, so no further work is queued on that thread.
					processHandlerThread.quit();
					//水平进度条数据更新
					progressDialog.setProgress(50);
					
					//清空临时文件夹中的文件
					File file = new File(Environment.getExternalStorageDirectory().toString()+"/TSM_menu/tem/");
					// Deletes only the direct children of the temp folder. listFiles returns null
					// when the folder is missing, hence the check.
					File[] listFiles = file.listFiles();
					if(listFiles != null && listFiles.length>0){
						for (int i = 0; i < listFiles.length; i++) {
							listFiles[i].delete();
						}
					}
					
					//水平进度条数据更新
					progressDialog.setProgress(100);
					// After the jump to 50 and then to 100, the dialog closes and the launcher is
					// told to open the menu.
					progressDialog.cancel();
					//通知主线程
					Message msgtem = launcherHandler.obtainMessage();
					msgtem.what = ConstantCode.OPEN_BASE_MENU;
					launcherHandler.sendMessage(msgtem);
					break;
				case NO_UPGRADE_TABLE:
					//没有更新表
					progressDialog.setProgress(100);
					progressDialog.cancel();
					//通知主线程
					Message msgtem_1 = launcherHandler.obtainMessage();
					msgtem_1.what = ConstantCode.OPEN_BASE_MENU;
					launcherHandler.sendMessage(msgtem_1);
					break;
				case NO_UPGRADE_IMAGE:
					progressDialog.setProgress(100);
					progressDialog.cancel();
					//通知主线程
					Message msgtem_2 = launcherHandler.obtainMessage();
					msgtem_2.what = ConstantCode.OPEN_BASE_MENU;
					launcherHandler.sendMessage(msgtem_2);
					break;
				// Posted by universalDownload when a file fails. The dialog shows the failed
				// file's name and the run goes on with the next queued item.
				case 404://下载失败
					String path_ = (String)msg.obj;
					if(path_ != null){
						System.out.println(path_);
						// Same cut as for DOWNING_RES: only the part after the last slash is
						// shown.
						path_ = path_.substring(path_.lastIndexOf("/")+1);
					}
					progressDialog.setMessage("下载失败！"+path_);
					break;								
				default:
					break;
			}
		}
		
	};
	
	/**
	 * Acts only on the version list file; for any other name nothing is queued or sent.
	 */
	private static void excuteBase(DownLoadItem itemWithXML_) {		
		if(itemWithXML_.getName().endsWith("tsm_vertabxml.xml")){
			// A null result means the list could not be read, and the else branch ends the run.
			List<TableUpgradeBean> sdCardVerTab = GetValueUtil.getSDCardVerTab(itemWithXML_.getName());
			if(sdCardVerTab != null){
				// A new queue for each run; files already queued in an earlier run are not carried
				// over.
				listDownItem = new ArrayList<DownLoadItem>();
				LogX.v("TSM_MENU", ""+sdCardVerTab.size());
				for (TableUpgradeBean tableUpgradeBean : sdCardVerTab) {
					String temDir = Environment.getExternalStorageDirectory()+"/TSM_menu/tem/";
					String cPathName = temDir+tableUpgradeBean.getC_name();
					// Skips entries whose name resolves outside the temp folder, so every queued
					// path stays inside it.
					if(!isInsideDir(temDir, tableUpgradeBean.getC_name())){
						continue;
					}
					//数据库中XML的版本号相同则跳过
					String query = verTableSqlite.query(cPathName);
					// An equal stored version means the local tables already match, so the file is
					// not fetched. A missing row or a different version queues it.
					if(query != null && tableUpgradeBean.getC_ver().equals(query)){
						continue;
					}else{
						//手机端不需要的XML不下载
						if("tsm_lay_media.xml".equals(tableUpgradeBean.getC_name()) || "tsm_lay_oval.xml".equals(tableUpgradeBean.getC_name()) || "tsm_lay_textlab.xml".equals(tableUpgradeBean.getC_name())
								|| "tsm_pad.xml".equals(tableUpgradeBean.getC_name()) || "tsm_verresxml.xml".equals(tableUpgradeBean.getC_name()) || "tsm_mpage_relation.xml".equals(tableUpgradeBean.getC_name())
								|| "tsm_mpage.xml".equals(tableUpgradeBean.getC_name()) || "tsm_mbookparm.xml".equals(tableUpgradeBean.getC_name())||"tsm_mbook.xml".equals(tableUpgradeBean.getC_name())
								|| "tsm_lay_pic.xml".equals(tableUpgradeBean.getC_name()) || "tsm_lay_lab.xml".equals(tableUpgradeBean.getC_name()) || "tsm_lay_cmb.xml".equals(tableUpgradeBean.getC_name())){
							// Listed layout, page and book files are never queued, so their
							// versions are never recorded.
							continue;
						}
					}
					/**
					 * 需要更新的XML放入版本map和下载列表中
					 * */
					if(mapTableUpgrade == null){
						mapTableUpgrade = new HashMap<String, String>();
					}
					// The version is recorded now, keyed by the same path used for the download
					// item, but written to the database only after the file has been processed.
					mapTableUpgrade.put(cPathName, tableUpgradeBean.getC_ver());
					listDownItem.add(new DownLoadItem(cPathName, UrlProcUtil.getInstance().getUrl(mContext,tableUpgradeBean.getC_name())));
				}
				if(listDownItem != null && listDownItem.size() > 0){
					mCurrentDownloadItem = listDownItem.get(0);
					// Starts the chain with the head of the queue; universalDownload starts each
					// following item from its callback.
					universalDownload(xmlBaseHandler,listDownItem.get(0));
				}else{
					LogX.v("TSM_MENU", "没有更新....");
					// Nothing to fetch: NO_UPGRADE_TABLE closes the dialog through the handler.
					Message msgtem = xmlBaseHandler.obtainMessage();
					msgtem.what = NO_UPGRADE_TABLE;
					xmlBaseHandler.sendMessage(msgtem);					
				}		
			}else{
				progressDialog.setProgress(100);
				progressDialog.cancel();
				//通知主线程
				Message msgtem = launcherHandler.obtainMessage();
				msgtem.what = ConstantCode.OPEN_BASE_MENU;
				launcherHandler.sendMessage(msgtem);
			}
		}
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and similar parts. For example, "../x.xml"
	 * under ".../tem" resolves to ".../TSM_menu/x.xml" and is rejected. Adding the separator also
	 * rejects a sibling folder whose name starts with the base name. An IOException or a null name
	 * counts as outside.
	 */
	private static boolean isInsideDir(String dir, String name) {
		if(name == null){
			return false;
		}
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(dir, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Downloads one item and, on completion, starts the next queued item, so at most one download
	 * runs at a time. Every finished download, good or failed, is followed by exactly one more
	 * download or by ALL_XML_DOWNLOAD_OVER.
	 */
	private static void universalDownload(final Handler mHandler, final DownLoadItem item){
		MyThreadPool.asyncDownload(item, new IDownLoadCallback() {
			@Override
			public void onInterrupted() {
				LogX.i("TSM_MENU", "onInterrupted");
			}
			@Override
			public void onFinishDownload(DownLoadItem item2) {
				// A null result counts as a failure for mCurrentDownloadItem. Its URL is sent for
				// the 404 status text, and its name is never added to listXMLPath.
				if(item2 == null){
					Message msg = xmlBaseHandler.obtainMessage();
					msg.obj = mCurrentDownloadItem.getUrl();
					msg.what = 404;
					xmlBaseHandler.sendMessage(msg);
					// Removing the head keeps the rule that the list's first element is the next
					// download.
					listDownItem.remove(mCurrentDownloadItem);
					if(listDownItem != null && listDownItem.size()>0){
						mCurrentDownloadItem = listDownItem.get(0);
						universalDownload(xmlBaseHandler,listDownItem.get(0));
					}else{
						Message msg_ = xmlBaseHandler.obtainMessage();
						msg_.what = ALL_XML_DOWNLOAD_OVER;
						xmlBaseHandler.sendMessage(msg_);
					}
				}else{
					Message msg = xmlBaseHandler.obtainMessage();
					// The completed item goes to the handler, which appends its name to
					// listXMLPath.
					msg.what = DOWNLOADING_XML;
					msg.obj = item2;
					xmlBaseHandler.sendMessage(msg);
					// The just-fetched file's name also updates the dialog message through
					// DOWNING_RES.
					String resName = item2.getName().trim();
					Message msg_ = xmlBaseHandler.obtainMessage();
					msg_.obj = resName;
					msg_.what = DOWNING_RES;
					xmlBaseHandler.sendMessage(msg_);
					// As in the failure branch: drop the finished head, then continue or signal
					// that all downloads are over.
					listDownItem.remove(mCurrentDownloadItem);
					if(listDownItem != null && listDownItem.size()>0){
						mCurrentDownloadItem = listDownItem.get(0);
						universalDownload(xmlBaseHandler,listDownItem.get(0));
					}else{
						Message msg_Tem = xmlBaseHandler.obtainMessage();
						msg_Tem.what = ALL_XML_DOWNLOAD_OVER;
						xmlBaseHandler.sendMessage(msg_Tem);
					}
				}
			}
			@Override
			public void onDownloading(int progress) {
				LogX.i("TSM_MENU", "onDownloading");
			}
			@Override
			public void onDownloadBegin(String url, int progress) {
				LogX.i("TSM_MENU", "onDownloadBegin");
			}
			@Override
			public boolean checkDownloadExists() {
				LogX.i("TSM_MENU", "checkDownloadExists");
				return false;
			}
		});
	}
	
	
	/**
	 * Runs on processHandlerThread and parses each downloaded file in listXMLPath order. Each file
	 * name picks the table to rebuild; after each success it posts PROCESS_XML_DATA, and
	 * PROCESS_XML_OVER after the loop.
	 */
	private static Runnable processRunnable = new Runnable() {
		
		@Override
		public void run() {
			while(processRunning){
				// The flag is cleared at once, so one post runs the body once; processXML sets it
				// to true before posting.
				processRunning = false;
				LogX.d("TSM_MENU", "Process XML ...");
				// Shared by the tsm_cata.xml and tsm_cataprom.xml branches, which both write the
				// cata table.
				MPageSQLService mPageSQLService = new MPageSQLService(mContext);
				// A file that matches no branch, or only an empty one, posts no PROCESS_XML_DATA.
				// Its version is never stored, so it will be queued again on the next run.
				for (String uname : listXMLPath) 
				{					
					
					if(uname.endsWith("tsm_bclass.xml"))
					{
						List<BClassesBean> classesBean = GetValueUtil
								.getSDCardBClass(uname);
						// -----------------------tsm_bclass.xml--------------------------
						BClassesSQLService bClassesSQLService = new BClassesSQLService(
								mContext);
						// dropTable is called before the null check. When parsing yields null, no
						// rows are inserted and no version is stored, so the file is fetched again
						// next time.
						bClassesSQLService.dropTable();
						if (classesBean != null) {
							for (BClassesBean bClassesBean : classesBean) {
								ContentValues contentValues = new ContentValues();
								contentValues.put("c_ord",
										bClassesBean.getC_ord());
								contentValues.put("c_bid",
										bClassesBean.getC_bid());
								contentValues.put("c_bclass",
										bClassesBean.getC_bclass());
								contentValues.put("c_eclass1",
										bClassesBean.getC_eclass1());
								bClassesSQLService.insert(contentValues);
							}
							Message msg = xmlBaseHandler.obtainMessage();
							msg.what = PROCESS_XML_DATA;
							// Step 0: these files do not advance the bar; only tsm_cata.xml adds
							// 1.
							msg.arg1 = 0;
							msg.obj = uname;
							xmlBaseHandler.sendMessage(msg);
						} else {
							logger.error("tsm_bclass.xml数据为空!");
						}						
					} else if(uname.endsWith("tsm_cata.xml")){
						
						// ------------------------tsm_cata.xml--------------------------
						List<CataBean> cataBean = GetValueUtil
								.getSDCardCata(uname);
						
						// Rebuilds the cata table. If tsm_cataprom.xml was processed earlier in
						// the same batch, its updates are lost here, so cata must come first in
						// listXMLPath for them to remain.
						mPageSQLService.dropTableCata();
						if (cataBean != null) {
							for (CataBean cBean : cataBean) {
								ContentValues contentValues = new ContentValues();
								contentValues.put("c_id", cBean.getC_id());
								contentValues.put("i_std", cBean.getI_std());
								contentValues.put("c_desc", cBean.getC_desc());
								contentValues.put("c_py", cBean.getC_py());
								contentValues.put("c_unit", cBean.getC_unit());
								contentValues.put("f_price", cBean.getF_price());
								contentValues.put("c_classid",
										cBean.getC_classid());
								contentValues.put("c_edesc", cBean.getC_edesc());
								contentValues.put("c_exp", cBean.getC_exp());
								contentValues.put("c_eexp", cBean.getC_eexp());
								contentValues.put("c_pic", cBean.getC_pic());
								contentValues.put("c_picbig", cBean.getC_picbig());
								contentValues.put("c_audfile", cBean.getC_audfile());
								contentValues.put("c_vidfile", cBean.getC_vidfile());
								contentValues.put("dt_new", cBean.getDt_new());
								contentValues.put("i_ptype", cBean.getI_ptype());
								contentValues.put("i_hot", cBean.getI_hot());
								contentValues.put("c_comment", cBean.getC_comment());
								contentValues.put("f_pricem", cBean.getF_pricem());
								mPageSQLService.insertCata(contentValues);
							}
							
							Message msg = xmlBaseHandler.obtainMessage();
							msg.what = PROCESS_XML_DATA;
							// Step 1: the only file that moves the bar while processing.
							msg.arg1 = 1;
							msg.obj = uname;
							xmlBaseHandler.sendMessage(msg);
						} else {
							logger.error("tsm_cata.xml数据为空!");
						}
					} else if(uname.endsWith("tsm_cataadd.xml")){
						//-----------------------------tsm_cataadd.xml---------------------------
						List<CataAddBean> cataAddBeans = GetValueUtil.getSDCardCataAdd(uname);
						CataAddSQLService cataAddSQLService = new CataAddSQLService(mContext);
						cataAddSQLService.dropTable();
						if(cataAddBeans != null){
							for (CataAddBean clsBean : cataAddBeans) {
								ContentValues contentValues = new ContentValues();
								contentValues.put("c_ord", clsBean.getC_ord());
								contentValues.put("c_id", clsBean.getC_id());
								contentValues.put("c_add", clsBean.getC_add());
								contentValues.put("f_price", clsBean.getF_price());
								contentValues.put("c_class", clsBean.getC_class());
								cataAddSQLService.insert(contentValues);
							}
							Message msg = xmlBaseHandler.obtainMessage();
							msg.what = PROCESS_XML_DATA;
							msg.arg1 = 0;
							msg.obj = uname;
							xmlBaseHandler.sendMessage(msg);
						} else {
							logger.error("tsm_cataadd.xml数据为空!");
						}
					} else if(uname.endsWith("tsm_cataprom.xml")){
						//-----------------------------tsm_cataprom.xml---------------------------
						List<Tsm_cataprom_row> cataPromrows = GetValueUtil.getSDCardCataProm(uname);
						// Nothing is dropped here; existing cata rows are updated in place by
						// c_id, so a c_id with no cata row changes nothing.
						if(cataPromrows != null ){
							for (Tsm_cataprom_row tcpRow : cataPromrows) {
								ContentValues contentValues = new ContentValues();
								contentValues.put("i_hot", tcpRow.getI_hot());
								contentValues.put("c_comment", tcpRow.getC_comment());
								
								// Only i_hot and c_comment are overwritten; the other cata columns
								// keep the values loaded from tsm_cata.xml.
								mPageSQLService.updateCata(contentValues,"c_id=?", new String[]{tcpRow.getC_id()});
							}
							Message msg = xmlBaseHandler.obtainMessage();
							msg.what = PROCESS_XML_DATA;
							msg.arg1 = 0;
							msg.obj = uname;
							xmlBaseHandler.sendMessage(msg);
						} else {
							logger.error("tsm_cataprom.xml数据为空!");
						}
					} else if(uname.endsWith("tsm_class.xml")){
						List<ClassesBean> sdCardClass = GetValueUtil
								.getSDCardClass(uname);
						// -----------------------tsm_class.xml--------------------------
						ClassesSQLService classesSQLService = new ClassesSQLService(
								mContext);
						classesSQLService.dropTable();
						if (sdCardClass != null) {
							for (ClassesBean classesBean : sdCardClass) {
								ContentValues contentValues = new ContentValues();
								contentValues.put("c_classid",
										classesBean.getC_classid());
								contentValues
										.put("c_class", classesBean.getC_class());
								contentValues.put("c_eclass",
										classesBean.getC_eclass());
								contentValues.put("c_bid", classesBean.getC_bid());
								contentValues.put("c_ord", classesBean.getC_ord());
								classesSQLService.insert(contentValues);
							}
							Message msg = xmlBaseHandler.obtainMessage();
							msg.what = PROCESS_XML_DATA;
							msg.arg1 = 0;
							msg.obj = uname;
							xmlBaseHandler.sendMessage(msg);
						} else {
							logger.error("tsm_class.xml数据为空!");
						}
					} else if(uname.endsWith("tsm_cook.xml")){
						//---------------------------tsm_cook.xml------------
						List<CookBean> cookBeans = GetValueUtil.getSDCardCook(uname);
						// Same pattern as the other tables: clear, insert one row per parsed
						// entry, then report the file for its version update.
						CookSQLService cookSQLService = new CookSQLService(mContext);
						cookSQLService.dropTable();
						if(cookBeans != null){
							for(CookBean cookBean:cookBeans)
							{
								ContentValues cv=new ContentValues();
								cv.put("c_cook", cookBean.getC_cook());
								cv.put("f_price", cookBean.getF_price());
								cv.put("c_class", cookBean.getC_class());
								cv.put("c_id", cookBean.getC_id());
								cv.put("c_py", cookBean.getC_py());
								cookSQLService.insert(cv);
							}
							Message msg = xmlBaseHandler.obtainMessage();
							msg.what = PROCESS_XML_DATA;
							msg.arg1 = 0;
							msg.obj = uname;
							xmlBaseHandler.sendMessage(msg);
						}else{
							logger.error("tsm_cook.xml数据为空!");
						}
					} else if(uname.endsWith("tsm_kitroom.xml")){
						//---------------------------tsm_kitroom.xml------------
						List<KitRoom> kitRoom=GetValueUtil.getKitRoom(uname);
						KitRoomSQLService kitRoomSQLService = new KitRoomSQLService(mContext);
						kitRoomSQLService.dropTable();
						if(kitRoom != null){
							
							for (KitRoom kitRoom2 : kitRoom) {
								ContentValues cv=new ContentValues();
								cv.put("i_kitchen", kitRoom2.getI_kitchen());
								cv.put("c_name", kitRoom2.getC_name());
								kitRoomSQLService.insert(cv);
							}
							Message msg = xmlBaseHandler.obtainMessage();
							msg.what = PROCESS_XML_DATA;
							msg.arg1 = 0;
							msg.obj = uname;
							xmlBaseHandler.sendMessage(msg);
						}else{
							logger.error("tsm_kitroom.xml数据为空!");
						}
					} else if(uname.endsWith("tsm_lay_cmb.xml") || uname.endsWith("tsm_lay_lab.xml") ||
							  uname.endsWith("tsm_lay_pic.xml") || uname.endsWith("tsm_mbook.xml") ||
							  uname.endsWith("tsm_mbookparm.xml") || uname.endsWith("tsm_mpage.xml") ||
							  uname.endsWith("tsm_mpage_relation.xml")){
						//do nothing		
					} else if(uname.endsWith("tsm_stddetail.xml")){
						//-----------------------------tsm_stddetail.xml---------------------------
						List<StdDetailBean> sdCardStadDetail = GetValueUtil.getSDCardStadDetail(uname);
						StdDetailSQLService stdDetailSQLService = new StdDetailSQLService(mContext);
						stdDetailSQLService.dropTable();
						if (sdCardStadDetail != null) {
							for (StdDetailBean clsBean : sdCardStadDetail) {
								ContentValues cValues = new ContentValues();
								cValues.put("c_id", clsBean.getC_id());
								cValues.put("c_id2", clsBean.getC_id2());
								cValues.put("c_classid", clsBean.getC_classid());
								cValues.put("c_unit", clsBean.getC_unit());
								cValues.put("f_quant", clsBean.getF_quant());
								cValues.put("f_price", clsBean.getF_price());
								cValues.put("i_num", clsBean.getI_num());
								stdDetailSQLService.insert(cValues);
							}
							Message msg = xmlBaseHandler.obtainMessage();
							msg.what = PROCESS_XML_DATA;
							msg.arg1 = 0;
							msg.obj = uname;
							xmlBaseHandler.sendMessage(msg);
						} else {
							logger.error("tsm_stddetail.xml数据为空!");
						}
					} else if(uname.endsWith("tsm_stddmn_class.xml")){
						//-----------------------------tsm_stddmn_class.xml---------------------------
						List<StdDmnBean> sdCardStdDmnClass = GetValueUtil.getSDCardStdDmnClass(uname);
						StdDmnSQLService stdDmnSQLService = new StdDmnSQLService(mContext);
						stdDmnSQLService.dropTable();
						if (sdCardStdDmnClass != null) {
							for (StdDmnBean stdDmnBean : sdCardStdDmnClass) {
								ContentValues cv=new ContentValues();
								cv.put("c_id", stdDmnBean.getC_id());
								cv.put("c_classid", stdDmnBean.getC_classid());
								cv.put("c_ord", stdDmnBean.getC_ord());
								cv.put("i_n", stdDmnBean.getI_n());
								stdDmnSQLService.insert(cv);
							}
							Message msg = xmlBaseHandler.obtainMessage();
							msg.what = PROCESS_XML_DATA;
							msg.arg1 = 0;
							msg.obj = uname;
							xmlBaseHandler.sendMessage(msg);
						} else {
							logger.error("tsm_stddmn_class.xml数据为空!");
						}
					} else if(uname.endsWith("tsm_table.xml")){
						//-----------------------------tsm_table---------------------------
						List<TableBean> tableBeans = GetValueUtil.getSDCardTable(uname);
						TableSQLService tableSQLService = new TableSQLService(
								mContext);
						tableSQLService.dropTable();
						if(tableBeans != null){
							for (TableBean tableBean : tableBeans) {
								ContentValues cv = new ContentValues();
								cv.put("c_table", tableBean.getC_table());
								cv.put("c_dept", tableBean.getC_dept());
								cv.put("c_id", tableBean.getC_id());
								cv.put("c_code", tableBean.getC_code());
								tableSQLService.insert(cv);
							}
							Message msg = xmlBaseHandler.obtainMessage();
							msg.what = PROCESS_XML_DATA;
							msg.arg1 = 0;
							msg.obj = uname;
							xmlBaseHandler.sendMessage(msg);
						} else {
							logger.error("tsm_table.xml数据为空!");
						}
					} else if(uname.endsWith("tsm_dept.xml")){
						//-----------------------------tsm_dept.xml---------------------------
						System.out.println("加载消费点信息....");
						// Parsed before the table is cleared. A null list still leaves the table
						// cleared, with no version recorded.
						List<DeptRowBean> list=GetValueUtil.getSDCardDept(uname);
						DeptRowSQLService deptRowSQLService = new DeptRowSQLService(mContext);
						deptRowSQLService.dropTable();
						if(list != null){
							for(DeptRowBean bean:list)
							{
								ContentValues cv=new ContentValues();
								cv.put("c_dept", bean.getC_dept());
								cv.put("c_id", bean.getC_id());
								cv.put("c_code", bean.getC_code());
								deptRowSQLService.insert(cv);
							}
							Message msg = xmlBaseHandler.obtainMessage();
							msg.what = PROCESS_XML_DATA;
							msg.arg1 = 0;
							msg.obj = uname;
							xmlBaseHandler.sendMessage(msg);
							System.out.println("消费点信息保存成功....");
						}else{
							logger.error("tsm_dept.xml数据为空!");
						}
					} else if(uname.endsWith("tsm_verresxml.xml")){
						//do nothing
					}
				}
				//处理完了所有
				Message msg = xmlBaseHandler.obtainMessage();
				// Sent even when some files failed to parse; the handler then quits this thread,
				// empties the temp folder and ends the run.
				msg.what = PROCESS_XML_OVER;
				xmlBaseHandler.sendMessage(msg);
			}		
			
		}
	};
	
	/**
	 * Starts parsing on a new worker thread, or ends the run at once when the download results are
	 * incomplete or absent.
	 */
	private static void processXML(List<String> listXMLPath,Map<String, String> mapTableUpgrade) {
		// Processing runs only when every queued file arrived. mapTableUpgrade holds one entry per
		// queued file and listXMLPath one per successful download, so a single 404 makes the sizes
		// differ and the whole batch is dropped with no table touched.
		if(listXMLPath != null && mapTableUpgrade != null && listXMLPath.size() == mapTableUpgrade.size()){
			
			// Must be set before the post; otherwise the runnable's while loop would not run its
			// body.
			processRunning = true;
			// A new thread per batch; the PROCESS_XML_OVER handler quits it after the batch.
			processHandlerThread = new HandlerThread("RECORD",Thread.NORM_PRIORITY);
			processHandlerThread.start();
			processHandler = new Handler(processHandlerThread.getLooper());
			processHandler.post(processRunnable);
		}else{
			// Ends the run with no table changed and no version updated, so every file still
			// differs from its stored version and is queued again next time.
			progressDialog.setProgress(100);
			progressDialog.cancel();
			//通知主线程
			Message msgtem = launcherHandler.obtainMessage();
			msgtem.what = ConstantCode.OPEN_BASE_MENU;
			launcherHandler.sendMessage(msgtem);
		}
	}

}
