package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * getTypeId identifies the implementing type; load fills fields from the stream.
 */
public interface Serializable {
   byte[] toBytes() throws IOException;

   /**
    * Callers must accept a null result, which several implementations return (AnchorData,
    * ImageControl, LinearLayout, SegmentedBar, ToggleIconControl, StretchLayout, MoveTask,
    * OrbitEffect, SlideEffect).
    */
   ByteArrayInputStream load(ByteArrayInputStream stream) throws IOException;

   int getTypeId();
}
