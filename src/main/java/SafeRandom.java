/*
 * Returns nextInt(bound) values in 0 to bound-1 from 31 random bits, scaling for powers of two and
 * otherwise rejecting draws that would bias the modulo.
 */
import java.util.Random;

public class SafeRandom extends Random
{

    public SafeRandom()
    {
    }

    public int nextInt(int bound)
    {
        if ((bound & -bound) == bound)  // i.e., bound is a power of 2
        return (int)((bound * (long)next(31)) >> 31);

        int bits, result;
        do
        {
            bits = next(31);
            result = bits % bound;
        }
        while (bits - result + (bound-1) < 0);
        return result;
    }
}
