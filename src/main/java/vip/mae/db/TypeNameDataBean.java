/*
 * Holds the single name value that TypeNameDataBeanDao stores for each row of TYPE_NAME_DATA_BEAN.
 */
package vip.mae.db;

public class TypeNameDataBean {

    private String name;

    public TypeNameDataBean(String name) {
        this.name = name;
    }

    public TypeNameDataBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
