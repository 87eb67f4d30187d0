/*
 * Wraps a result code and one UserInfo, a profile that can pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle its eight fields in one fixed order,
 * and CREATOR rebuilds instances from a Parcel. Some getters are named differently from their
 * fields, such as getAvatar for appAvatar and getSign for appSign. getGender turns the int code
 * into text.
 */
package com.nornerel.jfwyapp.responsebean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @function 获取用户信息返回bean
 */
public class UserInfoResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    private UserInfo data;

    public String getResultCode() {
        return resultCode;
    }

    public UserInfo getData() {
        return data;
    }

    public static class UserInfo implements Parcelable {

        private String appAvatar;
        private String appSign;
        private String name;
        private String nickname;
        private String interest;
        private String backImg;
        private int gender;
        private String phone;
        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel in) {
                return new UserInfo(in);
            }

            @Override
            public UserInfo[] newArray(int size) {
                // Android calls this to allocate arrays when it unparcels typed arrays of
                // UserInfo.
                return new UserInfo[size];
            }
        };

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return appAvatar;
        }

        public String getSign() {
            return appSign;
        }

        public String getInterest() {
            return interest;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getBackImg() {
            return backImg;
        }

        /**
         * 1 gives 男 (male) and 2 gives 女 (female); any other value, including 0, also gives 男.
         */
        public String getGender() {
            switch (gender){
                case 1:return "男";
                case 2: return "女";
            }
            return "男";
        }

        /**
         * Reads in the same order that writeToParcel writes, with backImg last even though it is
         * declared before gender. Changing one order without the other shifts every later field.
         */
        protected UserInfo(Parcel in) {
            appAvatar = in.readString();
            appSign = in.readString();
            name = in.readString();
            nickname = in.readString();
            interest = in.readString();
            gender = in.readInt();
            phone = in.readString();
            backImg = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(appAvatar);
            dest.writeString(appSign);
            dest.writeString(name);
            dest.writeString(nickname);
            dest.writeString(interest);
            dest.writeInt(gender);
            dest.writeString(phone);
            dest.writeString(backImg);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }
    }
}
