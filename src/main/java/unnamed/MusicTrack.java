/*
 * Holds a music track's resource path, priority and looping flag. When the track is external and
 * required, load() also reads the named classpath resource into a byte array.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class MusicTrack {
    String path;
    int priority = 1;
    private boolean external = false;
    private boolean required = true;
    private byte[] data;
    private boolean looping = false;

    public MusicTrack(MusicPlayer musicPlayer, String name, boolean flag) {
        path = name;
        external = false;
    }

    public final void setLooping(boolean looping) {
        this.looping = looping;
    }

    public final void load() throws IOException {
        if (external && required) {
            // The leading slash makes the lookup start at the classpath root instead of the
            // java.lang package of String.
            InputStream inResource = "".getClass().getResourceAsStream("/" + path);
            data = new byte[inResource.available()];
            inResource.read(data);
            inResource.close();
        }
    }

    public final boolean isRequired() {
        return required;
    }

    public final byte[] getData() {
        return data;
    }

    public final boolean isExternal() {
        return external;
    }

    static boolean isLooping(MusicTrack track) {
        return track.looping;
    }
}
