package unnamed;

import java.awt.Point;

import org.jdom.Element;

/**
 * Create Special > Spawn point: starts placing a new spawn point with default settings (those its
 * serializer gives an empty element).
 */
class LaunchAction extends ThrottledAction
{
    final CreateSpecialDialog owner;

    LaunchAction(CreateSpecialDialog owner, String label, EditorCanvas canvas)
    {
        super(label, canvas);
        this.owner = owner;
    }

    @Override
    public void execute()
    {
        ConfigSerializer2 serializer = new LoginPacketCodec(owner.context.getSettings());
        LoginPacket created = (LoginPacket) serializer.read(new XmlAttributeReader(new Element("spawnPoint")));
        PairList placements = new PairList();
        placements.add(new Point(), new EntityTypeA(owner.context, created));
        owner.context.setPlacements(placements);
    }
}
