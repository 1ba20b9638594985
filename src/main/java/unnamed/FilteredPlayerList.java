/*
 * Builds the mute command's player choices from the inherited player list, leaving out players
 * already ignored and the local player.
 */
package unnamed;

import java.util.List;

class FilteredPlayerList extends PlayerIdArgument {

    final MuteCommand owner;

    FilteredPlayerList(MuteCommand outer, AltitudeGame game) {
        super(game);
        this.owner = outer;
    }

    protected LabeledValue[] getOptions() {
        List list = collectPlayerItems();
        // Drops players already ignored and the local player.
        for (int i=0;i<list.size();++i) {
            LabeledValue val = (LabeledValue)list.get(i);
            if (game.getGameState().getWorld().isIgnored((PlayerSlot)val.getValue()) ||
                game.getGameState().getWorld().getLocalSlot().equals(val.getValue()))
            {
                // Moving i back after a removal re-checks the element that shifted into slot i, so
                // neighbouring matches are all removed.
                list.remove(i);
                --i;
            }
        }

        return (LabeledValue[])list.toArray(new LabeledValue[list.size()]);
    }

}
