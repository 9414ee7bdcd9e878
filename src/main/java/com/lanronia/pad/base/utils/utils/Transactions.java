/*
 * Generates string ids, recording each in ids under the instance lock.
 */
package com.lanronia.pad.base.utils.utils;

import java.util.ArrayList;
import java.util.List;

public class Transactions {
    public List<String> ids = new ArrayList<>();

    public synchronized void clear() {
        ids.clear();
    }

    public synchronized String generateId() {
        // Adds the current time in ms to a random int from 1 to 10000.
        String id = String.valueOf(System.currentTimeMillis() + (int) (Math.random() * 10000 + 1));
        ids.add(id);
        return id;
    }
}
