/*
 * Maps a TexturedPoly XML element to a TypedList: the "hull" attribute holds a comma-separated run
 * of x,y pairs, with "!" tokens giving an integer colour that applies to every later point, and
 * "texture" holds the drawable settings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TexturedPolyType extends NamedElement
{
	public TexturedPolyType( ResourceManager resources )
	{
		super(
			"TexturedPoly",
			resources
		);
	}

	public TypedList read( XmlAttributeReader argMap )
	{
		List hullList =
			new ArrayList();

		String hullString =
			argMap.getString( "hull" );

		if ( hullString.length() > 0 )
		{
			String[] coords =
				hullString.split( "," );
			Color2 nextColor =
				null;

			for ( int index = 0; index < coords.length; index++ )
			{
				String currentString =
					coords[index];

				// A colour token uses one slot, while a coordinate consumes two, which is why
				// index is advanced again below.
				if ( currentString.charAt( 0 ) == '!' )
				{
					int color =
						Integer.parseInt( currentString.substring( 1 ) );
					nextColor = new Color2( color );

					continue;
				}

				// For "!255,0,0,10,5" this yields points (0,0) and (10,5), both with Color2(255).
				float x = Float.parseFloat( currentString );
				float y = Float.parseFloat( coords[++index] );
				ColoredPoint vertex =
					new ColoredPoint(
						x,
						y,
						nextColor
					);
				hullList.add( vertex );
			}
		}

		TypedList typedList =
			new TypedList( hullList );
		typedList.setSettings(
			(DrawableTransform)argMap.getObject(
				"texture",
				new TransformedImageCodec(
					getResources()
				),
				new DrawableTransform()
			)
		);

		return typedList;
	}

	public void save( TypedList item, XmlWriter writer )
	{
		Color2 lastColor =
			null;

		StringBuilder builder =
			new StringBuilder();

		for ( Iterator iter = item.points.iterator(); iter.hasNext(); )
		{
			ColoredPoint coloredPoint = (ColoredPoint)iter.next();
			Color2 currentColor =
				coloredPoint.getColor();

			// A colour token is written only when the colour differs from the previous point's.
			if ( !ObjectUtils.equal(
				lastColor,
				currentColor
			) )
			{
				lastColor = currentColor;
				builder.append( '!' ).append(
					currentColor.toArgb()
				).append(
					','
				);
			}

			// The trailing comma is harmless, since String.split drops trailing empty strings when
			// reading.
			builder.append( coloredPoint.x ).append( ',' ).append( coloredPoint.y ).append( ',' );
		}

		writer.put(
			"hull",
			builder.toString()
		);
		writer.put(
			"texture",
			item.settings,
			new TransformedImageCodec( getResources() )
		);
	}

	public void write( Object item, XmlWriter writer )
	{
		save(
			(TypedList)item,
			writer
		);
	}
}
