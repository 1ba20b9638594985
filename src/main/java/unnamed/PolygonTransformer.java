/*
 * Applies a TransformState to a single point, to a polygon's point list and to a textured shape,
 * building new lists and shapes for the results.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PolygonTransformer {
	public static ItemList transformPolygons(PolygonHolder source, TransformState transform) {
		Vector22[] sourcePoints = ((PolygonHolder) source).getPoints();
		List<Vector22> result = new ArrayList();
		Rotation2Matrix rotationMatrix = new Rotation2Matrix(transform.rotation);
		Vector22[] points = sourcePoints;
		int size = sourcePoints.length;

		for (int index = 0; index < size; ++index) {
			Vector22 point = points[index];
			Vector22 offset = point.copy();
			// Order is rotate, flip, scale, then offset: with no rotation, (2, 3) with flipX,
			// scale 2 and offset (10, 0) gives (-2, 3), (-4, 6), then (6, 6).
			offset.multiply(rotationMatrix);
			if (transform.flipX) {
				offset.x = -offset.x;
			}

			if (transform.flipY) {
				offset.y = -offset.y;
			}

			offset.scale(transform.scale);
			offset.add(transform.offset);
			result.add(offset);
		}

		return new ItemList(result);
	}

	public static Vector22 transformVertex(Vector22 vertex, TransformState transform) {
		Vector22 offset = vertex.copy();
		// Same order as transformPolygons, rotating the copy directly instead of through a matrix.
		offset.rotate(transform.rotation);
		if (transform.flipX) {
			offset.x = -offset.x;
		}

		if (transform.flipY) {
			offset.y = -offset.y;
		}

		offset.scale(transform.scale);
		offset.add(transform.offset);
		return offset;
	}

	public static TypedList transformShape(TypedList source, TransformState transform) {
		ItemList result = transformPolygons((PolygonHolder) source, transform);
		DrawableTransform textureTransform = new DrawableTransform(source.getSettings());
		// The shape's transform is combined into the texture settings so the texture follows the
		// moved points.
		textureTransform.setTransform(textureTransform.getTransform().combine(transform));
		TypedList shape = new TypedList();
		shape.setPoints(result.getPoints());
		shape.setSettings(textureTransform);
		return shape;
	}
}
