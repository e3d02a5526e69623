/*
 * Layout that resizes each child of a container by the UI scale factors, on width, height or both
 * as read by load. Each child's size at its first layout is cached under its name. Later layout
 * calls scale from that cached size, so repeated calls do not compound the scaling.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class StretchLayout implements Layout {
  private Hashtable sizeCache = new Hashtable();
  private boolean stretchX = true;
  private boolean stretchY = true;

  public final int getTypeId() {

    return 1008;
  }

  public final void scaleToScreen() {
    // layout stretches the cached sizes by the scale factors itself
  }

  public final void layout(Control control) {
    if(!(control instanceof ContainerControl)) throw new RuntimeException("Linear layout can be applied only on Container");
    ContainerControl container = (ContainerControl)control;
    // The scale factors are read once per call and applied to every child.
    int scaleX = UiUtil.getScaleX();
    int scaleY = UiUtil.getScaleY();

    for(int i = 0; i < container.getChildCount(); ++i) {
      Control child = container.getChild(i);
      CachedSize cached;
      // the original values are cached per control name so repeated layouts start from them
      if((cached = (CachedSize)this.sizeCache.get("" + child.getName())) == null) {
        cached = new CachedSize();
        cached.setWidth(child.getWidth());
        cached.setHeight(child.getHeight());
        // Children sharing a name share one entry, so the first one's size is used for all of
        // them.
        this.sizeCache.put("" + child.getName(), cached);
      }

      if(this.stretchX) {
        child.setWidth(UiUtil.scale(cached.getWidth(), scaleX));
      }

      if(this.stretchY) {
        child.setHeight(UiUtil.scale(cached.getHeight(), scaleY));
      }
    }

  }

  public final int getPreferredWidth(ContainerControl container) {
    throw new RuntimeException("Not supported yet.");
  }

  public final int getPreferredHeight(ContainerControl container) {
    throw new RuntimeException("Not supported yet.");
  }

  public final byte[] toBytes() {
    return null;
  }

  /**
   * Reads the X flag then the Y flag, one boolean each, closes the stream and returns null, so
   * nothing after the flags reaches the caller.
   */
  public final ByteArrayInputStream load(ByteArrayInputStream stream) throws IOException {
    this.stretchX = DataUtil.readBoolean(stream);
    this.stretchY = DataUtil.readBoolean(stream);
    stream.close();
    return null;
  }
}
