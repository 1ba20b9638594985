/*
 * Console command that replaces the source label's text with the friends list of the logged-in
 * session, or with a notice when there is no session or chat. Friends are sorted by the friends
 * panel's status order. Each becomes one line with a colored status tag in front of the formatted
 * name, under a header giving the count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ListFriendsCommand extends Command3
{
    private AltitudeGame game;

    public ListFriendsCommand(AltitudeGame gameHost)
    {
        super("listFriends");
        this.game = gameHost;
    }

    @Override
    protected void run(ColorLabel source, String... args)
    {
        MainMenuScreen screen = game.getGameState().getSession();
        if (screen == null || screen.getChat() == null)
        {
            source.setLabel(source.getSecondaryColorName() + "You must be logged in to list your friends.");
            return;
        }

        // Copied before sorting, so the chat's own friend collection keeps its order.
        List friends = new ArrayList(screen.getChat().getFriends());
        Collections.sort(friends, FriendsPanel.statusOrder);

        StringBuilder sb = new StringBuilder();
        sb.append(MarkupParser.colorCode(Color2.WHITE) + "You have " + friends.size() + " friends:\n");
        // One builder is reused for every friend, and setLength(0) clears it so each line starts
        // empty.
        StringBuilder b = new StringBuilder();
        for (Iterator iter = friends.iterator(); iter.hasNext();)
        {
            RelayMessage user = (RelayMessage) iter.next();
            b.setLength(0);
            b.append(Layout.getFormatter().format(user.getUsername()));
            // Tags are inserted at the front after the name is built. A friend in a game is tagged
            // as playing whatever their online flag says. For game g the line ends with " is in
            // game &g&g&.".
            if (user.getGame() != null)
            {
                b.insert(0, MarkupParser.colorCode(Color2.GREEN) + "(playing)" + MarkupParser.colorCode(Color2.WHITE));
                String gameName = Layout.getFormatter().format(user.getGame().toString());
                b.append(" is in game " + "&" + gameName + "&" + gameName + "&.");
            }
            else
            {
                if (user.isOnline())
                {
                    b.insert(0, MarkupParser.colorCode(Color2.GREEN) + "(online)" + MarkupParser.colorCode(Color2.WHITE));
                }
                else
                {
                    b.insert(0, MarkupParser.colorCode(Color2.LIGHT_GRAY) + "(offline)" + MarkupParser.colorCode(Color2.WHITE));
                }
            }
            b.append("\n");
            sb.append(b);
        }
        source.setLabel(sb.toString());
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return null;
    }
}
