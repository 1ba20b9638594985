/*
 * Lets callers read and assign an object's Team.
 */
package unnamed;

public interface TeamHolder {
	public Team getTeam();

	public void setTeam(Team team);
}
