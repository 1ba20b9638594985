package unnamed;

/**
 * Receives the frame delta; MatrixRenderer uses it to interpolate a rocket's drawn offset and
 * angle.
 */
public interface TimeListener {
    /**
     * Called with the elapsed delta time.
     * @param dt delta time
     */
    void onTime(float dt);
}
