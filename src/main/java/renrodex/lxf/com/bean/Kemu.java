/*
 * Serializable record of a subject with its id, parent id, name, type, leaf flag and letter name,
 * behind plain getters and setters. The two ids are ints that start at 0, and the four strings
 * start as null until they are set.
 */
package renrodex.lxf.com.bean;

import java.io.Serializable;

/**
 * 科目
 */

public class Kemu implements Serializable{

    private int subjectId;               //科目ID
    private String subjectName;          //科目名称
    private String subjectType;          //科目类型
    /**
     * The leaf flag is kept as a String rather than a boolean, so it holds whatever text the
     * setter was given.
     */
    private String isLeafSubject;        //是否为叶子目录
    private int parentSubjectId;         //父目录ID
    private String subjectNameLetter;    //科目英文

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public String getIsLeafSubject() {
        return isLeafSubject;
    }

    public void setIsLeafSubject(String isLeafSubject) {
        this.isLeafSubject = isLeafSubject;
    }

    public int getParentSubjectId() {
        return parentSubjectId;
    }

    public void setParentSubjectId(int parentSubjectId) {
        this.parentSubjectId = parentSubjectId;
    }

    public String getSubjectNameLetter() {
        return subjectNameLetter;
    }

    public void setSubjectNameLetter(String subjectNameLetter) {
        this.subjectNameLetter = subjectNameLetter;
    }

    /**
     * Numbers are printed bare and strings in single quotes, for example subjectId=3,
     * subjectName='x'; unset strings print as null.
     */
    @Override
    public String toString() {
        return "Kemu{" +
                "subjectId=" + subjectId +
                ", subjectName='" + subjectName + '\'' +
                ", subjectType='" + subjectType + '\'' +
                ", isLeafSubject='" + isLeafSubject + '\'' +
                ", parentSubjectId=" + parentSubjectId +
                ", subjectNameLetter='" + subjectNameLetter + '\'' +
                '}';
    }
}
