/*
 * Plain data holder for a test paper: every field has a setter, but only title and ids can be read
 * back, and toString lists all eleven fields.
 */
package renrodex.lxf.com.bean;

/**
 * 试卷: one test paper of a list page. ids is the comma-separated list of its topic ids.
 */
public class TestPager {

    /**
     * The two int fields start at 0 and the strings at null until their setters run.
     */
    private int id;
    private int tid;
    private String tname;
    private String type;
    private String title;
    private String sj;
    private String sjzf;
    private String date;
    private String enddate;
    private String sjtime;
    private String ids;

    public void setId(int id) {
        this.id = id;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public void setSjzf(String sjzf) {
        this.sjzf = sjzf;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setSjtime(String sjtime) {
        this.sjtime = sjtime;
    }

    /**
     * Returns the string exactly as set, not split into ids; it is null until setIds runs.
     */
    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    /**
     * Strings print in single quotes and ints bare, e.g. id=7 and title "Unit 1" give id=7,
     * title='Unit 1'; unset strings print as null.
     */
    @Override
    public String toString() {
        return "TestPager{" +
                "id=" + id +
                ", tid=" + tid +
                ", tname='" + tname + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", sj='" + sj + '\'' +
                ", sjzf='" + sjzf + '\'' +
                ", date='" + date + '\'' +
                ", enddate='" + enddate + '\'' +
                ", sjtime='" + sjtime + '\'' +
                ", ids='" + ids + '\'' +
                '}';
    }
}
