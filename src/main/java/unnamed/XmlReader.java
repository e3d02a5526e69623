/*
 * Reads tag markup one item at a time from an InputStream, decoded either as one byte per
 * character or as big-endian UTF-16 after a FE FF mark. advance slides the character window, and
 * every reader helper looks only at charAt(0..3). parse drives the helpers, which consume input,
 * set tagClosed once a tag's '>' or '/>' is passed, and push opened tag names onto tagStack;
 * closing tags pop it and must match. Every error is rethrown unchecked through sneakyThrow.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Pull parser: each parse() call reports one item through the same XmlNode. The stream is read
 * through a window of at most four characters held in buffer.
 */
public final class XmlReader {

	private StringBuffer buffer;

	private int encoding = STREAM_UNDETECTED;

	private DataInputStream input;

	/**
	 * Bytes read from input so far, including those still held in buffer.
	 */
	private int position;

	/**
	 * Taken once from available(); the end of input is judged against this figure, not by read
	 * returning -1.
	 */
	private int streamLength;

	private XmlNode item;

	private boolean started = false;

	/**
	 * Opened tags not yet closed; the top must match each closing tag, and a non-empty stack at
	 * end of input is an error.
	 */
	private Vector<String> tagStack;

	private boolean tagClosed;

	// one byte per character
	private static final int STREAM_8BIT = 0;

	// two bytes per character, after a FE FF byte order mark
	private static final int STREAM_UTF16_BE = 1;

	// no format detected yet
	private static final int STREAM_UNDETECTED = 2;

	/**
	 * With FE FF, advance fills buffer with four UTF-16 characters; with any first byte other than
	 * 0xFE, those two bytes and the next two become the first four characters, and after skipping
	 * spaces the first character must be '<'.
	 */
	public XmlReader(InputStream inputStream) {
		buffer = new StringBuffer();
		item = new XmlNode();
		tagStack = new Vector<String>();
		try {
			input = new DataInputStream(inputStream);
			streamLength = input.available();
			position = 0;
			byte[] bytes = new byte[2];
			input.read(bytes);
			switch (bytes[0] & 0xFF) {
			case 0xFE:
				if ((bytes[1] & 0xFF) != 0xFF)
					throw new Exception("Unsupported format.");
				encoding = STREAM_UTF16_BE;
				position += 2;
				advance();
				break;
			default:
				encoding = STREAM_8BIT;
				buffer.append(new String(bytes));
				input.read(bytes);
				buffer.append(new String(bytes));
				position += 4;
				skipSpaces();
				if (charAt(0) != '<')
					throw new Exception("Unsupported format.");
				break;
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private char charAt(int index) {
		// Past the window a space is returned, so lookahead beyond the end reads as whitespace and
		// ends name loops.
		if (index >= buffer.length()) return ' ';
		return buffer.charAt(index);
	}

	private void skip(int amount) {
		while (amount > 0) {
			advance();
			amount--;
		}
	}

	/**
	 * Drops the current character and appends one more; an empty buffer is refilled with up to
	 * four at once. Once position reaches streamLength nothing is appended, so the window shrinks
	 * until atEnd holds. Read errors are printed, not thrown.
	 */
	private void advance() {
		try {
			if (encoding == STREAM_UNDETECTED) throw new Exception("Unsupported format.");
			char symbol;
			if (buffer.length() <= 0) {
				for (int index = 0; index < 4; index++) {
					if (position >= streamLength) return;
					symbol = ' ';
					if (encoding == STREAM_UTF16_BE) {
						symbol = input.readChar();
						position += 2;
					} else if (encoding == STREAM_8BIT) {
						symbol = (char) input.read();
						position++;
					}
					buffer.append(symbol);
				}
			} else {
				buffer.deleteCharAt(0);
				if (position >= streamLength) return;
				if (encoding == STREAM_UTF16_BE) {
					buffer.append(input.readChar());
					position += 2;
				} else if (encoding == STREAM_8BIT) {
					buffer.append((char) input.read());
					position++;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Returns the shared item with kind 0 on the first call, 1 at end of input, 2 for an opening
	 * tag and 3 for a closing tag. The same object is cleared and refilled on every call, so
	 * callers must copy what they keep.
	 */
	public final XmlNode parse() {
		try {
			if (input == null) throw new Exception("Passed XML data array is null");
			item.clear();
			skipSpaces();
			if (!started) {
				item.setKind(0);
				started = true;
				return item;
			}
			if (atEnd()) {
				if (tagStack.size() > 0)
					throw new Exception("Unclosed tag found <" + tagStack.elementAt(tagStack.size() - 1).toString() + '>');
				item.setKind(1);
				return item;
			}
			tagClosed = false;
			// A '<!' that does not start '<!--' throws here, so of the two cases tested below only
			// '<?' reaches that branch.
			if ((charAt(0) == '<') && !atEnd()) {
				if (charAt(1) == '!')
					if ((buffer.length() > 3) && (charAt(2) == '-') && (charAt(3) == '-')) {
						// Comments and declarations yield no item; parse recurses to report the
						// next one.
						skip(4);
						skipComment();
						return parse();
					}
					else throw new Exception("Invlid charactor  " + readRestOfLine());
			}
			if (((charAt(0) == '<') && !atEnd()) && ((charAt(1) == '!') || (charAt(1) == '?'))) {
				skip(2);
				skipDeclaration();
				return parse();
			}
			boolean endTag = false;
			if (charAt(0) != '<') throw new Exception("Invlid charactor  " + readRestOfLine());
			if ((charAt(0) == '<') && (charAt(1) == '/')) {
				skip(2);
				endTag = true;
			}
			if (endTag) {
				item.setKind(3);
				item.setName(readClosingTagName());
			} else {
				item.setKind(2);
				item.setName(readOpeningTagName());
			}
			// Runs once per attribute until a helper sets tagClosed; closing tags skip it because
			// readClosingTagName already consumed '>'.
			while (!tagClosed) {
				if (endTag) break;
				skipWhitespace();
				// Input that ends inside the tag would leave it open for ever.
				if (atEnd()) throw new Exception("Unclosed tag found <" + item.getName() + '>');
				XmlAttribute attribute = new XmlAttribute();
				attribute.name = readAttributeName();
				if (tagClosed) {
					item.addAttribute(attribute);
					break;
				}
				if ((charAt(0) == '\r') || (charAt(0) == '\n')) throw new Exception("Invlid charactor  " + readRestOfLine());
				// A name not followed by '=' is stored without reading a value.
				if (charAt(0) == '=') {
					advance();
					attribute.value = readAttributeValue();
				}
				item.addAttribute(attribute);
			}
			// Text directly after an opening tag, up to the next '<', becomes the item's text.
			if (!endTag) {
				skipSpaces();
				if ((charAt(0) != '<') && (charAt(0) != '>') && !atEnd())
					item.setText(readText());
			}
			return item;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Skips past the next '>', or to end of input; quotes get no special treatment.
	 */
	private void skipDeclaration() {
		while (true) {
			if (atEnd()) break;
			if (charAt(0) == '>') {
				advance();
				break;
			}
			advance();
		}
	}

	/**
	 * Entered just after "<!--". Needs a three-character window to look for "-->", and rejects
	 * "!--" seen inside the comment.
	 */
	private void skipComment() {
		try {
			String marker = "";
			// Testing for '-->' needs three characters in the window, so when only two remain the
			// comment counts as unclosed. marker grows only along '!', '-', '-' in that order; any
			// other character resets it.
			while (buffer.length() > 2) {
				if (((charAt(0) == '!') && (marker.length() == 0)) || ((charAt(0) == '-') && (marker.length() == 1)) || ((charAt(0) == '-') && (marker.length() == 2)))
					marker += charAt(0);
				else marker = "";
				if (marker.equals("!--")) throw new Exception("Invlid charactor  " + readRestOfLine());
				if ((charAt(0) == '-') && (charAt(1) == '-') && (charAt(2) == '>')) break;
				advance();
			}
			if (buffer.length() <= 2)
				throw new Exception("No Closing comment found");
			if ((charAt(0) == '-') && (charAt(1) == '-') && (charAt(2) == '>'))
				skip(3);
			else throw new Exception("Invlid charactor  " + readRestOfLine());
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Stops at the next '<', leaving it current for the following parse; a '>' or the end of input
	 * before that throws. Inner and trailing spaces are kept.
	 */
	private String readText() {
		try {
			String text = "";
			char currentChar = charAt(0);
			while (true) {
				if (currentChar == '<') break;
				text += currentChar;
				if ((currentChar == '>') || atEnd()) throw new Exception("Invlid charactor  " + readRestOfLine());
				advance();
				currentChar = charAt(0);
			}
			return text;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Only spaces and tabs; line breaks stay current so tag readers can reject them.
	 */
	private void skipWhitespace() {
		char currentChar = charAt(0);
		while (!atEnd() && ((currentChar == ' ') || (currentChar == 9))) {
			advance();
			currentChar = charAt(0);
		}
	}

	// read till end of line
	private String readRestOfLine() {
		// Builds error text by consuming input up to a line break or the end, so the reader's
		// position moves before the throw.
		StringBuffer line = new StringBuffer();
		char currentChar = charAt(0);
		while ((currentChar != '\r') && (currentChar != '\n')) {
			line.append(currentChar);
			if (atEnd()) break;
			advance();
			currentChar = charAt(0);
		}
		return line.toString();
	}

	/**
	 * Also skips U+FEFF, so a byte order mark read in 8-bit mode is passed over.
	 */
	private void skipSpaces() {
		if (atEnd()) return;
		char currentChar = charAt(0);
		while (true) {
			if (!(!atEnd() && ((currentChar == 0xFEFF) || (currentChar == '\r') || (currentChar == '\t') || (currentChar == ' ') || (currentChar == '\n')))) break;
			advance();
			currentChar = charAt(0);
		}
	}

	/**
	 * Entered after '</'. Once the name ends, the next non-blank character must be '>'. The top of
	 * tagStack is popped before the comparison: for <a><b></a> the pop yields b, and a is
	 * rejected.
	 */
	private String readClosingTagName() {
		try {
			StringBuffer nameBuffer = new StringBuffer();
			char currentChar = charAt(0);
			while (true) {
				if ((currentChar == ' ') || (currentChar == '>') || (currentChar == '\t')) break;
				if ((currentChar == '/') || atEnd() || (currentChar == '\r') || (currentChar == '\n')) throw new Exception("Invlid charactor  " + readRestOfLine());
				nameBuffer.append(currentChar);
				advance();
				currentChar = charAt(0);
			}
			String name = nameBuffer.toString();
			if (name.length() == 0) throw new Exception("Invalid Tag name found " + readRestOfLine());
			skipWhitespace();
			if ((currentChar = charAt(0)) == '>' && tagStack.size() != 0) {
				String openTag = tagStack.elementAt(tagStack.size() - 1).toString();
				tagStack.removeElementAt(tagStack.size() - 1);
				if (!name.equals(openTag))
					throw new Exception("Invalid Tag name found " + readRestOfLine());
				skip(1);
				return name;
			} else throw new Exception("Invalid Tag name found " + readRestOfLine());
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * The loop advances first, which drops the '<'. '/>' right after the name closes the tag
	 * without pushing it; '>' pushes it; with neither, tagClosed stays false and parse reads
	 * attributes.
	 */
	private String readOpeningTagName() {
		try {
			StringBuffer nameBuffer = new StringBuffer();
			if (charAt(0) != '<') throw new Exception("Invlid charactor  " + readRestOfLine());
			while (true) {
				advance();
				char currentChar = charAt(0);
				if ((currentChar == ' ') || (currentChar == '>') || (currentChar == '\t')) break;
				if ((currentChar == '/') && !atEnd()) {
					if (charAt(1) != '>') throw new Exception("Invlid charactor  " + readRestOfLine());
					skip(2);
					tagClosed = true;
					break;
				} else if ((currentChar == '/') || (currentChar == '\r') || (currentChar == '\n')) throw new Exception("Invlid charactor  " + readRestOfLine());
				nameBuffer.append(currentChar);
			}
			String name = nameBuffer.toString();
			if (name.length() == 0) throw new Exception("Invalid Tag name found " + readRestOfLine());
			skipWhitespace();
			char currentChar = charAt(0);
			if (currentChar == '>') {
				skip(1);
				tagClosed = true;
				tagStack.addElement(name);
			}
			return name;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * If the tag ends right after this name, '>' pushes the tag's own name (item.getName()) and
	 * '/>' pushes nothing; a '/' not followed by '>' throws.
	 */
	private String readAttributeName() {
		try {
			StringBuffer nameBuffer = new StringBuffer();
			char currentChar = charAt(0);
			while (true) {
				if ((currentChar == '=') || (currentChar == ' ') || (currentChar == '>') || (currentChar == '\t')) break;
				if ((currentChar == '/') && !atEnd()) {
					if (charAt(1) == '>') {
						skip(2);
						tagClosed = true;
						break;
					}
				} else if ((currentChar != '/') && (currentChar != '\r') && (currentChar != '\n')) {
					nameBuffer.append(currentChar);
					advance();
					currentChar = charAt(0);
					continue;
				}
				throw new Exception("Invlid charactor  " + readRestOfLine());
			}
			String name = nameBuffer.toString();
			skipWhitespace();
			currentChar = charAt(0);
			if (currentChar == '>') {
				skip(1);
				tagClosed = true;
				tagStack.addElement(item.getName());
				return name;
			}
			if (((currentChar == '/') && atEnd()) || ((currentChar == '/') && (charAt(1) != '>')))
				throw new Exception("Invlid charactor  " + readRestOfLine());
			if ((currentChar == '/') && (charAt(1) == '>')) {
				skip(2);
				tagClosed = true;
			}
			return name;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Entered after '='. The value must be double-quoted on one line and has no escapes, so name =
	 * "x" yields x. After the closing quote, the same '>' or '/>' check as in readAttributeName
	 * runs.
	 */
	private String readAttributeValue() {
		try {
			StringBuffer valueBuffer = new StringBuffer();
			char currentChar;
			skipWhitespace();
			currentChar = charAt(0);
			if (currentChar != '"')
				throw new Exception("A string literal was expected, but no opening quote character was found." + readRestOfLine());
			while (true) {
				advance();
				currentChar = charAt(0);
				if (currentChar == '"') {
					break;
				} else if ((currentChar == '\r') || (currentChar == '\n'))
					throw new Exception("Invlid charactor  " + readRestOfLine());
				else if (atEnd())
					throw new Exception("A string literal was expected, but no ending quote character was found." + readRestOfLine());
				valueBuffer.append(currentChar);
			}
			skip(1);
			skipWhitespace();
			currentChar = charAt(0);
			if (currentChar == '>') {
				skip(1);
				tagClosed = true;
				tagStack.addElement(item.getName());
			} else if (((currentChar == '/') && atEnd()) || ((currentChar == '/') && (charAt(1) != '>'))) throw new Exception("Invlid charactor  " + readRestOfLine());
			else if ((currentChar == '/') && (charAt(1) == '>')) {
				skip(2);
				tagClosed = true;
			}
			return valueBuffer.toString();
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * position counts bytes read, and buffer holds what is not yet consumed. In 8-bit mode, with
	 * streamLength 10 and position 10, two buffered characters give 8, which stays false until
	 * both are consumed.
	 */
	private boolean atEnd() {
		return position - buffer.length() >= streamLength;
	}

	// rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception leave methods that declare none; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
