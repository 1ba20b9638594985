/*
 * Option that holds the maximum player count as text. Validation accepts integers from 2 to 24,
 * attaching writes the value to the server config, and detaching reads it back.
 */
package unnamed;

/**
 * Select the number of players in the game.
 */
class PlayerCountOption extends ConfigOption {
  final ServerSettings owner;

  PlayerCountOption(ServerSettings serverSettings, String n, String d, OptionConstraint... c) {
    super(n, d, c);
    owner = serverSettings;
  }

  /**
   * Only validates and stores nothing; 1 and 25 fail the range checks, and abc fails as not a
   * number.
   */
  protected void applyValue(String value) throws ValidationException {
    int count;
    try {
      count = Integer.parseInt(value);
    }
    catch (NumberFormatException e) {
      throw new ValidationException("Value must be a number.");
    }
    if (count < 2) {
      throw new ValidationException("Number of players cannot be less than 2.");
    }
    if (count > 24) {
      throw new ValidationException("Number of players cannot be more than 24.");
    }
  }

  protected void onAttach(ServerConfig config) {
    // value must parse as an integer here, or a NumberFormatException is thrown.
    config.setMaxPlayers(Integer.parseInt(value));
  }

  protected void onDetach(ServerConfig config) {
    value = Integer.toString(config.getMaxPlayers());
  }
}
