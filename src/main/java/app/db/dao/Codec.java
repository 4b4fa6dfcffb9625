/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and passes ciphertext
 * around as Base64 text without line breaks. The key is a static string that initKey fills once,
 * by hashing with md5Hex the bytes that getSignatureBytes returns, or the package name when those
 * bytes are missing. getSignatureBytes reaches its bytes through four chained reflective lookups.
 * Their class and member names are kept masked in a byte table and are unmasked at run time, and
 * findMethod resolves the methods. initKey must run before encrypt or decrypt, because both read
 * aesKey on every call.
 */
package app.db.dao;

import android.content.Context;
import android.util.Base64;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Codec {
    public static final Class<?> intType = Integer.TYPE;
    public static final Class<?> stringType = String.class;
    /**
     * Null until initKey runs. After that it is set at most once, because initKey returns early
     * once it is non-null.
     */
    public static String aesKey;

    public static String spareKey;

    /**
     * Gives the codec its key once: the MD5 of the app's signing certificate as 32 hex digits (an
     * AES-256 key). When the certificate cannot be read, spareKey, made the same way from the
     * package name, stands in.
     */
    public static synchronized void initKey(Context context) {
        // Repeat calls do nothing, and synchronized stops two first calls from racing to set the
        // key.
        if (aesKey != null) {
            return;
        }
        spareKey = md5Hex(context.getPackageName().getBytes());
        byte[] signature = getSignatureBytes(context);
        aesKey = signature != null ? md5Hex(signature) : spareKey;
    }

    /**
     * Hashes data with MD5 and writes the 16 digest bytes as 32 lowercase hex digits. Any failure
     * to get the digest becomes an IllegalStateException.
     */
    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // The mask turns a negative byte into 0..255, so it prints as two digits: byte -1
                // becomes 255 and prints as ff, not ffffffff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
    /**
     * Reverses encrypt with the same key and IV. It returns null for null input, or when
     * decryption throws, for example with a wrong key, damaged data or a key that has not been
     * set.
     */
    public static final String decrypt(String str) {
        if (str == null) {
            return null;
        }
        // Flag 2 is Base64.NO_WRAP, which matches what encrypt produces.
        byte[] decode = Base64.decode(str.getBytes(), 2);
        if (decode != null) {
            try {
                String str2 = aesKey;
                SecretKeySpec secretKeySpec = new SecretKeySpec(str2.getBytes("UTF-8"), "AES");
                Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                instance.init(2, secretKeySpec, new IvParameterSpec(new byte[16]));
                return new String(instance.doFinal(decode), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Padding fills the UTF-8 bytes up to whole 16-byte blocks: a 3-byte text becomes 16 cipher
     * bytes and 24 Base64 characters, and a 16-byte text becomes 32 cipher bytes. Returns null for
     * null input or on any failure, including aesKey not yet set.
     */
    public static final String encrypt(String str) {
        if (str == null) {
            return null;
        }
        try {
            String str2 = aesKey;
            SecretKeySpec secretKeySpec = new SecretKeySpec(str2.getBytes("UTF-8"), "AES");
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(1, secretKeySpec, new IvParameterSpec(new byte[16]));
            return new String(Base64.encode(instance.doFinal(str.getBytes("UTF-8")), 2));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves a public method from a class name, a method name and parameter types, where null
     * means no parameters.
     */
    public static Method findMethod(String s, String s2, Class<?>[] arrClass) throws Exception {
        Class<?> cClass = null;
        try {
            cClass = Class.forName(s);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return cClass.getMethod(s2, arrClass);
    }

    /**
     * Returns the bytes at the end of the reflective chain, or null if any step throws; initKey
     * then falls back to the package-name key.
     */
    public static byte[] getSignatureBytes(Context context) {
        byte[][] arrayOfByte = new byte[][]{{-92, -85, -95, -73, -86, -84, -95, -21, -90, -86, -85, -79, -96, -85, -79, -21, -122, -86, -85, -79, -96, -67, -79, -110, -73, -92, -75, -75, -96, -73, -21, -94, -96, -79, -107, -92, -90, -82, -92, -94, -96, -120, -92, -85, -92, -94, -96, -73}, {-92, -85, -95, -73, -86, -84, -95, -21, -90, -86, -85, -79, -96, -85, -79, -21, -75, -88, -21, -107, -92, -90, -82, -92, -94, -96, -120, -92, -85, -92, -94, -96, -73, -21, -94, -96, -79, -107, -92, -90, -82, -92, -94, -96, -116, -85, -93, -86}, {-92, -85, -95, -73, -86, -84, -95, -21, -90, -86, -85, -79, -96, -85,    -79, -21,  -75,  -88, -21,  -107,-92, -90,-82,  -92, -94, -96, -116, -85, -93, -86, -21,  -74,  -84,  -94,  -85,  -92,  -79, -80,  -73, -96, -74}, {-92,  -85, -95, -73, -86, -84, -95, -21, -90,  -86, -85,  -79, -96,  -85,  -79, -21, -75, -88, -21, -106,  -84, -94,  -85, -92, -79, -80,  -73,  -96, -21, -79, -86, -121, -68, -79, -96, -124, -73,  -73,  -92, -68}};
        String[][] arrayOfString = new String[4][2];
        // Unmask each entry and split it into class name and member name at the last dot
        for (int i = 0;i < 4; i++){
            for (int j=0;j < arrayOfByte[i].length; j++){
                arrayOfByte[i][j] = (byte) (arrayOfByte[i][j] ^ -59);
            }
            String clszNs = new String(arrayOfByte[i]);
            // 46 is the code of '.', so a name like a.b.c splits into a.b and c. Every entry needs
            // a dot, since this loop runs outside the try.
            int length = clszNs.lastIndexOf(46);
            arrayOfString[i][0] = clszNs.substring(0, length);
            arrayOfString[i][1] = clszNs.substring(length + 1);
        }
        try {
            // Each step feeds the next. First a no-arg method is called on the context. Then a
            // (String, int) method is called on that result with the package name and 64. Then a
            // field is read from what it returns. Last, a no-arg method is called on element 0 of
            // that field's array.
            Object invoke = findMethod(arrayOfString[0][0], arrayOfString[0][1], null).invoke(context);
            Method method = findMethod(arrayOfString[1][0], arrayOfString[1][1],new Class[] {stringType, intType});
            String packageName = context.getApplicationInfo().packageName;
            Object invoke2 = method.invoke(invoke, new Object[]{packageName, 64});
            Object obj = Class.forName(arrayOfString[2][0]).getField(arrayOfString[2][1]).get(invoke2);
            // Only the first array element is used. An empty array throws inside the try and so
            // gives null.
            return (byte[]) findMethod(arrayOfString[3][0], arrayOfString[3][1], null).invoke(Array.get(obj, 0), new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
