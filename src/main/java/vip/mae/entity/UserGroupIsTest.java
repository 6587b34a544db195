/*
 * Holds a code and a plain int as data, with no message.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class UserGroupIsTest {
    private int code;
    private int data;
}
