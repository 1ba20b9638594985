/*
 * A label whose setLabel logs an error instead of showing text. The error names the registry's
 * active vote and adds the given message; activeVote is read at call time, so it must be set
 * whenever setLabel is called.
 */
package unnamed;

class VoteFailureCallback extends ColorLabel
    {
        final VoteCommandRegistry controller;

        VoteFailureCallback(VoteCommandRegistry controller)
        {
            this.controller = controller;
        }

        @Override
        public void setLabel( String message ) {
            VoteCommandRegistry.log.error("Voted on command "+controller.activeVote.getName()+" failed to execute. "+ message);
        }
    }
