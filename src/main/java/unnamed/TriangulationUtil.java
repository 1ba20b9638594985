/*
 * Works on a half-edge mesh whose faces carry a marked flag. legalizeMesh splits each marked face
 * into triangles. markEdges sets each edge's weight from whether it separates a marked face from
 * an unmarked one, and can remove edges inside one region. All three methods stop and return false
 * as soon as an EdgeFlipper call fails.
 */
package unnamed;

class TriangulationUtil {
   // Splits one face into triangles; returns false as soon as an edge operation fails.
   static boolean legalizeFace(ListNode2 face) {
      HalfEdge up;
      // Walks backward through ringNext.twin while edges point to an earlier vertex in
      // CurveMath.isBefore order, then forward while they point to a later one. up ends on the
      // first edge that does not point later, and low is the edge just before it.
      for(up = face.info; CurveMath.isBefore(up.twin.vertex, up.vertex); up = up.ringNext.twin) {
      }

      while(CurveMath.isBefore(up.vertex, up.twin.vertex)) {
         up = up.faceNext;
      }

      HalfEdge low = up.ringNext.twin;

      while(up.faceNext != low) {
         HalfEdge created;
         // Works on whichever side has the earlier vertex: when up's destination comes before
         // low's origin, edges are added from low, otherwise from up.
         if (CurveMath.isBefore(up.twin.vertex, low.vertex)) {
            // Keeps adding edges from low while the next edge is ascending or the turn through the
            // next vertex is not positive. Each flip returns a new edge, whose twin becomes low.
            while(low.faceNext != up && (CurveMath.isAscending(low.faceNext) || CurveMath.weightedCrossF(low.vertex, low.twin.vertex, low.faceNext.twin.vertex) <= 0.0F)) {
               created = EdgeFlipper.flip(low.faceNext, low);
               if (created == null) {
                  return false;
               }

               low = created.twin;
            }

            low = low.ringNext.twin;
         } else {
            while(low.faceNext != up && (CurveMath.isDescending(up.ringNext.twin) || CurveMath.weightedCrossF(up.twin.vertex, up.vertex, up.ringNext.twin.vertex) >= 0.0F)) {
               created = EdgeFlipper.flip(up, up.ringNext.twin);
               if (created == null) {
                  return false;
               }

               up = created.twin;
            }

            up = up.faceNext;
         }
      }

      // The remaining edges are closed by repeated flips from low until low.faceNext.faceNext is
      // up, which means three edges are left.
      while(low.faceNext.faceNext != up) {
         HalfEdge created = EdgeFlipper.flip(low.faceNext, low);
         if (created == null) {
            return false;
         }

         low = created.twin;
      }

      return true;
   }

   public static boolean legalizeMesh(RenderResources mesh) {
      ListNode2 next;
      for(ListNode2 face = mesh.faces.left; face != mesh.faces; face = next) {
         // next is read before the face is processed, so the walk goes on from the face that
         // followed it even if processing relinks the list.
         next = face.left;
         if (face.marked && !legalizeFace(face)) {
            return false;
         }
      }

      return true;
   }

   public static boolean markEdges(RenderResources mesh, int weight, boolean removeInner) {
      HalfEdge next;
      for(HalfEdge edge = mesh.edges.next; edge != mesh.edges; edge = next) {
         next = edge.next;
         // A boundary edge gets +weight when its own face is marked and -weight when only its
         // twin's face is, so weight 2 gives 2 or -2. Edges inside one region get 0, or are
         // removed when removeInner is set; next was read first because removal unlinks the edge.
         if (edge.twin.face.marked != edge.face.marked) {
            edge.weight = edge.face.marked?weight:-weight;
         } else if (!removeInner) {
            edge.weight = 0;
         } else if (!EdgeFlipper.removeEdge(edge)) {
            return false;
         }
      }

      return true;
   }
}
