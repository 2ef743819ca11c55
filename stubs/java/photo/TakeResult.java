package photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for TakePhoto's result model (com.jph.takephoto's TResult/TImage, which the app names
 * photo.TakeResult): the images a pick returned, each with its file path.
 */
public class TakeResult {
    private final List<Image> images;

    public TakeResult(List<Image> images) {
        this.images = Collections.unmodifiableList(new ArrayList<Image>(images));
    }

    public List<Image> getImages() {
        return images;
    }

    /** One picked image. */
    public static class Image {
        private final String path;

        public Image(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
