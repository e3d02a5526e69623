package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * XmlReader, which reads the ranking server's answers: it keeps a tag's attributes, and rejects
 * input that ends inside a tag.
 */
public class XmlReaderTest {

	private static XmlReader reader(String xml) {
		XmlReader reader = new XmlReader(new ByteArrayInputStream(xml.getBytes()));
		reader.parse(); // the start
		return reader;
	}

	@Test
	public void attributesComeWithTheirTag() {
		XmlNode tag = reader("<row id=\"3\" rank=\"1\">x</row>").parse();
		assertEquals(2, tag.getAttributes().size());
		XmlAttribute rank = (XmlAttribute) tag.getAttributes().elementAt(1);
		assertEquals("rank", rank.name);
		assertEquals("1", rank.value);
	}

	@Test(timeout = 10000)
	public void inputEndingInsideATagIsRejected() {
		try {
			reader("<row id=\"3\"").parse();
			fail();
		} catch (Exception expected) {
			assertEquals("Unclosed tag found <row>", expected.getMessage());
		}
	}
}
