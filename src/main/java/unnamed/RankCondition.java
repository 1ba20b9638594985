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
     * Solid only while the player's skin set type is PerkRegistry.RED; checked again on every
     * call.
     */
    @Override
    public boolean isSolid()
    {
        return context.getGame().getGameState().getPlayer().getSkinSet().getType() == PerkRegistry.RED;
    }
}
