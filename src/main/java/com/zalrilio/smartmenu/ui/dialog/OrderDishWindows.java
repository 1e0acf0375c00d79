/*
 * Drives the popup flow for ordering a dish. All window, view and order state lives in static
 * fields, so every caller shares one ordering session. showChooseDialog asks whether to merge or
 * add again, then hands off to showOrder, which refuses sold-out dishes and routes by i_std to one
 * of three paths: a one-tap fastOrder in streaming mode, the normal popup built by showOrderNormal
 * and normalOrder, or the standard and multi-item windows. In the normal popup,
 * ButtonOnClickListener feeds the keypad into the quantity field and switches between the
 * cooking-method and add-on tabs; on confirm it calls order(), which inserts or updates the dish
 * row, refreshes the record's count and status, and adjusts the app-wide totals. Callers set
 * mydishList, activity_flg and detail_ord_id through setListView before showOrder, since record
 * lookup and list refresh read them, and both confirm and cancel clear the per-session fields and
 * the window.
 */
package com.zalrilio.smartmenu.ui.dialog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.UpdateEvent;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.CataAddSQLService;
import com.zalrilio.smartmenu.sqlite.bean.CataAddBean;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.CookBean;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;
import com.zalrilio.smartmenu.ui.fragment.OrderFragment;
import com.zalrilio.smartmenu.ui.view.AddAndSubView;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.ReFlashAsyncTask;
import com.zalrilio.smartmenu.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 非标准菜谱下单弹出窗口
 * <p/>
 * 多份选择窗口功能
 */
public class OrderDishWindows {

    /**
     * Add-on options for the current dish, loaded in c_ord order; its indexes line up with the
     * keys of add_selected and the rows of cata_add_list, so the click handler and order() look up
     * prices by position.
     */
    private static List<CataAddBean> listCataAddBean;
    private static CataBean orderCata;// 当前选中Cata
    private static Context context;
    private static List<CookBean> listCookBean;
    /**
     * Cooks currently shown in cookGridView, either one department's list or, after a search, the
     * filtered result; grid click positions index into it.
     */
    private static List<CookBean> listCook;//具体做法列表
    /**
     * Cooks grouped by department, taken from the app; the entries of listCookDept are its keys in
     * tab order.
     */
    private static Map<String, List<CookBean>> mapListCook;
    /**
     * Department tabs for cookListView; showOrderNormal appends a 手写 entry, which switches the
     * panel to free-text input instead of a grid.
     */
    private static List<String> listCookDept; //做法的打印机

    private static Gallery myChoiceCookGallery;
    private static GridView cookGridView;
    private static ListView cookListView;
    private static RelativeLayout cookRelativeLayout;
    private static RelativeLayout order_cook_comment_layout;
    /**
     * Chosen cooks in selection order; order() joins them with commas into c_cook, and an edit
     * seeds the list by splitting the stored value.
     */
    private static List<String> myChoicedCook;
    private static EditText searchEdit;
    private static CheckBox beijiaoCheck;
    private static EditText leave_word;
    private static LinearLayout beijiaoLay;
    private static AddAndSubView addAndSubView;//加减控件
    private static OrderDishService orderDishService;
    private static Record_10Service r_10Service;
    /**
     * Keypad buttons indexed by their digit, filled by normalOrder and all wired to one
     * ButtonOnClickListener.
     */
    private static Button[] numberButton = new Button[10];//数字按钮
    /**
     * Checked state per add-on position, rebuilt with every position set to false each time a
     * CataAddAdapter is constructed; keys run from 0 to the list size minus one.
     */
    public static Map<Integer, Boolean> add_selected; //用来保存add checkbox点击状态
    private static CataAddAdapter cataAddAdapter;
    private static Button cata_addButton;
    private static Button cookButton;
    private static ListView cata_add_list;
    /**
     * The single normal-order popup, non-null from showOrderNormal until ok or cancel dismisses
     * it.
     */
    private static PopupWindow orderWindow;
    private static Button cancelButton;
    private static Button okButton;
    private static Button deleteButton;
    private static Button floatButton;
    private static LinearLayout tishiLay;
    private static TaiuMenuApp menuApp;
    /**
     * '1' marks editing an existing row and '0' a new one; it picks update or insert in order()
     * and sets the initial quantity shown.
     */
    private static String isNewAdd;//是否是更新list
    /**
     * Row being edited, loaded by showOrderNormal or by fastOrder; order() takes its old quantity
     * and amount out of the app totals before adding the new ones.
     */
    private static OrderDish orderedDish;//已点的菜
    private static String[] cookOrder;//菜的做法
    private static String[] cateAddOrder;//加菜的名称
    private static DecimalFormat fnum;//价格格式
    /**
     * Row id passed in as cata_id; targets the update in edit mode and is replaced by the id
     * returned from insertDish after a new row is added.
     */
    private static String _ID;//已选菜id
    /**
     * Order record that rows are attached to; resolved in showOrderNormal from the argument, then
     * detail_ord_id, then the record service, with '0' as last resort.
     */
    private static String RECORD_ID;//记录id
    private static TextView cata_name;
    private static TextView cata_price;
    private static TextView cata_id;
    /**
     * Origin of the popup: after an edit, '0' and '1' refresh the list through MyOrderedWindow,
     * while '2' refreshes the detail list, uses detail_ord_id as the record and leaves the record
     * status untouched.
     */
    private static String activity_flg;
    private static String detail_ord_id;//从详情进入的order_id
    private static LinearLayout std_pad_num_layout;
    private static Button std_select_num;
    private static ListView mydishList; //我的已点list
    /**
     * True until the user first toggles an add-on; while it is true, CataAddAdapter re-applies the
     * add-ons saved on the edited row, so later toggles are not overwritten when the list redraws.
     */
    private static boolean addFlg;

    /**
     * 点击后选择是否合并或继续点
     */
    public static void showChooseDialog(final Context con, final View parent, final CataBean cata,
                                        final TaiuMenuApp app, final String num, final String flg, final String pid, final String cid) {
        // Merge mode applies only when the show-window setting is '1' and this is not an edit; it
        // decides both the button labels and what each button does.
        final boolean ismers = (MenuSettingsHelper.getMenuShowWindow(con).equals("1") && !"edit".equals(flg));
        // Title suffix is the merge question in merge mode, the continue question otherwise, and
        // the edit question for 'edit'; it is joined as dish name + 已点了 + num + suffix, so num '2'
        // in merge mode gives …已点了2份，是否合并？
        String body = (!"edit".equals(flg)) ? ((ismers) ? "份，是否合并？" : "份，是否继续添加？") : "份，是否修改?";
        final AlertDialog.Builder builder = new AlertDialog.Builder(app.getmContext(),
                AlertDialog.THEME_HOLO_LIGHT);
        View dialogView = View.inflate(app.getmContext(), R.layout.dialog_order_menu_merge, null);
        builder.setView(dialogView);
        // Not cancelable, so only the close text or one of the two buttons dismisses the dialog.
        builder.setCancelable(false);

        TextView tv_dialog_title = (TextView) dialogView.findViewById(R.id.tv_cdialog_title);
        TextView tv_dialog_close = (TextView) dialogView.findViewById(R.id.tv_cdialog_close);
        tv_dialog_title.setText(cata.getC_desc() + "已点了" + num + body);
        Button btn_dialog_left = (Button) dialogView.findViewById(R.id.btn_cdialog_left);
        Button btn_dialog_right = (Button) dialogView.findViewById(R.id.btn_cdialog_right);
        btn_dialog_left.setText((ismers) ? "追加" : "取消");
        btn_dialog_right.setText((ismers) ? "合并" : "确定");
        final AlertDialog dialog = builder.create();
        tv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Outside merge mode the left button acts as cancel, so nothing further happens.
                if (!ismers) {
                    return;
                }
                // The 'edit' flag is translated to the '1'/'0' scheme that showOrder and
                // showOrderNormal use; in merge mode this left choice adds without merging.
                String editFlg = "edit".equals(flg) ? "1" : "0";
                OrderDishWindows.showOrder(app.getmContext(), parent, app, cata, editFlg, pid, cid);
            }
        });
        btn_dialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String editFlg = "edit".equals(flg) ? "1" : "0";
                // Outside merge mode the right button confirms and opens the order flow without
                // the merge argument, the same call the left button makes in merge mode.
                if (!ismers) {
                    OrderDishWindows.showOrder(app.getmContext(), parent, app, cata, editFlg, pid, cid);
                    return;
                }
                // Merge path: isMerge true makes fastOrder raise the quantity of the existing row
                // by one instead of inserting a new row.
                OrderDishWindows.showOrder(app.getmContext(), parent, app, cata, editFlg, pid, cid, true);
            }
        });
        dialog.show();

    }


    /**
     * 标准,多份菜谱选择
     */
    public static void showOrder(Context con, View parent, TaiuMenuApp app, CataBean cata, final String flg, String order_dish_id, String cata_id, boolean isMerge) {
        //1.先看是否沽清
        HashMap<String, Tsm_cataend_row> id_cateEnd = app.getId_cateEnd();
        // Sold-out check: a dish whose entry in the app's sold-out map has f_quant '0' is refused
        // with a toast and nothing is written; a dish absent from the map, or a null map, passes.
        if (id_cateEnd != null) {
            if (id_cateEnd.containsKey(cata.getC_id())) {
                Tsm_cataend_row tsm_cataend_row = id_cateEnd.get(cata.getC_id());
                if ("0".equals(tsm_cataend_row.f_quant)) {//此菜品已沽清
                    ToastUtil.showToastM(con, tsm_cataend_row.c_desc + "已沽清...");
                    return;
                }
            }
        }
        // i_std '0' is a normal dish; '1' goes to the single-item or multi-item standard window by
        // i_ptype; any other value does nothing.
        String i_std = cata.getI_std();
        if ("0".equals(i_std)) {//普通菜模式
            // Streaming mode with a non-edit flag skips the popup and writes the row directly
            // through fastOrder.
            if (MenuSettingsHelper.getMenuShowWindow(con).equals("1") && !"1".equals(flg)) { //流水模式直接添加并Toast提示
                String recod_id;
                // Record id resolution: an explicit order_dish_id wins; otherwise the detail
                // record is used when opened from the detail screen ('2'), else the id from
                // Record_10Service.queryID("0"), with '0' when the result is null or empty.
                if (order_dish_id == null || "".equals(order_dish_id)) {
                    if ("2".equals(activity_flg)) {
                        recod_id = detail_ord_id;
                    } else {
                        recod_id = new Record_10Service(con).queryID("0");
                    }
                    if (recod_id == null || "".equals(recod_id)) {
                        recod_id = "0";
                    }
                } else {
                    recod_id = order_dish_id;
                }
                // Passing isMerge lets fastOrder raise the quantity of the existing row instead of
                // inserting a new one.
                fastOrder(con, cata, flg, app, recod_id, isMerge);
                return;
            }
            // Edits, and any order outside streaming mode, open the full popup.
            OrderDishWindows.showOrderNormal(con, parent, app, cata, flg, order_dish_id, cata_id);
        } else if ("1".equals(i_std)) {
            // The standard and multi-item windows receive this window's mydishList and flg before
            // being shown, so they can refresh the right list afterwards.
            if ("0".equals(cata.getI_ptype())) {
                //点菜单品
                OrderDishStandardWindow.setListView(mydishList, flg);
                OrderDishStandardWindow.showStandardWindow(con, parent, app, cata, flg, order_dish_id, cata_id);
            } else {
                //点菜多品
                OrderDishMoreWindow.setListView(mydishList, flg);
                OrderDishMoreWindow.showMoreWindow(con, parent, app, cata, flg, order_dish_id, cata_id);
            } //end if
        } //end if;
    }


    /**
     * 标准,多份菜谱选择
     */
    public static void showOrder(Context con, View parent, TaiuMenuApp app, CataBean cata, final String flg, String order_dish_id, String cata_id) {
        //1.先看是否沽清
        HashMap<String, Tsm_cataend_row> id_cateEnd = app.getId_cateEnd();
        if (id_cateEnd != null) {
            if (id_cateEnd.containsKey(cata.getC_id())) {
                Tsm_cataend_row tsm_cataend_row = id_cateEnd.get(cata.getC_id());
                if ("0".equals(tsm_cataend_row.f_quant)) {//此菜品已沽清
                    ToastUtil.showToastM(con, tsm_cataend_row.c_desc + "已沽清...");
                    return;
                }
            }
        }
        // Same routing as the merge-aware overload, except that streaming mode calls the fastOrder
        // that always writes quantity 1.
        String i_std = cata.getI_std();
        if ("0".equals(i_std)) {//普通菜模式
            if (MenuSettingsHelper.getMenuShowWindow(con).equals("1") && !"1".equals(flg)) { //流水模式直接添加并Toast提示
                String recod_id;
                if (order_dish_id == null || "".equals(order_dish_id)) {
                    if ("2".equals(activity_flg)) {
                        recod_id = detail_ord_id;
                    } else {
                        recod_id = new Record_10Service(con).queryID("0");
                    }
                    if (recod_id == null || "".equals(recod_id)) {
                        recod_id = "0";
                    }
                } else {
                    recod_id = order_dish_id;
                }
                // Since flg is not '1' on this path, fastOrder inserts a new row with quantity 1.
                fastOrder(con, cata, flg, app, recod_id);
                return;
            }
            OrderDishWindows.showOrderNormal(con, parent, app, cata, flg, order_dish_id, cata_id);
        } else if ("1".equals(i_std)) {
            if ("0".equals(cata.getI_ptype())) {
                //点菜单品
                OrderDishStandardWindow.setListView(mydishList, flg);
                OrderDishStandardWindow.showStandardWindow(con, parent, app, cata, flg, order_dish_id, cata_id);
            } else {
                //点菜多品
                OrderDishMoreWindow.setListView(mydishList, flg);
                OrderDishMoreWindow.showMoreWindow(con, parent, app, cata, flg, order_dish_id, cata_id);
            } //end if
        } //end if;
    }

    /**
     * 普通模式下单
     */
    public static void showOrderNormal(Context con, View parent, TaiuMenuApp app, CataBean cata, final String flg, String order_dish_id, String cata_id) {

        // A null dish shows a warning dialog and returns before any static state is touched.
        if (cata == null) {
            new AlertDialog.Builder(con).setTitle("警告！").setCancelable(false)
                    .setMessage("菜品选择失败，请重新选择！")
                    .setPositiveButton(" 确  定 ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.cancel();
                        }
                    }).show();
            return;
        }
        //初始化数据
        addFlg = true;
        // Each call overwrites the shared static session (context, app, dish, edit flag and
        // services), which the listeners and order() read later.
        context = con;
        menuApp = app;
        orderCata = cata;
        isNewAdd = flg;
        listCookBean = app.getListCookBean();
        orderDishService = new OrderDishService(context);
        r_10Service = new Record_10Service(context);
        // Two-decimal price format, e.g. 12.5 is shown as 12.50.
        fnum = new DecimalFormat("##0.00");
        _ID = cata_id;
        if (order_dish_id != null && !"".equals(order_dish_id)) {
            RECORD_ID = order_dish_id;
        } else {
            if ("2".equals(activity_flg)) {
                RECORD_ID = detail_ord_id;
            } else {
                RECORD_ID = r_10Service.queryID("0");
            }
            if (RECORD_ID == null || "".equals(RECORD_ID)) {
                RECORD_ID = "0";
            }
        }
        //编辑
        if (isNewAdd.equals("1")) {
            // Edit mode loads the row matching record, dish and row id; if none is found,
            // orderedDish keeps its previous value, and order() inserts when it is null.
            List<OrderDish> olist = orderDishService.queryDish("record_id=? and c_id=? and _id=?", new String[]{RECORD_ID, cata.getC_id(), cata_id});
            if (olist != null && olist.size() != 0) {
                orderedDish = olist.get(0);
            }
        }
        // Menu type '0' always opens the popup; other types open it when RECORD_ID is set and
        // otherwise fall back to fastOrder.
        if (MenuSettingsHelper.getMenuType(context).equals("0") ? true : (RECORD_ID != null)) {
            //加载做法
            mapListCook = menuApp.getMapListCook();
            listCookDept = menuApp.getListCookDept();
            // A missing department list is replaced by an empty one so the 手写 tab can still be
            // added; the contains check stops repeated opens from adding it twice.
            if (listCookDept == null) {
                listCookDept = new ArrayList<String>();
            }
            if (!listCookDept.contains("手写")) {
                listCookDept.add("手写");
            }
            myChoicedCook = new ArrayList<String>();
            // In edit mode the stored comma-separated cooks, e.g. 'A,B', become the chosen list
            // [A, B], and the add-on names are kept in cateAddOrder for CataAddAdapter to
            // pre-check.
            if (orderedDish != null) {//如果是编辑，需设置已点的值
                String str = orderedDish.getDish_cook();
                if (str != null) {
                    cookOrder = str.split(",");
                    if (cookOrder != null) {
                        myChoicedCook.addAll(Arrays.asList(cookOrder));
                    }
                }
                if (orderedDish.getDish_cata_add() != null) {
                    cateAddOrder = orderedDish.getDish_cata_add().split(",");
                }
            }
            //加载辅助做法
            listCataAddBean = new CataAddSQLService(context).query("c_id=?", new String[]{orderCata.getC_id()}, "c_ord ASC");
            // The popup is only built when no window is showing, so a call while one is open
            // updates the static fields but shows nothing new.
            if (orderWindow == null || !orderWindow.isShowing()) {
                boolean isCateAdd = (listCataAddBean != null && !listCataAddBean.isEmpty());
                ViewGroup viewCooks = normalOrder(con, isCateAdd);
                // Tapping anywhere on the 备叫 row toggles its checkbox.
                beijiaoLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beijiaoCheck.setChecked(!beijiaoCheck.isChecked());
                    }
                });
                //辅助做法
                cataAddAdapter = new CataAddAdapter(con, listCataAddBean);
                cata_add_list.setAdapter(cataAddAdapter);
                cata_add_list.setItemsCanFocus(false);
                cata_add_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                cata_add_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        addFlg = false;
                        // Toggles the position's state, then sets the adapter again so every row's
                        // checkbox redraws from add_selected.
                        if (add_selected.get(position)) {
                            add_selected.put(position, false);
                        } else {
                            add_selected.put(position, true);
                        }
                        cata_add_list.setAdapter(cataAddAdapter);
                        //price
                        try {
                            // The displayed price is shifted by the add-on's price rather than
                            // recomputed: 12.00 plus a 3 add-on shows 15.00, and unchecking
                            // returns it to 12.00. A non-numeric price leaves the display
                            // unchanged, and order() computes the stored amount separately from
                            // the catalogue.
                            float temp = Float.parseFloat(listCataAddBean.get(position).getF_price());
                            float dish_price = Float.parseFloat(cata_price.getText().toString());
                            if (add_selected.get(position)) {
                                cata_price.setText(fnum.format(dish_price + temp));
                            } else {
                                cata_price.setText(fnum.format(dish_price - temp));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // 选择工具会获取焦点
                viewCooks.setFocusableInTouchMode(true);
                // 设置数字按钮的点击监听器
                ButtonOnClickListener listener = new ButtonOnClickListener();
                // Digits, decimal point, delete, the two tab buttons, ok and cancel all share one
                // listener that dispatches by view id.
                for (int i = 0; i < numberButton.length; i++) {
                    numberButton[i].setOnClickListener(listener);
                }
                floatButton.setOnClickListener(listener);
                cata_addButton.setOnClickListener(listener);
                cookButton.setOnClickListener(listener);
                okButton.setOnClickListener(listener);
                if (std_select_num != null) std_select_num.setOnClickListener(listener);
                cancelButton.setOnClickListener(listener);
                deleteButton.setOnClickListener(listener);
                // Initial quantity is 1 for a new order; in edit mode it is the saved quantity, or
                // the total from queryDishNumber for this dish when no row was found.
                if ("0".equals(isNewAdd)) {
                    OrderDishWindows.addAndSubView.getEditNum().setText("1");
                } else {
                    if (orderedDish != null) {
                        OrderDishWindows.addAndSubView.getEditNum().setText(orderedDish.getDish_num() + "");
                    } else {
                        OrderDishWindows.addAndSubView.getEditNum().setText(orderDishService.queryDishNumber(cata.getC_id()));
                    }
                }
                if (cata != null) {
                    OrderDishWindows.cata_name.setText(cata.getC_desc());
                    OrderDishWindows.cata_id.setText(cata.getC_id());
                    // The catalogue price is shown first; if parsing fails, the price field keeps
                    // its layout text and the exception is only logged.
                    try {
                        float dish_price = Float.parseFloat(cata.getF_price());
                        Float.parseFloat(OrderDishWindows.addAndSubView.getEditNum().getText().toString());
                        String format = fnum.format(dish_price);
                        OrderDishWindows.cata_price.setText(format);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                //如果为编辑
                if (orderedDish != null) {
                    // For an edit, the price shown is the saved unit price plus the saved add-on
                    // price, so add-on toggles then adjust from that figure.
                    String format = fnum.format(orderedDish.getF_price() + orderedDish.getDish_add_price());
                    OrderDishWindows.cata_price.setText(format);
                    // The checkbox is on only when the saved comment is exactly 备叫, the value
                    // order() writes when it is checked.
                    if ("备叫".equals(orderedDish.getDish_comment())) {
                        beijiaoCheck.setChecked(true);
                    } else {
                        beijiaoCheck.setChecked(false);
                    }
                    String c_giveComment = orderedDish.getDish_givecomment();
                    if (c_giveComment != null) {
                        leave_word.setText(c_giveComment);
                    }
                }

                //显示弹出窗口
                orderWindow = new PopupWindow(viewCooks, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                orderWindow.setAnimationStyle(R.style.PopupAnimation_center);
                orderWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                orderWindow.update();
            }
        } else {
            // Fallback path: the order is written directly, with cata_id passed in the record-id
            // position.
            fastOrder(con, cata, flg, menuApp, cata_id);
        }
    }

    /**
     * 普通菜加载
     */
    private static ViewGroup normalOrder(Context con, boolean isCateAdd) {
        // Inflates the popup and stores each child view in a static field for showOrderNormal and
        // the listeners; it reads the static context, so showOrderNormal must set that first.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.order_dish_normal_window, null, true);
        cata_name = (TextView) group.findViewById(R.id.order_cata_name);
        cata_id = (TextView) group.findViewById(R.id.order_cata_id);
        cata_price = (TextView) group.findViewById(R.id.order_cata_price);
        leave_word = (EditText) group.findViewById(R.id.order_cook_comment_edittext);
        order_cook_comment_layout = (RelativeLayout) group.findViewById(R.id.order_cook_comment_layout);
        searchEdit = (EditText) group.findViewById(R.id.order_cook_search_edittext);
        tishiLay = (LinearLayout) group.findViewById(R.id.small_pad_none_layout);
        beijiaoLay = (LinearLayout) group.findViewById(R.id.beijiao_layout);
        beijiaoCheck = (CheckBox) group.findViewById(R.id.cmht_checkbox);
        deleteButton = (Button) group.findViewById(R.id.small_pad_num_delete);
        cancelButton = (Button) group.findViewById(R.id.small_pad_cancel);
        okButton = (Button) group.findViewById(R.id.small_pad_ok);
        floatButton = (Button) group.findViewById(R.id.small_pad_num_float);
        numberButton[0] = (Button) group.findViewById(R.id.small_pad_num0);
        numberButton[1] = (Button) group.findViewById(R.id.small_pad_num1);
        numberButton[2] = (Button) group.findViewById(R.id.small_pad_num2);
        numberButton[3] = (Button) group.findViewById(R.id.small_pad_num3);
        numberButton[4] = (Button) group.findViewById(R.id.small_pad_num4);
        numberButton[5] = (Button) group.findViewById(R.id.small_pad_num5);
        numberButton[6] = (Button) group.findViewById(R.id.small_pad_num6);
        numberButton[7] = (Button) group.findViewById(R.id.small_pad_num7);
        numberButton[8] = (Button) group.findViewById(R.id.small_pad_num8);
        numberButton[9] = (Button) group.findViewById(R.id.small_pad_num9);
        cookButton = (Button) group.findViewById(R.id.cook_bt);
        cata_addButton = (Button) group.findViewById(R.id.cata_add_bt);
        cata_add_list = (ListView) group.findViewById(R.id.cata_add_list);
        cookRelativeLayout = (RelativeLayout) group.findViewById(R.id.order_cook_relativelayout);
        cookListView = (ListView) group
                .findViewById(R.id.order_cook_kind_listview);
        cookGridView = (GridView) group
                .findViewById(R.id.order_cook_gridview);
        myChoiceCookGallery = (Gallery) group
                .findViewById(R.id.order_cook_choiced_gallery);
        Button but = (Button) group
                .findViewById(R.id.order_cook_search_edit_delete);
        ((Button) group.findViewById(R.id.order_add_cook_comment_bt))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A non-empty free-text note is appended as a chosen cook and the field is
                        // cleared; empty text is ignored.
                        String leave = leave_word.getEditableText().toString();
                        if (leave != null && !"".equals(leave)) {
                            //添加选择框内容到已选框
                            myChoicedCook.add(leave);
                            leave_word.setText("");
                            CookSelectWindow.SelectedAdapter adapter = new CookSelectWindow.SelectedAdapter(
                                    context, myChoicedCook);
                            myChoiceCookGallery.setAdapter(adapter);
                            myChoiceCookGallery.setSelection(myChoicedCook.size() - 2);
                        }
                    }
                });
        but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the search highlights the first department and reloads its cooks,
                // restoring the grid that searchForPY replaced.
                searchEdit.setText("");
                CookSelectWindow.DeptAdapter adapter2 = (CookSelectWindow.DeptAdapter) cookListView
                        .getAdapter();
                adapter2.notifyData(0);
                listCook = mapListCook.get(listCookDept.get(0));
                CookSelectWindow.GridViewAdapter adapter3 = new CookSelectWindow.GridViewAdapter(
                        context, listCook);
                cookGridView.setAdapter(adapter3);
            }
        });

        CookSelectWindow.SelectedAdapter adapter = new CookSelectWindow.SelectedAdapter(
                context, myChoicedCook);
        myChoiceCookGallery.setAdapter(adapter);
        // The gallery selects the second-to-last chosen entry, e.g. index 2 when four cooks are
        // chosen; the add, remove and grid-pick handlers repeat this after each change.
        myChoiceCookGallery.setSelection(myChoicedCook.size() - 2);
        // 点击移除已选的菜式的做法
        myChoiceCookGallery
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> myAdapterView,
                                            View myview, int position, long mylong) {
                        // Tapping a chosen entry removes it, and a fresh adapter is set so the
                        // gallery shows the shortened list.
                        myChoicedCook.remove(position);
                        CookSelectWindow.SelectedAdapter adapter = new CookSelectWindow.SelectedAdapter(
                                context, myChoicedCook);

                        myChoiceCookGallery.setAdapter(adapter);
                        myChoiceCookGallery.setSelection(myChoicedCook.size() - 2);
                    }
                });

        final CookSelectWindow.DeptAdapter adapter2 = new CookSelectWindow.DeptAdapter(
                context, listCookDept);
        cookListView.setAdapter(adapter2);
        cookListView.setItemsCanFocus(false);
        cookListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        cookListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> myAdapterView,
                                            View myview, int position, long mylong) {
                        adapter2.notifyData(position);
                        // '手写'.endsWith matches the 手写 entry itself, which swaps the grid for the
                        // free-text note area; other tabs load that department's cooks into the
                        // grid.
                        if ("手写".endsWith(listCookDept.get(position))) {
                            cookGridView.setVisibility(View.GONE);
                            order_cook_comment_layout.setVisibility(View.VISIBLE);
                        } else {
                            listCook = mapListCook.get(listCookDept.get(position));
                            CookSelectWindow.GridViewAdapter gAdapter = new CookSelectWindow.GridViewAdapter(context, listCook);
                            cookGridView.setAdapter(gAdapter);
                            cookGridView.setVisibility(View.VISIBLE);
                            order_cook_comment_layout.setVisibility(View.GONE);
                        }
                    }
                });
        // The grid starts on the first department; when that department has no cooks, visibility
        // is left as the layout sets it.
        if (listCookDept != null && mapListCook != null) {
            listCook = mapListCook.get(listCookDept.get(0));
            if (listCook != null) {
                cookGridView.setVisibility(View.VISIBLE);
                order_cook_comment_layout.setVisibility(View.GONE);
            }
            CookSelectWindow.GridViewAdapter gridadapter = new CookSelectWindow.GridViewAdapter(
                    context, listCook);
            cookGridView.setAdapter(gridadapter);

            cookGridView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> myAdapterView,
                                                View myview, int position, long mylong) {
                            // Adds the tapped cook unless it is already chosen, so duplicate picks
                            // are ignored.
                            String cook = listCook.get(position).getC_cook();
                            if (listCook != null) {
                                if (!myChoicedCook.contains(cook)) {
                                    myChoicedCook.add(cook);
                                    CookSelectWindow.SelectedAdapter adapter = new CookSelectWindow.SelectedAdapter(
                                            context, myChoicedCook);
                                    myChoiceCookGallery.setAdapter(adapter);
                                    myChoiceCookGallery.setSelection(myChoicedCook.size() - 2);
                                }
                            }
                            //如果查找框有内容,点击后重新加载查找前的内容
                            String keyWord = searchEdit.getEditableText().toString().trim();
                            if (keyWord != null && !"".equals(keyWord)) {
                                searchEdit.setText("");
                                CookSelectWindow.DeptAdapter adapter2 = (CookSelectWindow.DeptAdapter) cookListView
                                        .getAdapter();
                                adapter2.notifyData(0);
                                listCook = mapListCook.get(listCookDept.get(0));
                                CookSelectWindow.GridViewAdapter adapter = new CookSelectWindow.GridViewAdapter(
                                        context, listCook);
                                cookGridView.setAdapter(adapter);
                            }

                        }
                    });
        }

        //备注搜索
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text filters by pinyin or name; empty text puts listCook back into the
                // grid.
                String keyWord = editable.toString().trim();
                if (keyWord != null && !"".equals(keyWord)) {
                    OrderDishWindows.searchForPY(keyWord);
                } else {
                    CookSelectWindow.GridViewAdapter adapter3 = new CookSelectWindow.GridViewAdapter(
                            context, listCook);
                    cookGridView.setAdapter(adapter3);
                }
            }
        });
        // Dishes that have add-ons open on the add-on tab, others on the cooking-method tab.
        choseList(((isCateAdd) ? 1 : 0));
        initAddSubView(group, 1.0);
        return group;
    }

    //加减控件初始化
    private static void initAddSubView(View group, double defaultNum) {
        // The quantity control starts at 1.0, and its change listener does nothing, so the
        // quantity is only read from its edit field when order() runs.
        addAndSubView = (AddAndSubView) group.findViewById(R.id.quantAndSubView);
        addAndSubView.setAutoChangeNumber(true);
        addAndSubView.setNum(defaultNum);
        addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, int num, double result) {

            }
        });
        addAndSubView.setNumEdit();
    }

    // 按拼音或名称检索做法
    private static void searchForPY(String keyWord) {
        // Searches the app's full cook list, not just the current department: a cook matches when
        // its pinyin or name contains the keyword, and cooks with no pinyin are skipped.
        List<CookBean> list = menuApp.getListCookBean();
        List<CookBean> listTemp = new ArrayList<CookBean>();
        listCook = null;
        String py = "";
        String content = "";
        CookBean cook;
        if (list != null) {
            Iterator<CookBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                cook = iterator.next();
                py = cook.getC_py();
                content = cook.getC_cook();
                if (py != null) {
                    if (py.contains(keyWord) || content.contains(keyWord)) {
                        listTemp.add(cook);
                    }
                }
            }
        }
        CookSelectWindow.GridViewAdapter adapter3 = new CookSelectWindow.GridViewAdapter(
                context, listTemp);
        // listCook takes the filtered list so grid click positions map to the items shown.
        listCook = listTemp;
        cookGridView.setAdapter(adapter3);
    }

    /**
     * Sets the list to refresh and the origin flag; detail_ord_id keeps its previous value.
     */
    public static void setListView(ListView mylist, String flg) {
        mydishList = mylist;
        activity_flg = flg;
    }

    /**
     * Detail-screen variant that also sets the record id used when no explicit one is passed.
     */
    public static void setListView(ListView mylist, String flg, String detail_id) {
        mydishList = mylist;
        activity_flg = flg;
        detail_ord_id = detail_id;
    }

    // 做法和辅助菜之间显示切换
    private static void choseList(int key) {
        // Key 0 shows the cooking-method panel, or the empty-hint layout when the app has no
        // cooks, and highlights the left tab; key 1 does the same for add-ons with the right tab.
        // Keys 2 and 3 hide both panels and the hint and show or hide std_pad_num_layout, while
        // any other key changes nothing.
        if (key == 0) {
            if (listCookBean == null || listCookBean.size() == 0) {
                tishiLay.setVisibility(View.VISIBLE);
                cookRelativeLayout.setVisibility(View.GONE);
            } else {
                tishiLay.setVisibility(View.GONE);
                cookRelativeLayout.setVisibility(View.VISIBLE);
            }
            cata_add_list.setVisibility(View.GONE);
            cookButton.setBackgroundResource(R.drawable.check_button_left);
            cata_addButton
                    .setBackgroundResource(R.drawable.check_button_un_right);
            if (std_pad_num_layout != null) std_pad_num_layout.setVisibility(View.GONE);
        } else if (key == 1) {
            if (listCataAddBean == null || listCataAddBean.size() == 0) {
                tishiLay.setVisibility(View.VISIBLE);
                cata_add_list.setVisibility(View.GONE);
            } else {
                tishiLay.setVisibility(View.GONE);
                cata_add_list.setVisibility(View.VISIBLE);
            }
            cookRelativeLayout.setVisibility(View.GONE);
            cookButton.setBackgroundResource(R.drawable.check_button_un_left);
            cata_addButton
                    .setBackgroundResource(R.drawable.check_button_right);
            if (std_pad_num_layout != null) std_pad_num_layout.setVisibility(View.GONE);
        } else if (key == 2) {
            cookRelativeLayout.setVisibility(View.GONE);
            tishiLay.setVisibility(View.GONE);
            cata_add_list.setVisibility(View.GONE);
            std_pad_num_layout.setVisibility(View.VISIBLE);
        } else if (key == 3) {
            cookRelativeLayout.setVisibility(View.GONE);
            tishiLay.setVisibility(View.GONE);
            cata_add_list.setVisibility(View.GONE);
            std_pad_num_layout.setVisibility(View.GONE);
        }
    }

    // 改变点餐数量
    private static void changeOrderNum(int number) {
        // Quantity keypad input, capped at four characters, after which keys are ignored. -1
        // appends a decimal point unless one is already present, and a field of '0' is replaced by
        // the digit. While flg is true, the key replaces the preset text: preset '1' then 5 gives
        // '5', then 3 gives '53', and a 0 pressed first gives '10'.
        String orderStr = addAndSubView.getEditNum().getText().toString();
        if (orderStr.length() < 4) {
            if (number == -1) {
                if (orderStr.contains(".")) {
                    return;
                }
                addAndSubView.getEditNum().setText(orderStr + ".");
                flg = false;
            } else if ("0".equals(orderStr)) {
                addAndSubView.getEditNum().setText("" + number);
                flg = false;
            } else {
                if (flg) {
                    flg = false;
                    if (number == 0) {
                        addAndSubView.getEditNum().setText("" + 10);
                    } else {
                        addAndSubView.getEditNum().setText("" + number);
                    }
                } else {
                    addAndSubView.getEditNum().setText(orderStr + "" + number);
                }
            }
        }
    }

    /**
     * Backspace for the quantity: drops the last character, e.g. '12' becomes '1'; a single
     * character becomes '0', and flg is set so the next digit replaces it.
     */
    private static void deleteOrderNum() {
        String orderStr = addAndSubView.getEditNum().getText().toString();
        if (orderStr.length() > 1) {
            addAndSubView.getEditNum().setText(
                    orderStr.substring(0, orderStr.length() - 1));
        } else {
            addAndSubView.getEditNum().setText("0");
            flg = true;
        }
    }

    //是否按第一次按数字, 第一次直接覆盖
    private static boolean flg = true;

    // 普通菜下单
    public static void order() {
        // Resets the first-key flag, then reads the quantity; if parsing throws, the quantity is
        // taken as 1.
        flg = true;
        OrderDish orderDish = new OrderDish();
        float number;
        try {
            number = DataUtils.parserFloatZero(OrderDishWindows.addAndSubView.getEditNum()
                    .getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            number = 1;
        }
        // A zero quantity is refused with a toast and nothing is written, but the ok handler still
        // dismisses the popup afterwards.
        if (number == 0) {
            Toast.makeText(context, "对不起，点菜数量不能为0！", Toast.LENGTH_SHORT).show();
            return;
        }
        orderDish.setDish_id((String) cata_id.getText());
        orderDish.setDish_name((String) cata_name.getText());
        orderDish.setDish_num(number);
        String cook = null;
        // Chosen cooks are comma-joined, e.g. [A, B] gives 'A,B'; with no choices c_cook stays
        // null.
        if (myChoicedCook != null) {
            for (int i = 0; i < myChoicedCook.size(); i++) {
                if (cook != null) {
                    cook = cook + ","
                            + myChoicedCook.get(i);
                } else {
                    cook = myChoicedCook.get(i);
                }
            }
        }
        String addcata = null;
        float add_price = 0;

        // Each checked add-on adds its name to c_cata_add and its price to add_price; a
        // non-numeric price counts as 0.
        if (add_selected != null && listCataAddBean != null) {
            for (int i = 0; i < listCataAddBean.size(); i++) {
                if (add_selected.get(i)) {
                    String add_id = listCataAddBean.get(i).getC_add();
                    String price = listCataAddBean.get(i).getF_price();
                    if (addcata != null) {
                        addcata += "," + add_id;
                    } else {
                        addcata = add_id;
                    }
                    float temp;
                    try {
                        temp = Float.parseFloat(price);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        temp = 0;
                    }
                    add_price += temp;
                }
            }
        }

        orderDish.setDish_class1(orderCata.getC_classid());
        orderDish.setDish_std(orderCata.getI_std());
        orderDish.setDish_eng_name(orderCata.getC_edesc());
        orderDish.setDish_unit(orderCata.getC_unit());
        float price = 0;
        try {
            price = Float.parseFloat(orderCata.getF_price());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Stored amount = (catalogue price + add-ons) × quantity, e.g. (20 + 2.5) × 2 = 45.
        float all_price = add_price + price;
        orderDish.setDish_all_price(all_price * number);
        float all_num = menuApp.getOrder_all_num();
        float all_money = menuApp.getOrder_all_money();
        // For an edit, the old row's quantity and its (unit + add-on price) × quantity are first
        // taken out of the app totals, so the totals reflect the replacement rather than counting
        // the dish twice.
        if ("1".equals(isNewAdd) && orderedDish != null) {
            all_num -= orderedDish.getDish_num();
            all_money -= (orderedDish.getF_price() + orderedDish.getDish_add_price()) * orderedDish.getDish_num();
        }
        // The zero and non-zero branches give the same result; the totals grow by this order's
        // quantity and amount.
        if (all_num == 0) {
            all_num = number;
        } else {
            all_num += number;
        }
        if (all_money == 0) {
            all_money = all_price * number;
        } else {
            all_money += all_price * number;
        }
        menuApp.setOrder_all_num(all_num);
        menuApp.setOrder_all_money(all_money);
        orderDish.setDish_cook(cook);
        orderDish.setDish_cata_add(addcata);
        orderDish.setDish_add_price(add_price);
        try {
            orderDish.setF_price(Float.parseFloat(orderCata.getF_price()));
        } catch (NumberFormatException e) {
            orderDish.setF_price(0);
            e.printStackTrace();
        }
        if (beijiaoCheck.isChecked()) {
            orderDish.setDish_comment("备叫");
        }
        orderDish.setDish_givecomment(leave_word.getEditableText().toString());
        // f_price ends up as the parsed catalogue price, which is 0 when parsing failed.
        orderDish.setF_price(price);
        // The big class comes from the app's class-to-big-class map, keyed by the dish's class id.
        orderDish.setDish_bclass(menuApp.getMapClassId2BClassId().get(orderCata.getC_classid()));
        ContentValues values = new ContentValues();
        values.put("c_id", orderDish.getDish_id());
        values.put("c_desc", orderDish.getDish_name());
        values.put("f_quant", orderDish.getDish_num() + "");
        values.put("c_unit", orderDish.getDish_unit());
        values.put("f_price", orderDish.getF_price() + "");
        values.put("dish_price", orderDish.getDish_all_price() + "");
        values.put("c_bclass", orderDish.getDish_bclass());
        values.put("c_class1", orderDish.getDish_class1());
        values.put("c_cook", orderDish.getDish_cook());
        values.put("c_cata_add", orderDish.getDish_cata_add());
        values.put("add_price", orderDish.getDish_add_price() + "");
        values.put("i_std", orderDish.getDish_std());
        values.put("c_eng_name", orderDish.getDish_eng_name());
        values.put("c_comment", orderDish.getDish_comment());
        values.put("c_givecomment", orderDish.getDish_givecomment());
        // An edit updates the row by dish, record and row id; otherwise the row is inserted with
        // RECORD_ID and _ID takes the new row id.
        if ("1".equals(isNewAdd) && orderedDish != null) {
            orderDishService.updateDish(values, "c_id=? and record_id=? and _id=?", new String[]{orderDish.getDish_id(), RECORD_ID, _ID});
        } else {
            values.put("record_id", RECORD_ID);
            _ID = orderDishService.insertDish(values) + "";
        }
        // The record's dish count is recounted after the write and stored on the record; the
        // status becomes 点餐中 except when the popup was opened from the detail screen.
        String orderedCount = orderDishService.getOrderNum(RECORD_ID);
        ContentValues values1 = new ContentValues();
        if (!"2".equals(activity_flg))
            values1.put("status", "点餐中");
        values1.put("number", orderedCount);
        r_10Service.updateTab(values1, "_id=?", new String[]{RECORD_ID});
        // The dish's counter view in the menu, if one is registered, is refreshed with the total
        // quantity for this dish.
        Map<String, TextView> cid_view = menuApp.getCid_view();
        if (cid_view != null) {
            TextView tv = cid_view.get(orderDish.getDish_id());
            if (tv != null) {
                ReFlashAsyncTask.reFlashUI(tv, orderDishService.queryAllDishNumber(orderDish.getDish_id()));
            }
        }
        //判断是否是"我的已点"进入的编辑
        if ("1".equals(isNewAdd) && orderedDish != null) {
            // Only edits refresh a list: origins '0' and '1' go through MyOrderedWindow, and '2'
            // through OrderFragment's detail list.
            if ("1".equals(activity_flg)) {
                MyOrderedWindow.updateListView(mydishList);
            } else if ("0".equals(activity_flg)) {
                MyOrderedWindow.updateListView(mydishList);
            } else if ("2".equals(activity_flg)) {
                OrderFragment.updateDetailListView(mydishList);
            }
        }
        if ("1".equals(isNewAdd)) {
            ToastUtil.showToast(context, orderDish.getDish_name() + "已修改成功.");
        } else {
            ToastUtil.showToast(context, orderDish.getDish_name() + "加入已点.");
        }
    }

    //=======================流水模式下单===================================
    public static void fastOrder(Context con, CataBean cata, final String flg, TaiuMenuApp app, String order_dish_id, boolean isMerge) {
        // One-tap order without the popup. With neither edit nor merge, a new row with quantity 1
        // is inserted into the record. With either, the last row of this dish in the record is
        // loaded, its quantity is raised by one (e.g. 2 becomes 3), and that row is updated by its
        // _id. The services are local, but orderedDish is the shared static field.
        OrderDishService orderDishService = new OrderDishService(con);
        Record_10Service r_10Service = new Record_10Service(con);
        String number;
        if (!flg.equals("1") && !isMerge) {
            number = "1";
        } else {
            List<OrderDish> olist = orderDishService.queryDish("record_id=? and c_id=?", new String[]{order_dish_id, cata.getC_id()});
            if (olist != null && olist.size() != 0) {
                orderedDish = olist.get(olist.size() - 1);
            }
            number = String.valueOf(orderedDish.getDish_num() + 1);
        }
        ContentValues values = new ContentValues();
        values.put("c_id", cata.getC_id());
        values.put("c_desc", cata.getC_desc());
        values.put("f_quant", number);
        values.put("c_unit", cata.getC_unit());
        values.put("f_price", cata.getF_price());
        // Both price columns take the catalogue price string, and both comment columns are set
        // empty.
        values.put("dish_price", cata.getF_price());
        values.put("c_comment", "");
        values.put("i_std", cata.getI_std());
        values.put("c_givecomment", "");
        if (("1".equals(flg) || isMerge) && orderedDish != null) {
            orderDishService.updateDish(values, "_id=? and c_id=? and record_id=?", new String[]{orderedDish.get_id(), cata.getC_id(), order_dish_id});
        } else {
            values.put("record_id", order_dish_id);
            orderDishService.insertDish(values);
        }
        // After the write, the record's count decides its status: a count that parses to 0 marks
        // it 空闲, and anything else 点餐中.
        String orderedCount = orderDishService.getOrderNum(order_dish_id);
        ContentValues values1 = new ContentValues();
        if (DataUtils.parserDouble(orderedCount) == 0 && DataUtils.parserDouble(orderedCount) == 0 && DataUtils.parserDouble(orderedCount) == 0) {
            values1.put("status", "空闲");
        } else {
            values1.put("status", "点餐中");
        }
        values1.put("number", orderedCount);
        r_10Service.updateTab(values1, "_id=?", new String[]{order_dish_id});
        ToastUtil.showToast(con, cata.getC_desc() + "加入已点.");
        // Refreshes the dish's counter view, then posts UpdateEvent on the default EventBus so
        // subscribers reload.
        Map<String, TextView> cid_view = app.getCid_view();
        if (cid_view != null) {
            TextView tv = cid_view.get(cata.getC_id());
            if (tv != null) {
                ReFlashAsyncTask.reFlashUI(tv, orderDishService.queryAllDishNumber(cata.getC_id()));
            }
        }
        EventBus.getDefault().post(new UpdateEvent());
    }

    /**
     * Variant without merge that always writes quantity 1. With flg '1', the first row of this
     * dish in the record is loaded and the update applies to every row matching dish and record;
     * otherwise a new row is inserted.
     */
    public static void fastOrder(Context con, CataBean cata, final String flg, TaiuMenuApp app, String order_dish_id) {
        OrderDishService orderDishService = new OrderDishService(con);
        Record_10Service r_10Service = new Record_10Service(con);
        if (flg.equals("1")) {
            List<OrderDish> olist = orderDishService.queryDish("record_id=? and c_id=?", new String[]{order_dish_id, cata.getC_id()});
            if (olist != null && olist.size() != 0) {
                orderedDish = olist.get(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put("c_id", cata.getC_id());
        values.put("c_desc", cata.getC_desc());
        values.put("f_quant", "1");
        values.put("c_unit", cata.getC_unit());
        values.put("f_price", cata.getF_price());
        values.put("dish_price", cata.getF_price());
        values.put("c_comment", "");
        values.put("i_std", cata.getI_std());
        values.put("c_givecomment", "");
        if ("1".equals(flg) && orderedDish != null) {
            orderDishService.updateDish(values, "c_id=? and record_id=?", new String[]{cata.getC_id(), order_dish_id});
        } else {
            values.put("record_id", order_dish_id);
            orderDishService.insertDish(values);
        }
        String orderedCount = orderDishService.getOrderNum(order_dish_id);
        ContentValues values1 = new ContentValues();
        if (DataUtils.parserDouble(orderedCount) == 0 && DataUtils.parserDouble(orderedCount) == 0 && DataUtils.parserDouble(orderedCount) == 0) {
            values1.put("status", "空闲");
        } else {
            values1.put("status", "点餐中");
        }
        values1.put("number", orderedCount);
        r_10Service.updateTab(values1, "_id=?", new String[]{order_dish_id});
        ToastUtil.showToast(con, cata.getC_desc() + "加入已点.");
        Map<String, TextView> cid_view = app.getCid_view();
        if (cid_view != null) {
            TextView tv = cid_view.get(cata.getC_id());
            if (tv != null) {
                ReFlashAsyncTask.reFlashUI(tv, orderDishService.queryAllDishNumber(cata.getC_id()));
            }
        }
        EventBus.getDefault().post(new UpdateEvent());
    }

    // 监听类，用来实现button的click事件
    static class ButtonOnClickListener implements View.OnClickListener {

        /**
         * Dispatches by view id: digit keys and the decimal key (as -1) go to changeOrderNum,
         * delete goes to deleteOrderNum, and the two tab buttons go to choseList.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {  //判断元素的id
                case R.id.small_pad_num0:
                    OrderDishWindows.changeOrderNum(0);
                    break;
                case R.id.small_pad_num1:
                    OrderDishWindows.changeOrderNum(1);
                    break;
                case R.id.small_pad_num2:
                    OrderDishWindows.changeOrderNum(2);
                    break;
                case R.id.small_pad_num3:
                    OrderDishWindows.changeOrderNum(3);
                    break;
                case R.id.small_pad_num4:
                    OrderDishWindows.changeOrderNum(4);
                    break;
                case R.id.small_pad_num5:
                    OrderDishWindows.changeOrderNum(5);
                    break;
                case R.id.small_pad_num6:
                    OrderDishWindows.changeOrderNum(6);
                    break;
                case R.id.small_pad_num7:
                    OrderDishWindows.changeOrderNum(7);
                    break;
                case R.id.small_pad_num8:
                    OrderDishWindows.changeOrderNum(8);
                    break;
                case R.id.small_pad_num9:
                    OrderDishWindows.changeOrderNum(9);
                    break;
                case R.id.small_pad_num_delete:
                    OrderDishWindows.deleteOrderNum();
                    break;
                case R.id.small_pad_num_float:
                    OrderDishWindows.changeOrderNum(-1);
                    break;
                case R.id.cata_add_bt:
                    OrderDishWindows.choseList(1);
                    break;
                case R.id.cook_bt:
                    OrderDishWindows.choseList(0);
                    break;
                // Cancel discards the session: per-dish fields and the origin flag are cleared and
                // the window is dismissed, so nothing is written and the next showOrderNormal
                // starts from scratch.
                case R.id.small_pad_cancel:
                    flg = true;
                    addFlg = true;
                    listCataAddBean = null;
                    orderedDish = null;
                    cookOrder = null;
                    cateAddOrder = null;
                    activity_flg = null;
                    isNewAdd = null;
                    RECORD_ID = null;
                    // orderWindow is nulled after dismiss because showOrderNormal only builds a
                    // new popup when it is null or hidden.
                    if (orderWindow != null) {
                        orderWindow.dismiss();
                        orderWindow = null;
                    }
                    break;
                // Confirm writes through order(), then clears the same fields as cancel and posts
                // UpdateEvent; the window is dismissed even when order() refused a zero quantity.
                case R.id.small_pad_ok://下单
                    OrderDishWindows.order();
                    addFlg = true;
                    if (orderWindow != null) {
                        orderWindow.dismiss();
                        orderWindow = null;
                    }
                    listCataAddBean = null;
                    orderedDish = null;
                    cookOrder = null;
                    cateAddOrder = null;
                    isNewAdd = null;
                    activity_flg = null;
                    RECORD_ID = null;
                    EventBus.getDefault().post(new UpdateEvent());
                    break;
            }
        }
    }

    //辅助菜的适配器和ViewHolder
    static class CataAddAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<CataAddBean> cataAddList;

        /**
         * Constructing the adapter resets the static add_selected map through init, so it must
         * exist before getView or order() read selections for this list.
         */
        public CataAddAdapter(Context context, List<CataAddBean> cataAddList) {
            this.mInflater = LayoutInflater.from(context);
            this.cataAddList = cataAddList;
            init();
        }

        // 初始化add_selected的数据
        private void init() {
            // Every position starts unchecked; a null list leaves the map empty.
            add_selected = new HashMap<Integer, Boolean>();
            if (cataAddList != null) {
                for (int i = 0; i < cataAddList.size(); i++) {
                    add_selected.put(i, false);
                }
            }
        }

        public int getCount() {
            if (cataAddList != null) {
                return cataAddList.size();
            }
            return 0;
        }

        /**
         * getItem and getItemId return fixed values; the click handler and order() index
         * listCataAddBean by position instead.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled through the ViewHolder kept in each view's tag.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CataAddViewHolder holder;
            if (convertView == null) {
                holder = new CataAddViewHolder();
                convertView = mInflater.inflate(R.layout.list_cook_item, null);
                holder.cata_add_name = (TextView) convertView.findViewById(R.id.item_name);
                holder.cata_add_price = (TextView) convertView.findViewById(R.id.item_price);
                holder.cata_add_class = (TextView) convertView.findViewById(R.id.item_class);
                holder.cata_add_id = (TextView) convertView.findViewById(R.id.item_id);
                holder.cata_add_CKbx = (CheckBox) convertView.findViewById(R.id.item_check);
                convertView.setTag(holder);
            } else {
                holder = (CataAddViewHolder) convertView.getTag();
            }
            if (cataAddList != null) {
                holder.cata_add_name.setText(cataAddList.get(position).getC_add());
                String price = cataAddList.get(position).getF_price();
                // An empty or '0' price is shown blank; any other value is shown as stored.
                if (price != null && ("".equals(price) || "0".equals(price))) {
                    holder.cata_add_price.setText("");
                } else {
                    holder.cata_add_price.setText(cataAddList.get(position).getF_price());
                }
                holder.cata_add_class.setText(cataAddList.get(position).getC_class());
                holder.cata_add_id.setText(cataAddList.get(position).getC_id());
                // The checkbox mirrors add_selected. In edit mode, while addFlg is true, each
                // drawn row whose name appears in cateAddOrder is forced on in both the map and
                // the checkbox, so order() sees saved add-ons even if the user never touches the
                // list.
                holder.cata_add_CKbx.setChecked(add_selected.get(position));

                //编辑时控制
                if (cateAddOrder != null && addFlg) {
                    if (Arrays.asList(cateAddOrder).contains(cataAddList.get(position).getC_add())) {
                        add_selected.put(position, true);
                        holder.cata_add_CKbx.setChecked(true);
                    }
                }
            } else {
                holder.cata_add_name.setText(R.string.mydish_nolist);
            }
            return convertView;
        }

        /**
         * Holder for one row's views, stored as that row's tag.
         */
        public final class CataAddViewHolder {
            public TextView cata_add_name;
            public TextView cata_add_price;
            public TextView cata_add_class;
            public TextView cata_add_id;
            public CheckBox cata_add_CKbx;
        }
    }

}
