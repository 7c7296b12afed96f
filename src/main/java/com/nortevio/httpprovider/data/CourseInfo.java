/*
 * Course record filled from JSON and passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the same fields, in the same order, with the same
 * encodings. Booleans go as one byte and the state as an enum ordinal. Assistant and Professor go
 * as nested parcelables, and summary as a typed list.
 */
package com.nortevio.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortevio.httpprovider.data.e.CourseState;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseInfo implements Parcelable {
    public int id;
    public int pid;
    public int rid;
    public int sid;
    public String title;
    public String description;
    public String cover;
    public boolean shouldPay;
    /**
     * Gson fills this from the JSON key status, so the Java name differs from the wire name.
     */
    @SerializedName(value = "status")
    public CourseState coursestate;
    public String video;
    public int aid;
    public int author;
    public int read;
    public int readBase;
    public int good;
    public int goodBase;
    public String series;
    public String createdAt;
    public String updatedAt;
    public String deletedAt;
    public Assistant assistant;
    public int readSum;
    public int goodSum;
    public boolean hasGood;
    public String show;
    public List<Summary> summary;
    public Professor professor;
    public int order;
    public int paidNum;
    public int paidBase;
    public boolean hasEnd;
    //为0 代表未开课， 值为n天
    public int lastDay;
    public boolean hasPaid;

    public CourseInfo() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a field on only one side shifts every later read and corrupts the object.
     */
    protected CourseInfo(Parcel in) {
        id = in.readInt();
        pid = in.readInt();
        rid = in.readInt();
        sid = in.readInt();
        title = in.readString();
        description = in.readString();
        cover = in.readString();
        // Booleans travel as a byte, and any nonzero value means true.
        shouldPay = in.readByte() != 0;
        // -1 marks a null state; any other value indexes CourseState.values(). Reordering the enum
        // constants therefore changes what a stored number decodes to: ordinal 2 always means
        // whichever constant is third.
        int tmpCoursestate = in.readInt();
        coursestate = tmpCoursestate == -1 ? null : CourseState.values()[tmpCoursestate];
        video = in.readString();
        aid = in.readInt();
        author = in.readInt();
        read = in.readInt();
        readBase = in.readInt();
        good = in.readInt();
        goodBase = in.readInt();
        series = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        deletedAt = in.readString();
        // The class loader lets Android find Assistant's CREATOR. A null written by
        // writeParcelable comes back as null.
        assistant = in.readParcelable(Assistant.class.getClassLoader());
        readSum = in.readInt();
        goodSum = in.readInt();
        hasGood = in.readByte() != 0;
        show = in.readString();
        // Rebuilds the list through Summary.CREATOR, matching writeTypedList; a null list comes
        // back as null.
        summary = in.createTypedArrayList(Summary.CREATOR);
        professor = in.readParcelable(Professor.class.getClassLoader());
        order = in.readInt();
        paidNum = in.readInt();
        paidBase = in.readInt();
        hasEnd = in.readByte() != 0;
        lastDay = in.readInt();
        hasPaid = in.readByte() != 0;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(pid);
        dest.writeInt(rid);
        dest.writeInt(sid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(cover);
        dest.writeByte((byte) (shouldPay ? 1 : 0));
        // Encodes the enum by ordinal, with -1 for null, as the Parcel constructor expects.
        dest.writeInt(coursestate == null ? -1 : coursestate.ordinal());
        dest.writeString(video);
        dest.writeInt(aid);
        dest.writeInt(author);
        dest.writeInt(read);
        dest.writeInt(readBase);
        dest.writeInt(good);
        dest.writeInt(goodBase);
        dest.writeString(series);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(deletedAt);
        // Nested parcelables are written with the same flags this method received.
        dest.writeParcelable(assistant, flags);
        dest.writeInt(readSum);
        dest.writeInt(goodSum);
        dest.writeByte((byte) (hasGood ? 1 : 0));
        dest.writeString(show);
        dest.writeTypedList(summary);
        dest.writeParcelable(professor, flags);
        dest.writeInt(order);
        dest.writeInt(paidNum);
        dest.writeInt(paidBase);
        dest.writeByte((byte) (hasEnd ? 1 : 0));
        dest.writeInt(lastDay);
        dest.writeByte((byte) (hasPaid ? 1 : 0));
    }

    /**
     * Android uses this to rebuild CourseInfo from a Parcel and to allocate arrays of it.
     */
    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel in) {
            return new CourseInfo(in);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
        }
    };
}
