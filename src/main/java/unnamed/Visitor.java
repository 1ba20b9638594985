/*
 * Visitor with one visit overload per value type. The overload is chosen by the argument's static
 * type, so a new value type needs its own method here.
 */
package unnamed;

public interface Visitor {
    public void visit(LoginResult3 value);

    public void visit(LoginResult2 value);

    public void visit(AuthStatus value);

    public void visit(ValueHolder value);

    public void visit(LoginStatus value);

    public void visit(ResetPasswordResponse value);

    public void visit(LoginResult value);

    public void visit(Option value);

    public void visit(BugReportResult value);
}
