/*
 * Fade stages: available, fading in, displaying, fading out.
 */
package unnamed;

enum FadeState {

    AVAILABLE, FADING_IN, DISPLAYING, FADING_OUT;

}
