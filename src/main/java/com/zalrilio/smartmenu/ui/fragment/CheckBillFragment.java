/*
 * Provides the bill screen where a waiter looks up one table's bill, then sends reminder,
 * all-reminder, dish-return and print-bill commands for that table. Each action reads the server
 * and pad settings and builds a text command of key=value fields, each wrapped by formatString. It
 * sends the command over the transport named by the comm setting: "433M", "ZIME", "posapi", or
 * otherwise UDP with a ReadACKThread waiting for the answer. Replies come back as messages on
 * myMessageHandler, which uses UDP_KIND_FLG (set just before each send) to decide what they mean.
 * A successful lookup stores the rows in the application object and records the table in
 * searcher_order_table_id, which the other actions require. Failures offer a retry dialog that
 * replays the last action with its saved sequence number, using MORE_FLG_UDP and TEM_SNO.
 */
package com.zalrilio.smartmenu.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.User;
import com.zalrilio.smartmenu.bl433m.Send433M;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.impl.CheckBillRequest;
import com.zalrilio.smartmenu.posapi.dao.AskCMDDAO;
import com.zalrilio.smartmenu.posapi.dao.PosapiBean;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.bean.ViewBill;
import com.zalrilio.smartmenu.udp.ReadACKThread;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.ui.SettingsActivity;
import com.zalrilio.smartmenu.ui.adapter.ViewBillAdapter;
import com.zalrilio.smartmenu.ui.dialog.TableWindow;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.LogX;
import com.zalrilio.smartmenu.util.PosAPIStrTool;
import com.zalrilio.smartmenu.util.ProgressDialogUtil;
import com.zalrilio.smartmenu.util.SNOFileUtil;
import com.zalrilio.smartmenu.util.StringTool;
import com.zalrilio.smartmenu.util.ToastUtil;
import com.zalrilio.smartmenu.util.Util;
import com.zalrilio.smartmenu.zimi.Zimi433MUtil;

import java.io.UnsupportedEncodingException;
import java.net.DatagramSocket;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles the five action buttons through its own onClick, and keeps the state of the request in
 * flight in plain fields rather than in any request object. That state is which action was sent,
 * which reply kind is expected, the sequence number, and the listening thread, so only one request
 * is tracked at a time.
 */
public class CheckBillFragment extends Fragment implements View.OnClickListener {


    private static final Logger logger = LoggerFactory.getLogger();
    /**
     * Taken from the host activity's Application in onCreateView. It holds the logged-in user, the
     * device id, the pad's communication parameters (POS id and port) and the current bill rows,
     * which the list adapter and the return and reminder actions all read.
     */
    private TaiuMenuApp mTaiuMenuApp;


    /**
     * The table field is the user's input; the employee id and password are refilled from the
     * stored user in onResume and written back by saveUserInfo before every send.
     */
    private EditText searcher_order_tableid, employee_id, employee_passwd;
    private ListView view_bill_list;
    private TextView view_bill_total_number, view_bill_total_price;
    /**
     * Formats with two decimals and at least one integer digit, e.g. 12.5 becomes "12.50" and 0
     * becomes "0.00"; used for the bill total and the prefilled return quantity.
     */
    private DecimalFormat fnum;

    /**
     * Table number copied from the input only when a bill is actually displayed by showViewBill. A
     * null value means no lookup has succeeded, and the reminder, return and print actions refuse
     * to run while it is null. Every lookup failure path resets it to null, except a server "RT"
     * other than 1, which only hides the list.
     */
    private String searcher_order_table_id;

    /**
     * 催菜位置
     */
    private int REMINDER_POSI = 0;
    /**
     * Sequence number used by the most recent send. The retry button passes it back into the
     * action, so a resend reuses the same number instead of reading and bumping the sequence file
     * again.
     */
    private int TEM_SNO = 0;
    /**
     * Which action started the last send: 8 bill lookup, 13 single reminder, 14 all reminder, 15
     * return, 16 print, and -1 before anything is sent. Only the retry and abandon buttons of
     * showAlertDialog read it.
     */
    private int MORE_FLG_UDP = -1;

    /**
     * Reply listener for the UDP transport. Each send cancels any old one and builds a new one,
     * and starts it only after sendUDP reports "1". The handler closes its socket, interrupts it
     * and clears this field once an outcome arrives, and onDestroyView cancels it.
     */
    private ReadACKThread readAck;
    /**
     * Kind of reply expected, set just before each send: 3 for a bill lookup, 1 for reminders and
     * returns, 8 for print. The handler also reacts to 4 (posting 911 or 912), to 5 and 6
     * (skipping the "TB=" read), and to 2 (no alert on data failure).
     */
    private int UDP_KIND_FLG = 0;

    /**
     * Handler codes private to this screen; VIEW_BILL_SUC is posted after bill rows are stored,
     * and the two error codes hide the list, clear the looked-up table and show a retry dialog.
     */
    protected static final int VIEW_BILL_SUC = 105;
    protected static final int VIEW_BILL_DEFAIL = 106;
    protected static final int VIEW_BILL_ERR = 107;

    /**
     * Set in onAttach and used as the Context for settings, dialogs and toasts, so it must be
     * attached before onCreateView runs.
     */
    private Activity mActivity;

    /**
     * At most one waiting spinner exists at a time; showProgressDialog does nothing while this is
     * non-null, and closeProgressDialog clears it.
     */
    public ProgressDialog waitingDialog;// 等待 dialog

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * replies posted by the transports are handled on that thread. That is where every dialog and
     * view update below happens.
     */
    Handler myMessageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Stays empty when no transport supplied an "RT=" value, for example in UDP mode when
            // readAck was already cleared.
            String retFlg = "";
            switch (msg.what) {
                // The transport that carried the request is picked by reading the comm setting
                // again here, at reply time. From it the handler reads the result flag "RT=", the
                // server's text "ERR=" and, for most kinds, "TB=" (whose value is not kept).
                case ConstantCode.ACK_SUCCESS:
                    logger.debug("接受ack成功！");
                    String ADVSET_COMM = TaiuSettingsHelper.getAdvsetComm(mActivity);
                    String ERR_MSG = "";
                    if ("433M".equals(ADVSET_COMM)) {
                        retFlg = Send433M.getStringMsg("RT=");
                        if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6) {
                            Send433M.getStringMsg("TB=");
                        }
                        ERR_MSG = Send433M.getStringMsg("ERR=");
                    } else if ("ZIME".equals(ADVSET_COMM)) {
                        retFlg = Zimi433MUtil.getStringMsg("RT=");
                        if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6) {
                            Zimi433MUtil.getStringMsg("TB=");
                        }
                        ERR_MSG = Zimi433MUtil.getStringMsg("ERR=");
                    } else {
                        // In UDP mode the socket is closed before the fields are read from the
                        // thread, and the thread is then interrupted and dropped so the next send
                        // creates a fresh one.
                        if (readAck != null) {
                            DatagramSocket socket = readAck.getSocket();
                            if (socket != null) {
                                socket.close();
                            }
                            retFlg = readAck.getStringMsg("RT=");
                            if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6) {
                                readAck.getStringMsg("TB=");
                            }
                            ERR_MSG = readAck.getStringMsg("ERR=");
                            readAck.interrupt();
                            readAck = null;
                        }
                    }
                    // Only a parsed value of 1 counts as success; if parsing throws, retMsg stays
                    // 0 and the reply is treated as a failure.
                    int retMsg = 0;
                    try {
                        retMsg = DataUtils.parserInt(retFlg);
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    // Kind 4 shows the server text and posts 911 on success or 912 otherwise, and
                    // the break skips the per-kind handling below.
                    if (retMsg == 1 && UDP_KIND_FLG == 4) {
                        showAlertDialog(0X0001, null, ERR_MSG);
                        myMessageHandler.sendEmptyMessage(911);
                        break;
                    } else if (retMsg != 1 && UDP_KIND_FLG == 4) {
                        showAlertDialog(0X0001, null, ERR_MSG);
                        myMessageHandler.sendEmptyMessage(912);
                        break;
                    }
                    // Reminders and returns (kind 1) only show the server's ERR text as a plain
                    // prompt, whether or not RT is 1.
                    if (UDP_KIND_FLG == 0 || UDP_KIND_FLG == 1) {// 催菜 全催菜 退菜
                        showAlertDialog(0X0001, null, ERR_MSG);
                    } else if (UDP_KIND_FLG == 3) {// 查单
                        // Compares the raw string to "1", not retMsg, so a padded value such as "
                        // 1" that parserInt might accept still counts as a failed lookup here.
                        if ("1".equals(retFlg)) {
                            if ("433M".equals(TaiuSettingsHelper.getAdvsetComm(mActivity))) {
                                // In 433M and ZIME modes the whole reply text carries the bill; it
                                // is parsed into rows, stored in the application object, and
                                // VIEW_BILL_SUC is posted so showViewBill renders them.
                                String retMsg1 = Send433M.getResultMsg();
                                List<ViewBill> listViewBill = StringTool.modelViewBill(retMsg1);
                                mTaiuMenuApp.setListViewBill(listViewBill);
                                myMessageHandler.sendEmptyMessage(VIEW_BILL_SUC);
                                reFlash();
                            } else if ("ZIME".equals(TaiuSettingsHelper.getAdvsetComm(mActivity))) {
                                String retMsg1 = Zimi433MUtil.getResultMsg();
                                List<ViewBill> listViewBill = StringTool.modelViewBill(retMsg1);
                                mTaiuMenuApp.setListViewBill(listViewBill);
                                myMessageHandler.sendEmptyMessage(VIEW_BILL_SUC);
                                reFlash();
                            } else {
                                // 查单带了网址
                                String commu_server = MenuSettingsHelper.getServerUrl(mActivity);
                                int server_port = MenuSettingsHelper.getServerPort(mActivity);
                                String url = "http://" + commu_server + ":" + server_port + "/tsm" + ERR_MSG;
                                CheckBillRequest cbr = new CheckBillRequest(myMessageHandler, url);
                                cbr.sendHttpRequest();
                                reFlash();
                            }
                        } else {// 查单失败
                            // A rejected lookup hides the list but leaves searcher_order_table_id
                            // as it was, so an earlier successful table stays selectable for the
                            // other actions.
                            view_bill_list.setVisibility(View.GONE);
                            showAlertDialog(0X0001, null, ERR_MSG);
                        }
                    }
                    // Print replies (kind 8) only raise a toast on success and stop any listener;
                    // a failed print reply shows nothing here.
                    if (retMsg == 1 && UDP_KIND_FLG == 8) {
                        Toast.makeText(mActivity, "打印指令已发送，请检查打印机出单。", Toast.LENGTH_SHORT).show();
                        if (readAck != null) {
                            readAck.interrupt();
                            readAck = null;
                        }
                    }
                    break;

                // Acts only when a UDP listener exists. It closes it, clears the lookup state for
                // kind 3, and shows the retry dialog for every kind except 2.
                case ConstantCode.ACK_DATA_FAILT:
                    logger.debug("接受ack失败！");
                    if (readAck != null) {
                        DatagramSocket socket = readAck.getSocket();
                        if (socket != null) {
                            socket.close();
                        }

                        if (UDP_KIND_FLG == 4) {
                            myMessageHandler.sendEmptyMessage(912);
                        } else if (UDP_KIND_FLG == 3) {// 查单
                            view_bill_list.setVisibility(View.GONE);
                            searcher_order_table_id = null;
                        }
                        if (UDP_KIND_FLG != 2) {
                            showAlertDialog(0, "警  告！", "接收数据失败，网络故障!");
                        }
                        readAck.interrupt();
                        readAck = null;
                    }
                    break;

                // Unlike the case above, the state reset and retry dialog here happen even when no
                // listener exists, so 433M or ZIME paths that post this code also get a retry
                // prompt.
                case ConstantCode.ACK_FAILT:
                    logger.debug("接受ACK接受数据失败！");
                    if (readAck != null) {
                        DatagramSocket socket = readAck.getSocket();
                        if (socket != null) {
                            socket.close();
                        }
                        readAck.interrupt();
                        readAck = null;
                    }
                    if (UDP_KIND_FLG == 4) {
                        myMessageHandler.sendEmptyMessage(912);
                    } else if (UDP_KIND_FLG == 3) {// 查单
                        view_bill_list.setVisibility(View.GONE);
                        searcher_order_table_id = null;
                    }
                    showAlertDialog(0, "警  告！", "数据已发送，未接收到处理结果...");
                    break;
                case ConstantCode.F_443M_BACK:// 433M/ZIME发送失败
                    showAlertDialog(0, "警  告！", "接收数据失败，网络故障!");
                    break;
                case VIEW_BILL_SUC:
                    showViewBill();
                    break;
                case VIEW_BILL_DEFAIL:
                    view_bill_list.setVisibility(View.GONE);
                    showAlertDialog(0, "警  告！", "下载存单记录超时，请检查网络！");
                    searcher_order_table_id = null;
                    break;
                case VIEW_BILL_ERR:
                    view_bill_list.setVisibility(View.GONE);
                    showAlertDialog(0, "警  告！", "解析存单记录出错，请检查结点格式！");
                    searcher_order_table_id = null;
                    break;
                // ProgressDialogUtil is a separate spinner from waitingDialog; showAlertDialog
                // closes waitingDialog, so both spinners end up closed.
                case ConstantCode.PARSER_ERR:
                    ProgressDialogUtil.close();
                    view_bill_list.setVisibility(View.GONE);
                    showAlertDialog(0, "警  告！", "下载存单记录超时，请检查网络！");
                    searcher_order_table_id = null;
                    LogX.e("TSM_MENU", "Get a Parsing Error Identification.");
                    break;
                case ConstantCode.NETWORK_ERROR_ID:
                    ProgressDialogUtil.close();
                    view_bill_list.setVisibility(View.GONE);
                    showAlertDialog(0, "警  告！", "下载存单记录超时，请检查网络！");
                    searcher_order_table_id = null;
                    LogX.e("TSM_MENU", "Get a Network Error Notification.");
                    break;
                case ConstantCode.POSAPI_SUCCESS:
                    // The posapi transport delivers a PosapiBean in msg.obj. Only a kind-3 reply
                    // with rt "1" is treated as bill data; any other reply, including a successful
                    // reminder, return or print, hides the list and shows the bean's err text as a
                    // plain prompt.
                    PosapiBean posapiBean = (PosapiBean) msg.obj;
                    if (posapiBean != null) {
                        if (UDP_KIND_FLG == 3 && "1".equals(posapiBean.getRt())) {// 查单成功
                            ToastUtil.showToast(mActivity, posapiBean.getErr());
                            List<ViewBill> listViewBill = PosAPIStrTool.modelViewBill(posapiBean.getBilldata());
                            mTaiuMenuApp.setListViewBill(listViewBill);
                            myMessageHandler.sendEmptyMessage(VIEW_BILL_SUC);
                            reFlash();
                        } else {
                            view_bill_list.setVisibility(View.GONE);
                            showAlertDialog(1, null, posapiBean.getErr());
                        }
                    } else {
                        // A null bean shows only a toast and leaves the list and the looked-up
                        // table unchanged.
                        ToastUtil.showToast(mActivity, "数据加载异常.重新获取.");
                    }
                    break;
                case ConstantCode.GET_VIEW_BILL_SUCCESSED:
                    // The object is cast without a type check, so whoever posts this code must put
                    // an ArrayList of ViewBill in msg.obj; a null list is ignored.
                    List<ViewBill> listViewBill = (ArrayList<ViewBill>) msg.obj;
                    if (listViewBill != null) {
                        LogX.v("TSM_MENU", "" + listViewBill.size());
                        mTaiuMenuApp.setListViewBill(listViewBill);
                        showViewBill();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 允许在主线程中进行网络连接等操作（HTTP连接）
         */
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public void onResume() {
        super.onResume();

        User user = mTaiuMenuApp.getmUser();
        if (user != null) {
            employee_id.setText(user.getUsername());
            employee_passwd.setText(user.getPassword());
        }


        SettingsActivity activity = (SettingsActivity) getActivity();
        String tableNum = activity.getTable_name();
        searcher_order_tableid.setText(tableNum);
        activity.setTABLE_CONDI(-1);
        activity.setTable_name(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mTaiuMenuApp = (TaiuMenuApp) mActivity.getApplication();
        fnum = new DecimalFormat("##0.00");
        LayoutInflater inflat = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflat.inflate(R.layout.fragment_check_bill_layout, container, false);
        setupViews(contentView);
        return contentView;
    }

    /**
     * Finds the inputs, list and total labels and wires the buttons. The common-table button gets
     * its own listener; the other five go through onClick.
     */
    private void setupViews(View view) {
        // 添加监听事件
        searcher_order_tableid = (EditText) view.findViewById(R.id.searcher_order_tableid);
        view_bill_list = (ListView) view.findViewById(R.id.view_bill_list);
        view_bill_total_number = (TextView) view.findViewById(R.id.view_bill_total_number);
        view_bill_total_price = (TextView) view.findViewById(R.id.view_bill_total_price);


        employee_id = (EditText) view.findViewById(R.id.fcb_employee_id);
        employee_passwd = (EditText) view.findViewById(R.id.fcb_employee_passwd);

        Button search_order_common_table_bt = (Button) view.findViewById(R.id.search_order_common_table_bt);//常用桌
        Button seacher_order_bt = (Button) view.findViewById(R.id.seacher_order_bt);
        Button search_order_reminders_bt = (Button) view.findViewById(R.id.search_order_reminders_bt);
        Button seacher_order_all_reminders_bt = (Button) view.findViewById(R.id.seacher_order_all_reminders_bt); // 全催菜
        Button search_order_retaert_bt = (Button) view.findViewById(R.id.search_order_retaert_bt); // 退菜
        Button seacher_order_print_bt = (Button) view.findViewById(R.id.seacher_order_print_bt); // 结账单

        search_order_reminders_bt.setOnClickListener(this);
        seacher_order_all_reminders_bt.setOnClickListener(this);
        search_order_retaert_bt.setOnClickListener(this);
        seacher_order_print_bt.setOnClickListener(this);


        /**
         * 常用桌
         */
        search_order_common_table_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The table EditText is passed twice and the popup is sized to the full screen
                // width and three quarters of the height, e.g. 800 by 1280 gives 800 by 960.
                TableWindow.showTableGridView(mActivity, searcher_order_tableid, mTaiuMenuApp, searcher_order_tableid, mTaiuMenuApp.getANDROID_WIDTH(), mTaiuMenuApp.getANDROID_HEIGHT() * 3 / 4, 0);

            }
        });
        /**
         *  查单
         */
        seacher_order_bt.setOnClickListener(this);

        // The list stays hidden until showViewBill has rows to show.
        view_bill_list.setVisibility(View.GONE);
        view_bill_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Remembers the tapped row so remindersDish sends that dish's description, and tells
            // the adapter so it can mark the same position.
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                ViewBillAdapter adapter = (ViewBillAdapter) view_bill_list.getAdapter();
                REMINDER_POSI = position;
                adapter.setREMINDER_POSI(REMINDER_POSI);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.seacher_order_bt://查单
                viewBill(-1);
                break;
            case R.id.search_order_reminders_bt://催菜
                remindersDish(-1);
                break;
            case R.id.seacher_order_all_reminders_bt://全催
                remindersAllDish(-1);
                break;
            case R.id.search_order_retaert_bt://退菜
                retaertDish(-1);
                break;
            case R.id.seacher_order_print_bt://打印结账单
                print(-1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        if (readAck != null) {
            readAck.cancel();
            readAck = null;
        }
        super.onDestroyView();
    }

    /**
     * 查单
     */
    private void viewBill(int send_sno) {
        String commu_server = MenuSettingsHelper.getServerUrl(mActivity);
        int server_port = MenuSettingsHelper.getServerPort(mActivity);
        String user_id = employee_id.getEditableText().toString();
        String user_passwd = employee_passwd.getEditableText().toString();
        String tem_tab = searcher_order_tableid.getEditableText().toString();
        // Assumes the pad bean is present; the POS id and port it supplies are only used as is in
        // "wifi" and "posapi" modes.
        String c_posid = mTaiuMenuApp.getTsmPadBean().getC_posid();
        // An unparseable port leaves i_comport at 0, which the parameter check below rejects
        // unless the mode overrides it.
        int i_comport = 0;
        try {
            i_comport = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Sequence counter file on external storage, one per device id, shared by all five actions
        // so each new send gets the next number.
        String SNOFILE = Environment.getExternalStorageDirectory() + "/.tsmsno_" + mTaiuMenuApp.getmDeviceId() + ".sys";
        int sno;
        // An unreadable or unparseable file gives 0, and values at or above 86400 restart at 0.
        // E.g. a file holding 86399 sends 86400 and writes it; the next send reads 86400, resets
        // to 0 and sends 1.
        if (send_sno == -1) {
            String fileTxt = SNOFileUtil.readFileSdcard(SNOFILE);
            int SNO_SHA = 0;
            try {
                SNO_SHA = DataUtils.parserInt(fileTxt);
            } catch (NumberFormatException e) {
                logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + e);
                e.printStackTrace();
            }

            if (SNO_SHA >= 86400) {
                SNO_SHA = 0;
            }
            sno = SNO_SHA;
        } else {
            sno = send_sno;
        }

        String ADVSET_COMM = TaiuSettingsHelper.getAdvsetComm(mActivity);

        // Reachability is checked against the HTTP server port from the menu settings, not the
        // communication port used for the send.
        boolean flag = UDPUtil.ping(commu_server, server_port);
        if (flag) {
            // Any mode other than "wifi" and "posapi" gets fixed port and POS id values so it
            // passes the check below. The UDP branch is used for every mode that is not "433M",
            // "ZIME" or "posapi".
            if (!"wifi".equals(ADVSET_COMM) && !"posapi".equals(ADVSET_COMM)) {
                i_comport = 12345;
                c_posid = "12345";
            }

            // Checks run in order: parameters, employee id, then table. The first failure shows a
            // plain prompt, and nothing is sent and the sequence file is left untouched.
            if (c_posid == null || "".equals(c_posid) || i_comport == 0) {
                showAlertDialog(1, null, "后台未分配通讯参数，不能发送！");
            } else {
                if (user_id != null && !"".equals(user_id)) {
                    if (tem_tab != null && !"".equals(tem_tab)) {
                        // The login fields are saved before sending, so they come back on the next
                        // onResume even if the send fails.
                        saveUserInfo();
                        view_bill_list.setVisibility(View.GONE);
                        StringBuffer message = null;
                        // The spinner is shown before the transport is chosen; the 433M, ZIME and
                        // posapi branches close it immediately because their result arrives later
                        // through the handler.
                        showProgressDialog(mActivity, "数据发送中，请稍后...");
                        MORE_FLG_UDP = 8;
                        System.out.println("TEM_SNO = " + this.TEM_SNO);
                        // The incremented number is written to the file before sending, so a send
                        // that fails still uses up its number; TEM_SNO keeps it for the retry
                        // button.
                        if (send_sno == -1) {// 新发送，序号加一并保存
                            sno += 1;
                            SNOFileUtil.writeFileSdcard(SNOFILE, sno + "");
                        }
                        this.TEM_SNO = sno;
                        // Random value from 0 to 9999 placed in the UDP header.
                        int temp = (int) (Math.random() * 10000);
                        // Command is "VIEWBILL:" followed by wrapped fields in this order, with
                        // the sequence passed through Util.formatTime.
                        message = new StringBuffer("VIEWBILL:");
                        message.append(formatString("CL=" + user_id));
                        message.append(formatString("PWD=" + user_passwd));
                        message.append(formatString("TB=" + tem_tab));
                        message.append(formatString("POS=" + c_posid));
                        message.append(formatString("SNO=" + Util.formatTime(sno)));
                        message.append(formatString("RR=1"));
                        // Only the UDP branch sends this framed string; the other transports get
                        // the bare message text plus the formatted sequence. The length field
                        // counts bytes of the platform's default encoding, so each multi-byte
                        // character adds more than one.
                        String str = UDPUtil.decode("04") + UDPUtil.padLenght(temp) + UDPUtil.padLenght(0) + "000000000000" + UDPUtil.padLenght(message.toString().getBytes().length) + message;
                        if ("433M".equals(ADVSET_COMM)) {
                            closeProgressDialog();
                            UDP_KIND_FLG = 3;
                            Send433M.sendTaiuMessage(mActivity, message.toString(), Util.formatTime(sno), myMessageHandler);
                        } else if ("ZIME".equals(ADVSET_COMM)) {
                            closeProgressDialog();
                            UDP_KIND_FLG = 3;
                            Zimi433MUtil.sendZimiMessage(mActivity, message.toString(), Util.formatTime(sno), myMessageHandler);
                        } else if ("posapi".equals(ADVSET_COMM)) {
                            UDP_KIND_FLG = 3;
                            closeProgressDialog();
                            AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "ORDER", message.toString());
                        } else {
                            // Any older listener is cancelled first, so the inner null check
                            // always holds and a new listener is built for this send.
                            if (readAck != null) {
                                readAck.cancel();
                                readAck = null;
                            }
                            if (readAck == null) {
                                // The listener is configured with the handler, host and port but
                                // is started only after sendUDP returns "1", so it reads replies
                                // only for a send that went out. UDP_KIND_FLG is set before the
                                // send so the reply is read as a lookup.
                                readAck = new ReadACKThread();
                                readAck.setMyMessageHandler(myMessageHandler);
                                readAck.setCommu_ip(commu_server);
                                readAck.setPort(i_comport);
                                UDP_KIND_FLG = 3;
                                // Every status other than "1" shows the same retry dialog, so the
                                // codes "3", "4" and "5" are not told apart for the user.
                                String sendflag = UDPUtil.sendUDP(commu_server, i_comport, str, 3000, 43014);
                                // 向服务器端发送请求（返回 "1" 时开始接收数据）
                                if (sendflag.equals("1")) {
                                    if (waitingDialog != null) {
                                        waitingDialog.setMessage("等待处理结果，请稍后...");
                                    }
                                    readAck.start();
                                } else if (sendflag.equals("3")) {
                                    showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                } else if (sendflag.equals("4")) {
                                    showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                } else if (sendflag.equals("5")) {
                                    showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                } else {
                                    showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                }
                            } else {
                                showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                            }
                        }
                    } else {
                        showAlertDialog(1, null, "对不起，桌号不能为空！");
                    }
                } else {
                    showAlertDialog(1, null, "对不起，员工ID不能为空！");
                }
            }
        } else {
            showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
        }
    }

    /**
     * 单催
     */
    private void remindersDish(int send_sno) {
        String commu_server = MenuSettingsHelper.getServerUrl(mActivity);
        int server_port = MenuSettingsHelper.getServerPort(mActivity);
        String user_id = employee_id.getEditableText().toString();
        String user_passwd = employee_passwd.getEditableText().toString();

        String tem_tab = searcher_order_tableid.getEditableText().toString();
        // The stored table from the last successful lookup is used, not the current input, so
        // editing the field afterwards does not change the target table.
        String tem_tem_tab = searcher_order_table_id;
        if (tem_tem_tab == null) {
            Toast.makeText(mActivity, "对不起，" + tem_tab + "号查单没有成功！不能对" + tem_tab + "号进行单催菜。", Toast.LENGTH_LONG).show();
            return;
        } else {
            String tem_desc = null;
            // The dish comes from the stored rows at REMINDER_POSI, which is 0 (the first row)
            // until a row is tapped; an empty or missing list asks the user to pick a row and
            // sends nothing.
            List<ViewBill> list = mTaiuMenuApp.getListViewBill();
            if (list != null && list.size() > REMINDER_POSI) {
                ViewBill viewBill = list.get(REMINDER_POSI);
                tem_desc = viewBill.getC_desc();
            } else {
                showAlertDialog(1, null, "对不起，请选择1条记录!");
                return;
            }
            String c_posid = mTaiuMenuApp.getTsmPadBean().getC_posid();
            int i_comport = 0;
            try {
                i_comport = DataUtils.parserInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String SNOFILE = Environment.getExternalStorageDirectory() + "/.tsmsno_" + mTaiuMenuApp.getmDeviceId() + ".sys";
            int sno;
            if (send_sno == -1) {
                String fileTxt = SNOFileUtil.readFileSdcard(SNOFILE);
                int SNO_SHA = 0;
                try {
                    SNO_SHA = DataUtils.parserInt(fileTxt);
                } catch (NumberFormatException e) {
                    logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + e);
                    e.printStackTrace();
                }

                if (SNO_SHA >= 86400) {
                    SNO_SHA = 0;
                }
                sno = SNO_SHA;
            } else {
                sno = send_sno;
            }

            String ADVSET_COMM = TaiuSettingsHelper.getAdvsetComm(mActivity);
            boolean flag = UDPUtil.ping(commu_server, server_port);
            if (flag) {
                if (!"wifi".equals(ADVSET_COMM) && !"posapi".equals(ADVSET_COMM)) {
                    i_comport = 12345;
                    c_posid = "12345";
                }

                // A missing POS id or port shows the same text as an unreachable server here,
                // while the other actions show a parameters message.
                if (c_posid == null || "".equals(c_posid) || i_comport == 0) {
                    showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
                } else {
                    if (user_id != null && !"".equals(user_id)) {
                        if (tem_tem_tab != null && !"".equals(tem_tem_tab)) {
                            saveUserInfo();
                            StringBuffer message = null;
                            showProgressDialog(mActivity, "数据发送中，请稍后...");
                            // Marks this as a single reminder so a retry calls remindersDish with
                            // TEM_SNO.
                            MORE_FLG_UDP = 13;
                            System.out.println("TEM_SNO = " + this.TEM_SNO);
                            if (send_sno == -1) {// 新发送，序号加一并保存
                                sno += 1;
                                SNOFileUtil.writeFileSdcard(SNOFILE, sno + "");
                            }
                            this.TEM_SNO = sno;
                            int temp = (int) (Math.random() * 10000);
                            // "QUICKDESC:" with the dish description in DESC; unlike the lookup,
                            // this command carries no RR field.
                            message = new StringBuffer("QUICKDESC:");
                            message.append(formatString("CL=" + user_id));
                            message.append(formatString("PWD=" + user_passwd));
                            message.append(formatString("TB=" + tem_tem_tab));
                            message.append(formatString("DESC=" + tem_desc)); // 在点菜记录中获得
                            message.append(formatString("POS=" + c_posid));
                            message.append(formatString("SNO=" + Util.formatTime(sno)));
                            String str = UDPUtil.decode("04") + UDPUtil.padLenght(temp) + UDPUtil.padLenght(0) + "000000000000" + UDPUtil.padLenght(message.toString().getBytes().length) + message;
                            if ("433M".equals(ADVSET_COMM)) {
                                closeProgressDialog();
                                // Kind 1 makes the handler show the server's ERR text as the
                                // outcome.
                                UDP_KIND_FLG = 1;
                                Send433M.sendTaiuMessage(mActivity, message.toString(), Util.formatTime(sno), myMessageHandler);
                            } else if ("ZIME".equals(ADVSET_COMM)) {
                                closeProgressDialog();
                                UDP_KIND_FLG = 1;
                                Zimi433MUtil.sendZimiMessage(mActivity, message.toString(), Util.formatTime(sno), myMessageHandler);
                            } else if ("posapi".equals(ADVSET_COMM)) {
                                closeProgressDialog();
                                UDP_KIND_FLG = 1;
                                AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "ORDER", message.toString());
                            } else {
                                if (readAck != null) {
                                    readAck.cancel();
                                    readAck = null;
                                }
                                if (readAck == null) {
                                    readAck = new ReadACKThread();
                                    readAck.setMyMessageHandler(myMessageHandler);
                                    readAck.setCommu_ip(commu_server);
                                    readAck.setPort(i_comport);
                                    UDP_KIND_FLG = 1;
                                    String sendflag = UDPUtil.sendUDP(commu_server, i_comport, str, 3000, 43014);
                                    // 向服务器端发送请求（返回 "1" 时开始接收数据）
                                    if (sendflag.equals("1")) {

                                        if (waitingDialog != null) {
                                            waitingDialog.setMessage("等待处理结果，请稍后...");
                                        }
                                        readAck.start();
                                    } else if (sendflag.equals("3")) {
                                        showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                    } else if (sendflag.equals("4")) {
                                        showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                    } else if (sendflag.equals("5")) {
                                        showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                    } else {
                                        showAlertDialog(0, "警  告！", "发送失败，请检查网络！");

                                    }
                                }

                            }
                        } else {
                            showAlertDialog(1, null, "对不起，桌号不能为空！");
                        }
                    } else {
                        showAlertDialog(1, null, "对不起，员工ID不能为空！");
                    }
                }
            } else {
                showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
            }
        }

    }

    /**
     * 全催
     */
    private void remindersAllDish(int send_sno) {
        String commu_server = MenuSettingsHelper.getServerUrl(mActivity);
        int server_port = MenuSettingsHelper.getServerPort(mActivity);
        String user_id = employee_id.getEditableText().toString();
        String user_passwd = employee_passwd.getEditableText().toString();

        String tem_tab = searcher_order_tableid.getEditableText().toString();
        String tem_tem_tab = searcher_order_table_id;
        if (tem_tem_tab == null) {
            Toast.makeText(mActivity, "对不起，" + tem_tab + "号查单没有成功！不能对" + tem_tab + "号进行全催菜。", Toast.LENGTH_LONG).show();
            return;
        } else {
            String c_posid = mTaiuMenuApp.getTsmPadBean().getC_posid();

            int i_comport = 0;
            try {
                i_comport = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String SNOFILE = Environment.getExternalStorageDirectory() + "/.tsmsno_" + mTaiuMenuApp.getmDeviceId() + ".sys";
            int sno;
            if (send_sno == -1) {
                String fileTxt = SNOFileUtil.readFileSdcard(SNOFILE);
                int SNO_SHA = 0;
                try {
                    SNO_SHA = DataUtils.parserInt(fileTxt);
                } catch (NumberFormatException e) {
                    logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + e);
                    e.printStackTrace();
                }

                if (SNO_SHA >= 86400) {
                    SNO_SHA = 0;
                }
                sno = SNO_SHA;
            } else {
                sno = send_sno;
            }


            String ADVSET_COMM = TaiuSettingsHelper.getAdvsetComm(mActivity);

            boolean flag = UDPUtil.ping(commu_server, server_port);
            if (flag) {
                if (!"wifi".equals(ADVSET_COMM) && !"posapi".equals(ADVSET_COMM)) {
                    i_comport = 12345;
                    c_posid = "12345";
                }

                if (c_posid == null || "".equals(c_posid) || i_comport == 0) {
                    showAlertDialog(1, null, "后台未分配通讯参数，不能发送！");
                } else {
                    if (user_id != null && !"".equals(user_id)) {
                        if (tem_tem_tab != null && !"".equals(tem_tem_tab)) {
                            saveUserInfo();
                            StringBuffer message = null;
                            showProgressDialog(mActivity, "数据发送中，请稍后...");
                            // Marks an all-dish reminder so a retry calls remindersAllDish with
                            // TEM_SNO.
                            MORE_FLG_UDP = 14;
                            System.out.println("TEM_SNO = " + this.TEM_SNO);
                            if (send_sno == -1) {// 新发送，序号加一并保存
                                sno += 1;
                                SNOFileUtil.writeFileSdcard(SNOFILE, sno + "");
                            }
                            this.TEM_SNO = sno;
                            int temp = (int) (Math.random() * 10000);
                            message = new StringBuffer("QUICKDESC:");
                            message.append(formatString("CL=" + user_id));
                            message.append(formatString("PWD=" + user_passwd));
                            message.append(formatString("TB=" + tem_tem_tab));
                            // An empty DESC is what separates this command from a single-dish
                            // reminder in the payload.
                            message.append(formatString("DESC="));
                            message.append(formatString("POS=" + c_posid));
                            message.append(formatString("SNO=" + Util.formatTime(sno)));

                            String str = UDPUtil.decode("04") + UDPUtil.padLenght(temp) + UDPUtil.padLenght(0) + "000000000000" + UDPUtil.padLenght(message.toString().getBytes().length) + message;
                            if ("433M".equals(ADVSET_COMM)) {
                                closeProgressDialog();
                                UDP_KIND_FLG = 1;
                                Send433M.sendTaiuMessage(mActivity, message.toString(), Util.formatTime(sno), myMessageHandler);
                            } else if ("ZIME".equals(ADVSET_COMM)) {
                                closeProgressDialog();
                                UDP_KIND_FLG = 1;
                                Zimi433MUtil.sendZimiMessage(mActivity, message.toString(), Util.formatTime(sno), myMessageHandler);
                            } else if ("posapi".equals(ADVSET_COMM)) {
                                closeProgressDialog();
                                UDP_KIND_FLG = 1;
                                AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "ORDER", message.toString());
                            } else {
                                if (readAck != null) {
                                    readAck.cancel();
                                    readAck = null;
                                }
                                if (readAck == null) {
                                    readAck = new ReadACKThread();
                                    readAck.setMyMessageHandler(myMessageHandler);
                                    readAck.setCommu_ip(commu_server);
                                    readAck.setPort(i_comport);
                                    UDP_KIND_FLG = 1;
                                    String sendflag = UDPUtil.sendUDP(commu_server, i_comport, str, 3000, 43014);
                                    // 向服务器端发送请求（返回 "1" 时开始接收数据）
                                    if (sendflag.equals("1")) {
                                        if (waitingDialog != null) {
                                            waitingDialog.setMessage("等待处理结果，请稍后...");
                                        }
                                        readAck.start();
                                    } else if (sendflag.equals("3")) {
                                        showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                    } else if (sendflag.equals("4")) {
                                        showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                    } else if (sendflag.equals("5")) {
                                        showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                    } else {
                                        showAlertDialog(0, "警  告！", "发送失败，请检查网络！");

                                    }
                                }

                            }
                        } else {
                            showAlertDialog(1, null, "对不起，桌号不能为空！");
                        }
                    } else {
                        showAlertDialog(1, null, "对不起，员工ID不能为空！");
                    }
                }
            } else {
                showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
            }
        }

    }

    /**
     * 退菜
     */
    private void retaertDish(final int send_sno) {
        final String commu_server = MenuSettingsHelper.getServerUrl(mActivity);
        final int server_port = MenuSettingsHelper.getServerPort(mActivity);
        final String user_id = employee_id.getEditableText().toString();
        final String user_passwd = employee_passwd.getEditableText().toString();

        final String tem_tab = searcher_order_tableid.getEditableText().toString();
        final String tem_tem_tab = searcher_order_table_id;


        if (tem_tem_tab == null) {
            Toast.makeText(mActivity, "对不起，" + tem_tab + "号查单没有成功！不能对" + tem_tab + "号进行退菜。", Toast.LENGTH_LONG).show();
            return;
        } else {
            // No adapter exists until a bill has been shown, and in that case the method does
            // nothing.
            ViewBillAdapter adapter = (ViewBillAdapter) view_bill_list.getAdapter();
            final List<ViewBill> listRetaert = new ArrayList<ViewBill>();
            if (adapter != null) {
                // Collects the rows whose selection flag is true, matching map keys to list
                // positions 0 to size-1. The collected objects are the same instances as in the
                // application's bill list.
                final Map<Integer, Boolean> add_selected = adapter.getAdd_selected();
                final List<ViewBill> listViewBill = mTaiuMenuApp.getListViewBill();
                for (int i = 0; i < listViewBill.size(); i++) {
                    if (add_selected.get(i)) {
                        listRetaert.add(listViewBill.get(i));
                    }
                }
                // A new action (-1), and a retry with sequence 0, go through the confirmation
                // dialogs. Any other retry number skips them and resends the rows still selected
                // in the adapter, e.g. TEM_SNO 7 calls sendBackFood(7, ...) directly.
                if (send_sno == 0 || send_sno == -1) {
                    if (listRetaert.size() <= 0) {
                        Toast.makeText(mActivity, "对不起，您还没选择任何菜！", Toast.LENGTH_LONG).show();
                        return;
                    } else if (listRetaert.size() == 1) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
                        final View layoutView = layoutInflater.inflate(R.layout.a0_number_window, null);
                        alertDialog.setIcon(R.drawable.icon_tishi);
                        alertDialog.setTitle("请输入退菜数量：");
                        alertDialog.setView(layoutView);

                        final TextView a0_back_number = (TextView) layoutView.findViewById(R.id.a0_back_number);
                        float old = 0;
                        try {
                            old = Float.parseFloat(listRetaert.get(0).getF_quant());
                        } catch (NumberFormatException e1) {
                            e1.printStackTrace();
                        }
                        a0_back_number.setText(fnum.format(old));
                        // One listener serves all twelve keys; its first key press replaces the
                        // prefilled text rather than appending to it.
                        NumberListen numberListen = new NumberListen(a0_back_number);
                        Button a0_back_num_float = (Button) layoutView.findViewById(R.id.a0_back_num_float);
                        Button a0_back_num0 = (Button) layoutView.findViewById(R.id.a0_back_num0);
                        Button a0_back_num1 = (Button) layoutView.findViewById(R.id.a0_back_num1);
                        Button a0_back_num2 = (Button) layoutView.findViewById(R.id.a0_back_num2);
                        Button a0_back_num3 = (Button) layoutView.findViewById(R.id.a0_back_num3);
                        Button a0_back_num4 = (Button) layoutView.findViewById(R.id.a0_back_num4);
                        Button a0_back_num5 = (Button) layoutView.findViewById(R.id.a0_back_num5);
                        Button a0_back_num6 = (Button) layoutView.findViewById(R.id.a0_back_num6);
                        Button a0_back_num7 = (Button) layoutView.findViewById(R.id.a0_back_num7);
                        Button a0_back_num8 = (Button) layoutView.findViewById(R.id.a0_back_num8);
                        Button a0_back_num9 = (Button) layoutView.findViewById(R.id.a0_back_num9);
                        Button a0_back_num_delete = (Button) layoutView.findViewById(R.id.a0_back_num_delete);
                        a0_back_num_float.setOnClickListener(numberListen);
                        a0_back_num0.setOnClickListener(numberListen);
                        a0_back_num1.setOnClickListener(numberListen);
                        a0_back_num2.setOnClickListener(numberListen);
                        a0_back_num3.setOnClickListener(numberListen);
                        a0_back_num4.setOnClickListener(numberListen);
                        a0_back_num5.setOnClickListener(numberListen);
                        a0_back_num6.setOnClickListener(numberListen);
                        a0_back_num7.setOnClickListener(numberListen);
                        a0_back_num8.setOnClickListener(numberListen);
                        a0_back_num9.setOnClickListener(numberListen);
                        a0_back_num_delete.setOnClickListener(numberListen);
                        alertDialog.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
                            // Accepts a new quantity up to the ordered one. E.g. ordered 3, typed
                            // 1.5 sets f_quant to "1.5" and sends; typed 4 shows a toast, and the
                            // dialog still closes because AlertDialog buttons dismiss by default,
                            // so nothing is sent.
                            public void onClick(DialogInterface dialog, int which) {
                                String newStr = a0_back_number.getText().toString();

                                float old = 0;
                                float news = 0;
                                boolean flg = false;
                                try {
                                    old = Float.parseFloat(listRetaert.get(0).getF_quant());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    flg = true;
                                }
                                try {
                                    news = Float.parseFloat(newStr);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    flg = true;
                                }

                                // If either parse failed, flg keeps the original quantity, e.g.
                                // unreadable input gives news 0, so an ordered 3 is still sent in
                                // full. The quantity is set on the shared row object, so the
                                // displayed bill row changes too.
                                if (old > news || old == news) {
                                    if (!flg) {
                                        listRetaert.get(0).setF_quant(news + "");
                                    }
                                    dialog.dismiss();
                                    sendBackFood(send_sno, commu_server, server_port, user_id, user_passwd, tem_tem_tab, listRetaert);
                                } else {
                                    Toast.makeText(mActivity, "对不起，您输入的数量大于你的点菜数量！", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        });

                        alertDialog.setNegativeButton(" 取 消 ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        alertDialog.create().show();
                        return;
                    } else {
                        // Several dishes get a yes/no confirmation with the count, and all of them
                        // are sent at their full ordered quantity.
                        new AlertDialog.Builder(mActivity)
                                .setTitle("提 示：")
                                .setMessage("确定要退这" + listRetaert.size() + "道菜？")
                                .setIcon(R.drawable.icon_tishi)
                                .setPositiveButton("确  定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int whichButton) {
                                                sendBackFood(send_sno, commu_server, server_port, user_id, user_passwd, tem_tem_tab, listRetaert);

                                            }
                                        })
                                .setNegativeButton(" 取 消 ",
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                    }
                } else {
                    // 重发时直接发送已选的退菜
                    sendBackFood(send_sno, commu_server, server_port, user_id, user_passwd, tem_tem_tab, listRetaert);
                }
            }
        }

    }

    /**
     * Builds and sends the return command for the chosen rows; the sequence handling and transport
     * choice are the same as in the other actions.
     */
    private void sendBackFood(int send_sno, final String commu_server, final int server_port, String user_id, String user_passwd, String tem_tem_tab, List<ViewBill> listRetaert) {
        String c_posid = mTaiuMenuApp.getTsmPadBean().getC_posid();
        int i_comport = 0;
        try {
            i_comport = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String SNOFILE = Environment.getExternalStorageDirectory() + "/.tsmsno_" + mTaiuMenuApp.getmDeviceId() + ".sys";
        int sno;
        if (send_sno == -1) {
            String fileTxt = SNOFileUtil.readFileSdcard(SNOFILE);
            int SNO_SHA = 0;
            try {
                SNO_SHA = DataUtils.parserInt(fileTxt);
            } catch (NumberFormatException e) {
                logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + e);
                e.printStackTrace();
            }

            if (SNO_SHA >= 86400) {
                SNO_SHA = 0;
            }
            sno = SNO_SHA;
        } else {
            sno = send_sno;
        }

        String ADVSET_COMM = TaiuSettingsHelper.getAdvsetComm(mActivity);
        boolean flag = UDPUtil.ping(commu_server, server_port);
        if (flag) {
            if (!"wifi".equals(ADVSET_COMM) && !"posapi".equals(ADVSET_COMM)) {
                i_comport = 12345;
                c_posid = "12345";
            }

            if (c_posid == null || "".equals(c_posid) || i_comport == 0) {
                showAlertDialog(1, null, "后台未分配通讯参数，不能发送！");
            } else {
                if (user_id != null && !"".equals(user_id)) {
                    if (tem_tem_tab != null && !"".equals(tem_tem_tab)) {
                        saveUserInfo();
                        StringBuffer message = null;
                        showProgressDialog(mActivity, "数据发送中，请稍后...");
                        // Marks a return so retry calls retaertDish(TEM_SNO), which rebuilds the
                        // selection from the adapter and skips the dialogs unless TEM_SNO is 0.
                        MORE_FLG_UDP = 15;
                        System.out.println("TEM_SNO = " + this.TEM_SNO);
                        if (send_sno == -1) {// 新发送，序号加一并保存
                            sno += 1;
                            SNOFileUtil.writeFileSdcard(SNOFILE, sno + "");
                        }
                        this.TEM_SNO = sno;
                        int temp = (int) (Math.random() * 10000);
                        // "ADDDESC:" carries device and app details (UID, IMEI, version code and
                        // name) and the returned dishes as a tab-separated table in DCDATA, with
                        // negative quantities built by prepareStr.
                        message = new StringBuffer("ADDDESC:");
                        message.append(formatString("CL=" + user_id));// 员工
                        message.append(formatString("PWD=" + user_passwd));// 员工密码
                        message.append(formatString("TB=" + tem_tem_tab));// 桌号
                        message.append(formatString("CMHT="));
                        message.append(formatString("POS=" + c_posid));
                        message.append(formatString("RR=1"));
                        message.append(formatString("UID=" + mTaiuMenuApp.getmDeviceId()));
                        message.append(formatString("SNO=" + Util.formatTime(sno)));// 时间序列号
                        message.append(formatString("IMEI=" + AskCMDDAO.getTelphoneIMEI(mActivity)));
                        message.append(formatString("VERCODE=" + AskCMDDAO.getVersionCode(mActivity)));
                        message.append(formatString("VERNAME=" + AskCMDDAO.getVersion(mActivity, false)));
                        // 退菜信息
                        message.append(formatString("DCDATA=" + prepareStr(listRetaert)));

                        String str = UDPUtil.decode("04") + UDPUtil.padLenght(temp) + UDPUtil.padLenght(0) + "000000000000" + UDPUtil.padLenght(message.toString().getBytes().length) + message;
                        if ("433M".equals(ADVSET_COMM)) {
                            closeProgressDialog();
                            UDP_KIND_FLG = 1;
                            Send433M.sendTaiuMessage(mActivity, message.toString(), Util.formatTime(sno), myMessageHandler);
                        } else if ("ZIME".equals(ADVSET_COMM)) {
                            closeProgressDialog();
                            UDP_KIND_FLG = 1;
                            Zimi433MUtil.sendZimiMessage(mActivity, message.toString(), Util.formatTime(sno), myMessageHandler);
                        } else if ("posapi".equals(ADVSET_COMM)) {
                            closeProgressDialog();
                            UDP_KIND_FLG = 1;
                            AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "ORDER", message.toString());
                        } else {
                            if (readAck != null) {
                                readAck.cancel();
                                readAck = null;
                            }
                            if (readAck == null) {
                                readAck = new ReadACKThread();
                                readAck.setMyMessageHandler(myMessageHandler);
                                readAck.setCommu_ip(commu_server);
                                readAck.setPort(i_comport);
                                UDP_KIND_FLG = 1;
                                String sendflag = UDPUtil.sendUDP(commu_server, i_comport, str, 3000, 43014);
                                // 向服务器端发送请求（返回 "1" 时开始接收数据）
                                if (sendflag.equals("1")) {

                                    if (waitingDialog != null) {
                                        waitingDialog.setMessage("等待处理结果，请稍后...");
                                    }
                                    readAck.start();
                                } else if (sendflag.equals("3")) {
                                    showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                } else if (sendflag.equals("4")) {
                                    showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                } else if (sendflag.equals("5")) {
                                    showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                } else {
                                    showAlertDialog(0, "警  告！", "发送失败，请检查网络！");

                                }
                            }
                        }
                    } else {
                        showAlertDialog(1, null, "对不起，桌号不能为空！");
                    }
                } else {
                    showAlertDialog(1, null, "对不起，员工ID不能为空！");
                }
            }
        } else {
            showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
        }

    }

    /**
     * 打印结账单
     */
    private void print(int send_sno) {
        String commu_server = MenuSettingsHelper.getServerUrl(mActivity);
        int server_port = MenuSettingsHelper.getServerPort(mActivity);
        String user_id = employee_id.getEditableText().toString();
        String user_passwd = employee_passwd.getEditableText().toString();

        String tem_tab = searcher_order_tableid.getEditableText().toString();
        String tem_tem_tab = searcher_order_table_id;
        if (tem_tem_tab == null) {
            Toast.makeText(mActivity, "对不起，" + tem_tab + "号查单没有成功！不能对" + tem_tab + "号进行打印。", Toast.LENGTH_LONG).show();
            return;
        } else {
            String c_posid = mTaiuMenuApp.getTsmPadBean().getC_posid();

            int i_comport = 0;
            try {
                i_comport = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String SNOFILE = Environment.getExternalStorageDirectory() + "/.tsmsno_" + mTaiuMenuApp.getmDeviceId() + ".sys";
            int sno;
            if (send_sno == -1) {
                String fileTxt = SNOFileUtil.readFileSdcard(SNOFILE);
                int SNO_SHA = 0;
                try {
                    SNO_SHA = DataUtils.parserInt(fileTxt);
                } catch (NumberFormatException e) {
                    logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + e);
                    e.printStackTrace();
                }

                if (SNO_SHA >= 86400) {
                    SNO_SHA = 0;
                }
                sno = SNO_SHA;
            } else {
                sno = send_sno;
            }

            String ADVSET_COMM = TaiuSettingsHelper.getAdvsetComm(mActivity);

            boolean flag = UDPUtil.ping(commu_server, server_port);
            if (flag) {
                if (!"wifi".equals(ADVSET_COMM) && !"posapi".equals(ADVSET_COMM)) {
                    i_comport = 12345;
                    c_posid = "12345";
                }

                if (c_posid == null || "".equals(c_posid) || i_comport == 0) {
                    showAlertDialog(1, null, "后台未分配通讯参数，不能发送！");
                } else {
                    if (user_id != null && !"".equals(user_id)) {
                        if (tem_tem_tab != null && !"".equals(tem_tem_tab)) {
                            saveUserInfo();
                            StringBuffer message = null;
                            showProgressDialog(mActivity, "数据发送中，请稍后...");
                            // Marks a print so retry calls print(TEM_SNO).
                            MORE_FLG_UDP = 16;
                            System.out.println("TEM_SNO = " + this.TEM_SNO);
                            if (send_sno == -1) {// 新发送，序号加一并保存
                                sno += 1;
                                SNOFileUtil.writeFileSdcard(SNOFILE, sno + "");
                            }
                            this.TEM_SNO = sno;
                            int temp = (int) (Math.random() * 10000);
                            // "PRTBILL:" with RR=0 and no SNO field, though a sequence number is
                            // still read and consumed above.
                            message = new StringBuffer("PRTBILL:");
                            message.append(formatString("CL=" + user_id));
                            message.append(formatString("PWD=" + user_passwd));
                            message.append(formatString("TB=" + tem_tem_tab));
                            message.append(formatString("POS=" + c_posid));
                            message.append(formatString("RR=0"));
                            String str = UDPUtil.decode("04") + UDPUtil.padLenght(temp) + UDPUtil.padLenght(0) + "000000000000" + UDPUtil.padLenght(message.toString().getBytes().length) + message;
                            if ("433M".equals(ADVSET_COMM)) {
                                closeProgressDialog();
                                UDP_KIND_FLG = 8;
                                Send433M.sendTaiuMessage(mActivity, message.toString(), Util.formatTime(sno), myMessageHandler);
                            } else if ("ZIME".equals(ADVSET_COMM)) {
                                closeProgressDialog();
                                UDP_KIND_FLG = 8;
                                Zimi433MUtil.sendZimiMessage(mActivity, message.toString(), Util.formatTime(sno), myMessageHandler);
                            } else if ("posapi".equals(ADVSET_COMM)) {
                                closeProgressDialog();
                                UDP_KIND_FLG = 8;
                                AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "ORDER", message.toString());
                            } else {
                                // The UDP path starts no listener here; the send status alone
                                // decides the outcome, and both "1" and "0" are shown as a sent
                                // print command.
                                UDP_KIND_FLG = 8;
                                String strRet = UDPUtil.sendUDP(commu_server, i_comport, str, 3000, 43014);
                                logger.debug("> 打印 PRTBILL：" + strRet);
                                closeProgressDialog();
                                if (strRet.equals("1") || strRet.equals("0")) {
                                    closeProgressDialog();
                                    showAlertDialog(1, "提   示！", "打印指令已发送，请检查打印机出单。");
                                } else if (strRet.equals("3")) {
                                    showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                } else if (strRet.equals("4")) {
                                    showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                } else if (strRet.equals("5")) {
                                    showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                } else if (strRet.equals("0")) {
                                    showAlertDialog(0X0001, null, "打印指令发送失败");
                                } else {
                                    showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
                                }
                            }
                        } else {
                            showAlertDialog(1, null, "对不起，桌号不能为空！");
                        }
                    } else {
                        showAlertDialog(1, null, "对不起，员工ID不能为空！");
                    }
                }
            } else {
                showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
            }
        }

    }

    /**
     * Renders the stored rows and marks the lookup as successful by copying the current table
     * input into searcher_order_table_id. A new adapter is built each time, and the tapped
     * position is passed to it again.
     */
    private void showViewBill() {
        searcher_order_table_id = searcher_order_tableid.getEditableText().toString();
        closeProgressDialog();
        List<ViewBill> listViewBill = mTaiuMenuApp.getListViewBill();
        view_bill_list.setVisibility(View.VISIBLE);
        ViewBillAdapter vba = new ViewBillAdapter(mActivity, listViewBill);
        view_bill_list.setAdapter(vba);
        vba.setREMINDER_POSI(REMINDER_POSI);
        view_bill_total_number.setText("共 " + listViewBill.size() + "条");

        // Sums each row's amount and counts unparseable values as 0, e.g. "12.5", "abc" and "7"
        // show "19.50".
        float all = 0;
        if (listViewBill != null && listViewBill.size() != 0) {
            for (ViewBill viewBill : listViewBill) {
                if (viewBill != null) {
                    float f_amount = 0;
                    try {
                        f_amount = Float.parseFloat(viewBill.getF_amount());
                    } catch (Exception e) {
                        f_amount = 0;
                    }
                    all += f_amount;
                }
            }
        }
        String a = fnum.format(all);
        view_bill_total_price.setText(a);
    }

    /**
     * 拼装退菜数据（表头加每道菜一行，字段以制表符分隔）
     */
    public String prepareStr(List<ViewBill> listRetaertDish) {
        StringBuilder sMenuData = new StringBuilder();
        sMenuData.append("c_id").append("\t");
        sMenuData.append("c_desc").append("\t");
        sMenuData.append("f_quant").append("\t");
        sMenuData.append("f_price").append("\t");
        sMenuData.append("f_priceadd").append("\t");
        sMenuData.append("c_comment").append("\t");
        sMenuData.append("i_std").append("\t");
        sMenuData.append("c_add").append("\t");
        sMenuData.append("c_givecomment").append("\r\n");
        if (listRetaertDish != null) {
            for (ViewBill viewBill : listRetaertDish) {
                String c_id = viewBill.getC_id();
                // Both a null id and the literal text "null" become an empty id, which later
                // switches the i_std column to "3".
                if (c_id == null || "null".equals(c_id)) {
                    c_id = "";
                }
                sMenuData.append(c_id).append("\t");
                String c_desc = viewBill.getC_desc();
                if (c_desc != null) {
                    // Encodes with the platform default charset and decodes as UTF-8; with
                    // Android's UTF-8 default this returns the same text.
                    byte[] bs = c_desc.getBytes();
                    try {
                        c_desc = new String(bs, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        c_desc = viewBill.getC_desc();
                        e.printStackTrace();
                    }
                } else {
                    c_desc = "";
                }
                sMenuData.append(c_desc).append("\t");
                // The quantity is negated by prefixing "-", e.g. "2" becomes "-2" and a keypad
                // edit of 1.5 becomes "-1.5".
                sMenuData.append("-" + viewBill.getF_quant()).append("\t");
                sMenuData.append(viewBill.getF_price()).append("\t");
                // The price-add column is always "0", and the comment, add and give-comment
                // columns are always empty.
                sMenuData.append("0").append("\t");
                sMenuData.append("").append("\t");
                if (c_id == null || "".equals(c_id)) {
                    sMenuData.append("3").append("");
                } else {
                    sMenuData.append(viewBill.getI_std()).append("");
                }
                sMenuData.append("").append("\t");
                sMenuData.append("").append("\t");
                sMenuData.append("\r\n");
                // Logs the whole table built so far on every row, not just the new line.
                Log.e(">:退菜",sMenuData.toString());
            }
        }
        return sMenuData.toString();
    }

    /**
     * 用 0x02 / 0x03 包裹一个字段
     */
    public String formatString(String sMenuData) {
        String message = UDPUtil.decode("02") + sMenuData + UDPUtil.decode("03");
        return message;
    }

    /**
     * 显示等待框
     */
    public void showProgressDialog(Context context, String msg) {
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(context);
            waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            waitingDialog.setMessage(msg);
            waitingDialog.setIndeterminate(false);
            waitingDialog.show();
        }
    }

    /**
     * 关闭等待
     */
    public void closeProgressDialog() {
        // Clearing the field is what allows the next showProgressDialog call to create a new
        // spinner.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /**
     * 提示框，flg 为 1 时为普通提示，否则为可重发的警告
     *
     * @param title
     * @param msg
     */
    private void showAlertDialog(int flg, String title, String msg) {
        // Callers pass 0X0001 as well as 1; both equal 1 and give the plain prompt with the hint
        // icon.
        int i = R.drawable.icon_tishi;
        if (flg != 1) {
            i = R.drawable.ico_wrong;
        }
        if (title == null) {
            title = "提  示！";
        }
        // Every alert first closes the waiting spinner, so no caller needs to close it before
        // reporting.
        closeProgressDialog();
        if (flg == 1) {
            // Title defaults to the generic prompt, and confirming only dismisses and calls
            // reFlash.
            new AlertDialog.Builder(mActivity).setTitle(title).setMessage(msg).setIcon(i).setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    reFlash();

                }
            }).show();
        } else {
            // Retry dialog cannot be cancelled by back or by touching outside, so the user must
            // choose retry or give up. The message gets a resend question appended.
            Dialog alertDialog = new AlertDialog.Builder(mActivity).setTitle(title).setMessage(msg + "是否重新发送。").setIcon(i).setCancelable(false).setPositiveButton("重  试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    // Replays the last action with TEM_SNO, so the same sequence number goes out
                    // again and the file counter is not bumped; when MORE_FLG_UDP is -1 nothing
                    // happens.
                    if (MORE_FLG_UDP == 8) {
                        viewBill(TEM_SNO);
                    } else if (MORE_FLG_UDP == 13) {
                        remindersDish(TEM_SNO);
                    } else if (MORE_FLG_UDP == 14) {
                        remindersAllDish(TEM_SNO);
                    } else if (MORE_FLG_UDP == 15) {
                        retaertDish(TEM_SNO);
                    } else if (MORE_FLG_UDP == 16) {
                        print(TEM_SNO);
                    }
                }
            }).setNegativeButton("放  弃", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    // Giving up a lookup clears the table input and hides the list. For reminders
                    // and returns the adapter's selection state is reset and the tapped position
                    // reapplied; print needs nothing.
                    if (MORE_FLG_UDP == 8) {
                        searcher_order_tableid.setText("");
                        view_bill_list.setVisibility(View.GONE);
                    } else if (MORE_FLG_UDP == 13 || MORE_FLG_UDP == 14 || MORE_FLG_UDP == 15) {
                        ViewBillAdapter adapter = (ViewBillAdapter) view_bill_list.getAdapter();
                        adapter.initList();
                        adapter.setREMINDER_POSI(REMINDER_POSI);
                    }
                }
            }).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Keypad logic for the return-quantity dialog, editing the given TextView. The flag means the
     * next key replaces the text instead of appending; it starts true so the prefilled quantity is
     * overwritten.
     */
    private class NumberListen implements View.OnClickListener {
        private boolean flg = true;
        private TextView textView;

        public NumberListen(TextView textView) {
            this.textView = textView;
        }

        /**
         * A code of -1 means the decimal point. Appending stops once the text has 4 characters.
         * E.g. from "2.00": 1 gives "1", 5 gives "15", the point gives "15.", 5 gives "15.5", and
         * any further key is ignored.
         */
        private void changeOrderNum(int order_number) {
            String old = textView.getText().toString();
            if (flg) {
                flg = false;
                if (order_number == -1) {
                    textView.setText("0.");
                } else {
                    textView.setText(order_number + "");
                }
            } else {
                if (old.length() < 4) {
                    if (order_number == -1) {
                        textView.setText(old + ".");
                        flg = false;
                    } else if ("0".equals(old)) {
                        textView.setText(order_number + "");
                        flg = false;
                    } else if (flg) {
                        flg = false;
                        if (order_number == 0) {
                            textView.setText(10 + "");
                        } else {
                            textView.setText(order_number + "");
                        }
                    } else {
                        textView.setText(old + order_number);
                    }
                }
            }
        }

        /**
         * Removes the last character, e.g. "15.5" becomes "15.", "15", "1", then "0". Reaching a
         * single character resets the text to "0" and sets the flag, so the next key replaces it.
         */
        private void deleteOrderNum() {
            String old = textView.getText().toString();
            if (old.length() > 1) {
                textView.setText(old.substring(0, old.length() - 1));
            } else {
                textView.setText("0");
                flg = true;
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.a0_back_num_float:
                    changeOrderNum(-1);
                    break;
                case R.id.a0_back_num0:
                    changeOrderNum(0);
                    break;
                case R.id.a0_back_num1:
                    changeOrderNum(1);
                    break;
                case R.id.a0_back_num2:
                    changeOrderNum(2);
                    break;
                case R.id.a0_back_num3:
                    changeOrderNum(3);
                    break;
                case R.id.a0_back_num4:
                    changeOrderNum(4);
                    break;
                case R.id.a0_back_num5:
                    changeOrderNum(5);
                    break;
                case R.id.a0_back_num6:
                    changeOrderNum(6);
                    break;
                case R.id.a0_back_num7:
                    changeOrderNum(7);
                    break;
                case R.id.a0_back_num8:
                    changeOrderNum(8);
                    break;
                case R.id.a0_back_num9:
                    changeOrderNum(9);
                    break;
                case R.id.a0_back_num_delete:
                    deleteOrderNum();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the typed login in the application object so onResume can refill it, then asks
     * SettingsActivity through its static method to refresh its views.
     */
    private void saveUserInfo() {
        String user_id = employee_id.getEditableText().toString();
        String user_passwd = employee_passwd.getEditableText().toString();
        User user = new User(user_id, user_passwd);
        mTaiuMenuApp.setmUser(user);

        SettingsActivity.updateUIView();

    }

    private void reFlash() {
    }


}
