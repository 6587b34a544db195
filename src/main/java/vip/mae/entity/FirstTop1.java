/*
 * Wraps a code, a msg and a list of FirstTop1Bean items.
 */
package vip.mae.entity;

import vip.mae.db.FirstTop1Bean;

import java.util.List;

import lombok.Data;

@Data
public class FirstTop1 {
    private int code;
    private String msg;
    private List<FirstTop1Bean> data;
}
