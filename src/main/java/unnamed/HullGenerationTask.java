/*
 * Editor task that builds a hull from the model's sprite, or shows an error dialog when the model
 * has no settings or sprite, and then always refreshes the panel view.
 */
package unnamed;

class HullGenerationTask extends AbstractTask
{
   final PolyTool panel;

   HullGenerationTask(PolyTool panel, DocumentEditor context)
   {
      super(context);

      this.panel = panel;
   }

   @Override
   public void execute()
   {
      if ((panel.getModel().getSettings() == null) || (panel.getModel().getSettings().getSprite() == null))
      {
         Dialogs.showError(panel.getFrame(), "Hull Generation Failed", "There is no image from which to generate a hull");
      }
      else
      {
         HullBuilder.createHull(panel.getModel(), panel.getSettings(), panel.getModel().getSettings().getSprite(), true, false);
      }
      panel.updateView();
   }
}
