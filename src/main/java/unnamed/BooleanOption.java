/*
 * Holds a true/false option as text: onDetach copies the server config's isRconEnabled flag into
 * value, and onAttach parses value back into setRconEnabled.
 */
package unnamed;

class BooleanOption extends ConfigOption {
  final ServerSettings group;

  BooleanOption(ServerSettings group, String name, String detail, OptionConstraint... constraints) {
    super(name, detail, constraints);
    this.group = group;
  }

  @Override
  protected void applyValue(String userIn) throws ValidationException {
    try {
      Boolean.parseBoolean(userIn);
    } catch (Exception e) {
      throw new ValidationException("Must be true or false");
    }
  }

  @Override
  protected void onDetach(ServerConfig config) {
    value = Boolean.toString(config.isRconEnabled());
  }

  @Override
  protected void onAttach(ServerConfig config) {
    // Parsing treats any text other than "true", in any case, as false.
    config.setRconEnabled(Boolean.parseBoolean(value));
  }
}
