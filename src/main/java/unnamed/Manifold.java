package unnamed;

/**
 * A contact between two bodies with up to two contact points. The normal is a unit vector that
 * points from the second body towards the first. fraction is the time of contact within the step
 * when positive, and the penetration depth (as a negative distance) otherwise.
 */
public class Manifold
{
	/**
	 * Share of an overlap pushed out per resolve.
	 */
	private static final float POSITION_CORRECTION = 0.8F;

	private static final float DEGREES_PER_RADIAN = (float) (180.0 / Math.PI);

	/**
	 * Passes over the contact points per resolve.
	 */
	private static final int PASSES = 4;

	private final Vector22[] pointsA;
	private final Vector22[] pointsB;
	private final int count;
	private final PhysicsBody2 first;
	private final PhysicsBody2 second;

	public final Vector22 normal;

	public float fraction;

	/**
	 * Middle of the contact points, in world space.
	 */
	public final Vector22 contactPoint;

	/**
	 * The point arrays may be shared scratch buffers, so the first count points are copied.
	 */
	public Manifold(Vector22[] pointsA, Vector22[] pointsB, int count, Vector22 normal, float separation, PhysicsBody2 first, PhysicsBody2 second)
	{
		this.count = count;
		this.pointsA = new Vector22[count];
		this.pointsB = new Vector22[count];
		float cx = 0, cy = 0;
		for (int i = 0; i < count; i++)
		{
			this.pointsA[i] = new Vector22(pointsA[i].x, pointsA[i].y);
			this.pointsB[i] = new Vector22(pointsB[i].x, pointsB[i].y);
			cx += pointsA[i].x + pointsB[i].x;
			cy += pointsA[i].y + pointsB[i].y;
		}
		this.contactPoint = count > 0 ? new Vector22(cx / (2 * count), cy / (2 * count)) : new Vector22(first.getPosition().x, first.getPosition().y);

		float length = (float) Math.sqrt(normal.x * normal.x + normal.y * normal.y);
		this.normal = length > 0 ? new Vector22(normal.x / length, normal.y / length) : new Vector22(0, 0);
		this.fraction = separation;
		this.first = first;
		this.second = second;
	}

	/**
	 * Same as apply.
	 */
	public void resolve()
	{
		apply();
	}

	/**
	 * Exchanges impulses at each contact point so the bodies stop closing along the normal, with
	 * restitution for bounce and Coulomb friction along the surface, damps spin by the spin
	 * friction, and pushes overlapping bodies apart. Fixed and very heavy bodies have zero inverse
	 * mass and so do not move. A body touching itself (a bounds contact) only has its velocity
	 * reflected.
	 */
	public void apply()
	{
		if (count == 0 || normal.x == 0 && normal.y == 0)
			return;

		Body matA = first.getBody(), matB = second.getBody();
		float restitution = Math.max(matA == null ? 0 : matA.getRestitution(), matB == null ? 0 : matB.getRestitution());
		float friction = Math.max(matA == null ? 0 : matA.getFriction(), matB == null ? 0 : matB.getFriction());
		float grip = Math.max(matA == null ? 0 : matA.getGrip(), matB == null ? 0 : matB.getGrip());
		float spinFriction = Math.max(matA == null ? 0 : matA.getSpinFriction(), matB == null ? 0 : matB.getSpinFriction());

		if (first == second)
		{
			// A boundary: reflect the part of the velocity going against the normal.
			Vector22 v = first.getVelocity();
			float vn = v.x * normal.x + v.y * normal.y;
			if (vn < 0)
			{
				v.x -= (1 + restitution) * vn * normal.x;
				v.y -= (1 + restitution) * vn * normal.y;
			}
			return;
		}

		float invMassA = first.getWidth(), invMassB = second.getWidth();
		float invInertiaA = first.getHeight(), invInertiaB = second.getHeight();
		if (invMassA + invMassB == 0)
			return;

		Vector22 posA = first.getPosition(), posB = second.getPosition();
		Vector22 velA = first.getVelocity(), velB = second.getVelocity();
		float spinA = first.getRotation() / DEGREES_PER_RADIAN;
		float spinB = second.getRotation() / DEGREES_PER_RADIAN;

		// Sequential impulses: a few passes over the points, each pushing the point's closing
		// speed up to the bounce speed worked out from the first pass.
		float[] target = new float[count];
		for (int pass = 0; pass < PASSES; pass++)
		{
			for (int i = 0; i < count; i++)
			{
				float px = (pointsA[i].x + pointsB[i].x) / 2, py = (pointsA[i].y + pointsB[i].y) / 2;
				float rax = px - posA.x, ray = py - posA.y;
				float rbx = px - posB.x, rby = py - posB.y;

				// Velocities of the contact point on each body.
				float vax = velA.x - spinA * ray, vay = velA.y + spinA * rax;
				float vbx = velB.x - spinB * rby, vby = velB.y + spinB * rbx;
				float rvx = vax - vbx, rvy = vay - vby;

				float vn = rvx * normal.x + rvy * normal.y;
				if (pass == 0)
					target[i] = vn < 0 ? -restitution * vn : 0;
				float dv = target[i] - vn;
				if (dv <= 0)
					continue;

				float raN = rax * normal.y - ray * normal.x;
				float rbN = rbx * normal.y - rby * normal.x;
				float k = invMassA + invMassB + raN * raN * invInertiaA + rbN * rbN * invInertiaB;
				float j = dv / k;

				// Friction along the surface.
				float tx = -normal.y, ty = normal.x;
				float vt = rvx * tx + rvy * ty;
				float raT = rax * ty - ray * tx;
				float rbT = rbx * ty - rby * tx;
				float kt = invMassA + invMassB + raT * raT * invInertiaA + rbT * rbT * invInertiaB;
				float jt = -vt / kt;
				if (Math.abs(jt) > grip * j)
					jt = -Math.signum(vt) * friction * j;

				float ix = normal.x * j + tx * jt, iy = normal.y * j + ty * jt;
				velA.x += ix * invMassA;
				velA.y += iy * invMassA;
				velB.x -= ix * invMassB;
				velB.y -= iy * invMassB;
				spinA += (rax * iy - ray * ix) * invInertiaA;
				spinB -= (rbx * iy - rby * ix) * invInertiaB;
			}
		}

		if (invMassA > 0)
			first.setAngle(spinA * (1 - spinFriction) * DEGREES_PER_RADIAN);
		if (invMassB > 0)
			second.setAngle(spinB * (1 - spinFriction) * DEGREES_PER_RADIAN);

		if (fraction < 0)
		{
			float push = -fraction * POSITION_CORRECTION / (invMassA + invMassB);
			posA.x += normal.x * push * invMassA;
			posA.y += normal.y * push * invMassA;
			posB.x -= normal.x * push * invMassB;
			posB.y -= normal.y * push * invMassB;
		}
	}
}
