/*
 * Models a server response with a message, a status code and a data block that groups study
 * entries into four lists; Lombok's @Data generates accessors, equals, hashCode and toString for
 * each class. Each entry can move between Android components through a Parcel and can also be
 * written with Java serialization, so the Parcel constructor and writeToParcel must stay in step.
 */
package vip.mae.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class StudyCanlendar implements Serializable {

    private String msg;
    private Integer code;
    private DataBean data;

    /**
     * Holds the four entry lists, all with the StudyListBean element type; any list that is never
     * set stays null.
     */
    @Data
    public static class DataBean implements Serializable {
        private ArrayList<StudyListBean> videoList;
        private ArrayList<StudyListBean> cameraList;
        private ArrayList<StudyListBean> liveList;
        private ArrayList<StudyListBean> bookList;

        @Data
        public static class StudyListBean implements Parcelable, Serializable {
            private String date;
            private String cover_url;
            private String jindu;
            private Integer seco;
            private String type;
            private String duration;
            private String rgdt;
            private Integer sec_id;
            private Integer cou_id;
            private String course_type;
            private Integer user_id;
            private String name;
            private Integer id;

            /**
             * Leaves every field null, the state an entry has before its setters run.
             */
            public StudyListBean() {}

            /**
             * Rebuilds an entry by reading values in exactly the order writeToParcel writes them.
             * Reordering, adding or removing a field on one side without the other shifts every
             * later read onto the wrong value.
             */
            protected StudyListBean(Parcel in) {
                date = in.readString();
                cover_url = in.readString();
                jindu = in.readString();
                // Each nullable Integer arrives as a flag byte, followed by an int only when the
                // flag is nonzero, so a null survives the trip instead of turning into 0.
                if (in.readByte() == 0) {
                    seco = null;
                } else {
                    seco = in.readInt();
                }
                type = in.readString();
                duration = in.readString();
                rgdt = in.readString();
                if (in.readByte() == 0) {
                    sec_id = null;
                } else {
                    sec_id = in.readInt();
                }
                if (in.readByte() == 0) {
                    cou_id = null;
                } else {
                    cou_id = in.readInt();
                }
                course_type = in.readString();
                if (in.readByte() == 0) {
                    user_id = null;
                } else {
                    user_id = in.readInt();
                }
                name = in.readString();
                if (in.readByte() == 0) {
                    id = null;
                } else {
                    id = in.readInt();
                }
            }

            /**
             * Writes the fields in the same sequence the Parcel constructor reads them. For
             * example, a null seco writes a single 0 byte, while a seco of 90 writes byte 1 and
             * then the int 90.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(date);
                dest.writeString(cover_url);
                dest.writeString(jindu);
                if (seco == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(seco);
                }
                dest.writeString(type);
                dest.writeString(duration);
                dest.writeString(rgdt);
                if (sec_id == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(sec_id);
                }
                if (cou_id == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(cou_id);
                }
                dest.writeString(course_type);
                if (user_id == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(user_id);
                }
                dest.writeString(name);
                if (id == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(id);
                }
            }

            /**
             * Returns 0 because no field holds a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Parcelable requires this static CREATOR. createFromParcel delegates to the Parcel
             * constructor, and newArray allocates an array of nulls of the requested size.
             */
            public static final Creator<StudyListBean> CREATOR = new Creator<StudyListBean>() {
                @Override
                public StudyListBean createFromParcel(Parcel in) {
                    return new StudyListBean(in);
                }

                @Override
                public StudyListBean[] newArray(int size) {
                    return new StudyListBean[size];
                }
            };
        }

    }
}
