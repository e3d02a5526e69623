package unnamed;

import java.util.Vector;

/**
 * What one XmlReader.parse() call reports: the kind of item in count (0 start, 1 end of input, 2
 * opening tag, 3 closing tag), the tag name, the text after an opening tag in label, and the tag's
 * attributes.
 */
final class MenuRecord {
	private int count;
	private String name;
	private String label;
	private Vector entries = new Vector();

	/**
	 * Empties the record for the next item.
	 */
	final void clear() {
		count = 0;
		name = null;
		label = null;
		entries.removeAllElements();
	}

	final void addEntry(XmlAttribute attribute) {
		entries.addElement(attribute);
	}

	/** The tag's attributes (XmlAttribute), in the order of the tag. */
	final Vector getEntries() {
		return entries;
	}

	final int getCount() {
		return count;
	}

	final void setCount(int count) {
		this.count = count;
	}

	final String getName() {
		return name;
	}

	final void setName(String name) {
		this.name = name;
	}

	final String getLabel() {
		return label;
	}

	final void setLabel(String label) {
		this.label = label;
	}
}
