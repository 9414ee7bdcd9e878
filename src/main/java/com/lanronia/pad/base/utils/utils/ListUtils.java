/*
 * Copies lists by serializing and deserializing them, and checks lists for null or empty.
 */
package com.lanronia.pad.base.utils.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class ListUtils {
    /**
     * The copy shares no objects with src. Every element and the list class itself must be
     * serializable, or writeObject throws NotSerializableException.
     */
    public static <T extends Serializable> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    /**
     * Treats null as empty.
     */
    public static <T> boolean isEmpty(List<T> values) {
        return values == null || values.isEmpty();
    }


}
