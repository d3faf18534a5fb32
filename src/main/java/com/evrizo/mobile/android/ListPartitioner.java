/*
 * Splits a list into consecutive fixed-size runs, each a subList view of the input, where only the
 * last run may be shorter.
 */
package com.evrizo.mobile.android;

import java.util.ArrayList;
import java.util.List;

public class ListPartitioner {

    /**
     * Splits the list into consecutive sublist views of at most chunkSize elements.
     */
    public static <T> List<List<T>> partition(List<T> list, int chunkSize) {
        if (chunkSize <= 0) {
            throw new IllegalArgumentException("Invalid chunk size: " + chunkSize);
        }
        List<List<T>> parts = new ArrayList<List<T>>(list.size() / chunkSize);
        for (int i = 0; i < list.size(); i += chunkSize) {
            // Clamps the end index to the size: 5 items with chunk 2 give [0,2), [2,4), [4,5).
            parts.add(list.subList(i, i + chunkSize >= list.size() ? list.size() : i + chunkSize));
        }
        return parts;
    }
}
