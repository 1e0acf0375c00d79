package com.zalrilio.smartmenu.ui;

/**
 * 手机点菜/POS点菜类型载入基础数据后的首页，即后台管理界面
 */
public class NavigationActivity extends SettingsActivity {
}
