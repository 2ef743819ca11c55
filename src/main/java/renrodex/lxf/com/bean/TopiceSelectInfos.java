/*
 * Wraps one option's text so it can travel in a Parcel or through Java serialization.
 * writeToParcel writes the single string, and both the Parcel constructor and CREATOR read it
 * back. Any added field must therefore be written and read in the same order in all three places.
 */
package renrodex.lxf.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TopiceSelectInfos implements Parcelable, Serializable {
    private String selectContent;//选项内容

    public String getSelectContent() {
        return selectContent;
    }

    public void setSelectContent(String selectContent) {
        this.selectContent = selectContent;
    }

    public TopiceSelectInfos(){

    }
    public TopiceSelectInfos(Parcel in) {
        selectContent=in.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(selectContent);
    }

    /**
     * Builds through the no-arg constructor and the setter rather than the Parcel constructor, but
     * reads the same single string.
     */
    public static final Parcelable.Creator<TopiceSelectInfos> CREATOR = new Parcelable.Creator<TopiceSelectInfos>() {

        @Override
        public TopiceSelectInfos createFromParcel(Parcel source) {
            TopiceSelectInfos model = new TopiceSelectInfos();
            model.setSelectContent(source.readString());
            return model;
        }

        @Override
        public TopiceSelectInfos[] newArray(int size) {
            return new TopiceSelectInfos[size];
        }
    };

    @Override
    public String toString() {
        return "{" +
                 "option='" + selectContent + '\'' +
                 '}';
    }


}
