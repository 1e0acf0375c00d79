/*
 * Updates the local menu database from a server. It downloads a version table first, then fetches
 * only the XML files whose listed version differs from the one stored locally, one after another.
 * Each downloaded file is imported into its SQLite table on a background HandlerThread, and the
 * resource files listed in tsm_verresxml.xml are then downloaded the same way. All state lives in
 * static fields shared by the public entry point, the download callbacks, the static xmlHandler
 * and processRunnable; messages to xmlHandler drive each step and move a horizontal
 * ProgressDialog. downloadVerTableXML must run first, because it sets the context, the caller's
 * handler and the version stores that everything after it uses. The run finishes by closing the
 * dialog and sending ConstantCode.LOCAL_MENU to the caller's handler, both after a completed
 * update and when nothing needs updating or the version data cannot be read.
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
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.zalrilio.smartmenu.sqlite.LayButtonSQLService;
import com.zalrilio.smartmenu.sqlite.LayLabelSQLService;
import com.zalrilio.smartmenu.sqlite.LayMediaSQLService;
import com.zalrilio.smartmenu.sqlite.LayPictureSQLService;
import com.zalrilio.smartmenu.sqlite.MBookParmSQLService;
import com.zalrilio.smartmenu.sqlite.MBooksSQLService;
import com.zalrilio.smartmenu.sqlite.MPageSQLService;
import com.zalrilio.smartmenu.sqlite.StdDetailSQLService;
import com.zalrilio.smartmenu.sqlite.StdDmnSQLService;
import com.zalrilio.smartmenu.sqlite.TableSQLService;
import com.zalrilio.smartmenu.sqlite.UpgradeResourceService;
import com.zalrilio.smartmenu.sqlite.UpgradeTableService;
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

public class DownloadXML {

    private static final Logger logger = LoggerFactory.getLogger();

    /**
     * Message codes handled by xmlHandler. A failed download uses the plain literal 404 instead of
     * a constant. NO_UPGRADE_TABLE, NO_UPGRADE_IMAGE and ALL_IMAGE_DOWNLOAD_OVER all end the run
     * the same way.
     */
    public static final int DOWNING_RES = 70009;
    public static  final int PROCESS_XML_OVER = 70006;
    public static final int PROCESS_XML_DATA = 70005;
    public static final int ALL_IMAGE_DOWNLOAD_OVER = 70004;
    public static final int DOWNLOADING_IMAGE = 70003;
    public static final int ALL_XML_DOWNLOAD_OVER = 70002;
    public static final int DOWNLOADING_XML = 70001;
    public static final int NO_UPGRADE_IMAGE = 70008;
    public static final int NO_UPGRADE_TABLE = 70007;



    /**
     * Background looper on which processRunnable imports the downloaded XML. processXML quits any
     * earlier thread before it creates a new one named RECORD.
     */
    private static HandlerThread processHandlerThread;
    private static Handler processHandler;
    /**
     * Set to true by processXML before it posts processRunnable. The runnable clears it at the
     * start of each pass, so it makes one pass unless processXML sets it again while that pass is
     * running.
     */
    private static boolean processRunning;

    /**
     * Created afresh in each downloadVerTableXML call. Apart from that method, it is only touched
     * from xmlHandler cases and from excute and processXML, which xmlHandler calls, so every
     * dialog update runs on xmlHandler's thread.
     */
    private static ProgressDialog progressDialog;
    /**
     * The caller's handler, which is told ConstantCode.LOCAL_MENU when the run ends.
     */
    private static Handler launcherHandler;
    /**
     * The item now downloading. It is removed from its queue through this reference once its
     * finish callback fires, and then the new head takes its place.
     */
    private static DownLoadItem mCurrentDownloadItem;
    private static DownLoadItem mCurrentImageItem;
    /**
     * Download queues whose head is the item in progress. Each finish callback removes the head
     * and starts the next one, so only one XML file or one image downloads at a time.
     */
    private static List<DownLoadItem> listDownItem = null;
    private static List<DownLoadItem> listImageDownItem = null;
    /**
     * Local version stores keyed by local file path in the c_name column: one holds XML table
     * versions, the other resource versions.
     */
    private static  UpgradeTableService verTableSqlite = null;
    private static  UpgradeResourceService resourceService = null;
    /**
     * Target versions for the files queued in this run, keyed by local path. They are written to
     * the stores only after a file is imported (PROCESS_XML_DATA) or downloaded
     * (DOWNLOADING_IMAGE). A file that fails keeps its old version and is queued again on the next
     * run.
     */
    private static  Map<String,String> mapTableUpgrade = null;
    private static  Map<String,String> mapResourceUpgrade = null;
    /**
     * Local paths of the XML files that downloaded, in the order they finished. processRunnable
     * imports them in this order, and processXML compares this list's size with mapTableUpgrade.
     */
    private static List<String> listXMLPath = null;
    private static Context mContext;
    /**
     * Menu id, used as the server subfolder for the menu-specific XML files.
     */
    private static String i_mid;


    /**
     * Clears the version maps, the downloaded path list and the current items. Without this call,
     * a second run adds to the old mapTableUpgrade and listXMLPath, and processXML then compares
     * sizes that include the earlier run's entries.
     */
    public static void setEmptyData(){
        listXMLPath = null;
        mapTableUpgrade = null;
        mapResourceUpgrade = null;
        mCurrentDownloadItem = null;
        mCurrentImageItem = null;
        i_mid = null;
    }

    /**
     * Stores the caller's context, menu id and handler, opens both version stores and shows the
     * progress dialog, then starts downloading the version table. Everything after that continues
     * from messages to xmlHandler, so this method returns before any file is downloaded or
     * imported.
     */
    public static void downloadVerTableXML( Handler mHandler,String mid, Context context){
        mContext = context;
        i_mid = mid;
        launcherHandler = mHandler;
        verTableSqlite = new UpgradeTableService(context);
        resourceService = new UpgradeResourceService(mContext);

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在更新菜谱本信息,请等待....");
        // setCancelable(false), together with the key listener below that returns true, consumes
        // every key including Back. The dialog therefore closes only from code, and each key press
        // just shows a toast.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                Toast.makeText(mContext, "正在更新菜谱本信息，请稍候！", Toast.LENGTH_LONG).show();
                return true;
            }
        });

        // The version table is saved into TSM_menu/tem on external storage and fetched from
        // /tsm/pubxml/ on the host and port stored in MenuSettingsHelper. The PROCESS_XML_OVER
        // case later deletes every file in that folder, this one included, so each run fetches it
        // anew.
        DownLoadItem item = new DownLoadItem(android.os.Environment.getExternalStorageDirectory()+"/TSM_menu/tem/tsm_vertabxml.xml","http://"+ MenuSettingsHelper.getServerUrl(mContext)+":"+MenuSettingsHelper.getServerPort(mContext)+"/tsm/pubxml/tsm_vertabxml.xml");
        // xmlHandler's DOWNLOADING_VER_TABLE_XML case reads this download's item from obj and
        // treats null as a failed download that ends the run.
        DownLaodUtils.downloadVerTableXML(xmlHandler,item);

    }


    /**
     * Builds the XML download queue from the parsed version table. An entry is queued only when
     * its local copy would lie inside tem, when its stored version is missing or differs from the
     * listed one, and when it is not one of three names that are always skipped. An unreadable
     * table ends the run at once, an empty queue ends it through NO_UPGRADE_TABLE, and otherwise
     * the first queued file starts downloading.
     */
    private static void excute(DownLoadItem downLoadItem) {
        String name = downLoadItem.getName();
        // Only the version table item is acted on; for any other name nothing is queued and no
        // message is sent.
        if(name.endsWith("tsm_vertabxml.xml")){
            List<TableUpgradeBean> listVerTab = GetValueUtil.getSDCardVerTab(name);
            if(listVerTab != null){
                listDownItem = new ArrayList<>();
                LogX.v("TSM_MENU",listVerTab.size()+"");
                for(TableUpgradeBean item:listVerTab){
                    String url = "";
                    String xmlPath = Environment.getExternalStorageDirectory()+"/TSM_menu/tem/"+item.getC_name();
                    // A listed name such as "../x.xml" resolves to a path outside tem and is
                    // skipped, so every download target stays inside that folder.
                    if(!isInsideFolder(Environment.getExternalStorageDirectory()+"/TSM_menu/tem/", xmlPath)){
                        continue;
                    }
                    String cVer = verTableSqlite.query(xmlPath);
                    String subDir = "";
                    // Equal versions mean the local table is current: stored "5" with listed "5"
                    // skips the file, while stored null or "4" queues it. equals is called on the
                    // listed version, so it must not be null whenever a stored version exists.
                    if(cVer != null&& item.getC_ver().equals(cVer)){
                        continue;
                    }else if("tsm_lay_oval.xml".equals(item.getC_name())||"tsm_lay_textlab.xml".equals(item.getC_name())||"tsm_pad.xml".equals(item.getC_name())){
                        continue;
                    }else{
                        if(mapTableUpgrade==null){
                            mapTableUpgrade = new HashMap<>();
                        }

                        // The nine names listed here come from the per-menu folder /tsm/<i_mid>/,
                        // and every other file comes from the shared /tsm/pubxml/.
                        if("tsm_lay_media.xml".equals(item.getC_name())||"tsm_verresxml.xml".equals(item.getC_name())||"tsm_mpage_relation.xml".equals(item.getC_name())||"tsm_mpage.xml".equals(item.getC_name())||"tsm_mbookparm.xml".equals(item.getC_name())||"tsm_mbook.xml".equals(item.getC_name())||"tsm_lay_pic.xml".equals(item.getC_name())||"tsm_lay_lab.xml".equals(item.getC_name())||"tsm_lay_cmb.xml".equals(item.getC_name())){
                            subDir = "/tsm/"+i_mid+"/";
                        }else{
                            subDir = "/tsm/pubxml/";
                        }
                        // The target version is only remembered here. The PROCESS_XML_DATA case
                        // writes it to the store once the file has been imported.
                        mapTableUpgrade.put(xmlPath,item.getC_ver());
                        url = UrlProcUtil.getInstance().getUrl(mContext,item.getC_name(),subDir);
                        DownLoadItem downLoadTemp = new DownLoadItem(xmlPath,url);
                        listDownItem.add(downLoadTemp);
                    }
                }
            }else{
                // A null parse result ends the run immediately: the bar is filled, the dialog
                // closes and the caller is told to use the local menu.
                progressDialog.setProgress(100);
                progressDialog.cancel();
                Message mes = launcherHandler.obtainMessage();
                mes.what = ConstantCode.LOCAL_MENU;
                launcherHandler.sendMessage(mes);
                return;
            }
            // An empty version table, or one in which every entry is current, leaves the queue
            // empty and ends the run through NO_UPGRADE_TABLE.
            if(listDownItem!=null && listDownItem.size()>0){
                mCurrentDownloadItem = listDownItem.get(0);
                DownloadXML.universalDownload(xmlHandler,listDownItem.get(0));
            }else{
                LogX.v("TSM_MENU","没有更新....");
                Message msg = xmlHandler.obtainMessage();
                msg.what = NO_UPGRADE_TABLE;
                xmlHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Downloads one queued XML file through MyThreadPool, and its finish callback starts the next
     * head of listDownItem, so files download strictly one after another. All messages go to
     * xmlHandler. ALL_XML_DOWNLOAD_OVER follows the last file whether that file succeeded or
     * failed.
     */
    private static void universalDownload(final Handler mHandler, final DownLoadItem item){
        MyThreadPool.asyncDownload(item, new IDownLoadCallback() {
            @Override
            public boolean checkDownloadExists() {
                LogX.i("TSM_MENU", "checkDownloadExists");
                return false;
            }

            @Override
            public void onInterrupted() {
                LogX.i("TSM_MENU", "onInterrupted");
            }

            @Override
            public void onFinishDownload(DownLoadItem resultdownItem) {
                // A null result marks a failed download. The 404 case shows the file's name, the
                // item is dropped, and no path is added to listXMLPath. listXMLPath then ends up
                // shorter than mapTableUpgrade, which makes processXML skip the whole import.
                if (resultdownItem == null) {
                    Message currentMessage = xmlHandler.obtainMessage();
                    currentMessage.obj = mCurrentDownloadItem.getUrl();
                    currentMessage.what = 404;
                    xmlHandler.sendMessage(currentMessage);

                    listDownItem.remove(mCurrentDownloadItem);
                    if (listDownItem != null && listDownItem.size() > 0) {
                        mCurrentDownloadItem = listDownItem.get(0);
                        universalDownload(xmlHandler, listDownItem.get(0));
                    }else{
                        Message msg = xmlHandler.obtainMessage();
                        msg.what = ALL_XML_DOWNLOAD_OVER;
                        xmlHandler.sendMessage(msg);
                    }
                }else{
                    // DOWNLOADING_XML records the path in listXMLPath. This message and the later
                    // ALL_XML_DOWNLOAD_OVER go to the same handler in order, so every successful
                    // path is recorded before processXML reads the list.
                    Message currentMessage = xmlHandler.obtainMessage();
                    currentMessage.what = DownloadXML.DOWNLOADING_XML;
                    currentMessage.obj = resultdownItem;
                    xmlHandler.sendMessage(currentMessage);

                    // DOWNING_RES puts the local file's name into the dialog message; the handler
                    // cuts it to the last path segment.
                    String st = resultdownItem.getName().trim();
                    Message cMes = xmlHandler.obtainMessage();
                    cMes.obj = st;
                    cMes.what = DOWNING_RES;
                    xmlHandler.sendMessage(cMes);
                    // Removing the finished head before reading get(0) is what moves the queue
                    // forward; without it the same file would be fetched again.
                    listDownItem.remove(mCurrentDownloadItem);
                    if(listDownItem!=null && listDownItem.size()>0){
                        mCurrentDownloadItem = listDownItem.get(0);
                        universalDownload(xmlHandler,listDownItem.get(0));
                    }else{
                        Message msg = xmlHandler.obtainMessage();
                        msg.what = ALL_XML_DOWNLOAD_OVER;
                        xmlHandler.sendMessage(msg);
                    }
                }


            }

            @Override
            public void onDownloadBegin(String filePath, int resSize) {
                LogX.i("TSM_MENU", "onDownloadBegin");

            }

            @Override
            public void onDownloading(int downloadSize) {
                LogX.i("TSM_MENU", "onDownloading");
            }
        });

    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that first
     * loads this class. Its cases update the ProgressDialog, which Android allows only on the UI
     * thread. Download callbacks and processRunnable post to it from other threads, and their
     * messages are handled in the order they were sent.
     */
    private static  Handler xmlHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case ConstantCode.DOWNLOADING_VER_TABLE_XML://版本表下载完成，解析并开始下载需要更新的XML
                    // The bar is set to 3 once the version table arrives. Each downloaded XML adds
                    // 2, each imported table adds its arg1, PROCESS_XML_OVER sets it to 50, and
                    // images fill 50 to 100. With 8 XML files, for example, the bar stands at 3 +
                    // 16 = 19 before the import starts.
                    progressDialog.setProgress(3);
                    DownLoadItem verItem = (DownLoadItem) msg.obj;
                    if(verItem!=null){
                        // excute either queues downloads or ends the run itself. The else branch
                        // handles a failed version table download by ending the run here.
                        excute(verItem);
                    }else{
                        progressDialog.setProgress(100);
                        progressDialog.cancel();
                        Message mes5 = launcherHandler.obtainMessage();
                        mes5.what = ConstantCode.LOCAL_MENU;
                        launcherHandler.sendMessage(mes5);
                    }
                    break;
                case ALL_XML_DOWNLOAD_OVER://XML下载结束，处理XML
                    // Passes the static path list and version map, whose sizes processXML compares
                    // before it imports anything.
                    processXML(listXMLPath,mapTableUpgrade);
                    break;
                case 404:
                    // obj holds a URL for XML downloads and a local path for image downloads.
                    // Either is cut to the text after the last "/", so
                    // ".../tsm/pubxml/tsm_cook.xml" gives "tsm_cook.xml". A null obj appears as
                    // "null" in the message, and the run goes on with the next file.
                    String url= (String) msg.obj;
                    if(url!=null){
                        System.out.println(url);
                        url=url.substring(url.lastIndexOf("/")+1);
                    }
                    progressDialog.setMessage("下载失败！" + url);
                    break;
                case PROCESS_XML_OVER://XML处理结束，删除临时文件
                    // Runs after processRunnable has gone through every path. It sets the bar to
                    // 50 and deletes the files in tem, the version table included, so nothing
                    // downloaded in this run is reused by the next one.
                    progressDialog.setProgress(50);
                    String sdCard = Environment.getExternalStorageDirectory().toString();
                    File[] list = new File(sdCard+"/TSM_menu/tem/").listFiles();
                    if(list!=null&&list.length>0){
                        for (int i=0;i<list.length;i++) {
                            list[i].delete();
                        }
                    }
                    break;
                case DownloadXML.DOWNLOADING_XML://一个XML下载完成，记录其路径
                    // Each downloaded XML adds 2 points; the path is appended so processXML can
                    // compare the count with mapTableUpgrade.
                    progressDialog.setProgress(progressDialog.getProgress()+2);

                    DownLoadItem loadItem = (DownLoadItem) msg.obj;
                    if(loadItem!=null){
                        if(listXMLPath == null){
                            listXMLPath = new ArrayList<>();
                        }
                        listXMLPath.add(loadItem.getName());
                        LogX.e("TSM_MENU","下载的XML数量："+listXMLPath.size());
                    }else{
                        progressDialog.setProgress(100);
                        progressDialog.cancel();
                        Message mes = launcherHandler.obtainMessage();
                        mes.what = ConstantCode.LOCAL_MENU;
                        launcherHandler.sendMessage(mes);

                    }
                    break;
                case ALL_IMAGE_DOWNLOAD_OVER://图片下载结束
                    // Every queued image has finished, including any that failed, so the run ends
                    // here.
                    progressDialog.setProgress(100);
                    progressDialog.cancel();
                    Message mes = launcherHandler.obtainMessage();
                    mes.what = ConstantCode.LOCAL_MENU;
                    launcherHandler.sendMessage(mes);
                    break;
                // Progress for images fills 50 to 100. For example, with 10 images queued and 4
                // still in the list, value = 50 * 6 / 10 = 30 and the bar shows 80. resourceTotal is
                // at least 1 here, because this message is only sent after a queued image
                // downloads. The resource version is then upserted under the local path, which has
                // no extension.
                case DownloadXML.DOWNLOADING_IMAGE://一个图片下载完成，更新进度和资源版本
                    int total = listImageDownItem.size();
                    int resourceTotal = mapResourceUpgrade.size();
                    int value = 50 * (resourceTotal-total)/resourceTotal;
                    progressDialog.setProgress(50+value);
                    String resPath = (String) msg.obj;
                    // The key is the resource's local path without extension, the same string
                    // processImage stored in mapResourceUpgrade and the value kept in c_name. An
                    // existing row is updated, and otherwise a new row is inserted.
                    String c_ver = mapResourceUpgrade.get(resPath);
                    String cver = resourceService.query(resPath);
                    ContentValues values = new ContentValues();
                    values.put("c_ver", c_ver);
                    long encode = 0;
                    if (cver != null){
                        encode = resourceService.update(values, "c_name=?", new String[]{resPath});
                    } else {
                        values.put("c_name", resPath);
                        encode = resourceService.insert(values);
                    }
                    LogX.e("TSM_MENU", "资源版本" + encode);
                    //查询资源版本是否存在，不存在插入，存在更新
                    break;
                case PROCESS_XML_DATA://一个XML的数据处理完成，更新其版本
                    // arg1 is 1 for the catalogue, layout and page-relation tables and 0 for the
                    // rest. For example, a bar at 19 with three such tables imported stands at 22
                    // when PROCESS_XML_OVER jumps it to 50.
                    progressDialog.setProgress(progressDialog.getProgress()+msg.arg1);

                    String xmlPath = (String) msg.obj;
                    // The same upsert as the image case, keyed by the XML's local path in tem.
                    // Only files that parsed to a non-null list reach this case, so a failed
                    // import leaves the old version in place.
                    String cVer = mapTableUpgrade.get(xmlPath);
                    String cver1= verTableSqlite.query(xmlPath);
                    ContentValues values2 = new ContentValues();
                    values2.put("c_ver", cVer);
                    long encode2 = 0;
                    if (cver1 != null){
                        encode2 = verTableSqlite.update(values2, "c_name=?", new String[]{xmlPath});
                    } else {
                        values2.put("c_name", xmlPath);
                        encode2 = verTableSqlite.insert(values2);
                    }
                    LogX.e("TSM_MENU", "XML版本" + encode2);
                    break;

                case NO_UPGRADE_TABLE:
                    // Nothing listed in the version table needed downloading, so the run ends
                    // without importing.
                    progressDialog.setProgress(100);
                    progressDialog.cancel();
                    Message mes3 = launcherHandler.obtainMessage();
                    mes3.what = ConstantCode.LOCAL_MENU;
                    launcherHandler.sendMessage(mes3);
                    break;

                case NO_UPGRADE_IMAGE:
                    // Sent when the import found no resource table or when no resource changed;
                    // the run ends here.
                    progressDialog.setProgress(100);
                    progressDialog.cancel();
                    Message mes2 = launcherHandler.obtainMessage();
                    mes2.what = ConstantCode.LOCAL_MENU;
                    launcherHandler.sendMessage(mes2);
                    break;
                case DOWNING_RES:
                    // Image names arrive with ".jpg" appended to the extension-less local path, so
                    // the dialog shows ".jpg" whatever the real file type is.
                    String tsm_menu = (String) msg.obj;
                    if(tsm_menu!=null){
                        System.out.println(tsm_menu);
                        tsm_menu=tsm_menu.substring(tsm_menu.lastIndexOf("/")+1);
                    }
                    // The resource table gets its own message, and every other file is named as
                    // the one being downloaded.
                    if(tsm_menu!=null&&tsm_menu.equals("tsm_verresxml.xml")){
                        progressDialog.setMessage("正在处理基础数据中,请等待....");
                    }else{
                        progressDialog.setMessage("正在更新菜谱本信息,请等待....  正在下载: "+tsm_menu);
                    }


                    break;
                }
            }
        };

    /**
     * Starts the import only when every queued XML file was downloaded: the list and the map must
     * both exist and be the same size. For example, 5 queued and 4 downloaded gives 4 != 5, and
     * the run ends without touching the database. Otherwise it starts a fresh background
     * HandlerThread and posts processRunnable to it.
     */
    private static void processXML(List<String> listXMLPath,Map<String,String> mapTableUpgrade){
        if(listXMLPath==null || (mapTableUpgrade==null)||(listXMLPath.size() != mapTableUpgrade.size())){
            progressDialog.setProgress(100);
            progressDialog.cancel();
            Message mes = launcherHandler.obtainMessage();
            mes.what = ConstantCode.LOCAL_MENU;
            launcherHandler.sendMessage(mes);
            return;
        }
        processRunning = true;
        // quit() stops the old looper from taking further messages, while a runnable already
        // running on it carries on to its end.
        if(processHandlerThread != null){
            processHandlerThread.quit();
        }
        processHandlerThread = new HandlerThread("RECORD", Thread.NORM_PRIORITY);
        processHandlerThread.start();
        processHandler = new Handler(processHandlerThread.getLooper());
        // processRunnable reads the static listXMLPath rather than this method's argument; both
        // refer to the same list.
        processHandler.post(processRunnable);
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires the target to
     * start with the base plus a separator, so the base folder itself does not count as inside.
     * getCanonicalPath drops the trailing "/" that callers pass, and base + separator restores it
     * once. With base ".../TSM_menu/tem/", the name "a.xml" is inside and "../a.xml" is not. Any
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(String baseDir, String path){
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs on the processing thread, called by processRunnable after the tables are imported. Each
     * listed resource becomes a local path under TSM_menu without its extension. It is skipped
     * when that path lies outside TSM_menu or its stored version matches, and otherwise it is
     * queued with its target version in mapResourceUpgrade. The first queued item starts
     * downloading, and an empty queue ends the run through NO_UPGRADE_IMAGE.
     */
    private static void processImage(List<ResourceUpgradeBean> listResource){
        listImageDownItem = new ArrayList<>();
        LogX.v("TSM_MENU",listResource.size()+"");
        for(ResourceUpgradeBean item:listResource){
            String name = item.getC_name();
            // Backslashes become slashes so the name works both as a local path and in the URL;
            // "pic\dish\a.jpg" becomes "pic/dish/a.jpg".
            String resName = name.replace('\\','/');
            // The local file drops the extension, so "pic/dish/a.jpg" is saved as
            // TSM_menu/pic/dish/a while the URL keeps "a.jpg". The name must contain a ".",
            // because a lastIndexOf result of -1 makes substring throw.
            String resPath = Environment.getExternalStorageDirectory()+"/TSM_menu/"+resName.substring(0,resName.lastIndexOf("."));
            if(!isInsideFolder(Environment.getExternalStorageDirectory()+"/TSM_menu/", resPath)){
                continue;
            }
            String cVer = resourceService.query(resPath);
            String url = "";
            // Same rule as for the XML files: a matching stored version skips the resource, and a
            // missing or different one queues it.
            if(cVer != null&& item.getC_ver().equals(cVer)){
                continue;
            }else{
                if(mapResourceUpgrade==null){
                    mapResourceUpgrade = new HashMap<>();
                }
                mapResourceUpgrade.put(resPath,item.getC_ver());
                // The URL keeps the full name with its extension under /tsm/ on the configured
                // host and port.
                url = "http://"+ MenuSettingsHelper.getServerUrl(mContext)+":"+MenuSettingsHelper.getServerPort(mContext)+"/tsm/"+resName;
                DownLoadItem downLoadTemp = new DownLoadItem(resPath,url);
                listImageDownItem.add(downLoadTemp);
            }
        }
        if(listImageDownItem!=null && listImageDownItem.size()>0){
            mCurrentImageItem = listImageDownItem.get(0);
            universalDownloadImage(xmlHandler, listImageDownItem.get(0));
            // ImageLoader's memory and disc caches are cleared once downloads begin, so images are
            // loaded again from the new files instead of from cached copies of the old ones.
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.clearMemoryCache();
            imageLoader.clearDiscCache();
        }else{
            LogX.v("TSM_MENU","没有图片更新....");
            Message msg = xmlHandler.obtainMessage();
            msg.what = NO_UPGRADE_IMAGE;
            xmlHandler.sendMessage(msg);
        }
    }

    /**
     * Downloads one queued resource with the same one-at-a-time queue as the XML files. A success
     * sends DOWNLOADING_IMAGE through mHandler, and all other messages go to xmlHandler.
     * ALL_IMAGE_DOWNLOAD_OVER follows the last item whether it succeeded or failed, and a failed
     * image gets no version row, so it is queued again on the next run.
     */
    public static void universalDownloadImage(final Handler mHandler, final DownLoadItem downitem){
        MyThreadPool.asyncDownload(downitem, new IDownLoadCallback() {
            @Override
            public boolean checkDownloadExists() {
                LogX.i("TSM_MENU", "checkDownloadExists");
                return false;
            }

            @Override
            public void onInterrupted() {
                LogX.i("TSM_MENU", "onInterrupted");
            }

            @Override
            public void onFinishDownload(DownLoadItem downItem) {
                if (downItem == null) {
                    Message msg = xmlHandler.obtainMessage();
                    // The failing item is still the head of the queue, so get(0) names it; the 404
                    // case shows its last path segment.
                    msg.obj = listImageDownItem.get(0).getName();
                    msg.what = 404;
                    xmlHandler.sendMessage(msg);

                    listImageDownItem.remove(mCurrentImageItem);
                    if(listImageDownItem!=null && listImageDownItem.size()>0){
                        mCurrentImageItem = listImageDownItem.get(0);
                        universalDownloadImage(xmlHandler, listImageDownItem.get(0));
                    }else{
                        Message msg2 = xmlHandler.obtainMessage();
                        msg2.what = ALL_IMAGE_DOWNLOAD_OVER;
                        xmlHandler.sendMessage(msg2);
                    }
                }else{
                    Message currentMessage = mHandler.obtainMessage();
                    currentMessage.what = DownloadXML.DOWNLOADING_IMAGE;
                    // The requested item's name is the extension-less local path, which is the key
                    // the DOWNLOADING_IMAGE case looks up in mapResourceUpgrade.
                    currentMessage.obj = downitem.getName();
                    mHandler.sendMessage(currentMessage);

                    // ".jpg" is added only for the dialog text; the DOWNING_RES case cuts the name
                    // to its last segment.
                    String st = downItem.getName().trim() + ".jpg";
                    Message cMes = xmlHandler.obtainMessage();
                    cMes.obj = st;
                    cMes.what = DOWNING_RES;
                    xmlHandler.sendMessage(cMes);
                    listImageDownItem.remove(mCurrentImageItem);
                    if(listImageDownItem!=null && listImageDownItem.size()>0){
                        mCurrentImageItem = listImageDownItem.get(0);
                        universalDownloadImage(xmlHandler, listImageDownItem.get(0));
                    }else{
                        // Callers here pass xmlHandler as mHandler, so the last DOWNLOADING_IMAGE
                        // is handled before this message and its version row is written before the
                        // dialog closes.
                        Message msg3 = xmlHandler.obtainMessage();
                        msg3.what = ALL_IMAGE_DOWNLOAD_OVER;
                        xmlHandler.sendMessage(msg3);
                    }
                }

            }

            @Override
            public void onDownloadBegin(String filePath, int resSize) {
                LogX.i("TSM_MENU", "onDownloadBegin");
            }

            @Override
            public void onDownloading(int downloadSize) {

            }
        });
    }



    /**
     * Imports every downloaded XML on the processing thread. Each path is matched by its file-name
     * suffix. Most branches drop the target table, rebuild it from the parsed beans and send
     * PROCESS_XML_DATA so the handler records the version. The resource table is only parsed here
     * and handled after the loop, once every other table is done.
     */
    private static Runnable processRunnable = new Runnable() {
        @Override
        public void run() {
            while (processRunning) {
                processRunning = false;

                LogX.d("TSM_MENU", "Process XML ...");
                // One MPageSQLService is shared by the catalogue, promotion, page and
                // page-relation branches, which all write through it.
                MPageSQLService mPageSQLService = new MPageSQLService(mContext);
                // Stays null unless tsm_verresxml.xml is among the downloaded files. The code
                // after the loop uses that to choose between downloading images and sending
                // NO_UPGRADE_IMAGE.
                List<ResourceUpgradeBean> listResource = null;
                // A downloaded file whose name matches no branch is passed over: no table changes
                // and no version is recorded for it.
                for(String path:listXMLPath){
                    if(path.endsWith("tsm_bclass.xml")){
                        List<BClassesBean> listBClasses= GetValueUtil.getSDCardBClass(path);
                        BClassesSQLService bClassesSQLService = new BClassesSQLService(mContext);
                        // The table is dropped before the parse result is checked, so a file that
                        // parses to null leaves the table empty. No PROCESS_XML_DATA is sent then,
                        // so its version stays unrecorded and the file is downloaded again on the
                        // next run. The branches below that drop a table follow the same order.
                        bClassesSQLService.dropTable();
                        if(listBClasses!=null){
                            for (BClassesBean item:listBClasses){
                                ContentValues values = new ContentValues();

                                values.put("c_ord", item.getC_ord());
                                values.put("c_bid", item.getC_bid());
                                values.put("c_bclass", item.getC_bclass());
                                values.put("c_eclass1", item.getC_eclass1());
                                bClassesSQLService.insert(values);
                            }
                            // arg1 0 adds no progress. obj carries the path so the handler can
                            // find this file's target version in mapTableUpgrade.
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 0;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_bclass.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_cata.xml")){
                        List<CataBean> listCata = GetValueUtil.getSDCardCata(path);

                        // The catalogue table is dropped through the shared page service and
                        // refilled row by row below.
                        mPageSQLService.dropTableCata();
                        if (listCata != null) {
                            for (CataBean item : listCata) {
                                ContentValues values = new ContentValues();
                                values.put("c_id", item.getC_id());
                                values.put("i_std", item.getI_std());
                                values.put("c_desc", item.getC_desc());
                                values.put("c_py", item.getC_py());
                                values.put("c_unit", item.getC_unit());
                                values.put("f_price", item.getF_price());
                                values.put("c_classid", item.getC_classid());
                                values.put("c_edesc", item.getC_edesc());
                                values.put("c_exp", item.getC_exp());
                                values.put("c_eexp", item.getC_eexp());
                                values.put("c_pic", item.getC_pic());
                                values.put("c_picbig", item.getC_picbig());
                                values.put("c_audfile", item.getC_audfile());
                                values.put("c_vidfile", item.getC_vidfile());
                                values.put("dt_new", item.getDt_new());
                                values.put("i_ptype", item.getI_ptype());
                                values.put("i_hot", item.getI_hot());
                                values.put("c_comment", item.getC_comment());
                                values.put("f_pricem", item.getF_pricem());

                                mPageSQLService.insertCata(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            // The catalogue, layout and page-relation imports send arg1 1, so each
                            // adds one point to the bar.
                            mes.arg1 = 1;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        } else {
                            logger.error("tsm_cata.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_cataadd.xml")){
                        List<CataAddBean> listAddCata = GetValueUtil.getSDCardCataAdd(path);
                        CataAddSQLService cataAddSQLService = new CataAddSQLService(mContext);
                        cataAddSQLService.dropTable();
                        if(listAddCata!=null){
                            for(CataAddBean item:listAddCata){
                                ContentValues values = new ContentValues();

                                values.put("c_ord", item.getC_ord());
                                values.put("c_id", item.getC_id());
                                values.put("c_add", item.getC_add());
                                values.put("f_price", item.getF_price());
                                values.put("c_class", item.getC_class());
                                cataAddSQLService.insert(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 0;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_cataadd.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_cataprom.xml")){
                        // This branch drops nothing; it updates i_hot and c_comment on catalogue
                        // rows matched by c_id. If tsm_cata.xml comes later in listXMLPath in the
                        // same run, its drop and reload replace these updates.
                        List<Tsm_cataprom_row> listCataProm = GetValueUtil.getSDCardCataProm(path);
                        if(listCataProm!=null){
                            for (Tsm_cataprom_row item:listCataProm){
                                ContentValues values = new ContentValues();
                                values.put("i_hot", item.getI_hot());
                                values.put("c_comment", item.getC_comment());
                                mPageSQLService.updateCata(values, "c_id=?", new String[]{item.getC_id()});
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 0;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_cataprom.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_class.xml")){
                        List<ClassesBean> listClasses = GetValueUtil.getSDCardClass(path);
                        ClassesSQLService classesSQLService = new ClassesSQLService(mContext);
                        classesSQLService.dropTable();
                        if(listClasses!=null){
                            for (ClassesBean item:listClasses){
                                ContentValues values = new ContentValues();

                                values.put("c_classid" , item.getC_classid());
                                values.put("c_class" , item.getC_class());
                                values.put("c_eclass" , item.getC_eclass());
                                values.put("c_bid" , item.getC_bid());
                                values.put("c_ord" , item.getC_ord());
                                classesSQLService.insert(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 0;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_class.xml数据为空!");
                        }

                    }else if(path.endsWith("tsm_cook.xml")){
                        List<CookBean> listCook = GetValueUtil.getSDCardCook(path);
                        CookSQLService cookSQLService = new CookSQLService(mContext);
                        cookSQLService.dropTable();
                        if(listCook!=null){
                            for(CookBean item:listCook){
                                ContentValues values = new ContentValues();

                                values.put("c_cook",item.getC_cook());
                                values.put("f_price",item.getF_price());
                                values.put("c_class",item.getC_class());
                                values.put("c_id",item.getC_id());
                                values.put("c_py",item.getC_py());
                                cookSQLService.insert(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 0;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_cook.xml数据为空!");
                        }

                    }else if(path.endsWith("tsm_kitroom.xml")){
                        List<KitRoom> listKitRoom = GetValueUtil.getKitRoom(path);
                        KitRoomSQLService kitRoomSQLService = new KitRoomSQLService(mContext);
                        kitRoomSQLService.dropTable();
                        if(listKitRoom!=null){
                            for(KitRoom item:listKitRoom){
                                ContentValues values = new ContentValues();
                                values.put("i_kitchen", item.getI_kitchen());
                                values.put("c_name", item.getC_name());
                                kitRoomSQLService.insert(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 0;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_kitroom.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_lay_cmb.xml")){
                        List<LayButtonBean> listLayButtonBean = GetValueUtil.getSDCardLayCmb(path);
                        LayButtonSQLService layButtonService = new LayButtonSQLService(mContext);
                        layButtonService.dropTableButton();
                        if(listLayButtonBean!=null){
                            for (LayButtonBean item:listLayButtonBean){
                                ContentValues values = new ContentValues();

                                values.put("i_mid",item.getI_mid());
                                values.put("i_mpage",item.getI_mpage());
                                values.put("c_name",item.getC_name());
                                values.put("i_cataindex",item.getI_cataindex());
                                values.put("c_text",item.getC_text());
                                values.put("c_texten",item.getC_texten());
                                values.put("c_filename",item.getC_filename());
                                values.put("c_filenameen",item.getC_filenameen());
                                values.put("i_visible",item.getI_visible());
                                values.put("i_x",item.getI_x());
                                values.put("i_y",item.getI_y());
                                values.put("i_width",item.getI_width());
                                values.put("i_height",item.getI_height());
                                values.put("i_enabled",item.getI_enabled());
                                values.put("c_facename",item.getC_facename());
                                values.put("i_size",item.getI_size());
                                values.put("i_bold",item.getI_bold());
                                values.put("i_italic",item.getI_italic());
                                values.put("i_under",item.getI_under());
                                values.put("i_txtcolor",item.getI_txtcolor());
                                values.put("i_backcolor",item.getI_backcolor());
                                values.put("i_transparent",item.getI_transparent());
                                values.put("c_eventck",item.getC_eventck());
                                values.put("c_eventdk",item.getC_eventdk());

                                layButtonService.insertButton(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 1;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_lay_cmb.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_lay_lab.xml")){
                        List<LayLabelBean> listLayLable = GetValueUtil.getSDCardLayLab(path);
                        LayLabelSQLService layLabelSQLService = new LayLabelSQLService(mContext);
                        layLabelSQLService.dropTableLabel();
                        if(listLayLable!=null){
                            for (LayLabelBean item:listLayLable){
                                ContentValues values = new ContentValues();

                                values.put("i_mid",item.getI_mid());
                                values.put("i_mpage",item.getI_mpage());
                                values.put("c_name",item.getC_name());
                                values.put("c_col",item.getC_col());
                                values.put("i_cataindex",item.getI_cataindex());
                                values.put("c_txt",item.getC_txt());

                                values.put("i_visible",item.getI_visible());
                                values.put("i_x",item.getI_x());
                                values.put("i_y",item.getI_y());
                                values.put("i_width",item.getI_width());
                                values.put("i_height",item.getI_height());
                                values.put("i_align",item.getI_align());
                                values.put("c_facename",item.getC_facename());
                                values.put("i_size",item.getI_size());
                                values.put("i_bold",item.getI_bold());
                                values.put("i_italic",item.getI_italic());
                                values.put("i_under",item.getI_under());
                                values.put("i_txtcolor",item.getI_txtcolor());
                                values.put("i_backcolor",item.getI_backcolor());
                                values.put("i_transparent",item.getI_transparent());
                                values.put("c_eventck",item.getC_eventck());
                                values.put("c_eventdk",item.getC_eventdk());

                                layLabelSQLService.insertLabel(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 1;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_lay_lab.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_lay_pic.xml")){
                        List<LayPictureBean> listLayPicture= GetValueUtil.getSDCardLayPic(path);

                        LayPictureSQLService layPictureSQLService = new LayPictureSQLService(mContext);
                        layPictureSQLService.dropTablePicture();
                        if(listLayPicture!=null){
                            for (LayPictureBean item:listLayPicture){
                                ContentValues values = new ContentValues();

                                values.put("i_mid",item.getI_mid());
                                values.put("i_mpage",item.getI_mpage());
                                values.put("c_name",item.getC_name());

                                values.put("i_visible",item.getI_visible());
                                values.put("i_x",item.getI_x());
                                values.put("i_y",item.getI_y());
                                values.put("i_width",item.getI_width());
                                values.put("i_height",item.getI_height());
                                values.put("i_transparent",item.getI_transparent());
                                values.put("c_filename",item.getC_filename());
                                values.put("c_eventck",item.getC_eventck());
                                values.put("c_eventdk",item.getC_eventdk());
                                values.put("c_col",item.getC_col());
                                values.put("i_cataindex",item.getI_cataindex());

                                layPictureSQLService.insertPicture(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 1;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_lay_pic.xml数据为空!");
                        }

                    }else if(path.endsWith("tsm_lay_media.xml")){
                        List<LayMediaBean> listItemData = GetValueUtil.getSDCardLayMedia(path);
                        LayMediaSQLService layMediaSQLService = new LayMediaSQLService(mContext);
                        layMediaSQLService.dropTableMedia();
                        if(listItemData!=null){
                            for(LayMediaBean item:listItemData){
                                ContentValues values = new ContentValues();

                                // LayMediaBean is read through its fields directly rather than
                                // through getters.
                                values.put("i_mid", item.i_mid);
                                values.put("i_mpage", item.i_mpage);
                                values.put("c_name", item.c_name);
                                values.put("i_type", item.i_type);
                                values.put("i_cataindex", item.i_cataindex);
                                values.put("i_x", item.i_x);
                                values.put("i_y", item.i_y);
                                values.put("i_width", item.i_width);
                                values.put("i_height", item.i_height);
                                values.put("c_filename", item.c_filename);
                                layMediaSQLService.insertMedia(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 1;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_lay_media.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_mbook.xml")){
                        List<MBookBean> listItemData = GetValueUtil.getSDCardMBook(path);
                        MBooksSQLService qfMenuMainSQLService = new MBooksSQLService(mContext);
                        qfMenuMainSQLService.dropTable();
                        if(listItemData!=null){
                            for(MBookBean item:listItemData){
                                ContentValues values = new ContentValues();
                                values.put("i_mid",item.getI_mid());
                                values.put("c_name", item.getC_name());
                                values.put("dt_dt", item.getDt_dt());
                                qfMenuMainSQLService.insert(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 0;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_mbook.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_mbookparm.xml")){
                        List<MBookParmBean> listParm = GetValueUtil.getSDCardMBookParm(path);
                        MBookParmSQLService qfMenuMainSQLService = new MBookParmSQLService(mContext);
                        qfMenuMainSQLService.dropTable();
                        if(listParm!=null){
                            for(MBookParmBean item:listParm){
                                ContentValues values = new ContentValues();
                                values.put("i_mid", item.getI_mid());
                                values.put("c_id", item.getC_id());
                                values.put("c_value", item.getC_value());
                                qfMenuMainSQLService.insert(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 0;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_mbookparm.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_mpage.xml")){
                        List<MPageBean> listMpage = GetValueUtil.getSDCardMPage(path);
                        mPageSQLService.dropTableMPage();
                        if(listMpage!=null){
                            // The page list is written through a single insertPageList call
                            // instead of one ContentValues per row.
                            mPageSQLService.insertPageList(listMpage);
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 0;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_mpage.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_mpage_relation.xml")){
                        List<MPageRelation> listRelation = GetValueUtil.getSDCardMRela(path);
                        mPageSQLService.dropTableRelation();
                        if(listRelation!=null){
                            for (MPageRelation item:listRelation){
                                ContentValues values = new ContentValues();
                                values.put("i_mid", item.getI_mid());
                                values.put("i_mpage", item.getI_mpage());
                                values.put("i_index", item.getI_index());
                                values.put("c_id", item.getC_id());
                                mPageSQLService.insertRelation(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 1;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_mpage_relation.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_stddetail.xml")){
                        List<StdDetailBean> listStdDetail = GetValueUtil.getSDCardStadDetail(path);
                        StdDetailSQLService stdDetailSQLService = new StdDetailSQLService(mContext);
                        stdDetailSQLService.dropTable();
                        if(listStdDetail!=null){
                            for(StdDetailBean item:listStdDetail){
                                ContentValues values = new ContentValues();
                                values.put("c_id", item.getC_id());
                                values.put("c_id2", item.getC_id2());
                                values.put("c_classid", item.getC_classid());
                                values.put("c_unit", item.getC_unit());
                                values.put("f_quant", item.getF_quant());
                                values.put("f_price", item.getF_price());
                                values.put("i_num", item.getI_num());

                                stdDetailSQLService.insert(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 0;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_stddetail.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_stddmn_class.xml")){
                        List<StdDmnBean> listStddmn = GetValueUtil.getSDCardStdDmnClass(path);
                        StdDmnSQLService stdDmnSQLService = new StdDmnSQLService(mContext);
                        stdDmnSQLService.dropTable();
                        if(listStddmn!=null){
                            for (StdDmnBean item:listStddmn){
                                ContentValues values = new ContentValues();
                                values.put("c_id", item.getC_id());
                                values.put("c_classid", item.getC_classid());
                                values.put("c_ord", item.getC_ord());
                                values.put("i_n", item.getI_n());
                                stdDmnSQLService.insert(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 0;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_stddmn_class.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_table.xml")){
                        List<TableBean> listTableBean = GetValueUtil.getSDCardTable(path);
                        TableSQLService tableSQLService = new TableSQLService(mContext);
                        tableSQLService.dropTable();
                        if(listTableBean!=null){
                            for (TableBean item:listTableBean){
                                ContentValues values = new ContentValues();
                                values.put("c_table",item.getC_table());
                                values.put("c_dept",item.getC_dept());
                                values.put("c_id" ,item.getC_id());
                                values.put("c_code", item.getC_code());

                                tableSQLService.insert(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 0;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                        }else{
                            logger.error("tsm_table.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_dept.xml")){
                        System.out.println("加载消费点信息....");
                        List<DeptRowBean> listDept = GetValueUtil.getSDCardDept(path);
                        DeptRowSQLService deptRowSQLService = new DeptRowSQLService(mContext);
                        deptRowSQLService.dropTable();
                        if(listDept!=null){
                            for(DeptRowBean item:listDept){
                                ContentValues values = new ContentValues();
                                values.put("c_dept", item.getC_dept());
                                values.put("c_id", item.getC_id());
                                values.put("c_code", item.getC_code());
                                deptRowSQLService.insert(values);
                            }
                            Message mes = xmlHandler.obtainMessage();
                            mes.what = PROCESS_XML_DATA;
                            mes.arg1 = 0;
                            mes.obj = path;
                            xmlHandler.sendMessage(mes);
                            System.out.println("消费点信息保存成功....");
                        }else{
                            logger.error("tsm_dept.xml数据为空!");
                        }
                    }else if(path.endsWith("tsm_verresxml.xml")){
                        // No table is written and no PROCESS_XML_DATA is sent for the resource
                        // table, so this class never writes its row in the version store.
                        listResource = GetValueUtil.getSDCardVerRes(path);
                    }
                }
                Message mes = xmlHandler.obtainMessage();
                // PROCESS_XML_OVER is sent before processImage starts any download. The handler
                // therefore sets the bar to 50 and clears tem before any DOWNLOADING_IMAGE message
                // can move the bar above 50.
                mes.what = PROCESS_XML_OVER;
                xmlHandler.sendMessage(mes);
                // The resource table is handled after every other table, so the flow ends only
                // once all imports are done, also when no resource table was downloaded.
                if(listResource!=null){
                    processImage(listResource);//图片下载
                }else{
                    Message msg = xmlHandler.obtainMessage();
                    msg.what = NO_UPGRADE_IMAGE;
                    xmlHandler.sendMessage(msg);
                    LogX.v("TSM_MENU","没有最新图片资源....");
                }
            }
        }
    };

}
