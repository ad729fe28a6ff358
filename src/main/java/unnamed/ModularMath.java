/*
 * Integer helpers for modulo arithmetic, used to find the last value a stepped progression reaches
 * without passing its end.
 */
package unnamed;

public final class ModularMath {
    public static final int modularDistance(int a, int b, int modulus) {
        // Both inputs are reduced before subtracting. For example, modularDistance(2, 7, 3) =
        // floorMod(2 - 1, 3) = 1.
        return floorMod(floorMod(a, modulus) - floorMod(b, modulus), modulus);
    }

    // Last value of the progression from start towards end with the given step.
    public static final int progressionLast(int start, int end, int step) {
        int last;
        if (step > 0) {
            if (start < end) {
                // Start 1, end 11, step 3: the distance is (11 - 1) mod 3 = 1, so last = 10,
                // matching the sequence 1, 4, 7, 10.
                last = end - modularDistance(end, start, step);
            } else {
                last = end;
            }
        } else {
            // Reaching this point with step >= 0 means the step is 0.
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }

            last = end;
            if (start > end) {
                // Negative step, start 10, end 1, step -4: the distance is (10 - 1) mod 4 = 1, so
                // last = 2, matching the sequence 10, 6, 2.
                last = end + modularDistance(start, end, -step);
            }
        }

        return last;
    }

    public static final int floorMod(int value, int modulus) {
        // Java's % keeps the sign of value, so -7 % 3 is -1; adding 3 gives 2. With a positive
        // modulus the result lies in 0..modulus-1.
        int remainder = value % modulus;
        if (remainder < 0) {
            remainder += modulus;
        }

        return remainder;
    }
}
