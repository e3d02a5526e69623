package unnamed;

/**
 * One attribute of an XML tag, as XmlReader adds it to the tag's XmlNode: its name, and its
 * value or null when it has none.
 */
final class XmlAttribute {
	String name;
	String value;
}
