package vip.mae.ui.act.filter;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The event the filter screens receive: the star rating and type picked.
 */
@Getter
@AllArgsConstructor
public class FilterResult {
    private String star;
    private String type;
}
