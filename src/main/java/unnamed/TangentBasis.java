/*
 * Projects the vertices of a triangulation onto two axes so they can be handled in 2D.
 * computeTangents takes the triangulation's normal, or estimates one with findNormal from the
 * vertices' three-component color arrays. It then builds tangent and bitangent vectors in the two
 * axes other than the normal's largest component and stores each vertex's projections in depth and
 * weight. For an estimated normal, orient flips weight and the bitangent when the projected faces
 * sum negative.
 */
package unnamed;

/**
 * Projects mesh vertices onto a 2D plane chosen from the mesh normal.
 */
class TangentBasis
{
    private TangentBasis() {}
    
    static boolean flag = false;
    /**
     * With flag false during class initialization the static block changes nothing, leaving cosine
     * 1 and sine 0 and hence an axis-aligned basis.
     */
    static float cosine = 1f, sine = 0f;
    static
    {
        if (flag)
        {
            cosine = 0.5094154f;
            sine = 0.8605207f;
        }
    }
    
    private static float dot(float[] vec1, float[] vec2)
    {
        return vec1[0]*vec2[0]+vec1[1]*vec2[1]+vec1[2]*vec2[2];
    }
    
    /**
     * Returns the index of the largest absolute component, preferring the lower index on ties:
     * (0.2, -0.9, 0.9) gives 1.
     */
    static int longestAxis(float[] v)
    {
        int best = 0;
        if (Math.abs(v[1]) > Math.abs(v[0])) best = 1;
        if (Math.abs(v[2]) > Math.abs(v[best])) best = 2;
        return best;
    }
    
    /**
     * Find a normal vector by fitting a plane to vertex colors.
     */    
    static void findNormal(Triangulation tri, float[] dest)
    {
        /* minNode = vertex with the minimum color per channel */
        /* maxNode = vertex with the maximum color per channel */
        /* third vertex = the one spanning the largest triangle with min and max */
        
        ChainNode nodes = tri.mesh.nodes;
        float[] minima = new float[3], maxima = new float[3];
        ChainNode[] minNode = new ChainNode[3], maxNode = new ChainNode[3];
        float[] ab = new float[3], ac = new float[3], n = new float[3];
        
        // On an empty node ring these sentinels survive, so minima exceed maxima and the method
        // returns (0, 0, 1).
        maxima[0] = maxima[1] = maxima[2] = -2E15f;
        minima[0] = minima[1] = minima[2] = 2E15f;
        
        /* Find the minimum and maximum colors for each color channel */
        for (ChainNode current = nodes.parent; current != nodes; current = current.parent)
        {
            // Strict comparisons keep the first vertex found when several share an extreme value.
            for (int i = 0; i < 3; i++)
            {
                float value = current.color[i];
                if (value < minima[i]) { minima[i] = value; minNode[i] = current; }
                if (value > maxima[i]) { maxima[i] = value; maxNode[i] = current; }
            }
        }
        
        /* Pick the color channel with the widest range */
        int least = 0;
        if ((maxima[1] - minima[1]) > (maxima[0] - minima[0])) least = 1;
        if ((maxima[2] - minima[2]) > (maxima[least] - minima[least])) least = 2;

        /* For monochrome meshes, return a dummy normal that goes into the screen. */
        if (minima[least] >= maxima[least])
        {
            dest[0] = 0f; dest[1] = 0f; dest[2] = 1f;
            return;
        }
        
        float area = 0f; /* squared cross product length */
        ChainNode min = minNode[least], max = maxNode[least];
        ab[0] = min.color[0] - max.color[0];
        ab[1] = min.color[1] - max.color[1];
        ab[2] = min.color[2] - max.color[2];
        
        /* Find the vertex giving the largest cross product with (min - max) */
        for (ChainNode current = nodes.parent; current != nodes; current = current.parent)
        {
            ac[0] = current.color[0] - max.color[0];
            ac[1] = current.color[1] - max.color[1];
            ac[2] = current.color[2] - max.color[2];
            
            n[0] = (ab[1] * ac[2]) - (ab[2] * ac[1]);
            n[1] = (ab[2] * ac[0]) - (ab[0] * ac[2]);
            n[2] = (ab[0] * ac[1]) - (ab[1] * ac[0]);
            
            float len = n[0]*n[0]+n[1]*n[1]+n[2]*n[2];
            // Keeps the largest squared cross product, so dest ends as the unnormalized normal of
            // the widest triangle through min and max.
            if (len > area)
            {
                area = len;
                dest[0] = n[0]; dest[1] = n[1]; dest[2] = n[2];
            }
        }
        // If every vertex is collinear with min and max, no cross product is positive, and the
        // normal falls back to the axis where ab is longest.
        if (area <= 0f)
        {
            dest[0] = dest[1] = dest[2] = 0f;
            dest[longestAxis(ab)] = 1f;
        }
    }

    static void orient(Triangulation tri)
    {
        ListNode2 faces = tri.mesh.faces;
        ChainNode nodes = tri.mesh.nodes;
        // Sums depth difference times weight sum over each edge, the trapezoid form of twice the
        // signed area, for faces whose info edge has positive weight.
        float signedVolume = 0;
        for (ListNode2 face = faces.left; face != faces; face = face.left)
        {
            HalfEdge edge = face.info;
            if (edge.weight <= 0) continue;
            do
            {
                ChainNode curr = edge.vertex;
                ChainNode prev = edge.twin.vertex;
                signedVolume += (curr.depth - prev.depth) * (curr.weight + prev.weight);
                edge = edge.faceNext;
            }
            while (edge != face.info);
        }
        
        // A negative total is made positive by negating every vertex weight, and the bitangent is
        // negated to stay consistent with them.
        if (signedVolume < 0)
        {
            for (ChainNode current = nodes.parent; current != nodes; current = current.parent)
                current.weight = -current.weight;
            tri.bitangent[0] = -tri.bitangent[0];
            tri.bitangent[1] = -tri.bitangent[1];
            tri.bitangent[2] = -tri.bitangent[2];
        }
    }
    
    public static void computeTangents(Triangulation tri)
    {
        ChainNode nodes = tri.mesh.nodes;
        float[] n = new float[3];
        boolean willNormalize = false;
        
        n[0] = tri.normal[0];
        n[1] = tri.normal[1];
        n[2] = tri.normal[2];
        if (n[0]== 0f && n[1] == 0f && n[2]== 0f)
        {
            findNormal(tri, n);
            willNormalize = true;
        }

        float[] k = tri.tangent;
        float[] b = tri.bitangent;
        
        int bestAxis = TangentBasis.longestAxis(n);
        // For a normal of (0, 0, 1), the axis is 2, giving k = (1, 0, 0) and b = (0, 1, 0), so
        // depth is x and weight is y. For (0, 0, -1), b becomes (0, -1, 0).
        k[bestAxis] = 0f; k[(bestAxis + 1) % 3] = TangentBasis.cosine; k[(bestAxis + 2) % 3] = TangentBasis.sine;
        b[bestAxis] = 0f; b[(bestAxis + 1) % 3] = n[bestAxis] > 0f ? -TangentBasis.sine : TangentBasis.sine;
        b[(bestAxis + 2) % 3] = n[bestAxis] > 0f ? TangentBasis.cosine : -TangentBasis.cosine;
        
        for (ChainNode current = nodes.parent; current != nodes; current = current.parent)
        {
            current.depth = TangentBasis.dot(current.color, k);
            current.weight = TangentBasis.dot(current.color, b);
        }
        
        // Orientation is corrected only when the normal was estimated; a supplied normal is used
        // as given.
        if (willNormalize) TangentBasis.orient(tri);
    }
}
