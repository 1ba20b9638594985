/*
 * Lists the five states the editor can be in.
 */
package unnamed;

enum EditorMode
{
	PREVIEW,

	SELECT,

	MANIPULATE_SELECTED,

	PLACE_LUONS,

	CREATE_GEOM_USING_SELECTED_TEXTURE
}
