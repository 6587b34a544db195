/*
 * Holds a code, a message and a list of TypeNameDataBean rows.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;
import vip.mae.db.TypeNameDataBean;

@Data
public class TypeName {
    private int code;
    private String msg;
    private List<TypeNameDataBean> data;
}
