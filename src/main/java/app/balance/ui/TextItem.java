/*
 * Immutable pair of a title and an HTML body for one text row. Equality, hashing and printing are
 * all built from the two fields in title, html order.
 */
package app.balance.ui;

import java.util.Arrays;

import records.RecordBase;

public final class TextItem extends RecordBase {
    public final String html;
    public final String title;

    public TextItem(String title, String html) {
        this.title = title;
        this.html = html;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && TextItem.class == obj.getClass()) {
            Object[] values = {this.title, this.html};
            TextItem textItem = (TextItem) obj;
            // Both sides build their arrays in the same order, so fields compare pairwise and null
            // matches null.
            result = Arrays.equals(values, new Object[]{textItem.title, textItem.html});
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Agrees with equals: equal items get the same class hash plus 31 times the same array
        // hash.
        return TextItem.class.hashCode() + (Arrays.hashCode(new Object[]{this.title, this.html}) * 31);
    }

    @Override
    public final String toString() {
        Object[] values = {this.title, this.html};
        // Labels a and b stand for title and html, e.g. TextItem[a=Help, b=<p>Hi</p>].
        String[] split = "a;b".length() == 0 ? new String[0] : "a;b".split(";");
        StringBuilder sb = new StringBuilder();
        sb.append(TextItem.class.getSimpleName());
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
}
