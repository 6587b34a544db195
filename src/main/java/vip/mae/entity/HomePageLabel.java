/*
 * Holds a msg/code response whose data is a list of DataBean labels, each with an image, name,
 * Integer id and url. Unlike DailyData and DailyDataByType, the nested DataBean declares only
 * setters, so its getters exist solely through Lombok's @Data.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class HomePageLabel {

    private String msg;
    private Integer code;
    private List<DataBean> data;

    protected boolean canEqual(final Object other) {
        return other instanceof HomePageLabel;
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

    @Data
    @ToString
    @EqualsAndHashCode
    public static class DataBean {

        private String image;
        private String name;
        private Integer id;
        private String url;







        /**
         * Lombok's equals and hashCode cover image, name, id and url; this check limits equality
         * to instances of this nested DataBean.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof DataBean;
        }


        public void setId(final Integer id) {
            this.id = id;
        }

        public void setImage(final String image) {
            this.image = image;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public void setUrl(final String url) {
            this.url = url;
        }

    }
}
