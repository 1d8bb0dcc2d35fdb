/*
 * One shared SecureRandom giving uniform ints in [0, bound); a bound of 0 or less throws
 * IllegalArgumentException.
 */
package net.shared.android.core.utils.data;

import java.security.SecureRandom;

public class RandomUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
