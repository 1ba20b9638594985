package unnamed;

class AltitudeLimitCondition extends Actor2 {
    final TutorialScreen screen;

    AltitudeLimitCondition(TutorialScreen screen, String id) {
        super(id);
        this.screen = screen;
    }

    @Override
    public boolean isSolid() {
        java.awt.Dimension dimensions =
            this.screen.getMap().getSize();

        // Solid only while a live plane's y exceeds the map height minus 300, e.g. above 468
        // on a map 768 high.
        int tutorialHeight = dimensions.height-300;
        if (this.screen.tutorialWorld != null
                && this.screen.tutorialWorld.isAlive()
                && this.screen.tutorialWorld.getPosition().y > tutorialHeight) {
            return true;
        }
        return false;
    }
}
