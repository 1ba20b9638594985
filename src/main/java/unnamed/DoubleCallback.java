/*
 * A one-method callback that receives a single double value.
 */
package unnamed;

public interface DoubleCallback {
    void accept(double weight);
}
