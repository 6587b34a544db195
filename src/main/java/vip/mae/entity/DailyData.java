/*
 * Holds a response made of a msg text, an Integer code and a list of DataBean entries, each entry
 * carrying cover, title, message, type, jump and release fields as plain strings plus an Integer
 * id. Lombok's annotations add equals, hashCode and toString over every field. The accessors
 * written out here take the place of the ones Lombok would generate, since Lombok skips any method
 * already declared.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class DailyData {

    private String msg;
    private Integer code;
    /**
     * May be null or empty; equals and hashCode include the whole list, so two responses match
     * only when their lists hold equal entries in the same order.
     */
    private List<DataBean> data;

    /**
     * Lombok's generated equals calls other.canEqual(this), so two instances are equal only when
     * both pass this instanceof check and msg, code and data all match, with null fields matching
     * null.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DailyData;
    }


    public void setCode(final Integer code) {
        this.code = code;
    }

    public void setData(final List<DataBean> data) {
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

    
    public List<DataBean> getData() {
        return this.data;
    }

    /**
     * One list element; its own Lombok equals and hashCode cover all nine fields, which is what
     * lets the outer list comparison work element by element.
     */
    @Data
    @ToString
    @EqualsAndHashCode
    public static class DataBean {

        private String cover;
        private String rgdt;
        /**
         * Kept with underscores, so the accessors are getJump_id and setJump_id rather than
         * camel-case names; the same holds for jump_type and release_time.
         */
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
         * Bound to this nested DataBean, so a nested class of the same simple name inside another
         * response type fails this check.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof DataBean;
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
