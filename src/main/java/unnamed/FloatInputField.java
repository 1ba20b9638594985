/*
 * Swing editor for a float bounded by min and max, backed by a formatted text field that starts at
 * zero.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

public class FloatInputField implements Editor
{
   private JFormattedTextField field;

   public FloatInputField(float min, float max)
   {
      field = FormattedFields.createFloatField(0.0F, min, max);
   }

   public JComponent getComponent()
   {
      return field;
   }

   public Float getValue()
   {
      // Reads whatever Number the field holds as a float.
      return (Float) ((Number)field.getValue()).floatValue();
   }

   public void setValue(Float rate)
   {
      if (rate == null)
      {
         // A null value is shown as zero.
         field.setValue(0);
      }
      else
      {
         field.setValue(rate);
      }
   }

   public void setValue(Object i)
   {
      setValue((Float) i);
   }
}
