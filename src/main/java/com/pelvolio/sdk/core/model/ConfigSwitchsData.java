/*
 * Maps switch names to Integer values. The map is null until set, and a key that is missing gives
 * null from get.
 */
package com.pelvolio.sdk.core.model;

import java.util.Map;

/**
 * 配置开关，1 开 0 关
 */
public class ConfigSwitchsData {

    private Map<String, Integer> switchs;

    public Map<String, Integer> getSwitchs() {
        return switchs;
    }

    public void setSwitchs(Map<String, Integer> switchs) {
        this.switchs = switchs;
    }
}
