/*
 * Weighted task whose item list holds one unit. Processing an item calls update on it and always
 * reports success, ignoring the weight.
 */
package unnamed;

public class UnitAction extends WeightedTask {
    public UnitAction(Updatable unit) {
        super(CollectionUtils.listOf(unit));
    }

    public boolean applyToUnit(Updatable unit, double amount) {
        unit.update();
        return true;
    }

    @Override
    public boolean processItem(Object item, double weight) {
        // Items that are not Updatable throw ClassCastException here.
        return applyToUnit((Updatable)item, weight);
    }
}
