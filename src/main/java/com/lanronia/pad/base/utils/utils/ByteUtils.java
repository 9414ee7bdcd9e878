/*
 * Packs and unpacks byte data: integers to and from two- or four-byte arrays in either byte order,
 * hex text, ASCII, PNG bytes and Bitmaps, array joining, and text input filters. Multi-byte reads
 * go through ParseUtils.byte2Int, so each byte counts as 0–255 before shifting. parseValidByte
 * scans a fixed 62-byte frame for a record that starts with the marker constants declared here.
 */
package com.lanronia.pad.base.utils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ByteUtils {

    public static final String TAG = "ByteUtils";

    /**
     * Compared against signed bytes in parseValidByte, where 0xFF equals -1.
     */
    public final static byte BYTE_NEG_ONE = (byte) 0xFF;
    public final static byte BYTE_ONE = (byte) 0x01;
    public final static byte BYTE_TWO = (byte) 0x02;
    public final static byte BYTE_THREE = (byte) 0x03;
    public final static byte[] HEADER_BYTES = new byte[]{(byte) 0x88, (byte) 0xEC};

    /**
     * Concatenates the arrays in list order, and a null list gives an empty array. Example:
     * [{1,2},{3}] gives {1,2,3}.
     */
    public static byte[] List2byteArray(List<byte[]> mList) {
        if (mList == null) {
            return new byte[0];
        }

        int length = 0;
        for (byte[] item : mList) {
            length += item.length;
        }

        byte[] result = new byte[length];
        int destPos = 0;
        for (byte[] item : mList) {
            System.arraycopy(item, 0, result, destPos, item.length);
            destPos += item.length;
        }

        return result;
    }


    /**
     * Rejects the whole inserted text by returning "" if any char falls outside space through
     * tilde; returning null keeps the text as typed.
     */
    public static InputFilter ASCII_FILTER = new InputFilter() {
        public Pattern p = Pattern.compile("[^ -~]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
            Matcher m = p.matcher(charSequence);
            if (m.find()) return "";
            return null;
        }
    };

    /**
     * Uses the same all-or-nothing rejection, but decides it with the allow-list in noSpecialChar.
     */
    public static InputFilter SPECIAL_CHAR_FILTER = (charSequence, start, end, spanned, dstart, dend) -> filterNoSpecialChar(charSequence, start, end, spanned, dstart, dend);



    public static CharSequence filterNoSpecialChar(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        if (!noSpecialChar(charSequence)) return "";
        return null;
    }

    @NonNull
    public static byte[] bitmap2PngBytes(Bitmap bitmap) {
        if (bitmap == null) return new byte[0];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Every call overwrites the same cache file and then reads it back through readStream, which
     * closes the input. A null bitmap or an IOException gives null.
     */
    public static byte[] bitmap2PngFile(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        try {
            File cacheDir = context.getCacheDir();
            File tempF = new File(cacheDir, "graffiti_temp.png");
            if (!tempF.exists()) tempF.createNewFile();
            FileOutputStream out = new FileOutputStream(tempF);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            InputStream is = new FileInputStream(tempF);
            return readStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the first four bytes big-endian and ignores any beyond them; fewer than four bytes
     * gives 0. Example: {0,0,1,2} gives 258.
     */
    public static int byteArrayToInt(byte[] b) {
        if (b.length < 4) return 0;
        return (b[0] & 0xFF) << 24 |
                (b[1] & 0xFF) << 16 |
                (b[2] & 0xFF) << 8 |
                b[3] & 0xFF;
    }

    /**
     * @param b1 高8位
     * @param b2 低8位
     */

    public static int byteToInt(byte b1, byte b2) {
        // Example: 0x01 and 0x2C give 256 + 44 = 300.
        int result = (b1 & 0xFF) << 8;
        result |= b2 & 0xFF;
        return result;
    }




    /**
     * Writes two lowercase hex digits per byte with no separator, so {0x0A,0xFF} gives "0aff".
     * Null or empty input gives null, not "".
     */
    public static String bytesTo16String(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null && data.length > 0) {
            for (byte datum : data) {
                String hex = Integer.toHexString(datum & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Uses the same digits as bytesTo16String, each with a 0x prefix and a trailing space, so
     * {0x0A,0xFF} gives "0x0a 0xff ".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        if (bytes != null && bytes.length > 0) {
            for (byte value : bytes) {
                result.append("0x");
                String hex = Integer.toHexString(value & 0xFF);
                if (hex.length() < 2) {
                    result.append(0);
                }
                result.append(hex);
                result.append(" ");
            }
            return result.toString();
        }
        return null;
    }

    /**
     * Copies the stream to its end in 1024-byte chunks and then closes it; an IOException gives
     * null.
     */
    public static byte[] readStream(InputStream inStream) {
        if (inStream == null) return null;
        try {
            inStream.available();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            inStream.close();
            return outStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static byte[] getAscIIBytes(String value) {
        return value.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * 实现int转2字节：
     */
    public static byte[] getHighLowBytes(int num) {
        // Keeps the low 16 bits big-endian and drops higher bits, so 300 and 65836 both give
        // {0x01,0x2C}.
        byte[] result = new byte[2];
        result[0] = (byte) ((num >> 8) & 0xFF);
        result[1] = (byte) (num & 0xFF);
        return result;
    }

    public static int getHighLowCount(byte[] data, int offset) {
        // Reads two bytes big-endian from offset. Data that is null or too short gives 0, the same
        // as a real zero.
        if (data == null || data.length < offset + 2) return 0;
        int b1 = ParseUtils.byte2Int(data[offset]);
        int b2 = ParseUtils.byte2Int(data[offset + 1]);
        return (b1 << 8) | b2;
    }


    /**
     * 获取长度字节
     *
     * @param type 为1时返回单字节长度，否则返回低位在前的两字节
     * @param len  长度
     */
    public static byte[] getLength(int type, int len) {
        // Example: with type 1, len 300 keeps only its low byte, {0x2C}; with type 2 it gives
        // {0x2C,0x01}.
        if (type == 1) {
            return new byte[]{(byte) len};
        }
        return getLowHighBytes(len);
    }


    /**
     * Reverses the order of getHighLowBytes, low byte first, so 300 gives {0x2C,0x01}.
     */
    public static byte[] getLowHighBytes(int num) {
        byte[] result = new byte[2];
        result[0] = (byte) (num & 0xFF);
        result[1] = (byte) ((num >> 8) & 0xFF);
        return result;
    }

    public static int getLowHighCount(byte[] data, int offset) {
        // Inverse of getLowHighBytes: {0x2C,0x01} at offset 0 gives 300. Null or short data gives
        // 0.
        if (data == null || data.length < offset + 2) return 0;
        int b1 = ParseUtils.byte2Int(data[offset]);
        int b2 = ParseUtils.byte2Int(data[offset + 1]);
        return (b2 << 8) | b1;
    }

    public static Bitmap getPicFromBytes(byte[] bytes,
                                         BitmapFactory.Options opts) {
        if (bytes == null) return null;
        if (opts != null) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Bytes above 0x7F decode to the Unicode replacement character; null or empty input gives
     * null.
     */
    public static String getStrByAscIIBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    /**
     * Copies from sPos to the end, so sPos 2 on {1,2,3,4} gives {3,4}. Null, empty input or sPos
     * at or past the end gives null, and a negative sPos makes arraycopy throw.
     */
    public static byte[] getSurplusBytes(int sPos, byte[] values) {
        if (values == null || values.length == 0) return null;
        int len = values.length - sPos;
        if (len <= 0) return null;
        byte[] tmpBytes = new byte[len];
        System.arraycopy(values, sPos, tmpBytes, 0, len);
        return tmpBytes;
    }

    /**
     * Produces the same bytes as getHighLowBytes.
     */
    public static byte[] intTo2Byte(int num) {
        byte[] result = new byte[2];
        result[0] = (byte) ((num >> 8) & 0xFF);
        result[1] = (byte) (num & 0xFF);
        return result;
    }

    /**
     * Writes four bytes little-endian, so 258 gives {0x02,0x01,0,0}; this is the reverse order of
     * byteArrayToInt.
     */
    public static byte[] intTo4ByteLH(int num) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (num & 0xFF);
        bytes[1] = (byte) ((num >> 8) & 0xFF);
        bytes[2] = (byte) ((num >> 16) & 0xFF);
        bytes[3] = (byte) ((num >> 24) & 0xFF);
        return bytes;
    }

    public static boolean isValidMultipleData(int dataLen, int maxLen) {
        int count;
        // Counts chunks: the first holds up to 14 bytes and each further chunk 17. Example:
        // dataLen 40 leaves 26 after 14, giving 1 + 1 + 1 = 3 chunks; dataLen 0 counts 0.
        if (dataLen <= 14) {
            count = dataLen / 14 + ((dataLen % 14 > 0) ? 1 : 0);
        } else {
            int restBytes = dataLen - 14;
            count = restBytes / 17 + 1 + ((restBytes % 17 > 0) ? 1 : 0);
        }
        return count <= maxLen;
    }


    /**
     * 判断数据是否越界（根据多包总数据）
     *
     * @param dataLen  数据长度
     * @param pkgCount 多包数
     * @param step     步长
     */
    public static boolean isValidMultipleDataV3(int dataLen, int pkgCount, int step) {
        // Example: pkgCount 3 and step 2 give (2*17 + 4) * 2 = 76. A pkgCount of 0 makes maxLen
        // negative, so any non-negative length fails.
        int maxLen = ((pkgCount - 1) * 17 + 4) * step;
        return dataLen <= maxLen;
    }


    /**
     * When one side is null the other array itself is returned, not a copy; both null gives null.
     */
    public static byte[] mergeByteArray(byte[] a, byte[] b) {
        if (a == null) return b;
        if (b == null) return a;
        byte[] newArray = new byte[a.length + b.length];
        if (a.length > 0) {
            System.arraycopy(a, 0, newArray, 0, a.length);
        }
        if (b.length > 0) {
            System.arraycopy(b, 0, newArray, a.length, b.length);
        }
        return newArray;
    }

    public static boolean noSpecialChar(CharSequence str) {
        // Null or empty text fails. Otherwise every char must be a space, an ASCII letter or
        // digit, or one of the listed punctuation marks.
        if (TextUtils.isEmpty(str)) return false;
        Pattern pattern = Pattern.compile("^[ 0-9a-zA-Z#$_&\\-+()/*\"':;!?,.]{1,}$", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        return pattern.matcher(str).matches();
    }



    public static byte[] parseValidByte(byte[] data) {
        // Scans only a 62-byte array; any other length gives an empty array.
        if (data == null || data.length != 62) return new byte[0];
        int lenIndex = 0;
        while (lenIndex < 62) {
            // Each record is a length byte followed by that many bytes, so the next length sits at
            // lenIndex + len + 1, and a zero length advances one byte.
            int len = ParseUtils.byte2Int(data[lenIndex]);
            if (len >= 6 && lenIndex + 4 < data.length) {
                // The type byte must be 1 or, compared as signed, 2 to 127; 0x80 to 0xFF fail
                // because they are negative.
                if (data[lenIndex + 1] == BYTE_NEG_ONE &&
                        (data[lenIndex + 2] == BYTE_ONE || data[lenIndex + 2] >= BYTE_TWO) &&
                        data[lenIndex + 3] == HEADER_BYTES[0] && data[lenIndex + 4] == HEADER_BYTES[1]) {
                    // Returns everything after the two header bytes up to the end of the frame,
                    // not just this record's len bytes.
                    int index = lenIndex + 5;
                    int validLength = data.length - index;
                    byte[] newData = new byte[validLength];
                    System.arraycopy(data, index, newData, 0, validLength);
                    return newData;
                }
            }
            lenIndex += len + 1;
        }
        return new byte[0];
    }

}
