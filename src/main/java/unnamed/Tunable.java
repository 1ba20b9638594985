package unnamed;

/**
 * Controls of a sound test: shown or not, volume (alpha), speed, and back to the start.
 */
public interface Tunable {
	void setVisible(boolean visible);

	void setAlpha(float alpha);

	void setSpeed(float speed);

	void reset();
}
