/*
 * Names three account modes: creating an account, updating it, or resetting its password.
 */
package unnamed;

public enum AccountMode {
    CREATE,
    UPDATE,
    RESET_PASSWORD;
}
