/*
 * Tunable adapter in which only visibility does anything: it switches the sound panel's mic test.
 * Alpha, speed and reset are accepted and ignored.
 */
package unnamed;

class DelegatingListener implements Tunable {
    final SoundOptionsPanel target;

    DelegatingListener(SoundOptionsPanel soundOptionsPanel) {
        this.target = soundOptionsPanel;
    }

    public void setVisible(boolean z) {
        this.target.setMicTestEnabled(z);
    }

    public void setAlpha(float f) {
    }

    public void setSpeed(float f) {
    }

    public void reset() {
    }
}
