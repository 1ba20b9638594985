/*
 * Adapts WeightedTask items to sound lookups: processItem casts each item to a String name and
 * asks the SoundManager for that sound, and submit reports true in every case.
 */
package unnamed;

import java.util.List;

class TextValueHandler extends WeightedTask {
    final SoundManager handler;

    TextValueHandler(SoundManager managerInstance, List handlers) {
        super(handlers);
        this.handler = managerInstance;
    }

    public boolean submit(String sound, double volume) {
        this.handler.getSound(sound);

        return true;
    }

    @Override
    public boolean processItem(Object sound, double volume) {
        return submit((String) sound, volume);
    }

}
