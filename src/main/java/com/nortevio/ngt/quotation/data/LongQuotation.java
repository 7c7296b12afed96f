/*
 * Extends the base quote with five levels of bids and five levels of asks, each a volume and a
 * price, and carries them across a Parcel. The subclass's parcel layout is the base Quotation
 * fields first, written and read by the superclass, followed by twenty values of its own. Every
 * level alternates an int volume with a float price, buy levels 1 to 5 before sell levels 1 to 5.
 * The read side depends on exactly that sequence.
 */
package com.nortevio.ngt.quotation.data;

import android.os.Parcel;

public class LongQuotation extends Quotation {
    /**
     * Level 1 is the first entry of the bid side and level 5 the last; the same numbering applies
     * to the sell fields below.
     */
    public int buyVolumn1;
    public float buyPrice1;
    public int buyVolumn2;
    public float buyPrice2;
    public int buyVolumn3;
    public float buyPrice3;
    public int buyVolumn4;
    public float buyPrice4;
    public int buyVolumn5;
    public float buyPrice5;

    public int sellVolumn1;
    public float sellPrice1;
    public int sellVolumn2;
    public float sellPrice2;
    public int sellVolumn3;
    public float sellPrice3;
    public int sellVolumn4;
    public float sellPrice4;
    public int sellVolumn5;
    public float sellPrice5;

    public LongQuotation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must come first because the Parcel constructor calls super(in) before
        // reading its own twenty values; writing them after would make the superclass read bid
        // data as its own fields.
        super.writeToParcel(dest, flags);
        // Order here is buy volume, buy price for levels 1 to 5, then sell volume, sell price for
        // levels 1 to 5, matching the constructor line for line.
        dest.writeInt(this.buyVolumn1);
        dest.writeFloat(this.buyPrice1);
        dest.writeInt(this.buyVolumn2);
        dest.writeFloat(this.buyPrice2);
        dest.writeInt(this.buyVolumn3);
        dest.writeFloat(this.buyPrice3);
        dest.writeInt(this.buyVolumn4);
        dest.writeFloat(this.buyPrice4);
        dest.writeInt(this.buyVolumn5);
        dest.writeFloat(this.buyPrice5);
        dest.writeInt(this.sellVolumn1);
        dest.writeFloat(this.sellPrice1);
        dest.writeInt(this.sellVolumn2);
        dest.writeFloat(this.sellPrice2);
        dest.writeInt(this.sellVolumn3);
        dest.writeFloat(this.sellPrice3);
        dest.writeInt(this.sellVolumn4);
        dest.writeFloat(this.sellPrice4);
        dest.writeInt(this.sellVolumn5);
        dest.writeFloat(this.sellPrice5);
    }

    protected LongQuotation(Parcel in) {
        // Consumes exactly what Quotation.writeToParcel wrote, leaving the Parcel positioned at
        // buyVolumn1.
        super(in);
        this.buyVolumn1 = in.readInt();
        this.buyPrice1 = in.readFloat();
        this.buyVolumn2 = in.readInt();
        this.buyPrice2 = in.readFloat();
        this.buyVolumn3 = in.readInt();
        this.buyPrice3 = in.readFloat();
        this.buyVolumn4 = in.readInt();
        this.buyPrice4 = in.readFloat();
        this.buyVolumn5 = in.readInt();
        this.buyPrice5 = in.readFloat();
        this.sellVolumn1 = in.readInt();
        this.sellPrice1 = in.readFloat();
        this.sellVolumn2 = in.readInt();
        this.sellPrice2 = in.readFloat();
        this.sellVolumn3 = in.readInt();
        this.sellPrice3 = in.readFloat();
        this.sellVolumn4 = in.readInt();
        this.sellPrice4 = in.readFloat();
        this.sellVolumn5 = in.readInt();
        this.sellPrice5 = in.readFloat();
    }

    /**
     * Declared on the subclass so that unparceling yields a LongQuotation; the inherited
     * Quotation.CREATOR would build a base object and never read the bid and ask levels.
     */
    public static final Creator<LongQuotation> CREATOR = new Creator<LongQuotation>() {
        @Override
        public LongQuotation createFromParcel(Parcel source) {
            return new LongQuotation(source);
        }

        @Override
        public LongQuotation[] newArray(int size) {
            return new LongQuotation[size];
        }
    };
}
