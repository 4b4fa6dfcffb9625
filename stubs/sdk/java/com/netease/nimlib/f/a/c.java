// Stand-in for an internal string encoder of the NIM IM SDK, named only by app.text.AppHelper
// (appendEncodedString): c.a(s) gives the hex form of the string's UTF-8 bytes.
package com.netease.nimlib.f.a;

import java.nio.charset.Charset;

public final class c {
    private c() {
    }

    public static String a(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(Charset.forName("UTF-8"))) {
            out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return out.toString();
    }
}
