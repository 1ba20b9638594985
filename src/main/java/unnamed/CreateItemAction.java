package unnamed;

import java.awt.Point;

import org.jdom.Element;

/**
 * Create Special > Turret: starts placing a new turret with default settings (those its
 * serializer gives an empty element).
 */
class CreateItemAction extends ThrottledAction
{
    final CreateSpecialDialog owner;

    CreateItemAction(CreateSpecialDialog owner, String label, EditorCanvas canvas)
    {
        super(label, canvas);
        this.owner = owner;
    }

    @Override
    public void execute()
    {
        ConfigSerializer2 serializer = new TurretDefinition(owner.context.getApp().getResources(), owner.context.getSettings());
        Turret created = (Turret) serializer.read(new XmlAttributeReader(new Element("Turret")));
        PairList placements = new PairList();
        placements.add(new Point(), new Turret2(owner.context, created));
        owner.context.setPlacements(placements);
    }
}
