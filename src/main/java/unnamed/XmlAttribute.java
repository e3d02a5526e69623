package unnamed;

/**
 * One attribute of an XML tag, as XmlReader adds it to the tag's MenuRecord.
 */
final class XmlAttribute {
}
