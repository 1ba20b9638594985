/*
 * Single-file open chooser for ClockSync: files only, no multi-selection, titled Open, with a
 * DirectoryChangeListener receiving its property changes.
 */
package unnamed;

import javax.swing.JFileChooser;

class OpenFileChooser extends JFileChooser
{
  final ClockSync owner;


  /**
   * Creates a new OpenFileChooser instance.
   */
  OpenFileChooser( ClockSync parent )
  {
    super(  );

    owner = parent;
    setFileSelectionMode( JFileChooser.FILES_ONLY );
    setMultiSelectionEnabled( false );
    setDialogTitle( "Open" );
    addPropertyChangeListener( new DirectoryChangeListener( this ) );
  }
}
