// Stand-in for the player SDK class ListUtil (outside code, not served).
package com.calbeto.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {
    public static <T> List<T> copy(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }
}
