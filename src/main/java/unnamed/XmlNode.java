package unnamed;

import java.util.Vector;

/**
 * What one XmlReader.parse() call reports: the kind of item in getKind() (0 start, 1 end of
 * input, 2 opening tag, 3 closing tag), the tag name, the text after an opening tag in
 * getText(), and the tag's attributes.
 */
final class XmlNode {
	private int kind;
	private String name;
	private String text;
	private Vector attributes = new Vector();

	/**
	 * Empties the record for the next item.
	 */
	final void clear() {
		kind = 0;
		name = null;
		text = null;
		attributes.removeAllElements();
	}

	final void addAttribute(XmlAttribute attribute) {
		attributes.addElement(attribute);
	}

	/** The tag's attributes (XmlAttribute), in the order of the tag. */
	final Vector getAttributes() {
		return attributes;
	}

	final int getKind() {
		return kind;
	}

	final void setKind(int kind) {
		this.kind = kind;
	}

	final String getName() {
		return name;
	}

	final void setName(String name) {
		this.name = name;
	}

	final String getText() {
		return text;
	}

	final void setText(String text) {
		this.text = text;
	}
}
