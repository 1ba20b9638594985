/*
 * Result of a login check: validity flags (all starting true except connectionTimedOut), an
 * optional message and the account data. isValid folds the flags into one answer.
 */
package unnamed;

public class LoginStatus {
  public static final ObjectCodec DEFAULT_CALLBACK = new RecordSerializer2();
  private AccountInfo userInfo;
  private String message;
  private boolean usernameValid = true;
  private boolean accountValid = true;
  private boolean passwordValid = true;
  private boolean secretTokenValid = true;
  private boolean connectionTimedOut = false;
  private boolean currentPasswordValid = true;
  private boolean sessionValid = true;

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // accountValid and sessionValid are not printed.
    sb.append("userInfo = `").append(userInfo).append("'");
    sb.append(", currentPasswordValid = `").append(currentPasswordValid).append("'");
    sb.append(", message = `").append(message).append("'");
    sb.append(", usernameValid = `").append(usernameValid).append("'");
    sb.append(", passwordValid = `").append(passwordValid).append("'");
    sb.append(", secretTokenValid = `").append(secretTokenValid).append("'");
    sb.append(", connectionTimedOut = `").append(connectionTimedOut).append("'");
    return sb.toString();
  }

  public boolean isCurrentPasswordValid() {
    return currentPasswordValid;
  }

  public void setCurrentPasswordValid(boolean currentPasswordValid) {
    this.currentPasswordValid = currentPasswordValid;
  }

  /**
   * True only when every validity flag is true and the connection did not time out; a timed-out
   * login with all other flags true is still invalid.
   */
  public boolean isValid() {
    return (currentPasswordValid) && (usernameValid) && (accountValid) && (passwordValid) &&
        (secretTokenValid)
        && (!connectionTimedOut)
        && (sessionValid);
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public boolean isUsernameValid() {
    return usernameValid;
  }

  public void setUsernameValid(boolean usernameValid) {
    this.usernameValid = usernameValid;
  }

  public boolean isAccountValid() {
    return accountValid;
  }

  public void setAccountValid(boolean accountValid) {
    this.accountValid = accountValid;
  }

  public boolean isPasswordValid() {
    return passwordValid;
  }

  public void setPasswordValid(boolean passwordValid) {
    this.passwordValid = passwordValid;
  }

  public boolean isSecretTokenValid() {
    return secretTokenValid;
  }

  public void setSecretTokenValid(boolean secretTokenValid) {
    this.secretTokenValid = secretTokenValid;
  }

  public boolean isConnectionTimedOut() {
    return connectionTimedOut;
  }

  public void setConnectionTimedOut(boolean connectionTimedOut) {
    this.connectionTimedOut = connectionTimedOut;
  }

  public AccountInfo getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(AccountInfo data) {
    this.userInfo = data;
  }
}
