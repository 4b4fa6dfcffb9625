// Stand-in for TinyPinyin's Pinyin. A Chinese character becomes its pinyin in capitals without
// tones ("猫" -> "MAO"), taken from the platform's ICU transliterator (Han-Latin, Android 10+);
// where that is missing the character is kept as it is. Other characters are kept as they are.
// The parts are joined with the separator.
package com.github.promeg.pinyinhelper;

public final class Pinyin {
    private static Object transliterator;
    private static boolean looked;

    private Pinyin() {
    }

    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0 && separator != null) {
                out.append(separator);
            }
            out.append(toPinyin(str.charAt(i)));
        }
        return out.toString();
    }

    private static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        Object t = transliterator();
        if (t != null) {
            String latin = ((android.icu.text.Transliterator) t).transliterate(String.valueOf(c)).trim();
            if (!latin.isEmpty() && latin.charAt(0) < 0x80) {
                return latin;
            }
        }
        // TinyPinyin converts from its own bundled table on every device; here, without an ICU
        // transliterator, the character comes back unchanged.
        return String.valueOf(c);
    }

    private static boolean isChinese(char c) {
        return (c >= 0x4E00 && c <= 0x9FFF) || (c >= 0x3400 && c <= 0x4DBF) || c == 0x3007;
    }

    private static synchronized Object transliterator() {
        if (!looked) {
            looked = true;
            try {
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
            } catch (RuntimeException | LinkageError e) {
                transliterator = null;
            }
        }
        return transliterator;
    }
}
