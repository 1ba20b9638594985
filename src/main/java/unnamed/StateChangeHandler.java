/*
 * On a team-select change, disables chat input, settles the team and applies it. A joining owner
 * whose current team is not SPECTATOR also gets its team state refreshed.
 */
package unnamed;

class StateChangeHandler implements StateListener {
   final ChatPanel2 owner;

   StateChangeHandler(ChatPanel2 owner) {
      this.owner = owner;
   }

   public void onStateChange(TeamSelectMode mode, Team team) {
      this.owner.chatInput.setActive(false);
      if (mode == TeamSelectMode.AUTO_SELECT) {
         // The game chooses: the level's rules for a joining player (AbstractTeamSelector).
         team = new AbstractTeamSelector(this.owner.getContext()) { public void compute() {} }.chooseTeam(this.owner.getPlayerSlots());
      }
      this.owner.setTeam(team);
      if (this.owner.joining && this.owner.currentTeam != Team.SPECTATOR) {
         this.owner.refreshTeamState();
      }

   }
}
