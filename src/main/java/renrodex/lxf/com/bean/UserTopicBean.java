/*
 * Flat serializable record that pairs one question's fields with a username and a curriculum id,
 * behind plain getters and setters. Unlike TopicBean, section_id and the options are Strings here,
 * so the option list has to be held as text before setTopiceSelectInfos. No serialVersionUID is
 * declared, so changing the fields makes earlier serialized copies unreadable.
 */
package renrodex.lxf.com.bean;

import java.io.Serializable;

/**
 * 考试试卷的试题
 */
public class UserTopicBean implements Serializable {

    private int id;
    private int topicId;
    private String topicName;
    private String topicContent;
    private String topiceType;
    private String answerExp;
    private String isCorrectSelect;
    /**
     * This is a String here, while TopicBean keeps section_id as an int, so copying between the
     * two classes needs a conversion.
     */
    private String section_id;
    /**
     * The options are held as one string here, not as a list.
     */
    private String topiceSelectInfos;
    /**
     * Only isErr starts as an empty string. The other strings start as null and the ints as 0, so
     * only isErr can be read without a null check on a fresh object.
     */
    private String isErr="";

    private String curriculumId;
    private String username;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public String getTopiceType() {
        return topiceType;
    }

    public void setTopiceType(String topiceType) {
        this.topiceType = topiceType;
    }

    public String getAnswerExp() {
        return answerExp;
    }

    public void setAnswerExp(String answerExp) {
        this.answerExp = answerExp;
    }

    public String getIsCorrectSelect() {
        return isCorrectSelect;
    }

    public void setIsCorrectSelect(String isCorrectSelect) {
        this.isCorrectSelect = isCorrectSelect;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getTopiceSelectInfos() {
        return topiceSelectInfos;
    }

    public void setTopiceSelectInfos(String topiceSelectInfos) {
        this.topiceSelectInfos = topiceSelectInfos;
    }

    public String getIsErr() {
        return isErr;
    }

    public void setIsErr(String isErr) {
        this.isErr = isErr;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Prints every field, with ints bare and strings quoted: a fresh object shows id=0 and
     * isErr='', and its unset strings print as null.
     */
    @Override
    public String toString() {
        return "UserTopicBean{" +
                "id=" + id +
                ", topicId=" + topicId +
                ", topicName='" + topicName + '\'' +
                ", topicContent='" + topicContent + '\'' +
                ", topiceType='" + topiceType + '\'' +
                ", answerExp='" + answerExp + '\'' +
                ", isCorrectSelect='" + isCorrectSelect + '\'' +
                ", section_id='" + section_id + '\'' +
                ", topiceSelectInfos='" + topiceSelectInfos + '\'' +
                ", isErr='" + isErr + '\'' +
                ", curriculumId='" + curriculumId + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
