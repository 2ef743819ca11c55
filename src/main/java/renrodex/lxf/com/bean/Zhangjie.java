/*
 * Serializable record of a section node with its own id and parent id, a name, a leaf flag and two
 * counters, behind plain getters and setters. Both counters start explicitly at 0, and the ids
 * also default to 0, so an unset parent id reads as 0.
 */
package renrodex.lxf.com.bean;

import java.io.Serializable;

/**
 * 章节
 */

public class Zhangjie implements Serializable{

    private int sectionId;        //章节ID
    private int parentSectionId;  //父目录ID
    private String sectionName;   //章节名称
    private String isLeafSection; //是否为叶子目录
    private int stnum=0;          //刷数
    private int topicCount=0;     //题目数

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getParentSectionId() {
        return parentSectionId;
    }

    public void setParentSectionId(int parentSectionId) {
        this.parentSectionId = parentSectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getIsLeafSection() {
        return isLeafSection;
    }

    public void setIsLeafSection(String isLeafSection) {
        this.isLeafSection = isLeafSection;
    }

    public int getStnum() {
        return stnum;
    }

    public void setStnum(int stnum) {
        this.stnum = stnum;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    /**
     * stnum is quoted even though it is an int, so a value of 5 prints as stnum='5', while
     * topicCount=5 prints bare.
     */
    @Override
    public String toString() {
        return "Zhangjie{" +
                "sectionId=" + sectionId +
                ", parentSectionId=" + parentSectionId +
                ", sectionName='" + sectionName + '\'' +
                ", isLeafSection='" + isLeafSection + '\'' +
                ", stnum='" + stnum + '\'' +
                ", topicCount=" + topicCount +
                '}';
    }
}
