/*
 * Flat serializable record of thirteen string fields, with plain getters and setters and a
 * toString that prints every field. Each field starts as an empty string, so a fresh object
 * returns "" rather than null from every getter until a setter stores something else. No
 * serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * renaming a field makes earlier serialized copies unreadable.
 */
package renrodex.lxf.com.bean;

import java.io.Serializable;

/**
 *
 * 题库分类二级列表
 *
 */

public class Group_KSTKZJList implements Serializable {
    private String id="";
    private String tname="";
    private String isleve="";
    private String tn="";
    private String stnum="";
    /**
     * These two fields start with a capital letter, so their setters assign without "this." and
     * the toString labels keep the capital.
     */
    private String ChapterExamDone="";
    private String ChapterExamRight="";
    private String indexaz="";
    private String kstid="";
    private String isflag="";
    private String ts="";
    private String ztid="";
    private String ztidName="";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getIsleve() {
        return isleve;
    }

    public void setIsleve(String isleve) {
        this.isleve = isleve;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getStnum() {
        return stnum;
    }

    public void setStnum(String stnum) {
        this.stnum = stnum;
    }

    public String getChapterExamDone() {
        return ChapterExamDone;
    }

    public void setChapterExamDone(String chapterExamDone) {
        ChapterExamDone = chapterExamDone;
    }

    public String getChapterExamRight() {
        return ChapterExamRight;
    }

    public void setChapterExamRight(String chapterExamRight) {
        ChapterExamRight = chapterExamRight;
    }

    public String getIndexaz() {
        return indexaz;
    }

    public void setIndexaz(String indexaz) {
        this.indexaz = indexaz;
    }

    public String getKstid() {
        return kstid;
    }

    public void setKstid(String kstid) {
        this.kstid = kstid;
    }

    public String getIsflag() {
        return isflag;
    }

    public void setIsflag(String isflag) {
        this.isflag = isflag;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getZtid() {
        return ztid;
    }

    public void setZtid(String ztid) {
        this.ztid = ztid;
    }

    public String getZtidName() {
        return ztidName;
    }

    public void setZtidName(String ztidName) {
        this.ztidName = ztidName;
    }

    /**
     * Prints the fields in declaration order with each value in single quotes, so a fresh object
     * shows id='' and likewise for every other field.
     */
    @Override
    public String toString() {
        return "Group_KSTKZJList{" +
                "id='" + id + '\'' +
                ", tname='" + tname + '\'' +
                ", isleve='" + isleve + '\'' +
                ", tn='" + tn + '\'' +
                ", stnum='" + stnum + '\'' +
                ", ChapterExamDone='" + ChapterExamDone + '\'' +
                ", ChapterExamRight='" + ChapterExamRight + '\'' +
                ", indexaz='" + indexaz + '\'' +
                ", kstid='" + kstid + '\'' +
                ", isflag='" + isflag + '\'' +
                ", ts='" + ts + '\'' +
                ", ztid='" + ztid + '\'' +
                ", ztidName='" + ztidName + '\'' +
                '}';
    }
}
