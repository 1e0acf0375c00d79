package com.zalrilio.smartmenu.util;

/**
 * <p>设备管理类</p>
 */
public class DeviceUtil {

}
