/*
 * Holds the server endpoint URLs as static strings, each built by appending a path to BASE. BASE
 * is read from the system property when the class initialises, and every URL is built from it
 * then. Changing the property afterwards has no effect on these values.
 */
package renrodex.lxf.com.Url;

/**
 * Server addresses. Every one is BASE plus "/" and the constant's own name; BASE comes from the
 * system property "renrodex.server" (default: the stand-in server on this machine's loopback).
 */
public class AllUrl {
    public static final String BASE = System.getProperty("renrodex.server", "http://127.0.0.1:8765");

    public static final String SMSVerificationCode = BASE + "/SMSVerificationCode";
    /**
     * BASE comes from a method call, so these are not compile-time constants; callers read them
     * from this class at run time rather than inlining them.
     */
    public static final String alibabaPay = BASE + "/alibabaPay";
    public static final String batchDeleteTopicEnshrine = BASE + "/batchDeleteTopicEnshrine";
    public static final String batchDeleteTopicError = BASE + "/batchDeleteTopicError";
    public static final String countBySectionIdAndUserName = BASE + "/countBySectionIdAndUserName";
    public static final String findFreeTopicAll = BASE + "/findFreeTopicAll";
    public static final String findLikeBySubjectName = BASE + "/findLikeBySubjectName";
    public static final String findLikeByTopicContent = BASE + "/findLikeByTopicContent";
    public static final String findTopicInfoBySectionId = BASE + "/findTopicInfoBySectionId";
    public static final String getByCurriculumInfoPos = BASE + "/getByCurriculumInfoPos";
    public static final String getByParentSubjectId = BASE + "/getByParentSubjectId";
    public static final String getByTopicId = BASE + "/getByTopicId";
    public static final String getByTopicIds = BASE + "/getByTopicIds";
    public static final String getMemberPriceInfo = BASE + "/getMemberPriceInfo";
    public static final String getSectionInfosByParentSectionId = BASE + "/getSectionInfosByParentSectionId";
    public static final String mobilePhonelogin = BASE + "/mobilePhonelogin";
    public static final String pageTestPaperList = BASE + "/pageTestPaperList";
    public static final String pageTopicEn = BASE + "/pageTopicEn";
    public static final String pageTopicErr = BASE + "/pageTopicErr";
    public static final String payUnifiedOrder = BASE + "/payUnifiedOrder";
    public static final String queryUserToMeber = BASE + "/queryUserToMeber";
    public static final String register = BASE + "/register";
    public static final String saveTopicEnshrine = BASE + "/saveTopicEnshrine";
    public static final String saveTopicStatus = BASE + "/saveTopicStatus";
    public static final String sendSMS = BASE + "/sendSMS";
    public static final String update = BASE + "/update";
    public static final String updateHeadPortrait = BASE + "/updateHeadPortrait";
    public static final String updatePassword = BASE + "/updatePassword";
    public static final String updateUserInfo = BASE + "/updateUserInfo";
    public static final String userDeblocking = BASE + "/userDeblocking";
    /**
     * A new endpoint is one more line in the same form, and its path segment must match the
     * server's name exactly, including case.
     */
    public static final String weixinLogin = BASE + "/weixinLogin";
}
