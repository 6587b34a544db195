/*
 * Holds a response whose data is a single DataBean rather than a list: that bean carries a title,
 * message and cover for a group plus a list of CameraDataBean entries. Each entry has DailyData's
 * entry fields with an added like_num count. Data nests three levels deep, response to group to
 * entry, and each level gets equals, hashCode and toString from Lombok while the written-out
 * accessors replace the generated ones. Nothing here checks or fills fields, so callers must
 * expect null at any level.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class DailyDataByType {

    private String msg;
    private Integer code;
    /**
     * A single object rather than DailyData's list, so comparing two responses compares one nested
     * DataBean, which in turn compares its whole entry list in order.
     */
    private DataBean data;

    /**
     * Checked by Lombok's equals on the other object, so equality needs both sides to pass this
     * instanceof test and msg, code and data all to be equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DailyDataByType;
    }


    public void setCode(final Integer code) {
        this.code = code;
    }

    public void setData(final DataBean data) {
        this.data = data;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }


    
    public String getMsg() {
        return this.msg;
    }

    
    public Integer getCode() {
        return this.code;
    }

    
    public DataBean getData() {
        return this.data;
    }

    @Data
    @ToString
    @EqualsAndHashCode
    public static class DataBean {

        /**
         * Shares the field name data with the outer response, so reaching the entries takes
         * getData().getData(), which throws NullPointerException when the outer data is null.
         */
        private List<CameraDataBean> data;
        private String title;
        private String message;
        private String cover;

        protected boolean canEqual(final Object other) {
            return other instanceof DataBean;
        }


        
        public String getTitle() {
            return this.title;
        }

        
        public String getMessage() {
            return this.message;
        }

        
        public String getCover() {
            return this.cover;
        }

        
        public List<CameraDataBean> getData() {
            return this.data;
        }



        /**
         * One entry in the group; like_num is an Integer, so it stays null when never set instead
         * of defaulting to 0, and code that sums it must check for null before unboxing.
         */
        @Data
        @ToString
        @EqualsAndHashCode
        public static class CameraDataBean {

            private String cover;
            private String rgdt;
            private Integer like_num;
            private String jump_id;
            private Integer id;
            private String type;
            private String title;
            private String message;
            private String jump_type;
            private String release_time;

            
            public String getCover() {
                return this.cover;
            }

            
            public String getRgdt() {
                return this.rgdt;
            }

            
            public Integer getLike_num() {
                return this.like_num;
            }

            
            public String getJump_id() {
                return this.jump_id;
            }

            
            public Integer getId() {
                return this.id;
            }

            
            public String getType() {
                return this.type;
            }

            
            public String getTitle() {
                return this.title;
            }

            
            public String getMessage() {
                return this.message;
            }

            
            public String getJump_type() {
                return this.jump_type;
            }

            
            public String getRelease_time() {
                return this.release_time;
            }

            /**
             * Ties equality to this nested class only; a DailyData entry with the same values
             * never equals a CameraDataBean, since it fails this instanceof check.
             */
            protected boolean canEqual(final Object other) {
                return other instanceof CameraDataBean;
            }


            public void setCover(final String cover) {
                this.cover = cover;
            }

            public void setId(final Integer id) {
                this.id = id;
            }

            public void setJump_id(final String jump_id) {
                this.jump_id = jump_id;
            }

            public void setJump_type(final String jump_type) {
                this.jump_type = jump_type;
            }

            public void setLike_num(final Integer like_num) {
                this.like_num = like_num;
            }

            public void setMessage(final String message) {
                this.message = message;
            }

            public void setRelease_time(final String release_time) {
                this.release_time = release_time;
            }

            public void setRgdt(final String rgdt) {
                this.rgdt = rgdt;
            }

            public void setTitle(final String title) {
                this.title = title;
            }

            public void setType(final String type) {
                this.type = type;
            }

        }
    }
}
