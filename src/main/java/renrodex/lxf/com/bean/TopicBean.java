/*
 * Serializable record of one question: its ids, name, content, type, explanation, answer field and
 * section id, plus its list of TopiceSelectInfos options and two boolean flags. The options
 * serialize together with the question. The SuppressWarnings only silences the missing
 * serialVersionUID warning, and the runtime still derives that id from the class shape, so
 * changing the fields breaks reading earlier serialized copies.
 */
package renrodex.lxf.com.bean;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class TopicBean implements Serializable {

    private int topicId;                           //题目ID
    private String topicName;                      //题目编号
    private String topicContent;                   //题目内容
    private String topiceType;                     //题目类型
    private String answerExp;                      //答案解析
    private String isCorrectSelect ;               //答案格式
    private int section_id;                        //所属章节ID
    /**
     * Starts as an empty list, so the getter never returns null unless the setter is given null.
     * The setter keeps the caller's list itself, so later changes to that list show up here.
     */
    private ArrayList<TopiceSelectInfos> topiceSelectInfos=new ArrayList<>();//选项列表
    private boolean isEnshrine=false;//是否被收藏了
    /**
     * It is public as well as behind isSelect() and setSelect(), so code may change it either way.
     */
    public boolean isSelect = false;//是否选中
    /**
     * A separate id from topicId; both default to 0.
     */
    private int id;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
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

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public ArrayList<TopiceSelectInfos> getTopiceSelectInfos() {
        return topiceSelectInfos;
    }

    public void setTopiceSelectInfos(ArrayList<TopiceSelectInfos> topiceSelectInfos) {
        this.topiceSelectInfos = topiceSelectInfos;
    }

    public boolean isEnshrine() {
        return isEnshrine;
    }

    public void setEnshrine(boolean enshrine) {
        isEnshrine = enshrine;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * isSelect and id are left out, so two objects that differ only there print alike. Options
     * print through TopiceSelectInfos.toString, for example [{option='a'}].
     */
    @Override
    public String toString() {
        return "TopicBean{" +
                "topicId=" + topicId +
                ", topicName='" + topicName + '\'' +
                ", topicContent='" + topicContent + '\'' +
                ", topiceType='" + topiceType + '\'' +
                ", answerExp='" + answerExp + '\'' +
                ", isCorrectSelect='" + isCorrectSelect + '\'' +
                ", section_id=" + section_id +
                ", topiceSelectInfos=" + topiceSelectInfos +
                ", isEnshrine=" + isEnshrine +
                '}';
    }
}
