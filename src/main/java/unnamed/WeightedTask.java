/*
 * Works through a list of items in time-sliced steps, with an optional parallel list of Double
 * weights setting how much each item adds to progress. Subclasses do the work in processItem, and
 * each runWithBudget call resumes at the saved index.
 */
package unnamed;

import java.util.List;

public abstract class WeightedTask {
	private List items;
	private List weights;
	private int index;
	private boolean finished;
	private double accumulated;
	private double totalWeight;

	public WeightedTask(List items, List weights) {
		this.items = items;
		this.weights = weights;
		if (weights != null) {
			for (Double weight : (List<Double>) weights) {
				totalWeight += weight;
			}
		} else {
			totalWeight = (double) items.size();
		}

	}

	public WeightedTask(List items) {
		this(items, null);
	}

	public abstract boolean processItem(Object item, double budget);

	public boolean runWithBudget(double budget) {
		double startTime = GameTimer.now();

        Object item;

		while (index < items.size()) {
			item = items.get(index);
			// false leaves the item unfinished, so the same index is tried again; a negative
			// budget, as run uses, disables the time check.
			if (processItem(item, budget)) {
				if (weights == null) {
					accumulated += 1.0;
				} else {
					accumulated += (Double) weights.get(index);
				}

				++index;
				if (index == items.size()) {
					break;
				}
			}

			if (budget >= 0.0 && GameTimer.now() - startTime > budget) {
				return false;
			}
		}

		finished = true;
		return finished;
	}

	public void run() {
		runWithBudget(-1.0);
	}

	public double getItemCost() {
		return 0.0;
	}

	public double getProgress() {
		if (finished) {
			return 1.0;
		} else {
			double weight = weights == null ? 1.0 : (Double) weights.get(index);
			// Adds the current item's share from getItemCost, 0 by default: weights [1, 3] with
			// the first item done give 1 / 4 = 0.25.
			return (accumulated + weight * getItemCost()) / totalWeight;
		}
	}

	public boolean isDone() {
		return finished;
	}
}
