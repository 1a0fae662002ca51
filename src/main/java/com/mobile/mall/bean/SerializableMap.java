/*
 * Serializing the wrapper succeeds only if the held map is itself serializable, as HashMap is; a
 * null map is written as null.
 */
package com.mobile.mall.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a Map through a Bundle (putSerializable).
 */
public class SerializableMap implements Serializable {

    private Map<String, Integer> map;

    public Map<String, Integer> getMap() {
        return map;
    }

    public void setMap(Map<String, Integer> map) {
        this.map = map;
    }
}
