package unnamed;

import java.awt.Point;

import org.jdom.Element;

/**
 * Create Special > Hoop: starts placing a new hoop with default settings (those its
 * serializer gives an empty element).
 */
class ShowMinimapAction extends ThrottledAction
{
    final CreateSpecialDialog owner;

    ShowMinimapAction(CreateSpecialDialog owner, String label, EditorCanvas canvas)
    {
        super(label, canvas);
        this.owner = owner;
    }

    @Override
    public void execute()
    {
        ConfigSerializer2 serializer = new HoopSerializer(owner.context.getApp().getResources(), owner.context.getSettings());
        Entity2 created = (Entity2) serializer.read(new XmlAttributeReader(new Element("Hoop")));
        PairList placements = new PairList();
        placements.add(new Point(), new ObjectTypeA(owner.context, created));
        owner.context.setPlacements(placements);
    }
}
