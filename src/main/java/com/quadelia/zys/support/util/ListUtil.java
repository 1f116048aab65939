/*
 * Static helpers so callers need no null checks. isLastOne compares position with count - 1, so
 * count 5 and position 4 give true.
 */
package com.quadelia.zys.support.util;

import java.util.List;

/**
 * Null-safe list helpers: a null list counts as empty.
 */
public class ListUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static int sizeOfList(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isLastOne(int count, int position) {
        return position == count - 1;
    }
}
