/*
 * Holds the process-wide state of the menu app and prepares shared services at startup.
 * attachBaseContext installs MultiDex first. onCreate then publishes the singleton for
 * getInstance, relaxes StrictMode thread checks, loads sounds, reads the cover setting, creates
 * the storage folders, may start the 433 helper, initialises the image loader and crash reporting,
 * and clears the Glide cache. Menu, order, table, bill and layout data is stored by setters and
 * read by getters. Object fields have no initial value, so each stays null until its setter runs.
 * getTsmPadBean alone loads lazily, from the local database with a built-in fallback.
 */
package com.zalrilio.smartmenu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.multidex.MultiDex;

import com.google.code.microlog4android.LoggerFactory;
import com.lib.glide.GlideCacheUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.TsmPadSQLService;
import com.zalrilio.smartmenu.sqlite.bean.BClassesBean;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.ClassesBean;
import com.zalrilio.smartmenu.sqlite.bean.CookBean;
import com.zalrilio.smartmenu.sqlite.bean.KitRoom;
import com.zalrilio.smartmenu.sqlite.bean.LayButtonBean;
import com.zalrilio.smartmenu.sqlite.bean.LayLabelBean;
import com.zalrilio.smartmenu.sqlite.bean.LayMediaBean;
import com.zalrilio.smartmenu.sqlite.bean.LayPictureBean;
import com.zalrilio.smartmenu.sqlite.bean.MPageBean;
import com.zalrilio.smartmenu.sqlite.bean.TableBean;
import com.zalrilio.smartmenu.sqlite.bean.TsmPadBean;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_rese_view_row;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_viewtab_row;
import com.zalrilio.smartmenu.sqlite.bean.ViewBill;
import com.zalrilio.smartmenu.ui.adapter.test.MenuPageViews;
import com.zalrilio.smartmenu.ui.adapter.test.PageImageViewBean;
import com.zalrilio.smartmenu.ui.adapter.test.PageVideoViewBean;
import com.zalrilio.smartmenu.util.voice.VoiceUtil;
import com.zalrilio.smartmenu.zimi.Zimi433MUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaiuMenuApp extends Application {

    /**
     * Assigned only in onCreate, so getInstance returns null to any code that runs before that
     * point, such as attachBaseContext.
     */
    private static TaiuMenuApp instance;

    public static final TaiuMenuApp getInstance() {
        return instance;
    }

    /**
     * getTsmPadBean reads this when it builds its fallback pad record, so set it through
     * setmDeviceId before the first getTsmPadBean call. Otherwise the fallback is built and cached
     * with whatever value is here then, which is null by default.
     */
    private String mDeviceId;

    /**
     * Nothing in this class measures the screen, so these stay 0 until setANDROID_WIDTH and
     * setANDROID_HEIGHT run.
     */
    private int ANDROID_WIDTH;
    private int ANDROID_HEIGHT;

    /**
     * Creates a new instance.
     */
    public TaiuMenuApp() {
    }

    /**
     * 计算堆利用率
     */
    private static final float TARGET_HEAP_UTILIZATION = 0.75f; // 堆利用率
    /**
     * 计算最大堆size
     */
    private static final int CWJ_HEAP_SIZE = 12 * 1024 * 1024;

    // 采集到的数据
    private TsmPadBean tsmPadBean;
    /**
     * Lists and maps are stored exactly as callers pass them, and the getters return the same
     * references. A change made through a returned collection is seen by every other reader.
     */
    private List<BClassesBean> listBClassesBean;
    private List<ClassesBean> listClassesBean;

    private String frontCover;
    private String wrapPage;
    private List<MPageBean> listMPageBean;
    /**
     * This pair is independent of ANDROID_WIDTH and ANDROID_HEIGHT, and nothing here keeps the two
     * pairs in step.
     */
    private int system_weidth, system_height;
    /**
     * The margins stay 0 until set; no code here works them out from the sizes above.
     */
    private int leftMargin, topMargin, rightMargin, bottomMargin;

    /**
     * Starts null, so callers must set the map before looking up any key in it.
     */
    private Map<String, CataBean> mapCataBean;
    private List<String> listCataSequence;
    private List<CataBean> listCataProm;

    private Map<String, TextView> cid_view;

    private List<CookBean> listCookBean;

    /**
     * These totals change only through their setters and are never recalculated here from
     * listCookBean or mapListCook. Code that edits the order must update them as well.
     */
    private float order_all_num;
    private float order_all_money;
    // 按部门存储的点单数据：map key=部门 ---- val=部门下的点单菜品
    private Map<String, List<CookBean>> mapListCook;
    /**
     * Kept apart from the key set of mapListCook; this class does not keep the two in sync.
     */
    private List<String> listCookDept;

    /**
     * Three lookup maps keyed by class id or BClass id. Each is set separately and none is rebuilt
     * from another here, so the code that fills them must keep them consistent.
     */
    private Map<String, String> mapClassId2BClassId;
    private Map<String, String> mapClassId2Name;
    private Map<String, List<ClassesBean>> mapBClassId2ClassBean;
    // 用于标记是否已经注册过
    private boolean isResgister = false;

    /**
     * Stored as given; this class never adds activities to the list or removes them.
     */
    private List<Activity> listActivity;
    // 页码编出
    private Map<String, Integer> mapClassId2PageNo;
    // id, 图片列表
    private Map<String, List<LayPictureBean>> mapListPicture;
    /**
     * Same string-keyed list shape as mapListPicture; each map is set on its own and starts null.
     */
    private Map<String, List<LayLabelBean>> mapListLabel;
    private Map<String, List<LayButtonBean>> mapListButton;
    private Map<String, List<LayMediaBean>> mapListMedia;

    // 服务端返回的所有菜品
    private List<CataBean> listAllCata;

    /**
     * The table map and the tableDept list are separate fields with no link maintained here.
     */
    private Map<String, List<TableBean>> mapListTable;
    private List<String> tableDept;
    //房台和部门关系
    private List<KitRoom> listKitRoom;

    // 服务器端返回的账单,未拍
    private List<ViewBill> listViewBill;
    /**
     * Null until setmUser runs.
     */
    private User mUser;

    // 该类包括了所有的估清表
    private List<Tsm_cataend_row> listGuQing;
    /**
     * No default value, so it is null until setWAIT_SELECTED is called.
     */
    private String WAIT_SELECTED;
    //预约表
    private List<Tsm_rese_view_row> listReseView;
    // 商品的位置
    private List<Tsm_viewtab_row> listViewTab;
    private List<MenuPageViews> lisMenuPageViews;
    /**
     * Held separately from this Application. getmContext returns only what setmContext stored, not
     * the application context.
     */
    private Context mContext;
    //存放服务分页返回的商品图片
    private Map<Integer, List<PageImageViewBean>> page_imageView;
    //存放服务分页返回的商品视频
    private Map<Integer, List<PageVideoViewBean>> page_videoView;
    private float ratio;
    private List<CataBean> listCata;
    /**
     * Declared as HashMap rather than Map, so setId_cateEnd accepts only HashMap instances.
     */
    private HashMap<String, Tsm_cataend_row> id_cateEnd;

    /**
     * instance is assigned first so that calls made during the rest of startup can reach this
     * object through getInstance.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // permitAll turns off StrictMode thread checks for the calling thread. Disk work done
        // here, such as the mkdirs calls below, is therefore not flagged.
        StrictMode.setThreadPolicy(
                new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build()
        );
        // 加载音效
        VoiceUtil.initSounds(getApplicationContext());
        // 同步加载一个音效
        VoiceUtil.loadSfx(getApplicationContext(),
                R.raw.paper_flip, 88808);


//       界面封面图
        this.setFrontCover(MenuSettingsHelper
                .getFrontCover(this));


        // Builds two folders under the external storage root, TSM_menu/tem/ and TSM_menu/pic/.
        // mkdirs also creates TSM_menu itself when it is missing, and folders that already exist
        // are left untouched.
        String filepath = Environment.getExternalStorageDirectory()
                .getPath() + "/TSM_menu/tem/";
        String filePath = Environment.getExternalStorageDirectory()
                .getPath() + "/TSM_menu/pic/";
        File file = new File(filepath);
        File files = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!files.exists()) {
            files.mkdirs();
        }
        // 初始化433个性化质魅
        String protoTye = TaiuSettingsHelper
                .getAdvsetComm(this);
        // Both conditions must hold: the device supports it and the saved comm setting equals
        // "ZIME". equals is called on the literal, so a null setting just skips the block.
        if (Zimi433MUtil.isSupport433()
                && "ZIME".equals(protoTye)) {
            LoggerFactory.getLogger().debug("初始化mZiwiClient...");
            // The returned object is discarded; the call is made only for the construction it
            // triggers.
            Zimi433MUtil.getInstance();
        }

        // UIL - Init ImageLoader with configuration options
        ImageLoaderConfiguration config = ImageLoaderConfiguration
                .createDefault(this);
        // Universal Image Loader has to be initialised once before any display or load call, so
        // this is done at startup with the library's default configuration.
        ImageLoader.getInstance().init(config);


        // 崩溃信息上报服务器初始化
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // 先清理缓存
        GlideCacheUtil.getInstance().clearImageAllCache(TaiuMenuApp.this);

    }

    public String getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public int getANDROID_HEIGHT() {
        return ANDROID_HEIGHT;
    }

    public void setANDROID_HEIGHT(int aNDROID_HEIGHT) {
        ANDROID_HEIGHT = aNDROID_HEIGHT;
    }

    public int getANDROID_WIDTH() {
        return ANDROID_WIDTH;
    }

    public void setANDROID_WIDTH(int aNDROID_WIDTH) {
        ANDROID_WIDTH = aNDROID_WIDTH;
    }

    /**
     * Queries TsmPadSQLService with all three arguments null. The result may be null, and
     * getTsmPadBean handles that case.
     */
    private TsmPadBean parsePadBean() {
        return new TsmPadSQLService(this).query(null, null, null);
    }

    /**
     * Reads the database only on the first call and returns the cached bean on later calls. A
     * missing record is replaced by a default bean built from mDeviceId, as is a record whose
     * i_mid or c_uid is null or empty (TextUtils.isEmpty covers both). That default is cached too.
     * For example, a stored row with i_mid "12" and c_uid "" still yields the default bean.
     */
    public TsmPadBean getTsmPadBean() {
        if (tsmPadBean == null) {
            tsmPadBean = parsePadBean();
            // 当本地数据库是空时
            if (tsmPadBean == null || TextUtils.isEmpty(tsmPadBean.i_mid)
                    || TextUtils.isEmpty(tsmPadBean.c_uid)) {
                tsmPadBean = new TsmPadBean(mDeviceId, "android",
                        "4.2.2", "1", "000", "0", "", "", "", "1", "0");
            }
            return tsmPadBean;
        } else {
            return tsmPadBean;
        }
    }

    /**
     * MultiDex.install must run here, before onCreate, so classes in secondary dex files can be
     * loaded when startup code needs them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Replaces the cached bean. Passing null makes the next getTsmPadBean call read the database
     * again.
     */
    public void setTsmPadBean(TsmPadBean tsmPadBean) {
        this.tsmPadBean = tsmPadBean;
    }

    public List<BClassesBean> getListBClassesBean() {
        return listBClassesBean;
    }

    public void setListBClassesBean(List<BClassesBean> listBClassesBean) {
        this.listBClassesBean = listBClassesBean;
    }

    public List<MPageBean> getListMPageBean() {
        return listMPageBean;
    }

    public void setListMPageBean(List<MPageBean> listMPageBean) {
        this.listMPageBean = listMPageBean;
    }

    public String getFrontCover() {
        return frontCover;
    }

    public void setFrontCover(String frontCover) {
        this.frontCover = frontCover;
    }

    public String getWrapPage() {
        return wrapPage;
    }

    public void setWrapPage(String wrapPage) {
        this.wrapPage = wrapPage;
    }

    public int getSystem_weidth() {
        return system_weidth;
    }

    public void setSystem_weidth(int system_weidth) {
        this.system_weidth = system_weidth;
    }

    public int getSystem_height() {
        return system_height;
    }

    public void setSystem_height(int system_height) {
        this.system_height = system_height;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public Map<String, CataBean> getMapCataBean() {
        return mapCataBean;
    }

    public void setMapCataBean(Map<String, CataBean> mapCataBean) {
        this.mapCataBean = mapCataBean;
    }

    public List<String> getListCataSequence() {
        return listCataSequence;
    }

    public void setListCataSequence(List<String> listCataSequence) {
        this.listCataSequence = listCataSequence;
    }

    public List<CataBean> getListCataProm() {
        return listCataProm;
    }

    public void setListCataProm(List<CataBean> listCataProm) {
        this.listCataProm = listCataProm;
    }

    public Map<String, TextView> getCid_view() {
        return cid_view;
    }

    public void setCid_view(Map<String, TextView> cid_view) {
        this.cid_view = cid_view;
    }

    public List<CookBean> getListCookBean() {
        return listCookBean;
    }

    public void setListCookBean(List<CookBean> listCookBean) {
        this.listCookBean = listCookBean;
    }

    public float getOrder_all_num() {
        return order_all_num;
    }

    public void setOrder_all_num(float order_all_num) {
        this.order_all_num = order_all_num;
    }

    public float getOrder_all_money() {
        return order_all_money;
    }

    public void setOrder_all_money(float order_all_money) {
        this.order_all_money = order_all_money;
    }

    public Map<String, List<CookBean>> getMapListCook() {
        return mapListCook;
    }

    public void setMapListCook(Map<String, List<CookBean>> mapListCook) {
        this.mapListCook = mapListCook;
    }

    public List<String> getListCookDept() {
        return listCookDept;
    }

    public void setListCookDept(List<String> listCookDept) {
        this.listCookDept = listCookDept;
    }

    public Map<String, String> getMapClassId2BClassId() {
        return mapClassId2BClassId;
    }

    public void setMapClassId2BClassId(Map<String, String> mapClassId2BClassId) {
        this.mapClassId2BClassId = mapClassId2BClassId;
    }

    public Map<String, List<ClassesBean>> getMapBClassId2ClassBean() {
        return mapBClassId2ClassBean;
    }

    public Map<String, String> getMapClassId2Name() {
        return mapClassId2Name;
    }

    public void setMapClassId2Name(Map<String, String> mapClassId2Name) {
        this.mapClassId2Name = mapClassId2Name;
    }

    public void setMapBClassId2ClassBean(
            Map<String, List<ClassesBean>> mapBClassId2ClassBean) {
        this.mapBClassId2ClassBean = mapBClassId2ClassBean;
    }

    /**
     * Starts false and changes only through setResgister; nothing inside this class sets it.
     */
    public boolean isResgister() {
        return isResgister;
    }

    public void setResgister(boolean isResgister) {
        this.isResgister = isResgister;
    }

    /**
     * Values are boxed Integers, so get on an absent key returns null, and unboxing that into an
     * int throws NullPointerException.
     */
    public Map<String, Integer> getMapClassId2PageNo() {
        return mapClassId2PageNo;
    }

    public void setMapClassId2PageNo(Map<String, Integer> mapClassId2PageNo) {
        this.mapClassId2PageNo = mapClassId2PageNo;
    }

    public Map<String, List<LayPictureBean>> getMapListPicture() {
        return mapListPicture;
    }

    public Map<String, List<LayMediaBean>> getMapListMedia() {
        return mapListMedia;
    }

    public void setMapListMedia(Map<String, List<LayMediaBean>> mapListMedia) {
        this.mapListMedia = mapListMedia;
    }

    public void setMapListPicture(
            Map<String, List<LayPictureBean>> mapListPicture) {
        this.mapListPicture = mapListPicture;
    }

    public Map<String, List<LayLabelBean>> getMapListLabel() {
        return mapListLabel;
    }

    public void setMapListLabel(Map<String, List<LayLabelBean>> mapListLabel) {
        this.mapListLabel = mapListLabel;
    }

    public Map<String, List<LayButtonBean>> getMapListButton() {
        return mapListButton;
    }

    public void setMapListButton(
            Map<String, List<LayButtonBean>> mapListButton) {
        this.mapListButton = mapListButton;
    }

    /**
     * listAllCata and listCata are independent fields; setting one never touches the other.
     */
    public List<CataBean> getListAllCata() {
        return listAllCata;
    }

    public void setListAllCata(List<CataBean> listAllCata) {
        this.listAllCata = listAllCata;
    }

    public List<CataBean> getListCata() {
        return listCata;
    }

    public void setListCata(List<CataBean> listCata) {
        this.listCata = listCata;
    }

    public Map<String, List<TableBean>> getMapListTable() {
        return mapListTable;
    }

    public void setMapListTable(Map<String, List<TableBean>> mapListTable) {
        this.mapListTable = mapListTable;
    }

    public List<String> getTableDept() {
        return tableDept;
    }

    public void setTableDept(List<String> tableDept) {
        this.tableDept = tableDept;
    }

    public List<KitRoom> getListKitRoom() {
        return listKitRoom;
    }

    public void setListKitRoom(List<KitRoom> listKitRoom) {
        this.listKitRoom = listKitRoom;
    }

    public List<ViewBill> getListViewBill() {
        return listViewBill;
    }

    public void setListViewBill(List<ViewBill> listViewBill) {
        this.listViewBill = listViewBill;
    }

    /**
     * Kept apart from id_cateEnd; nothing here builds that map from this list.
     */
    public List<Tsm_cataend_row> getListGuQing() {
        return listGuQing;
    }

    public void setListGuQing(List<Tsm_cataend_row> listGuQing) {
        this.listGuQing = listGuQing;
    }

    public List<Tsm_rese_view_row> getListReseView() {
        return listReseView;
    }

    public void setListReseView(List<Tsm_rese_view_row> listReseView) {
        this.listReseView = listReseView;
    }

    public List<Tsm_viewtab_row> getListViewTab() {
        return listViewTab;
    }

    public void setListViewTab(List<Tsm_viewtab_row> listViewTab) {
        this.listViewTab = listViewTab;
    }

    public List<Activity> getListActivity() {
        return listActivity;
    }

    public void setListActivity(List<Activity> listActivity) {
        this.listActivity = listActivity;
    }

    public List<MenuPageViews> getLisMenuPageViews() {
        return lisMenuPageViews;
    }

    public void setLisMenuPageViews(List<MenuPageViews> lisMenuPageViews) {
        this.lisMenuPageViews = lisMenuPageViews;
    }


    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }


    public User getmUser() {
        return mUser;
    }

    public void setmUser(User mUser) {
        this.mUser = mUser;
    }


    public String getWAIT_SELECTED() {
        return WAIT_SELECTED;
    }

    public void setWAIT_SELECTED(String wAIT_SELECTED) {
        WAIT_SELECTED = wAIT_SELECTED;
    }

    /**
     * Keyed by Integer, unlike the String-keyed layout maps; null until setPage_imageView runs.
     */
    public Map<Integer, List<PageImageViewBean>> getPage_imageView() {
        return page_imageView;
    }

    public void setPage_imageView(Map<Integer, List<PageImageViewBean>> page_imageView) {
        this.page_imageView = page_imageView;
    }

    public Map<Integer, List<PageVideoViewBean>> getPage_videoView() {
        return page_videoView;
    }

    public void setPage_videoView(Map<Integer, List<PageVideoViewBean>> page_videoView) {
        this.page_videoView = page_videoView;
    }

    public HashMap<String, Tsm_cataend_row> getId_cateEnd() {
        return id_cateEnd;
    }

    public void setId_cateEnd(HashMap<String, Tsm_cataend_row> id_cateEnd) {
        this.id_cateEnd = id_cateEnd;
    }

    public List<ClassesBean> getListClassesBean() {
        return listClassesBean;
    }

    public void setListClassesBean(List<ClassesBean> listClassesBean) {
        this.listClassesBean = listClassesBean;
    }
}
