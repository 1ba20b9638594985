/*
 * Builds the server's editable config options, each with a description, a label and a regex
 * constraint. It binds them to a server config: readFrom calls onAttach on each option in settings
 * and writeTo calls onDetach.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerSettings
{
	/**
	 * The regex needs at least three characters.
	 */
	private ConfigOption serverName = new StringSetting(this, "Name of the server", "Server Name", new OptionConstraint(
		".{3,}", "Server Name must be at least 3 characters long."));

	/**
	 * Only digits pass, so a sign or a decimal point fails the check.
	 */
	private ConfigOption port = new NumberOption(this, "This is the UDP port which other users will connect to your server on. "
		+ "Make sure this port is open on all your firewalls.", "Port", new OptionConstraint("\\d+", "Port must be a number."));

	private ConfigOption maxPlayers = new PlayerCountOption(this, "This is the maximum number of players that can"
		+ " connect to your server.", "Num Players", new OptionConstraint("\\d+", "Number of players must be a valid number."));

	/**
	 * Accepts true or false in any letter case.
	 */
	private OptionConstraint[] playerCountRules = { new OptionConstraint("(?i)(true)|(false)", "Must be true or false") };

	private ConfigOption remoteConsoleEnabled = new BooleanOption(this,
		"Determines whether or not remote console commands are enabled.", "Remote console enabled", playerCountRules);

	/**
	 * The possessive quantifier still needs at least three characters.
	 */
	private OptionConstraint[] passwordRules = { new OptionConstraint(".{3,}+", "Password must be at least 3 characters") };
	private ConfigOption remoteConsolePassword = new SettingEntry2(this, "Password for login into the remote console.",
		"Remote console Password", passwordRules);

	private ConfigOption[] settings = { this.serverName, this.port, this.maxPlayers, this.remoteConsoleEnabled,
		this.remoteConsolePassword, };

	public ServerSettings(VoteCommandRegistry commands)
	{
		List<ConfigOption> list = new ArrayList<ConfigOption>();

		list.add(this.serverName);
		list.add(this.port);
		list.add(this.maxPlayers);

		// After the reverse the order is max players, port, server name.
		Collections.reverse(list);

		// This three-option array replaces the five-option one from the field initializer, so
		// getSettings, readFrom and writeTo cover only these three.
		this.settings = ((ConfigOption[]) list.toArray(new ConfigOption[list.size()]));
	}

	public ConfigOption[] getSettings()
	{
		return this.settings;
	}

	public void readFrom(ServerConfig config)
	{
		for (ConfigOption setting : this.settings)
		{
			setting.onAttach(config);
		}
	}

	public void writeTo(ServerConfig config)
	{
		for (ConfigOption setting : this.settings)
		{
			setting.onDetach(config);
		}
	}
}
