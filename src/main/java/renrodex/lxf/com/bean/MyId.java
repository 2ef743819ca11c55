package renrodex.lxf.com.bean;

/**
 * One id of a delete request. toString is the JSON object {"id":N}, so a List of them prints as
 * a JSON array.
 */
public class MyId {

    private int id;

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "{\"id\":" + id + "}";
    }
}
