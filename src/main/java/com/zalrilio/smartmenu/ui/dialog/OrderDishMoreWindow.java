/*
 * Shows a full-screen popup for ordering one dish that is built from chosen components, then
 * writes the order to the local database. showMoreWindow stores its arguments in static fields,
 * refuses a sold-out dish, resolves the open-table record id, builds kind buttons and a detail
 * grid from the dish's set-menu rows, and wires a number pad for the quantity. Picks from the grid
 * collect in mSelectedDetailBean, and each kind is capped by its i_n. OK calls order(), which
 * writes one main row and one row per pick, linked to it through c_givecomment. All state is
 * static, so only one window works at a time, and setListView must run before showMoreWindow when
 * activity_flg should steer the record lookup and the list refresh.
 */
package com.zalrilio.smartmenu.ui.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.UpdateEvent;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.sqlite.StdDetailSQLService;
import com.zalrilio.smartmenu.sqlite.StdDmnSQLService;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.StdDetailBean;
import com.zalrilio.smartmenu.sqlite.bean.StdDmnBean;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;
import com.zalrilio.smartmenu.ui.bean.StdDmnKindBean;
import com.zalrilio.smartmenu.ui.dialog.adapter.DmnCataSelectAdapter;
import com.zalrilio.smartmenu.ui.dialog.adapter.MoreOrderGridAdapter;
import com.zalrilio.smartmenu.ui.fragment.OrderFragment;
import com.zalrilio.smartmenu.ui.view.HorizontalListView;
import com.zalrilio.smartmenu.ui.view.ScrollLayout;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.ReFlashAsyncTask;
import com.zalrilio.smartmenu.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Holds no instance state: every method and listener reads and writes the static fields below,
 * which stay set between openings except those that OK or cancel reset.
 */
public class OrderDishMoreWindow {

    private static CataBean mCataBean;
    private static View paramView;
    private static Context mContext;
    /**
     * Dish data from the app; order() looks up each pick's component here by its c_id2.
     */
    private static Map<String, CataBean> mapCataBean;
    private static Map<String, String> mapClassId2BClassId;
    /**
     * Maps a class id to its display name, which labels the kind buttons.
     */
    private static Map<String, String> mapClassId2Name;
    private static Map<String, String> mapCataId2CookAdd;
    private static List<StdDmnKindBean> listKindBean;

    private static TextView odm_selected_number;
    private static HorizontalListView content_gallery;

    /**
     * Kind whose details the grid shows; addMySelectCata takes its i_n as the cap for the next
     * pick.
     */
    private static StdDmnKindBean mCurrentKindBean;
    private static Map<String, List<StdDetailBean>> mapClassId2Detail; //类Id——明细
    /**
     * Picks from every kind in pick order, shared with the gallery adapter. It is null between
     * sessions: OK and cancel set it back to null, and it is created on the first pick or at OK.
     */
    private static List<StdDetailBean> mSelectedDetailBean;

    private static ScrollLayout odm_kind_scrolllayout;
    /**
     * Indexed by digit, so numberButton[d] enters the digit d.
     */
    private static Button[] numberButton = new Button[10];
    private static TextView ods_cata_id;
    private static TextView ods_cata_name;
    private static TextView ods_number;
    private static TextView ods_cata_price;

    private static Button floatButton;
    private static CheckBox cmht_checkbox;
    private static Button deleteButton;

    private static GridView odm_detail_gridview;

    private static TaiuMenuApp mTaiuMenuApp;

    private static DecimalFormat fnum;
    private static StdDmnSQLService stdDmnService;


    /**
     * A float, so that size / BT_PAGE_SIZE in initKindLayout divides without truncation before
     * Math.ceil.
     */
    private static final float BT_PAGE_SIZE = 4;

    /**
     * Kind button currently drawn with the selected background; KindBtOnClickListener resets it
     * when another kind is chosen.
     */
    private static View currentSelectedCatagroy;
    private static int currentSelectedCatagroyBackGroundResource;
    private static PopupWindow odmWindow;
    /**
     * _ID is the order row of the dish being added to, and after an insert it becomes the new row
     * id. RECORD_ID is the open-table record that every written row is filed under, and it is "0"
     * when none is found.
     */
    private static String _ID, RECORD_ID;
    /**
     * The values compared are "0", "1" and "2". With "2", the record id comes from detail_ord_id,
     * the record status is left unchanged and the list refresh goes through OrderFragment.
     */
    static private String activity_flg;// 展示哪个界面，调用该方法
    static private String detail_ord_id;
    static private ListView mydishList;

    static private OrderDishService mOrderDishService;

    /**
     * order() updates in place only when this is "1" and mOrderedDish was found; otherwise it
     * inserts a new row.
     */
    private static String isNewAdd;
    /**
     * Existing row matched on record, dish and _id when isNewAdd is "1"; it is null otherwise, or
     * when no row matched.
     */
    private static OrderDish mOrderedDish;

    private static Record_10Service mRec_10Service;

    // 下一个数字是否重新输入数量
    private static boolean ODM_FLG = true;

    /*
     * 强调点菜 跳转类型 用于更改界面数据
     */
    public static void setListView(ListView mylist, String flag) {
        // Must be called before showMoreWindow: the flag is read there for the record lookup, and
        // in order() for the status and list refresh. Cancel and OK reset it to null.
        mydishList = mylist;
        activity_flg = flag;
    }

    public static void setListView(ListView mylist, String flag, String id) {
        // Same as the two-argument form, plus the record id that is used when flag is "2" and
        // showMoreWindow gets no record_id.
        mydishList = mylist;
        activity_flg = flag;
        detail_ord_id = id;
    }

    /**
     * @param context
     * @param mView
     * @param myApp
     * @param cata
     * @param flag "1"加菜，"0"点菜
     */
    public static void showMoreWindow(Context context, final View mView, TaiuMenuApp myApp, CataBean cata, String flag,
                                      String record_id, String _id) {
        mContext = context;
        mCataBean = cata;
        mTaiuMenuApp = myApp;
        isNewAdd = flag;
        paramView = mView;

        mRec_10Service = new Record_10Service(context);
        mOrderDishService = new OrderDishService(mContext);
        // 初始化参数
        fnum = new DecimalFormat("##0.00");
        // 菜谱
        mapCataBean = mTaiuMenuApp.getMapCataBean(); // 所有菜谱数据
        mapClassId2BClassId = mTaiuMenuApp.getMapClassId2BClassId();
        mapClassId2Name = mTaiuMenuApp.getMapClassId2Name();
        listKindBean = new ArrayList<>();
        stdDmnService = new StdDmnSQLService(mContext);
        _ID = _id;

        // 核查是否是沽清
        HashMap<String, Tsm_cataend_row> id_cateEnd = myApp.getId_cateEnd();
        // A dish is refused only when it has a sell-out entry whose f_quant is exactly "0"; any
        // other quantity, or no entry, lets it through.
        if (id_cateEnd != null) {
            Tsm_cataend_row tsm_cataend_row = id_cateEnd.get(cata.getC_id());
            if (id_cateEnd.containsKey(cata.getC_id())) {
                if ("0".equals(tsm_cataend_row.f_quant)) {
                    String msg = tsm_cataend_row.c_desc + "已沽清...";
                    ToastUtil.showToastM(mContext, msg);
                    return;
                }
            }
        }

        // 获取开台记录，没有则为"0"
        if (record_id != null && !"".equals(record_id)) {
            RECORD_ID = record_id;
        } else {
            // Without a record_id, flag "2" uses the id from setListView and every other flag asks
            // Record_10Service; an empty or null result falls back to "0".
            if ("2".equals(activity_flg))
                RECORD_ID = detail_ord_id;
            else
                RECORD_ID = mRec_10Service.queryID("0");

            if (RECORD_ID == null || "".equals(RECORD_ID))
                RECORD_ID = "0";
        }
        // 加菜时查询已点的菜品
        mOrderedDish = null;
        // For an add, look up this dish's row under the record with the given _id; only the first
        // match is kept.
        if (isNewAdd.equals("1")) {//加菜
            List<OrderDish> list = mOrderDishService.queryDish("record_id=? and c_id=? and _id=?",
                    new String[]{RECORD_ID, cata.getC_id(), _id});
            if (list != null && list.size() != 0) {
                mOrderedDish = list.get(0);
            }
        }


        // The view is built only when no window is showing, so a repeat call while the popup is
        // open does not stack a second one.
        if (odmWindow == null || !odmWindow.isShowing()) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View moreWindow = inflater.inflate(R.layout.order_dish_mores_window, null, true);
            ViewGroup rl = (ViewGroup) moreWindow;

            // vg内控件
            ods_cata_id = (TextView) rl.findViewById(R.id.odm_cata_id);
            ods_cata_name = (TextView) rl.findViewById(R.id.odm_cata_name);
            ods_number = (TextView) rl.findViewById(R.id.odm_number);
            ods_cata_price = (TextView) rl.findViewById(R.id.odm_cata_price);
            LinearLayout beijiaoLayout = (LinearLayout) rl.findViewById(R.id.odm_number_beijiao_btlayout);
            cmht_checkbox = (CheckBox) rl.findViewById(R.id.odm_number_cmht_checkbox);

            odm_kind_scrolllayout = (ScrollLayout) rl.findViewById(R.id.odm_kind_scrolllayout);

            odm_detail_gridview = (GridView) rl.findViewById(R.id.odm_detail_gridview);
            content_gallery = (HorizontalListView) rl.findViewById(R.id.odm_selected_content_gallery);

            odm_selected_number = (TextView) rl.findViewById(R.id.odm_selected_number);

            Button ods_cancel = (Button) rl.findViewById(R.id.odm_cancel_bt);
            Button ods_ok = (Button) rl.findViewById(R.id.odm_ok_bt);

            floatButton = (Button) rl.findViewById(R.id.odm_number_float);
            deleteButton = (Button) rl.findViewById(R.id.odm_number_delete);
            numberButton[0] = (Button) rl.findViewById(R.id.odm_number_0);
            numberButton[1] = (Button) rl.findViewById(R.id.odm_number_1);
            numberButton[2] = (Button) rl.findViewById(R.id.odm_number_2);
            numberButton[3] = (Button) rl.findViewById(R.id.odm_number_3);
            numberButton[4] = (Button) rl.findViewById(R.id.odm_number_4);
            numberButton[5] = (Button) rl.findViewById(R.id.odm_number_5);
            numberButton[6] = (Button) rl.findViewById(R.id.odm_number_6);
            numberButton[7] = (Button) rl.findViewById(R.id.odm_number_7);
            numberButton[8] = (Button) rl.findViewById(R.id.odm_number_8);
            numberButton[9] = (Button) rl.findViewById(R.id.odm_number_9);


            // 初始化数量
            ods_cata_id.setText(mCataBean.getC_id());
            ods_cata_name.setText(mCataBean.getC_desc());
            ods_number.setText("1");
            // With the flag set, the first digit pressed replaces the default "1" instead of being
            // appended to it.
            ODM_FLG = true;
            float f = 0;
            try {
                // A price that is not a number shows as 0.00. Otherwise "##0.00" gives two
                // decimals, e.g. "8" shows as 8.00 and "0.5" as 0.50.
                f = Float.parseFloat(mCataBean.getF_price());
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            String spric = fnum.format(f);
            ods_cata_price.setText(spric);

            // 初始化按钮事件
            ButtonOnClickListener buttonOnClickListener = new ButtonOnClickListener();
            for (int i = 0; i < numberButton.length; i++) {
                numberButton[i].setOnClickListener(buttonOnClickListener);
            }
            floatButton.setOnClickListener(buttonOnClickListener);
            deleteButton.setOnClickListener(buttonOnClickListener);

            // 备叫
            beijiaoLayout.setOnClickListener(buttonOnClickListener);

            ods_cancel.setOnClickListener(buttonOnClickListener);
            ods_ok.setOnClickListener(buttonOnClickListener);

            // initKindLayout fills listKindBean and mapClassId2Detail, so it must run first, and
            // it already highlights the first kind's button. The dish needs at least one set-menu
            // row, or get(0) throws IndexOutOfBoundsException.
            initKindLayout();
            _initData(listKindBean.get(0));

            odm_detail_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The grid position maps straight into the current kind's detail list, the
                    // same list that _initData built the grid adapter from.
                    if (mCurrentKindBean != null) {
                        List<StdDetailBean> mDetails = mapClassId2Detail.get(mCurrentKindBean.getClassesid());
                        if (mDetails != null && mDetails.size() > arg2)
                            addMySelectCata(mDetails.get(arg2));
                    }
                }
            });


            content_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Tapping a pick in the gallery removes it, which frees a slot under that
                    // kind's cap.
                    mSelectedDetailBean.remove(arg2);
                    DmnCataSelectAdapter cataSelectAdapter = (DmnCataSelectAdapter) content_gallery.getAdapter();
                    cataSelectAdapter.setListCataBean(mSelectedDetailBean);

                    content_gallery.setSelection(mSelectedDetailBean.size() - 2);
                }
            });

            // 显示窗口
            odmWindow = new PopupWindow(rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            odmWindow.setAnimationStyle(R.style.PopupAnimation_center);
            odmWindow.showAtLocation(paramView, Gravity.CENTER, 0, 0);
            odmWindow.update();
        }

    }

    /**
     * One shared listener for the number pad, the 备叫 toggle, cancel and OK, dispatched on the view
     * id.
     */
    static class ButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.odm_number_0:
                    changeOrderNum(0);
                    break;
                case R.id.odm_number_1:
                    changeOrderNum(1);
                    break;
                case R.id.odm_number_2:
                    changeOrderNum(2);
                    break;
                case R.id.odm_number_3:
                    changeOrderNum(3);
                    break;
                case R.id.odm_number_4:
                    changeOrderNum(4);
                    break;
                case R.id.odm_number_5:
                    changeOrderNum(5);
                    break;
                case R.id.odm_number_6:
                    changeOrderNum(6);
                    break;
                case R.id.odm_number_7:
                    changeOrderNum(7);
                    break;
                case R.id.odm_number_8:
                    changeOrderNum(8);
                    break;
                case R.id.odm_number_9:
                    changeOrderNum(9);
                    break;
                case R.id.odm_number_float:
                    // -1 asks changeOrderNum for a decimal point.
                    changeOrderNum(-1);
                    break;
                case R.id.odm_number_delete:
                    deleteOrderNum();
                    break;
                case R.id.odm_number_beijiao_btlayout:
                    // The whole row toggles the checkbox; order() reads it to set the comment.
                    cmht_checkbox.setChecked(!cmht_checkbox.isChecked());
                    break;

                case R.id.odm_cancel_bt:
                    if (odmWindow != null) {
                        odmWindow.dismiss();
                        odmWindow = null;
                    }
                    // Clearing the flag and the picks makes the next opening start with no picks
                    // and the default record lookup, unless setListView runs again.
                    activity_flg = null;
                    mSelectedDetailBean = null;
                    break;

                case R.id.odm_ok_bt:
                    long number = stdDmnService.getCataCount(mCataBean.getC_id());
                    if (mSelectedDetailBean == null) mSelectedDetailBean = new ArrayList<>();
                    // OK is refused until the total number of picked details reaches the sum of
                    // this dish's kinds' i_n. The toast shows how many are picked and how many
                    // remain. For example, with a count of 5 and 3 picked, it says 2 more.
                    if (mSelectedDetailBean.size() < number) {
                        ToastUtil.showToast(mContext, "您已点了" + mSelectedDetailBean.size() + "份,还可点" + (number - mSelectedDetailBean.size()));
                    } else {
                        // The window is closed before order(), which still reads the quantity and
                        // dish fields through the static view references. If the quantity is 0,
                        // order() writes nothing, but the window is closed and the picks are
                        // cleared either way.
                        if (odmWindow != null) {
                            odmWindow.dismiss();
                            odmWindow = null;
                        }
                        order();
                        // Other screens listening on EventBus refresh once the rows are written.
                        EventBus.getDefault().post(new UpdateEvent());
                        mSelectedDetailBean = null;
                        activity_flg = null;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Builds one kind per set-menu row of the dish, keeping its class id, name and pick cap i_n.
     * It also loads that class's details, ordered by i_num, into mapClassId2Detail, then lays out
     * the kind buttons in pages. mapClassId2Detail is created once and kept across openings, with
     * entries overwritten by class id.
     */
    static private void initKindLayout() {
        StdDetailSQLService stdDmnDetailService = new StdDetailSQLService(mContext);

        List<StdDmnBean> stdDmnBeans = stdDmnService.query("c_id=?", new String[]{mCataBean.getC_id()}, null);
        if (mapClassId2Detail == null)
            mapClassId2Detail = new HashMap<>();

        if (stdDmnBeans != null) {
            for (StdDmnBean bean : stdDmnBeans) {

                // KIND
                StdDmnKindBean dmnKindBean = new StdDmnKindBean();
                dmnKindBean.classesid = bean.getC_classid();

                String classesname = mapClassId2Name.get(bean.getC_classid());
                dmnKindBean.classesname = classesname;

                float f_n = 0;
                try {
                    // A cap that is not a number becomes 0, so no detail of that kind can be
                    // picked.
                    f_n = Float.parseFloat(bean.getI_n());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                dmnKindBean.i_n = f_n;

                listKindBean.add(dmnKindBean);


                // detail
                List<StdDetailBean> detailBeans = stdDmnDetailService.query("c_id=? and c_classid=?",
                        new String[]{mCataBean.getC_id(), bean.getC_classid()}, "i_num ASC");

                mapClassId2Detail.put(bean.getC_classid(), detailBeans);

            }
        }

        int size = listKindBean.size();
        // Four buttons per page: e.g. 6 kinds give ceil(1.5) = 2 pages, and the second page has 6
        // - 4 = 2 visible buttons.
        int lay = (int) Math.ceil(size / BT_PAGE_SIZE);
        for (int i = 0; i < lay; i++) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.odm_kinds_item, null);
            Button[] bts = new Button[4];
            bts[0] = (Button) v.findViewById(R.id.odm_kind_item1);
            bts[1] = (Button) v.findViewById(R.id.odm_kind_item2);
            bts[2] = (Button) v.findViewById(R.id.odm_kind_item3);
            bts[3] = (Button) v.findViewById(R.id.odm_kind_item4);

            odm_kind_scrolllayout.addView(v);
            int thisSize = 4;
            if (i * BT_PAGE_SIZE + BT_PAGE_SIZE > size) {

                thisSize = size - i * 4;
            }
            // x indexes listKindBean and xx is the button slot on the page; only the slots in use
            // are made visible.
            for (int x = i * 4; x < thisSize + i * 4; x++) {
                int xx = x - i * 4;
                bts[xx].setVisibility(View.VISIBLE);
                // The very first kind starts highlighted, which matches the
                // _initData(listKindBean.get(0)) call in showMoreWindow.
                if (x == 0) {
                    currentSelectedCatagroy = bts[xx];
                    currentSelectedCatagroyBackGroundResource = R.drawable.odm_kind_btbg_s;
                    currentSelectedCatagroy.setBackgroundResource(currentSelectedCatagroyBackGroundResource);
                }
                StdDmnKindBean stdDmnDetailBean = listKindBean.get(x);
                KindBtOnClickListener listener = new KindBtOnClickListener(stdDmnDetailBean);

                bts[xx].setOnClickListener(listener);
                bts[xx].setText(stdDmnDetailBean.classesname);

            }
        }
    }

    /**
     * Moves the highlight to the tapped kind button and reloads the grid with that kind's details;
     * picks already made are kept.
     */
    static class KindBtOnClickListener implements View.OnClickListener {

        private StdDmnKindBean stdKindBean;

        public KindBtOnClickListener(StdDmnKindBean p1) {
            stdKindBean = p1;
        }

        @Override
        public void onClick(View paramView) {
            if (currentSelectedCatagroy != null) {
                currentSelectedCatagroy.setBackgroundResource(R.drawable.odm_kind_btbg);
            }

            currentSelectedCatagroy = paramView;
            currentSelectedCatagroyBackGroundResource = R.drawable.odm_kind_btbg_s;
            currentSelectedCatagroy.setBackgroundResource(currentSelectedCatagroyBackGroundResource);
            _initData(stdKindBean);
        }
    }

    /**
     * Makes the kind current, gives the grid a fresh adapter over its details, and shows its cap.
     * The cap is a float, so a cap of 2 reads as 2.0.
     */
    static private void _initData(StdDmnKindBean kindBean) {
        if (kindBean != null) {
            mCurrentKindBean = kindBean;
            List<StdDetailBean> beans = mapClassId2Detail.get(kindBean.getClassesid());
            MoreOrderGridAdapter oga = new MoreOrderGridAdapter(mContext, mTaiuMenuApp, beans);
            odm_detail_gridview.setAdapter(oga);

            odm_selected_number.setText("'" + kindBean.classesname + "'" + "您可选" + kindBean.i_n + "份");


        }
    }

    /**
     * Appends a pick unless its class already has i_n picks, then rebuilds the gallery adapter
     * over the shared list. The loop only counts picks that share the class id; e.g. with i_n 2
     * and two picks of that class, a third one shows the limit toast.
     */
    private static void addMySelectCata(StdDetailBean detailBean) {
        if (mSelectedDetailBean == null) {
            mSelectedDetailBean = new ArrayList<>();
        }

        // The cap comes from the current kind; the grid only offers that kind's details, so the
        // class matches.
        float n = mCurrentKindBean.i_n;
        List<StdDetailBean> listB = new ArrayList<>();
        for (StdDetailBean b : mSelectedDetailBean) {
            if (b.getC_classid().equals(detailBean.getC_classid())) {
                listB.add(detailBean);
            }
        }

        if (n > listB.size()) {
            mSelectedDetailBean.add(detailBean);

            DmnCataSelectAdapter cataSelectAdapter = new DmnCataSelectAdapter(mContext, mTaiuMenuApp,
                    mSelectedDetailBean);
            content_gallery.setAdapter(cataSelectAdapter);
        } else {

            ToastUtil.showToast(mContext, mCurrentKindBean.classesname + "只能选择" + n + "份...");
        }

    }

    /**
     * Edits the quantity text from the pad, taking a digit 0-9 or -1 for a point, and only while
     * the text is shorter than four characters. A text of "0" is replaced by the digit. With
     * ODM_FLG set, the first digit replaces the text and 0 gives "10"; after that, digits are
     * appended. From the opening "1", pressing 0 gives "10", 5 then 3 gives "53", and . then 5
     * gives "1.5".
     */
    static private void changeOrderNum(int num) {
        String str = (String) ods_number.getText();
        if (str.length() < 4) {
            if (num == -1) {
                // Only one decimal point is allowed.
                if (str.contains(".")) {
                    return;
                }
                str += ".";
                ods_number.setText(str);
                ODM_FLG = false;
            } else {
                if ("0".equals(str)) {
                    str = "" + num;
                    ods_number.setText(str);
                    ODM_FLG = false;
                } else {
                    if (ODM_FLG) {
                        ODM_FLG = false;
                        if (num == 0)
                            str = "10";
                        else
                            str = num + "";

                        ods_number.setText(str);
                    } else {
                        str += num;
                        ods_number.setText(str);
                    }
                }

            }
        }
        str = (String) ods_number.getText();
    }

    /**
     * Removes the last character; when only one is left it becomes "0" and ODM_FLG is set, so the
     * next digit replaces it. E.g. "12" becomes "1", then "0".
     */
    static private void deleteOrderNum() {
        String str = (String) ods_number.getText();
        if (str.length() > 1) {
            str = str.substring(0, str.length() - 1);
            ods_number.setText(str);
        } else {
            str = "0";
            ods_number.setText(str);
            ODM_FLG = true;
        }
        str = (String) ods_number.getText();
    }

    /**
     * Writes one main row plus a row for each pick, then updates the record's status and count,
     * the dish's ordered-count view and, on an add, the ordered list. Reads the quantity, id and
     * name from the views and needs mSelectedDetailBean to be non-null, which the OK handler
     * ensures.
     */
    public static void order() {
        // Stays 1 only if parsing throws NumberFormatException; a result of 0 stops the order with
        // a toast.
        float order_num = 1;
        try {
            order_num = DataUtils.parserFloatZero((String) ods_number.getText());
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }

        long insertedRowId = 0;
        if (order_num != 0) {
            OrderDish dish = new OrderDish();
            dish.setDish_id((String) ods_cata_id.getText());
            dish.setDish_name((String) ods_cata_name.getText());
            dish.setDish_num(order_num);
            dish.setDish_class1(mCataBean.getC_classid());
            dish.setDish_std(mCataBean.getI_std());
            dish.setDish_eng_name(mCataBean.getC_edesc());
            dish.setDish_unit(mCataBean.getC_unit());

            float price = 0;
            try {
                price = Float.parseFloat(mCataBean.getF_price());
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }

            // A price that is not a number gives 0, and so a total of 0. Otherwise the total is
            // price × quantity, e.g. 12.5 × 2 = 25.0.
            dish.setF_price(price);

            // 总价
            dish.setDish_all_price(price * order_num);


            // The main category comes from the dish's class through the app's class map.
            dish.setDish_bclass(mapClassId2BClassId.get(mCataBean.getC_classid()));
            mTaiuMenuApp.getOrder_all_num();// 所有菜品总数
            mTaiuMenuApp.getOrder_all_money();// 所有菜品总价


            try {
                dish.setF_price(Float.parseFloat(mCataBean.getF_price()));
            } catch (NumberFormatException e) {
                dish.setF_price(0f);
                e.printStackTrace();
            }

            // 备叫
            dish.setDish_comment("");
            // The comment is "备叫" when the toggle is checked, and empty otherwise.
            if (cmht_checkbox.isChecked()) {
                dish.setDish_comment("备叫");
            }

            // Column values mirror the OrderDish fields, with numbers stored in their string form,
            // e.g. a quantity of 2 is stored as "2.0".
            ContentValues values = new ContentValues();

            values.put("c_id",dish.getDish_id());
            values.put("c_desc",dish.getDish_name());
            values.put("f_quant",dish.getDish_num() + "");
            values.put("c_unit",dish.getDish_unit());
            values.put("f_price",dish.getF_price() + "");
            values.put("dish_price",dish.getDish_all_price() + "");
            values.put("c_bclass",dish.getDish_bclass());
            values.put("c_class1",dish.getDish_class1());
            values.put("c_cook",dish.getDish_cook());
            values.put("c_cata_add",dish.getDish_cata_add());
            values.put("add_price",dish.getDish_add_price() + "");
            values.put("i_std",dish.getDish_std());
            values.put("c_eng_name",dish.getDish_eng_name());
            values.put("c_comment",dish.getDish_comment());
            values.put("c_givecomment",dish.getDish_givecomment());


        // When adding to an existing dish, that row is updated in place, matched by c_id,
        // record_id and _id. Otherwise a new row is inserted under the current open record, and
        // its id is kept in insertedRowId and _ID.
        if ("1".equals(isNewAdd) && mOrderedDish != null) {
            mOrderDishService.updateDish(
                    values,
                    "c_id=? and record_id=? and _id=?",
                    new String[]{dish.getDish_id(), RECORD_ID, _ID});
        } else {
            values.put("record_id", RECORD_ID);
            insertedRowId = mOrderDishService.insertDish(values);
            _ID = insertedRowId + "";
        }

            // 退掉老数据
            if ("1".equals(isNewAdd) && mOrderedDish != null) {// 加菜
                // On an add, the rows linked to the old dish through c_givecomment are deleted
                // before the new picks are inserted, so the group is replaced rather than
                // extended.
                mOrderDishService.deleteDish("c_givecomment=?", new String[]{mOrderedDish.get_id()});
            }

            // Each pick becomes its own row under the same record; a pick whose c_id2 is not in
            // the app's dish map is skipped.
            for (StdDetailBean detail : mSelectedDetailBean) {
                CataBean bean = mapCataBean.get(detail.getC_id2());
                if (bean == null)
                    continue;
                ContentValues _values = new ContentValues();

                _values.put("c_id",bean.getC_id());
                _values.put("c_desc",bean.getC_desc());
                // The component quantity scales with the dish quantity: 2 dishes of a detail with
                // f_quant 1.5 give 3.0.
                float f_quant = Float.parseFloat(detail.getF_quant());
                _values.put("f_quant",dish.getDish_num() * f_quant);
                _values.put("c_unit",detail.getC_unit());
                _values.put("f_price",detail.getF_price() + "");
                _values.put("c_bclass",mapClassId2BClassId.get(detail.getC_classid()));
                _values.put("i_std","2");
                _values.put("c_eng_name",bean.getC_edesc());
                // c_comment is set only when mapCataId2CookAdd is present, looked up by the
                // component's id.
                if (mapCataId2CookAdd != null)
                    _values.put("c_comment",mapCataId2CookAdd.get(bean.getC_id()));

                // insertedRowId is the row id returned by a fresh insert. On the update path it stays 0,
                // and the existing dish row id is used as the group id.
                if (insertedRowId != 0)
                    _values.put("c_givecomment",insertedRowId);  // 组流水号
                else
                    _values.put("c_givecomment",mOrderedDish.get_id());
                _values.put("record_id",RECORD_ID);
                mOrderDishService.insertDish(_values);
            }

            // 状态更改
            String orderedCount = mOrderDishService.getOrderNum(RECORD_ID);// 所有数量与金额
            // The record gets the count that getOrderNum returns for all its rows, and its status
            // becomes 点餐中 unless activity_flg is "2".
            ContentValues cvStatus = new ContentValues();
            if (!"2".equals(activity_flg)) {// 强调点菜，不更改
                cvStatus.put("status","点餐中");
            }
            cvStatus.put("number",orderedCount);
            mRec_10Service.updateTab(cvStatus, "_id=?", new String[]{RECORD_ID});

            // 刷新菜品已点数量
            Map<String, TextView> cid_view = mTaiuMenuApp.getCid_view();
            // Only a dish with a registered count view is refreshed, using the total from
            // queryAllDishNumber.
            if (cid_view != null) {
                TextView tv = cid_view.get(dish.getDish_id());
                if (tv != null) {
                    String num = mOrderDishService.queryAllDishNumber(dish.getDish_id());
                    ReFlashAsyncTask.reFlashUI(tv, num);
                }
            }


            String info = mCataBean.getC_desc() + "加入已点.";
            ToastUtil.showToast(mContext, info);

            // 更新界面
            if ("1".equals(isNewAdd) && mOrderedDish != null) {
                // The list is refreshed only on the add path: "0" and "1" go through
                // MyOrderedWindow and "2" through OrderFragment, while any other flag refreshes
                // nothing.
                if ("1".equals(activity_flg)) {
                    MyOrderedWindow.updateListView(mydishList);
                } else if ("0".equals(activity_flg)) {
                    MyOrderedWindow.updateListView(mydishList);
                } else if ("2".equals(activity_flg)) {
                    OrderFragment.updateDetailListView(mydishList);
                }
            }

        } else {
            String msg = "对不起，点菜数量不能为0...";
            ToastUtil.showToast(mContext, msg);
        }

    }

    public static void updateCookOrAdd(String add) {
    }

}
