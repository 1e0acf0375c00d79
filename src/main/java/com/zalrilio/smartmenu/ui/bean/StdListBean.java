/*
 * Holds one specification category for a menu item: its id, its display name, the name currently
 * selected in it and the list of detail entries to pick from. It is a plain holder with no checks,
 * so any field may be null until it is set.
 */
package com.zalrilio.smartmenu.ui.bean;

import com.zalrilio.smartmenu.sqlite.bean.StdDetailBean;

import java.util.List;

public class StdListBean {
    /**规格分类id**/
    private String classKindId;
    /**规格分类名**/
    private String classKindName;
    /**选中的name**/
    private String selectedName;
    /** 规格详细列表 **/
    private List<StdDetailBean> listStdGrid;
    public String getClassKindId() {
        return classKindId;
    }
    public void setClassKindId(String classKindId) {
        this.classKindId = classKindId;
    }
    public String getClassKindName() {
        return classKindName;
    }
    public void setClassKindName(String classKindName) {
        this.classKindName = classKindName;
    }
    public String getSelectedName() {
        return selectedName;
    }
    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }
    /**
     * The list is stored and returned by reference, so changes a caller makes to it are seen
     * through this bean.
     */
    public List<StdDetailBean> getListStdGrid() {
        return listStdGrid;
    }
    public void setListStdGrid(List<StdDetailBean> listStdGrid) {
        this.listStdGrid = listStdGrid;
    }
}
