/*
 * Wraps a code and a list of CourseIsFirstBean items, with no msg field.
 */
package vip.mae.entity;

import vip.mae.db.CourseIsFirstBean;

import java.util.List;

import lombok.Data;

@Data
public class CourseIsFirst {
    private int code;
    private List<CourseIsFirstBean> data;
}
