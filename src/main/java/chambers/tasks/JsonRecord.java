/*
 * Builds a JSON-like text from a map of named values: put stores non-null values, and toString
 * walks the entries and writes each key, a separator and the value according to its runtime type.
 * All literal pieces of that output come from a static string table. A static initializer fills
 * that table once per class load, before any instance exists. The table is built from integer
 * slots, and each text entry is produced by one of three decoders: a Base64 and repeating-key XOR
 * decoder, or one of two Base64 and cipher decoders keyed by a message digest.
 */
package chambers.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds one record's entries, and a record may nest another record as a value.
 */
public class JsonRecord {
    /**
     * A HashMap, so a repeated key replaces the earlier value and toString visits entries in no
     * fixed order.
     */
    private final HashMap<String, Object> fields;
    /**
     * Shared integer slots, used as positions in strings, as loop starts and as a cipher mode.
     */
    private static int[] indices;
    private static String[] strings;

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }

    static {
        // initIndices must run first: initStrings sizes its array from indices[8], and the
        // decoders read indices[0] and indices[2].
        initIndices();
        initStrings();
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    public JsonRecord() {
        this.fields = new HashMap<String, Object>();
    }

    /**
     * Null values are dropped, so toString never meets a null value when it calls
     * value.getClass().
     */
    void put(final String s, final Object o) {
        if (isNotNull(o)) {
            this.fields.put(s, o);
            "".length();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        final Set<Map.Entry<String, Object>> entrySet = this.fields.entrySet();
        // Output starts with table entry indices[0], and n counts the entries written so far,
        // starting from slot indices[0].
        sb.append(JsonRecord.strings[JsonRecord.indices[0]]);
        "".length();
        int n = JsonRecord.indices[0];
        final Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, Object> entry = iterator.next();
            final Object value = entry.getValue();
            // Each key goes through quote, then table entry indices[1] separates it from its
            // value.
            sb.append(this.quote(entry.getKey())).append(JsonRecord.strings[JsonRecord.indices[1]]);
            "".length();
            // String values are quoted, while Integer, Boolean and nested JsonRecord values are
            // written through their own text. Any other non-array type writes no value text.
            if (value instanceof String) {
                sb.append(this.quote(String.valueOf(value)));
                "".length();
                "".length();
                if (-"   ".length() >= 0) {
                    return null;
                }
            }
            else if (value instanceof Integer) {
                sb.append(value);
                "".length();
                "".length();
                if (null != null) {
                    return null;
                }
            }
            else if (value instanceof Boolean) {
                sb.append(value);
                "".length();
                "".length();
                if (((0x2c ^ 0x27) & ~(0xca ^ 0xc1)) != 0) {
                    return null;
                }
            }
            else if (value instanceof JsonRecord) {
                sb.append(value.toString());
                "".length();
                "".length();
                if (" ".length() == 0) {
                    return null;
                }
            }
            else if (value.getClass().isArray()) {
                sb.append(JsonRecord.strings[JsonRecord.indices[2]]);
                "".length();
                final int length = Array.getLength(value);
                int i = JsonRecord.indices[0];
                while (lessThan(i, length)) {
                    sb.append(Array.get(value, i).toString());
                    String s;
                    // Every element except the last is followed by entry indices[3], and the last
                    // by entry indices[4]. For a length of 3, indexes 0 and 1 get indices[3] and
                    // index 2 gets indices[4]. A length of 0 writes only the opening and closing
                    // entries.
                    if (notEqual(i, length - JsonRecord.indices[1])) {
                        s = JsonRecord.strings[JsonRecord.indices[3]];
                        "".length();
                        if ("   ".length() < 0) {
                            return null;
                        }
                    }
                    else {
                        s = JsonRecord.strings[JsonRecord.indices[4]];
                    }
                    sb.append(s);
                    "".length();
                    ++i;
                    "".length();
                    if (" ".length() >= (0x74 ^ 0x70)) {
                        return null;
                    }
                }
                sb.append(JsonRecord.strings[JsonRecord.indices[5]]);
                "".length();
            }
            ++n;
            String s2;
            // After the entry whose count reaches entrySet.size(), entry indices[6] is written.
            // Every earlier entry is followed by indices[7].
            if (isEqual(n, entrySet.size())) {
                s2 = JsonRecord.strings[JsonRecord.indices[6]];
                "".length();
                if ((0xda ^ 0x9d ^ (0x82 ^ 0xc1)) == 0) {
                    return null;
                }
            }
            else {
                s2 = JsonRecord.strings[JsonRecord.indices[7]];
            }
            sb.append(s2);
            "".length();
            "".length();
            if ("   ".length() < ("  ".length() & ("  ".length() ^ -" ".length()) & ((59 + 17 - -47 + 8
                    ^ 123 + 183 - 131 + 12) & (0xcb ^ 0xa9 ^ (0xeb ^ 0xb1) ^ -" ".length()) ^ -" ".length()))) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    /**
     * Wraps the text between two literal pieces in a fresh StringBuilder. It is used for keys and
     * for String values.
     */
    private String quote(final String s) {
        return new StringBuilder().append("").append(s).append("").toString();
    }

    // Index constants used for the string table and the separators in toString.
    private static void initIndices() {
        (indices = new int[9])[0] = ((0xf7 ^ 0xad) & ~(0x78 ^ 0x22));
        // Slots 1 to 3 take the lengths of 1-, 2- and 3-space literals, so they hold 1, 2 and 3.
        JsonRecord.indices[1] = " ".length();
        JsonRecord.indices[2] = "  ".length();
        JsonRecord.indices[3] = "   ".length();
        JsonRecord.indices[4] = (93 + 50 - 33 + 63 ^ 52 + 61 - 94 + 150);
        JsonRecord.indices[5] = 1 ^ 0x6a ^ (0x7b ^ 0x15);
        JsonRecord.indices[6] = (0x6d ^ 0x6b);
        JsonRecord.indices[7] = (0x59 ^ 0x36 ^ (0xaa ^ 0xc2));
        JsonRecord.indices[8] = (0xa1 ^ 0xa9);
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String decodeXor(final String s, final String s2) {
        // The Base64 bytes are read back as UTF-8 text, so the XOR works on chars, not raw bytes.
        final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = JsonRecord.indices[0];
        final char[] charArray2 = s3.toCharArray();
        final int length = charArray2.length;
        int i = JsonRecord.indices[0];
        while (lessThan(i, length)) {
            final char c = charArray2[i];
            // Key chars repeat through n % length: for a 3-char key, input positions 0, 1, 2, 3
            // use key chars 0, 1, 2, 0.
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++i;
            "".length();
            if (((0xb0 ^ 0xab ^ (0x65 ^ 0x30)) & (71 + 114 - 25 + 64 ^ 96 + 23 - -21 + 34 ^ -" ".length()))
                    <= -" ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static void initStrings() {
        (JsonRecord.strings = new String[JsonRecord.indices[8]])[JsonRecord.indices[0]] = decryptDigestKey("", "");
        // Each slot is filled by a fixed decoder. A decoder that fails leaves null there, and
        // StringBuilder then writes "null" wherever that slot is appended.
        JsonRecord.strings[JsonRecord.indices[1]] = decryptDes("", "");
        JsonRecord.strings[JsonRecord.indices[2]] = decryptDigestKey("", "");
        JsonRecord.strings[JsonRecord.indices[3]] = decodeXor("", "");
        JsonRecord.strings[JsonRecord.indices[4]] = decryptDes("", "");
        JsonRecord.strings[JsonRecord.indices[5]] = decodeXor("", "");
        JsonRecord.strings[JsonRecord.indices[6]] = decryptDes("", "");
        JsonRecord.strings[JsonRecord.indices[7]] = decodeXor("", "");
    }

    // DES with the first 8 bytes of the key's digest.
    private static String decryptDes(final String s, final String s2) {
        try {
            // The digest of the key text is cut to its first indices[8] bytes to form the DES key.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), JsonRecord.indices[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // The mode is indices[2], which is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(JsonRecord.indices[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Every failure, from algorithm lookup to padding, is printed and turned into a null
            // result.
            ex.printStackTrace();
            return null;
        }
    }

    // Decrypts with the full digest of the key as the secret key.
    private static String decryptDigestKey(final String s, final String s2) {
        try {
            // Unlike decryptDes, the whole digest is used as the key bytes, uncut.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(JsonRecord.indices[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
