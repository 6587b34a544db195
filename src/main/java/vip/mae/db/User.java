/*
 * Entity with only a nullable Long id, which UserDao maps to the _id column.
 */
package vip.mae.db;

public class User {

    private Long id;

    public User(Long id) {
        this.id = id;
    }

    public User() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
