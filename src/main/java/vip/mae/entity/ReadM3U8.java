/*
 * Holds a string list and a separate int size, which nothing here ties to the list's length.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class ReadM3U8 {
    private int code;
    private String msg;
    private int size;
    private List<String> data;
}
