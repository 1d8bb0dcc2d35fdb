/*
 * Maps between characters and positions in a fixed 64-symbol alphabet, and uses it to re-encode
 * hex strings. toIndex rejects characters outside the alphabet, and fromIndex needs an index from
 * 0 to 63.
 */
package net.shared.android.core.utils.codec;

/**
 * A 64-character alphabet: index 0 is '0', index 63 is '_'.
 */
public class CharCodec {

    private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_";

    public static int toIndex(char c) {
        int index = ALPHABET.indexOf(c);
        if (index < 0) throw new IllegalArgumentException("not in the alphabet: " + c);
        return index;
    }

    public static char fromIndex(int index) {
        return ALPHABET.charAt(index);
    }

    /**
     * Turns each hex character into one of the alphabet: its value times 4 plus its position
     * modulo 4, so that the same hex digit gives other characters at other positions.
     */
    public static String transform(String hex) {
        StringBuilder out = new StringBuilder(hex.length());
        for (int i = 0; i < hex.length(); i++) {
            // For example, "aa" gives 10*4+0=40 and 10*4+1=41, which are 'e' and 'f'. The highest
            // case, 'f' at a position of 3 modulo 4, gives 15*4+3=63. Character.digit accepts both
            // cases, so 'A' and 'a' encode alike.
            out.append(fromIndex((Character.digit(hex.charAt(i), 16) * 4 + i % 4) & 63));
        }
        return out.toString();
    }
}
