/**
 * Called by MenuCanvas with the index of the chosen item.
 */
public interface MenuCallback {
    void onStep(final int step);
}
