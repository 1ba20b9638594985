/*
 * Four difficulty levels, declared in order from EASY to EXPERT.
 */
package unnamed;

public enum Difficulty {
    EASY,
    MEDIUM,
    HARD,
    EXPERT
}
