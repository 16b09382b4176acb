package app.balance.ui;

import java.util.Arrays;

import records.RecordBase;

public final class ScoreItem extends RecordBase {
    public final String name;
    public final int rank;
    public final double score;

    public ScoreItem(int rank, String name, double score) {
        this.rank = rank;
        this.name = name;
        this.score = score;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && ScoreItem.class == obj.getClass()) {
            result = Arrays.equals(components(), ((ScoreItem) obj).components());
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return ScoreItem.class.hashCode() + (Arrays.hashCode(components()) * 31);
    }

    @Override
    public final String toString() {
        Object[] values = components();
        String[] split = "a;b;c".length() == 0 ? new String[0] : "a;b;c".split(";");
        StringBuilder sb = new StringBuilder();
        sb.append(ScoreItem.class.getSimpleName());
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
        return new Object[]{Integer.valueOf(this.rank), this.name, Double.valueOf(this.score)};
    }
}
