package unnamed;

class AltitudeLimitCondition extends Actor2 {
    final TutorialScreen screen;

    AltitudeLimitCondition(TutorialScreen screen, String id) {
        super(id);
        this.screen = screen;
    }

    @Override
    public boolean isSolid() {
        Vector52 dimensions =
            this.screen.getClient().getRenderer().getDisplay().getSize();

        // Solid only while a live plane's y exceeds the display height minus 300, e.g. above 468
        // on a display 768 high.
        int tutorialHeight = dimensions.height-300;
        if (this.screen.plane != null
                && this.screen.plane.isAlive()
                && this.screen.plane.getPosition().y > tutorialHeight) {
            return true;
        }
        return false;
    }
}
