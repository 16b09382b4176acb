/*
 * The three methods are declared abstract, so every subclass must write its own rather than
 * inheriting Object's.
 */
package records;

/**
 * Base of the app's record classes (ListEntry, PaymentItem, TextItem): each compares, hashes and
 * prints itself by its components.
 */
public abstract class RecordBase {

    @Override
    public abstract boolean equals(Object obj);

    @Override
    public abstract int hashCode();

    @Override
    public abstract String toString();
}
