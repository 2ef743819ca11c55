/*
 * Plain holder with a public error flag and a count.
 */
package renrodex.lxf.com.base;

public class BaseBean {
    public boolean error;
    public int count;
}
