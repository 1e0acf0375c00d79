/*
 * Turns a delimited text table into lists of row beans. The text is split into records on a
 * separator produced by UDPUtil.decode, and the first record is a tab-separated header of column
 * names. Each later record becomes one bean, and the setter for each value is chosen by matching
 * the header name at the same position. The four model methods share this parsing pattern and both
 * static separators; they differ only in the bean type and the column names they recognise.
 * Columns with unknown names are skipped, and every value is passed through as a string.
 */
package com.zalrilio.smartmenu.util;

import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_rese_view_row;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_viewtab_row;
import com.zalrilio.smartmenu.sqlite.bean.ViewBill;
import com.zalrilio.smartmenu.udp.UDPUtil;

import java.util.ArrayList;
import java.util.List;

public class StringTool {
    /**
     * Record separator shared by all four parsers. It is passed to String.split, so it is read as
     * a regular expression, not as literal text.
     */
    private static String SPILT_STR = UDPUtil.decode("04");
    /**
     * Field separator, used both in the header record and in each data record.
     */
    private static String SPILT_TAB = "\t";

    /**
     * Header-driven parse into ViewBill objects. A null input gives an empty list, and so does a
     * text holding only the header, because the row loop starts at index 1.
     */
    public static List<ViewBill> modelViewBill(String str){
        List<ViewBill> viewBillList = new ArrayList<>();
        if (str != null){
            // Index 0 is the header record. String.split drops trailing empty strings, so
            // separators at the very end of the text add no empty rows.
            String[] temp = str.split(SPILT_STR);
            if (temp == null || temp.length == 0){
                return viewBillList;
            }
            // Column names are read once and reused for every row, so position j in any row always
            // maps to the j-th header name.
            String[] cols_key = temp[0].split(SPILT_TAB);
            String cols_value[];
            for (int i = 1;i < temp.length;++i){
                // An empty record in the middle of the text splits to a single empty string and
                // still yields a bean, with every recognised field set to "".
                cols_value = temp[i].split(SPILT_TAB);
                ViewBill viewBill = new ViewBill();
                if (cols_key != null && cols_key.length != 0){
                    for (int j = 0;j < cols_key.length;++j){
                        String col_key = cols_key[j];
                        // Short rows are padded with empty strings. With header c_id\tc_desc and
                        // row "7\t", split drops the trailing empty field and leaves length 1, so
                        // c_id gets "7" and c_desc gets "". Values beyond the header length are
                        // ignored.
                        String col_value = j >= cols_value.length?"":cols_value[j];
                        // If a name appears twice in the header, the later column's value
                        // overwrites the earlier one, because setters run in column order.
                        if ("c_id".equals(col_key)){
                            viewBill.setC_id(col_value);
                        } else if ("c_desc".equals(col_key)){
                            viewBill.setC_desc(col_value);
                        } else if ("c_unit".equals(col_key)){
                            viewBill.setC_unit(col_value);
                        } else if ("f_quant".equals(col_key)){
                            viewBill.setF_quant(col_value);
                        } else if ("f_price".equals(col_key)){
                            viewBill.setF_price(col_value);
                        } else if ("f_amount".equals(col_key)){
                            viewBill.setF_amount(col_value);
                        } else if ("c_serv".equals(col_key)){
                            viewBill.setC_serv(col_value);
                        } else if ("c_comment".equals(col_key)){
                            viewBill.setC_comment(col_value);
                        } else if ("i_std".equals(col_key)){
                            viewBill.setI_std(col_value);
                        }
                    }
                }
                // A bean is added for every data record, even when no header name matched and all
                // its fields stayed unset.
                viewBillList.add(viewBill);
            }
        }
        return viewBillList;
    }

    /**
     * Same parsing as modelViewBill, but only c_id, c_desc, c_unit and f_quant are copied into
     * Tsm_cataend_row; every other column is dropped.
     */
    public static List<Tsm_cataend_row> modelCateEnd(String str){
        List<Tsm_cataend_row> tsm_cataend_rows = new ArrayList<>();
        if (str != null){
            String[] temp = str.split(SPILT_STR);
            if (temp == null || temp.length == 0){
                return tsm_cataend_rows;
            }
            String[] cols_key = temp[0].split(SPILT_TAB);
            String cols_value[];
            for (int i = 1;i < temp.length;++i){
                cols_value = temp[i].split(SPILT_TAB);
                Tsm_cataend_row tsm_cataend_row = new Tsm_cataend_row();
                if (cols_key != null && cols_key.length != 0){
                    for (int j = 0;j < cols_key.length;++j){
                        String col_key = cols_key[j];
                        String col_value = j >= cols_value.length?"":cols_value[j];
                        if ("c_id".equals(col_key)){
                            tsm_cataend_row.setC_id(col_value);
                        } else if ("c_desc".equals(col_key)){
                            tsm_cataend_row.setC_desc(col_value);
                        } else if ("c_unit".equals(col_key)){
                            tsm_cataend_row.setC_unit(col_value);
                        } else if ("f_quant".equals(col_key)){
                            tsm_cataend_row.setF_quant(col_value);
                        }
                    }
                }
                tsm_cataend_rows.add(tsm_cataend_row);
            }
        }
        return tsm_cataend_rows;
    }

    /**
     *     c_shift ；
     *     c_table ；
     *     c_status ；
     *     c_staff ；
     *     c_org ；
     *     c_sales ；
     *     i_gnum ；
     *     i_tbnum ；
     *     dt_come ；
     *     c_comment
     * */
    public static List<Tsm_rese_view_row> modelReseView(String str){
        // Same header-driven parse as the other methods, mapping the ten column names listed above
        // onto Tsm_rese_view_row setters.
        List<Tsm_rese_view_row> tsm_rese_view_rows = new ArrayList<>();
        if (str != null){
            String[] temp = str.split(SPILT_STR);
            if (temp == null || temp.length == 0){
                return tsm_rese_view_rows;
            }
            String[] cols_key = temp[0].split(SPILT_TAB);
            String cols_value[];
            for (int i = 1;i < temp.length;++i){
                cols_value = temp[i].split(SPILT_TAB);
                Tsm_rese_view_row tsm_rese_view_row = new Tsm_rese_view_row();
                if (cols_key != null && cols_key.length != 0){
                    for (int j = 0;j < cols_key.length;++j){
                        String col_key = cols_key[j];
                        String col_value = j >= cols_value.length?"":cols_value[j];
                        if ("c_shift".equals(col_key)){
                            tsm_rese_view_row.setC_shift(col_value);
                        } else if ("c_table".equals(col_key)){
                            tsm_rese_view_row.setC_table(col_value);
                        } else if ("c_status".equals(col_key)){
                            tsm_rese_view_row.setC_status(col_value);
                        } else if ("c_staff".equals(col_key)){
                            tsm_rese_view_row.setC_staff(col_value);
                        } else if ("c_org".equals(col_key)){
                            tsm_rese_view_row.setC_org(col_value);
                        } else if ("c_sales".equals(col_key)){
                            tsm_rese_view_row.setC_sales(col_value);
                        } else if ("i_gnum".equals(col_key)){
                            tsm_rese_view_row.setI_gnum(col_value);
                        } else if ("i_tbnum".equals(col_key)){
                            tsm_rese_view_row.setI_tbnum(col_value);
                        } else if ("dt_come".equals(col_key)){
                            tsm_rese_view_row.setDt_come(col_value);
                        } else if ("c_comment".equals(col_key)){
                            tsm_rese_view_row.setC_comment(col_value);
                        }
                    }
                }
                tsm_rese_view_rows.add(tsm_rese_view_row);
            }
        }
        return tsm_rese_view_rows;
    }

    /**
     * c_table ；
     * c_dept ；
     * c_id ；
     * c_id2 ；
     * c_status
     * */
    public static List<Tsm_viewtab_row> modelViewTab(String str){
        // Same parse again for Tsm_viewtab_row, where c_id and c_id2 are separate columns.
        // Matching uses String.equals on the whole name, so c_id never picks up c_id2's value.
        List<Tsm_viewtab_row> tsm_viewtab_rows = new ArrayList<>();
        if (str != null){
            String[] temp = str.split(SPILT_STR);
            if (temp == null || temp.length == 0){
                return tsm_viewtab_rows;
            }
            String[] cols_key = temp[0].split(SPILT_TAB);
            String cols_value[];
            for (int i = 1;i < temp.length;++i){
                cols_value = temp[i].split(SPILT_TAB);
                Tsm_viewtab_row tsm_viewtab_row = new Tsm_viewtab_row();
                if (cols_key != null && cols_key.length != 0){
                    for (int j = 0;j < cols_key.length;++j){
                        String col_key = cols_key[j];
                        String col_value = j >= cols_value.length?"":cols_value[j];
                        if ("c_table".equals(col_key)){
                            tsm_viewtab_row.setC_table(col_value);
                        } else if ("c_dept".equals(col_key)){
                            tsm_viewtab_row.setC_dept(col_value);
                        } else if ("c_id".equals(col_key)){
                            tsm_viewtab_row.setC_id(col_value);
                        } else if ("c_id2".equals(col_key)){
                            tsm_viewtab_row.setC_id2(col_value);
                        } else if ("c_status".equals(col_key)){
                            tsm_viewtab_row.setC_status(col_value);
                        }
                    }
                }
                tsm_viewtab_rows.add(tsm_viewtab_row);
            }
        }
        return tsm_viewtab_rows;
    }
}
