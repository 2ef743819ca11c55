package renrodex.lxf.com.bean;

import java.io.Serializable;

/**
 * A cached server answer in the local database: key is the request URL plus its JSON body, json
 * the answer text. id is the row's autoincrement key (0 until saved).
 */
public class bookBean implements Serializable {

    private int id;
    private String key;
    private String json;

    public void setKey(String key) {
        this.key = key;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
