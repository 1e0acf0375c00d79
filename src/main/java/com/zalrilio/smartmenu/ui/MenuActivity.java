/*
 * Runs the main menu screen: a list of big classes, a list of the small classes in the selected
 * big class, and a pager of menu page images with a seek bar and a page label. onCreate fills the
 * lookup maps from the application object, wires the views, loads both lists and the pages, then
 * registers a "change_page" broadcast receiver and an EventBus subscriber, which onDestroy removes
 * again. Page changes from swiping, the seek bar, the broadcast or a class click all go through
 * stuffClasses, which moves the class lists to the page's class. mHandler gets messages from the
 * big-class adapter and the order popup, and also refreshes the red count badge on the
 * pending-order button.
 */
package com.zalrilio.smartmenu.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lib.badgeview.BadgeFactory;
import com.lib.badgeview.BadgeView;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.UpdateEvent;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.bean.BClassesBean;
import com.zalrilio.smartmenu.sqlite.bean.ClassesBean;
import com.zalrilio.smartmenu.sqlite.bean.MPageBean;
import com.zalrilio.smartmenu.ui.adapter.MenuBClassesAdapter;
import com.zalrilio.smartmenu.ui.adapter.MenuClassesAdapter;
import com.zalrilio.smartmenu.ui.adapter.test.MenuPageViewAdapter;
import com.zalrilio.smartmenu.ui.dialog.MyOrderedWindow;
import com.zalrilio.smartmenu.ui.dialog.SearchWindow;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.ToastUtil;
import com.zalrilio.smartmenu.util.voice.VoiceUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 菜单主页面：主要显示分类和分类对应的菜谱图片
 *
 */
public class MenuActivity  extends Activity
        implements View.OnClickListener,
        AdapterView.OnItemClickListener,SeekBar.OnSeekBarChangeListener{

    private ViewPager viewPager;

    private ListView classes_listview;
    private ListView bClasses_listview;

    private SeekBar seekBar;
    private TextView menuTitle;
    private TextView menu_page_no;
    /**
     * Pages in display order. The pager position, seek bar progress and list index all use the
     * same 0-based index; only the page label and PAGE_NO are 1-based.
     */
    private List<MPageBean> listMpageBean;

    /**
     * The three maps come from the application object in _initData. They map a big-class id to its
     * small classes, a small-class id to its big-class id, and a small-class id to its 1-based
     * page number.
     */
    private Map<String, List<ClassesBean>> mapBClassId2ClassBean;
    private Map<String, String> mapClassId2BClassId;
    private Map<String,Integer> mapClassId2PageNo;

    Button waitDish ;
    BadgeView badgeView ;
    /**
     * False only while the user's finger is on the seek bar; palyVoice reads it to stay silent
     * during seek-bar paging.
     */
    private boolean IS_SEEK_BAR = true;//判断滑动条和翻页的上下顺序
    private TaiuMenuApp mTaiuMenuApp;
    /**
     * Public message code that mHandler handles by closing this screen.
     */
    public static final int FINISH_ORDER = 1003; //关闭主页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taiu_menu);
        // The maps must be set before stuffData reads them, and setupViews must find the views
        // before stuffData fills them. mHandler is a field initializer, so it already exists when
        // setupViews posts to it.
        _initData();
        setupViews();
        stuffData();
        registerBoradcastReceiver();
        EventBus.getDefault().register(this);
    }

    private void _initData(){
        mTaiuMenuApp = (TaiuMenuApp) getApplication();
        mTaiuMenuApp.setmContext(MenuActivity.this);

        mapClassId2BClassId = mTaiuMenuApp.getMapClassId2BClassId();
        mapBClassId2ClassBean = mTaiuMenuApp.getMapBClassId2ClassBean();
        mapClassId2PageNo = mTaiuMenuApp.getMapClassId2PageNo();
    }

    private void setupViews() {
        classes_listview = (ListView) findViewById(R.id.menu_classes_listview);
        bClasses_listview = (ListView) findViewById(R.id.menu_bClasses_listview);
        classes_listview.setOnItemClickListener(this);
        viewPager =(ViewPager) findViewById(R.id.guidePages);
        seekBar =(SeekBar) findViewById(R.id.progress);
        menu_page_no =(TextView) findViewById(R.id.menu_page_no);
        RelativeLayout main_menu = (RelativeLayout) findViewById(R.id.dish_host_main);
        menuTitle = (TextView) findViewById(R.id.dish_host_title);
        Button search = (Button) findViewById(R.id.dish_host_search);
        search.setVisibility("0".equals(MenuSettingsHelper.getMenuShowSearch(MenuActivity.this))?View.VISIBLE:View.INVISIBLE);
        waitDish = (Button) findViewById(R.id.dish_host_popwin);
        badgeView = BadgeFactory.create(this);
        Button back = (Button) findViewById(R.id.dish_host_return);

        search.setOnClickListener(this);
        waitDish.setOnClickListener(this);
        back.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        seekBar.setOnSeekBarChangeListener(this);
        // Posting message 100000 runs the pending-count query in handleMessage on a later loop
        // pass, after onCreate returns.
        mHandler.sendEmptyMessage(100000);//更新待下单数量
    }

    //处理事件
    public void onEventMainThread(UpdateEvent event) {
        mHandler.sendEmptyMessage(100000);//更新待下单数量
    }

    /**
     * 更新角标
     */
    private void update(String size){
        if (badgeView ==null){
            badgeView = BadgeFactory.create(this);
        }

        // The badge is bound to the pending-order button each time. The count string is shown as
        // given, such as "3" or a formatted float.
        badgeView.setTextColor(Color.WHITE)
                .setWidthAndHeight(12,12)
                .setBadgeBackground(Color.RED)
                .setTextSize(9)
                .setBadgeGravity(Gravity.TOP | Gravity.LEFT)
                .setBadgeCount(size)
                .setShape(1)//设置提示框的形状
                .setSpace(2, 2)
                .bind(waitDish);

        // Visibility uses the parsed number, not the text. "0" hides the badge and any positive
        // sum shows it.
        badgeView.setVisibility(DataUtils.parserDouble(size)>0.0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 填充基础的展位数据，
     */
   private void stuffData() {
       List<BClassesBean> listBClassesBean = mTaiuMenuApp.getListBClassesBean();

       if (listBClassesBean != null) {
           // An empty big-class list returns before the pages are loaded. listMpageBean then stays
           // null, so cutover, sleek, stuffClasses and the receiver all return at their guards.
           if (listBClassesBean.size()==0){
               return;
           }
            // 设置大类展位数据
           MenuBClassesAdapter bClassAdpter = new MenuBClassesAdapter(MenuActivity.this, mHandler, listBClassesBean);
           bClasses_listview.setAdapter(bClassAdpter);
           menuTitle.setText(listBClassesBean.get(0).getC_bclass());

            // 设置对应类别展位数据
           if (mapBClassId2ClassBean != null) {
               // At start the small-class list shows the classes of the first big class, matching
               // the title set just above.
               List<ClassesBean> listClassBean = mapBClassId2ClassBean.get(listBClassesBean.get(0).getC_bid());
               MenuClassesAdapter classAdpter = new MenuClassesAdapter(MenuActivity.this, listClassBean);
               classes_listview.setAdapter(classAdpter);
           }
       } else {
           menuTitle.setText("广告页");
       }

        // 设置页面总数和当前页
       listMpageBean = mTaiuMenuApp.getListMPageBean();
       if (listMpageBean != null) {
           // Progress runs from 0 to size-1 so it can be used directly as the pager index. With 25
           // pages the max is 24 and the label starts at "1/25".
           seekBar.setMax(listMpageBean.size()-1);
           seekBar.setProgress(0);
           menu_page_no.setText("1/" + listMpageBean.size());
           // 未注册设备只显示前10页
           if (mTaiuMenuApp.isResgister()){
               viewPager.setAdapter(new MenuPageViewAdapter(MenuActivity.this, listMpageBean));
           }else {
               // Unregistered devices get an adapter with at most the first 10 pages. The seek bar
               // max and the "/total" label still use the full list size, so with 25 pages the bar
               // reaches 24 while the pager stops at index 9.
               List<MPageBean> listMpageBeanTmp = listMpageBean.subList(0, Math.min(10, listMpageBean.size()));
               viewPager.setAdapter(new MenuPageViewAdapter(MenuActivity.this, listMpageBeanTmp));

           }
           viewPager.setOffscreenPageLimit(3);//3页缓存,切换时不用加载，流畅些

       } else {
           ToastUtil.showToast(MenuActivity.this, "没有菜谱本页面...");
           // With no page list the screen closes right after showing the toast.
           finish();
           overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
       }
    }

    /**
     * 翻页后更新进度条、页码和分类
     * @param image
     */
    private void cutover(int image) {
       if (listMpageBean == null || listMpageBean.isEmpty())
           return;

        // Called from onPageSelected after a swipe. Setting the progress reaches
        // onProgressChanged, which calls sleek with this same index; pager and bar already agree
        // then.
        seekBar.setProgress(image);
        menu_page_no.setText((image+1) + "/" + listMpageBean.size());
        stuffClasses(image);
    }

    /**
     * 使用滑动条进行图片处理的操作
     * @param image
     */
    private void sleek(int image) {
        if (listMpageBean == null || listMpageBean.isEmpty())
            return;

        seekBar.setProgress(image);
        // Unlike cutover, this path also moves the pager, because the seek bar started the change.
        viewPager.setCurrentItem(image);
        menu_page_no.setText((image+1) + "/" + listMpageBean.size());
        stuffClasses(image);

    }

    /**
     * 滑动大小类展示操作
     * @param image
     */
    private void stuffClasses(int image) {
        if (listMpageBean == null || listMpageBean.isEmpty())
            return;

        // An index equal to the size is moved to the last page: with 25 pages, 25 becomes 24.
        // Anything larger returns at the check below.
        if (image == listMpageBean.size()){
            image = listMpageBean.size() -1;
        }

        if (listMpageBean.size() <=image){
            // 判断页面列表的大小是否小于传递值，避免数组越界
            return;
        }

        MPageBean mPageBean = listMpageBean.get(image);

        if (mPageBean != null) {
            String classID = mPageBean.getC_classid();
            // A page whose class id is not in the map gives a null big-class id. The title search
            // below then matches nothing and the title becomes empty.
            String b_classID = mapClassId2BClassId.get(classID);

            // 设置大类展位数据滚动到指定位置，并设置选中变色
            MenuBClassesAdapter bClassAdpter = (MenuBClassesAdapter) bClasses_listview.getAdapter();
            // Assumes the big-class list already has its MenuBClassesAdapter from stuffData.
            bClassAdpter.setSelectedID(b_classID);

            // 设置大类文本提示
            String bclazzs = "";
            List<BClassesBean> listBClassesBean = mTaiuMenuApp.getListBClassesBean();
            if (listBClassesBean != null) {
                // Linear scan by id for the big-class display name. The first match wins.
                for (BClassesBean bclassBean : listBClassesBean) {
                    if (bclassBean.getC_bid().equals(b_classID)) {
                        bclazzs = bclassBean.getC_bclass();
                        break;
                    }
                }
            }
            menuTitle.setText(bclazzs);

            // 设置对应的大类对应的展位数据
            List<ClassesBean> listClassBean = mapBClassId2ClassBean.get(b_classID);
            // A new small-class adapter is built on every page change. setChildId must be called
            // on it after it is attached, to mark the page's class.
            MenuClassesAdapter classAdpter = new MenuClassesAdapter(MenuActivity.this, listClassBean);
            classes_listview.setAdapter(classAdpter);

            // 设置展位数据滚动到指定位置，并设置选中变色
            classAdpter.setChildId(classID);
        }
    }

    private void palyVoice() {
        // Page changes made while dragging the seek bar play no sound. Swipes and changes made in
        // code do, and this runs before the registration check in onPageSelected.
        if(IS_SEEK_BAR){
        // 判断是使用进度条还是点击左右移动图片操作，
        // 只播放点击图片操作翻页，并且提示时间设置为0
            VoiceUtil.play(88808,0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("change_page".equals(intent.getAction())) {
                if (listMpageBean == null || listMpageBean.isEmpty())
                    return;

                // PAGE_NO is 1-based. A missing extra defaults to 0 and is rejected by the range
                // check. Unregistered devices accept only 1 to min(10, size).
                int page_no = intent.getIntExtra("PAGE_NO", 0);
                int maxPage = mTaiuMenuApp.isResgister() ? listMpageBean.size() : Math.min(10, listMpageBean.size());
                if (page_no < 1 || page_no > maxPage)
                    return;

                // For PAGE_NO 3 the pager goes to index 2 and the label reads "3/25" for 25 pages.
                // stuffClasses is called directly, as well as through onPageSelected if the page
                // changed.
                viewPager.setCurrentItem(page_no-1);
                menu_page_no.setText(page_no + "/" + listMpageBean.size());
                stuffClasses(page_no-1);
            }

        }
    };

    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("change_page");
        // Registered for the life of the activity and unregistered in onDestroy.
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

        /**
         * 菜单点击事件
         * @param v
         */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dish_host_search:
                new SearchWindow().openSearchPopWindow(MenuActivity.this,mTaiuMenuApp, findViewById(R.id.dish_host_search));
                break;
            case R.id.dish_host_popwin:
                // The popup gets mHandler, so the messages it posts are handled by handleMessage
                // below.
                MyOrderedWindow.openPopupwin(MenuActivity.this, mTaiuMenuApp, mHandler,findViewById(R.id.dish_host_popwin));
                break;
           case R.id.dish_host_return:
                finish();
               overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                break;
            default:
                break;
        }
    }

    /**
     * 小类点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MenuClassesAdapter adpater=(MenuClassesAdapter)classes_listview.getAdapter();
        adpater.setSelected(position);
        String classItem = adpater.getChildClassId(position);
        // Page numbers in the map are 1-based, so 1 is subtracted for the pager. The jump then
        // goes through onPageSelected, which updates the bar, label and lists. A class with no
        // page only shows a toast.
        if (mapClassId2PageNo != null && mapClassId2PageNo.containsKey(classItem)) {
            final int pageNO = mapClassId2PageNo.get(classItem);
            viewPager.setCurrentItem(pageNO-1);
        } else {
            ToastUtil.showToast(MenuActivity.this, "该类别暂时没有任何菜品...");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
            // Returns false after finishing, so the default back handling in super is skipped and
            // this screen's own exit animation is used.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made at the end of onCreate.
        unregisterReceiver(mBroadcastReceiver);//注销广播
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Fires both for user drags and for progress set in code. Unregistered devices may move
        // only to indices 0 to 9; higher indices show a toast and leave the pager unchanged,
        // though the bar stays where it was dragged.
        if (mTaiuMenuApp.isResgister()){
            sleek(i);
        }else if(i<10){
            sleek(i);
        }else {
            ToastUtil.showToast(MenuActivity.this,"您的设备没有注册！");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        IS_SEEK_BAR =false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        IS_SEEK_BAR = true;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj is the big class chosen in the big-class list. The small-class list is
                // replaced and the pager jumps to the page of that class's first small class. A
                // null bean only sets the advertising-page title.
                case ConstantCode.CHANGE_BCLASSES: // 大类列表中点击选择大类时，用发送回来的大类更新小类展位数据
                    BClassesBean bClassBean = (BClassesBean) msg.obj;
                    if (bClassBean != null) {
                        List<ClassesBean> listClassBean = mapBClassId2ClassBean.get(bClassBean.getC_bid());
                        if (listClassBean == null || listClassBean.size() == 0) {
                            ToastUtil.showToast(MenuActivity.this, bClassBean.getC_bclass() + "暂时没有任何小类...");
                        } else {
                            MenuClassesAdapter classAdpter = new MenuClassesAdapter(MenuActivity.this,listClassBean);
                            classes_listview.setAdapter(classAdpter);
                            menuTitle.setText(bClassBean.getC_bclass());
                            String classID = listClassBean.get(0).getC_classid();

                            if (mapClassId2PageNo != null && mapClassId2PageNo.containsKey(classID)) {
                                int pageNO = mapClassId2PageNo.get(classID);
                                viewPager.setCurrentItem(pageNO-1);
                            } else {
                                ToastUtil.showToast(MenuActivity.this, "该类别暂时没有任何菜品...");
                            }
                        }
                    } else {
                        menuTitle.setText("广告页");
                    }
                    break;
                case FINISH_ORDER: // 下单完成，返回必须退出主页面
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                    break;
                case 100000://更新待下单数量
                    // Looks up the current record id with the "0" argument, then sums dish_num
                    // over its order rows. A null or empty id falls back to "0" for the query.
                    // Rows with quantities 2 and 1.5 give 3.5, which is formatted before being
                    // shown on the badge.
                    Record_10Service rs = new Record_10Service(MenuActivity.this);
                    OrderDishService od = new OrderDishService(MenuActivity.this);
                    String record = rs.queryID("0");
                    float sum = 0;
                    List<OrderDish> list = od.queryDish("record_id=?", new String[]{record==null||"".equals(record) ? "0" : record});
                    if (list!=null && !list.isEmpty()){
                        for (int i=0;i<list.size();i++){
                            sum+=list.get(i).getDish_num();
                        }
                        update(DataUtils.formatPrice(""+sum));
                    }else {
                        // No rows gives "0", which hides the badge in update.
                        update("0");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives pager selections from swipes, seek-bar moves, broadcasts and class clicks. For
     * unregistered devices it applies only indices below 10; the voice plays before that check.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int page) {
            palyVoice();
            if (mTaiuMenuApp.isResgister()){
                cutover(page);
            }else if(page<10){
                cutover(page);
            }else {
                ToastUtil.showToast(MenuActivity.this,"您的设备没有注册！");
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
}
