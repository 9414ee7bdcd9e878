/*
 * Computes MD5 digests as lowercase hex, either from a file streamed in 1024-byte chunks or from a
 * byte array. getFileMd5 cuts a substring out of the file digest.
 */
package com.lanronia.pad.base.utils.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * 获取文件MD5值
     */
    public static String getFileMD5(File file) {
        // A missing path or a directory gives null. A read failure inside the try gives "",
        // because nothing is appended before the digest completes.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        StringBuilder builder = new StringBuilder();
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(in);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            while ((len = bis.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }

            byte[] bytes = digest.digest();
            for (byte aByte : bytes) {
                // Two hex digits per byte make the result 32 characters whenever reading succeeds.
                builder.append(String.format("%02x", aByte));
            }
            bos.close();
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return builder.toString();
    }

    public static String getFileMD5(String path) {
        return getFileMD5(new File(path));
    }

    /**
     * 获取文件MD5值的子串
     */
    public static String getFileMd5(File file, int start, int end) {
        try {
            String content = getFileMD5(file);
            // A null or empty digest gives "". Example: start 0 and end 8 return the first 8 hex
            // characters, and indexes outside 0–32 throw, which also gives "".
            if (content == null || TextUtils.isEmpty(content)) {
                return "";
            } else {
                return content.substring(start, end);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMd5Str(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                int number = b & 0xFF;
                // Adds a leading zero to values under 16 so the output matches the %02x format of
                // getFileMD5.
                if (number < 16) {
                    sb.append("0").append(Integer.toHexString(number));
                } else {
                    sb.append(Integer.toHexString(number));
                }

            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
