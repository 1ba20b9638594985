/*
 * A choice parameter whose options are the given permission commands, copied into an array;
 * getCommand returns the chosen command by casting the inherited value.
 */
package unnamed;

import java.util.List;

class VoteCommandOption  extends ChoiceParameter {
	public VoteCommandOption(List cmds) {
	   super("Command", "The command upon which to call a vote.", (PermissionCommand[]) cmds.toArray(new PermissionCommand[cmds.size()]), null);
	}
	
	public PermissionCommand getCommand() {
	   return (PermissionCommand) value;
	}

    @Override
    public boolean canExecute(ColorLabel sender, String label) {
       return super.canExecute(sender, label);
    }
}
