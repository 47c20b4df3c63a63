/*
 * Null-tolerant emptiness checks: a null List or Map counts as empty, as does one with no
 * elements.
 */
package com.pelvolio.base.util;

import java.util.List;
import java.util.Map;

public class ListUtils {

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }
}
