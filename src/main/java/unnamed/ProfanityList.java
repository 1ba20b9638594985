/*
 * Holds a fixed, package-visible array of lowercase offensive words.
 */
package unnamed;

public class ProfanityList {
	static final String[] WORDS = new String[] { "arse", "arsehole",
			"asshole", "bastard", "bitch", "bollocks", "bullshit", "cock",
			"cunt", "damn", "dick", "fag", "fagot", "faggot", "fuck", "fucker",
			"motherfucker", "nigger", "penis", "prick", "pussy", "shag",
			"shit", "slut", "twat", "wanker", "whore", "vagina" };
}
