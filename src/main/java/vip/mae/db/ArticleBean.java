/*
 * A plain data holder for one article row, read and written column by column by ArticleBeanDao.
 */
package vip.mae.db;

public class ArticleBean {

    /**
     * Stored in the NOT NULL ID column, but it is not a key: the DAO treats these rows as having
     * none.
     */
    private int id;
    private String name;
    private String img;
    private String title;
    private String cover_url;

    /**
     * readEntity uses this constructor, passing the columns in their table order: id, name, img,
     * title, cover_url.
     */
    public ArticleBean(int id, String name, String img, String title, String cover_url) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.title = title;
        this.cover_url = cover_url;
    }

    /**
     * Used when an existing instance is filled through the setters instead.
     */
    public ArticleBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }
}
