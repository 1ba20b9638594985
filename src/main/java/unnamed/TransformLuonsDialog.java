/*
 * A transform dialog over a list of luons and a pivot point. On apply, each luon's transform is
 * shifted so the pivot becomes the origin, composed with the dialog settings and shifted back. The
 * result is kept as a snapshot and set on a fresh copy of the luon. Closing writes the snapshots
 * onto the original luons, so initialize or open must come before apply, and apply before close.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransformLuonsDialog extends TransformDialog {

	private Vector22 target;
	private List luons;

	private List copies;
	private List snapshots;

	public List refresh() {
		return luons;
	}

	public List createButtonBar() {
		return copies;
	}

	public TransformLuonsDialog() {
		super("Transform Luons");
	}

	public void initialize(Vector22 target, List luons) {

		this.target = target;
		this.luons = luons;
	}

	public void open(Vector22 target, List luons) {
		initialize(target, luons);
		this.setVisible(true);
	}

	@Override
	public void onApplied() {
		super.onApplied();

		copies = new ArrayList(luons.size());
		snapshots = new ArrayList(luons.size());

		for (Iterator i = this.luons.iterator(); i.hasNext();) {
			Descriptor j = (Descriptor) i.next();

			TransformState j1 = new TransformState(j.getTransform());
			j1.offset.subtract(this.target);

			TransformState j2 = j1.compose(this.getSettings());
			j2.offset.add(this.target);

			// use a transform clone to avoid two
			// luons from sharing an object
			snapshots.add(new TransformState(j2));
			Descriptor j3 = j.createCopy();
			j3.setTransform(j2);

			copies.add(j3);
		}
	}

	@Override
	public void close() {
		for (int i = 0; i < luons.size(); i++) {
			((Descriptor) luons.get(i)).setTransform((TransformState) snapshots.get(i));
		}

		this.setVisible(false);
	}
}
