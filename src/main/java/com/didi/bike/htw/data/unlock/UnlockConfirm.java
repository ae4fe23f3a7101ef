/*
 * Unlock-confirmation reply holding a status code, a lock model code and a content string, with
 * helpers that test the codes against the constants below. It implements Parcelable, so it can be
 * put into an Intent or a Bundle and rebuilt through CREATOR.
 */
package com.didi.bike.htw.data.unlock;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UnlockConfirm implements Parcelable {
    /**
     * Status codes. isAvailable and isReportedAvailable test the first two;
     * STATUS_REPORTED_UNAVAILABLE has no helper here.
     */
    public static final int STATUS_AVAILABLE = 0;
    public static final int STATUS_REPORTED_AVAILABLE = 1;
    public static final int STATUS_REPORTED_UNAVAILABLE = 2;

    /**
     * Lock model codes read into lockModel; only MODEL_BT_ONLY has a test method in this class.
     */
    public static final int MODEL_NONE = 0;
    public static final int MODEL_BT_ONLY = 1;

    //3- 蓝牙+短连接
    public static final int MODEL_BT_SHORT_CONNECTION = 3;
    //4- 长连接
    public static final int MODEL_LONG_CONNECTION_ONLY = 4;

    @SerializedName("status")
    public int status;

    @SerializedName("lockModel")
    public int lockModel;

    @SerializedName("content")
    public String content;

    /**
     * No-argument constructor, used when Gson builds the object from JSON.
     */
    public UnlockConfirm() {

    }

    public boolean isBTOnly() {
        return lockModel == MODEL_BT_ONLY;
    }

    public boolean isAvailable() {
        return status == STATUS_AVAILABLE;
    }

    public boolean isReportedAvailable() {
        return status == STATUS_REPORTED_AVAILABLE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(status);
        out.writeInt(lockModel);
        out.writeString(content);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<UnlockConfirm> CREATOR = new Creator<UnlockConfirm>() {
        @Override
        public UnlockConfirm createFromParcel(Parcel in) {
            return new UnlockConfirm(in);
        }

        @Override
        public UnlockConfirm[] newArray(int size) {
            return new UnlockConfirm[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them (status, lockModel, content);
     * changing one side without the other would put values into the wrong fields.
     */
    protected UnlockConfirm(Parcel in) {
        status = in.readInt();
        lockModel = in.readInt();
        content = in.readString();
    }
}
