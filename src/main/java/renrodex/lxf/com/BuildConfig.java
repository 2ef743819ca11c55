package renrodex.lxf.com;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "renrodex.lxf.com";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "2.5.0";
}
