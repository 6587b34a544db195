/*
 * Wraps a code and a list of ArticleBean items, with no msg field.
 */
package vip.mae.entity;

import vip.mae.db.ArticleBean;

import java.util.List;

import lombok.Data;

@Data
public class DynamicHotArticle {
    private int code;
    private List<ArticleBean> data;
}
