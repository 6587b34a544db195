/*
 * Wraps a code, a msg and one GetMyHomeBean payload.
 */
package vip.mae.entity;

import vip.mae.db.GetMyHomeBean;

import lombok.Data;

@Data
public class GetMyHome {
    private int code;
    private String msg;
    private GetMyHomeBean data;
}
