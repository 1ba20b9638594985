package unnamed;

class RankCondition extends Actor2
{

    final HintContext context;

    RankCondition(HintContext context, String small)
    {
        super(small);
        this.context = context;
    }

    /**
     * Solid only while the local player's loadout has a red perk; checked again on every
     * call.
     */
    @Override
    public boolean isSolid()
    {
        return context.getGame().getGameState().getStateManager().getLocalSlot().getProfile().getLoadout().redPerk > 0;
    }
}
