package app.balance.ui;

import java.util.Arrays;

import records.RecordBase;

public final class ListEntry extends RecordBase {
    public final String address;
    public final String city;
    public final int rank;
    public final String state;
    public final String zone;
    public final String name;

    public ListEntry(int rank, String name, String address, String city, String state, String zone) {
        this.rank = rank;
        this.name = name;
        this.address = address;
        this.city = city;
        this.state = state;
        this.zone = zone;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && ListEntry.class == obj.getClass()) {
            result = Arrays.equals(components(), ((ListEntry) obj).components());
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return ListEntry.class.hashCode() + (Arrays.hashCode(components()) * 31);
    }

    @Override
    public final String toString() {
        Object[] values = components();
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

    public final Object[] components() {
        return new Object[]{Integer.valueOf(this.rank), this.name, this.address, this.city, this.state, this.zone};
    }
}
