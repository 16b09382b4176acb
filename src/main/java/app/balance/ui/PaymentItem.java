/*
 * A value record for one payment row. Equality, hashing and printing all go through components(),
 * which boxes id, date and amount in that order. Two items are therefore equal only when all three
 * values match and both are of exactly this class.
 */
package app.balance.ui;

import java.util.Arrays;

import records.RecordBase;

public final class PaymentItem extends RecordBase {
    public final String date;
    public final int id;
    public final double amount;

    public PaymentItem(int id, String date, double amount) {
        this.id = id;
        this.date = date;
        this.amount = amount;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        // The exact class check, rather than instanceof, means no subclass or other record type is
        // ever equal to a PaymentItem.
        if (obj != null && PaymentItem.class == obj.getClass()) {
            result = Arrays.equals(components(), ((PaymentItem) obj).components());
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // The class's own hash is mixed in, so another record type with the same components still
        // hashes differently.
        return PaymentItem.class.hashCode() + (Arrays.hashCode(components()) * 31);
    }

    @Override
    public final String toString() {
        Object[] values = components();
        // The labels a, b and c pair up by position with components(); id 5, date "x" and amount
        // 12.5 print as PaymentItem[a=5, b=x, c=12.5].
        String[] split = "a;b;c".length() == 0 ? new String[0] : "a;b;c".split(";");
        StringBuilder sb = new StringBuilder();
        sb.append(PaymentItem.class.getSimpleName());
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
        // Arrays.equals compares the boxed amount with Double.equals, so 0.0 and -0.0 differ while
        // NaN equals NaN.
        return new Object[]{Integer.valueOf(this.id), this.date, Double.valueOf(this.amount)};
    }
}
