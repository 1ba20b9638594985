/*
 * Rule lists filled once when the class loads, each OptionConstraint pairing a regex with the
 * message to show. Rules whose pattern describes the form that is not allowed, such as a leading
 * space, are given setMustMatch(false).
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/*
 This class contains validation rules for Email, Nickname, and Password.
 */
public class ValidationRules {

    /**
     * Entries appear in the order they are added in the static block.
     */
    public static final List PASSWORD_RULES = new ArrayList();

    public static final List EMAIL_RULES = new ArrayList();

    public static final List NICKNAME_RULES = new ArrayList();

    static {
		
        OptionConstraint ruleB = new OptionConstraint();
        ruleB.setMessage("Your Email must be at least three (3) characters long.");
        // Needs at least three characters; Java's "." matches no line terminators.
        ruleB.setPattern(".{3,}?");
        EMAIL_RULES.add(ruleB);

        OptionConstraint ruleC = new OptionConstraint();
        ruleC.setMessage("Your Email cannot start with a space.");
        // Matches any input that starts with whitespace, e.g. " bob".
        ruleC.setPattern("^\\s+.*?$");
        ruleC.setMustMatch(false);
        EMAIL_RULES.add(ruleC);

        OptionConstraint ruleD = new OptionConstraint();
        ruleD.setMessage("Your Email cannot end with a space.");
        // Matches any input that ends with whitespace, e.g. "bob ".
        ruleD.setPattern("^.*?\\s+$");
        ruleD.setMustMatch(false);
        EMAIL_RULES.add(ruleD);

        OptionConstraint ruleF = new OptionConstraint();
        ruleF.setMessage("Your Email cannot be longer than 80 characters.");
        // Anchored at both ends, so input of 0 to 80 characters matches and 81 fails.
        ruleF.setPattern("^.{0,80}$");
        EMAIL_RULES.add(ruleF);

        OptionConstraint ruleG = new OptionConstraint();
        ruleG.setMessage("Your nickname must be at least three (3) characters long.");
        ruleG.setPattern(".{3,}?");
        NICKNAME_RULES.add(ruleG);

        OptionConstraint ruleH = new OptionConstraint();
        ruleH.setMessage("Your nickname cannot start with a space.");
        ruleH.setPattern("^\\s+.*?$");
        ruleH.setMustMatch(false);
        NICKNAME_RULES.add(ruleH);

        OptionConstraint ruleI = new OptionConstraint();
        ruleI.setMessage("Your nickname cannot end with a space.");
        ruleI.setPattern("^.*?\\s+$");
        ruleI.setMustMatch(false);
        NICKNAME_RULES.add(ruleI);

        OptionConstraint ruleJ = new OptionConstraint();
        ruleJ.setMessage("Your nickname cannot be entirely spaces.");
        // Input such as "   " also matches the leading- and trailing-space patterns.
        ruleJ.setPattern("^\\s+$");
        ruleJ.setMustMatch(false);
        NICKNAME_RULES.add(ruleJ);

        OptionConstraint ruleK = new OptionConstraint();
        ruleK.setMessage("Your nickname cannot be longer than 16 characters.");
        // Anchored: 0 to 16 characters match, 17 fail.
        ruleK.setPattern("^.{0,16}$");
        NICKNAME_RULES.add(ruleK);

        OptionConstraint ruleA = new OptionConstraint();
        ruleA.setMessage("Your password is too short. It must be at least 5 (five) characters long.");
        // The only password rule is this minimum length of five.
        ruleA.setPattern(".{5,}?");
        PASSWORD_RULES.add(ruleA);

    }

}
