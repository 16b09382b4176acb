/*
 * Immutable value for one contract row holding id, hash, address, city, state and zone. It is
 * compared, hashed and printed through the single components array.
 */
package app.balance.ui;

import java.util.Arrays;

import records.RecordBase;

public final class ListEntry extends RecordBase {
    public final String address;
    public final String city;
    public final int id;
    public final String state;
    public final String zone;
    public final String hash;

    public ListEntry(int id, String hash, String address, String city, String state, String zone) {
        this.id = id;
        this.hash = hash;
        this.address = address;
        this.city = city;
        this.state = state;
        this.zone = zone;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        // Only an exact ListEntry matches. Fields compare pairwise in components order, and null
        // equals null.
        if (obj != null && ListEntry.class == obj.getClass()) {
            result = Arrays.equals(components(), ((ListEntry) obj).components());
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // The class hash plus 31 times the array hash, so equal entries always share a hash as
        // equals requires.
        return ListEntry.class.hashCode() + (Arrays.hashCode(components()) * 31);
    }

    @Override
    public final String toString() {
        Object[] values = components();
        // Labels a to f line up with the components order: id, hash, address, city, state, zone.
        // For example, id 5 prints as ListEntry[a=5, b=..., ...].
        String[] split = "a;b;c;d;e;f".length() == 0 ? new String[0] : "a;b;c;d;e;f".split(";");
        StringBuilder sb = new StringBuilder();
        sb.append(ListEntry.class.getSimpleName());
        sb.append("[");
        for (int i = 0; i < split.length; i++) {
            sb.append(split[i]);
            sb.append("=");
            sb.append(values[i]);
            if (i != split.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns a new array on each call, so changing the returned array cannot change the entry.
     */
    public final Object[] components() {
        return new Object[]{Integer.valueOf(this.id), this.hash, this.address, this.city, this.state, this.zone};
    }
}
