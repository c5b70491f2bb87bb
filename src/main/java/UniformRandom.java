/*
 * Returns non-negative ints below bound: multiply-and-shift for powers of two, otherwise modulo
 * with rejection of draws that would bias small values.
 */
import java.util.Random;

public class UniformRandom extends Random {
	public int nextInt(int bound) {
		int bits, val;
		if ((bound & -bound) == bound) {
			val = (int) ((bound * (long) next(31)) >> 31);
		} else {
			do {
				bits = next(31);
				val = bits % bound;
			} while (bits - val + (bound - 1) < 0);
		}
		return val;
	}
}
