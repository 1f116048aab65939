/*
 * Static string helpers: an emptiness test that treats null as empty, and an unescaper for
 * backslash sequences.
 */
package com.quadelia.zys.support.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Turns Perl/Java backslash escapes (\\uXXXX, \\n, \\t, \\r, \\\\, \\", \\') into the characters
     * they stand for, e.g. the emoticon "\\ud83d\\ude00" into its two UTF-16 units. Other text
     * stays as it is.
     */
    public static String unescape_perl_string(String s) {
        // s must not be null, since s.length() would throw.
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A trailing lone backslash is copied as is, because no character follows it.
            if (c != '\\' || i + 1 >= s.length()) {
                sb.append(c);
                continue;
            }
            char next = s.charAt(++i);
            switch (next) {
                case 'u':
                    if (i + 4 < s.length() && s.substring(i + 1, i + 5).matches("[0-9a-fA-F]{4}")) {
                        sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                        i += 4;
                    } else {
                        sb.append('\\').append(next);
                    }
                    break;
                case 'n':
                    sb.append('\n');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case '\\':
                case '"':
                case '\'':
                    sb.append(next);
                    break;
                default:
                    // An unknown escape such as \\x keeps its backslash.
                    sb.append('\\').append(next);
                    break;
            }
        }
        return sb.toString();
    }
}
