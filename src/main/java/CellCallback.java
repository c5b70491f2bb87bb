/**
 * Callback given an integer step number.
 */
public interface CellCallback {
    void onStep(final int step);
}
