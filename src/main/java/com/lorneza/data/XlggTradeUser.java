/*
 * Carries a trade user's profile and account status values as public strings and moves them
 * between Android components through Parcel. All thirty-two fields are written by writeToParcel
 * and read back by the Parcel constructor in one fixed order; that order is the only thing tying
 * each value to its field, so adding, removing or reordering a field must be done identically in
 * both places. No field is validated or converted, and null strings pass through the round trip
 * unchanged.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

public class XlggTradeUser implements Parcelable {

    /**
     * Fields are public with no accessors, so any caller may change them directly; nothing in the
     * class reacts to such changes.
     */
    public String account_type;
    public String push_id;
    public String real_name;
    public String upload_video_status;
    public String uid;
    public String upgrade_status;
    public String last_four_idnumber;
    public String nickname;
    public String nickname_status;
    public String email;
    public String trade_login;
    public String head_portrait;
    public String notice;
    public String phone_number_area;
    public String process;
    public String account_type_intl;
    public String related_process;
    public String level;
    public String related_audit_process;
    public String trade_account;
    public String broker_name;
    public String mobile;
    public String bmp_notice;
    public String user_region;
    public String broker;
    public String im_uid;
    public String avatar_status;
    public String full_name;
    public String open_account_url;
    public String adviser_id;
    public String im_pwd;
    public String upgrade_status_hsgt;

    /**
     * Mirrors writeToParcel line for line; reading one string too few or too many shifts every
     * later value, e.g. skipping the read of push_id would leave real_name holding the push_id
     * value.
     */
    protected XlggTradeUser(Parcel in) {
        account_type = in.readString();
        push_id = in.readString();
        real_name = in.readString();
        upload_video_status = in.readString();
        uid = in.readString();
        upgrade_status = in.readString();
        last_four_idnumber = in.readString();
        nickname = in.readString();
        nickname_status = in.readString();
        email = in.readString();
        trade_login = in.readString();
        head_portrait = in.readString();
        notice = in.readString();
        phone_number_area = in.readString();
        process = in.readString();
        account_type_intl = in.readString();
        related_process = in.readString();
        level = in.readString();
        related_audit_process = in.readString();
        trade_account = in.readString();
        broker_name = in.readString();
        mobile = in.readString();
        bmp_notice = in.readString();
        user_region = in.readString();
        broker = in.readString();
        im_uid = in.readString();
        avatar_status = in.readString();
        full_name = in.readString();
        open_account_url = in.readString();
        adviser_id = in.readString();
        im_pwd = in.readString();
        upgrade_status_hsgt = in.readString();
    }

    /**
     * Every field starts as null until a caller assigns it.
     */
    public XlggTradeUser() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change in this sequence changes the Parcel layout that createFromParcel expects.
        dest.writeString(account_type);
        dest.writeString(push_id);
        dest.writeString(real_name);
        dest.writeString(upload_video_status);
        dest.writeString(uid);
        dest.writeString(upgrade_status);
        dest.writeString(last_four_idnumber);
        dest.writeString(nickname);
        dest.writeString(nickname_status);
        dest.writeString(email);
        dest.writeString(trade_login);
        dest.writeString(head_portrait);
        dest.writeString(notice);
        dest.writeString(phone_number_area);
        dest.writeString(process);
        dest.writeString(account_type_intl);
        dest.writeString(related_process);
        dest.writeString(level);
        dest.writeString(related_audit_process);
        dest.writeString(trade_account);
        dest.writeString(broker_name);
        dest.writeString(mobile);
        dest.writeString(bmp_notice);
        dest.writeString(user_region);
        dest.writeString(broker);
        dest.writeString(im_uid);
        dest.writeString(avatar_status);
        dest.writeString(full_name);
        dest.writeString(open_account_url);
        dest.writeString(adviser_id);
        dest.writeString(im_pwd);
        dest.writeString(upgrade_status_hsgt);
    }

    /**
     * Required by the Parcelable contract; Android reads this field reflectively to rebuild users
     * and arrays of users.
     */
    public static final Creator<XlggTradeUser> CREATOR = new Creator<XlggTradeUser>() {
        @Override
        public XlggTradeUser createFromParcel(Parcel in) {
            return new XlggTradeUser(in);
        }

        @Override
        public XlggTradeUser[] newArray(int size) {
            return new XlggTradeUser[size];
        }
    };
}
