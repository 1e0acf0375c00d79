/*
 * Plain holder for an AP number, a signal path and a relay flag, all strings; toString serializes
 * the public fields to JSON with fastjson.
 */
package com.dortevel.ziwi.tcp;

import com.alibaba.fastjson.JSON;

public class ZiwiEntity {
    public String apNumber;
    public String signalPath;
    public String isRelay;

    public ZiwiEntity() {

    }

    public ZiwiEntity(String num, String path, String relay) {
        this.apNumber = num;
        this.signalPath = path;
        this.isRelay = relay;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
