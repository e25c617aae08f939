/*
 * Holds one list entry's text and checked flag, and can be written to and rebuilt from a Parcel so
 * lists of entries can be passed between Android components.
 */
package app.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectableItem implements Parcelable {
    public static final Parcelable.Creator<SelectableItem> CREATOR = new Parcelable.Creator<SelectableItem>() {
        public SelectableItem createFromParcel(Parcel source) {
            return new SelectableItem(source);
        }

        public SelectableItem[] newArray(int size) {
            return new SelectableItem[size];
        }
    };
    public String text;
    public boolean selected;

    public SelectableItem() {
        text = "";
        selected = false;
    }

    public SelectableItem(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, string then byte; changing one
     * order without the other mismatches the fields.
     */
    private SelectableItem(Parcel parcel) {
        this.text = parcel.readString();
        this.selected = parcel.readByte() != (byte) 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }
}
