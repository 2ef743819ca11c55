/*
 * Serializable holder of a course's id and name with getters, setters and a toString that prints
 * both fields.
 */
package renrodex.lxf.com.bean;

import java.io.Serializable;

/**
 * 课程: a course of the chosen subject, stored whole under the "Kecheng" key.
 */
public class KeCheng implements Serializable {

    private int curriculumId;       //课程ID
    private String curriculumName;  //课程名称

    public int getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(int curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    /**
     * Debug text; id 3 and name "Maths" give KeCheng{curriculumId=3, curriculumName='Maths'}, and
     * a null name prints as null.
     */
    @Override
    public String toString() {
        return "KeCheng{" +
                "curriculumId=" + curriculumId +
                ", curriculumName='" + curriculumName + '\'' +
                '}';
    }
}
