/*
 * Loads the texts of one language from a little-endian resource table into a vector. The file
 * holds a language count, a text count, per-language name lengths and UTF-16LE names, one offset
 * per language, a table of two-byte text lengths per language, and then the text data. loadStrings
 * skips to the chosen language's lengths and text and reads one string per text id.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class TextTable {
    /**
     * Shared by readString across calls and cleared before each string; it and chunk exist only
     * while loadStrings runs.
     */
    private StringBuffer buffer;
    private byte[] chunk;

    public final void loadStrings(Vector vector, String fileName, int languageIndex) {
        try {
            InputStream resourceStream = TextTable.class.getResourceAsStream(new StringBuffer().append("/").append(fileName).toString());
            DataInputStream dataInputStream = new DataInputStream(resourceStream);
            this.chunk = new byte[2];
            this.buffer = new StringBuffer();
            byte languageCount = (byte)TextTable.readUnsigned(dataInputStream, 1);
            short textCount = (short)TextTable.readUnsigned(dataInputStream, 2);
            if (languageCount == 0 || textCount == 0) {
                throw new Exception("no languages or text id's are present in the file");
            }
            byte[] nameLengths = new byte[languageCount];
            int index = 0;
            while (index < languageCount) {
                nameLengths[index] = (byte)TextTable.readUnsigned(dataInputStream, 1);
                ++index;
            }
            String[] languageNames = new String[languageCount];
            index = 0;
            while (index < languageCount) {
                // The names are read only to move past them.
                languageNames[index] = this.readString(dataInputStream, nameLengths[index] & 0xFF);
                ++index;
            }
            int language = (byte)languageIndex;
            long[] offsets = new long[languageCount];
            index = 0;
            while (index < languageCount) {
                offsets[index] = TextTable.readLong(dataInputStream);
                ++index;
            }
            // skip the length tables of the languages before the chosen one
            if (language != 0) {
                dataInputStream.skip((language * textCount << 1));
            }
            short[] textLengths = new short[textCount];
            index = 0;
            while (index < textCount) {
                textLengths[index] = (short)TextTable.readUnsigned(dataInputStream, 2);
                ++index;
            }
            // skip the length tables of the languages after the chosen one
            if ((index = ((textCount * languageCount << 1) - (language * textCount << 1) - (textCount << 1))) > 0) {
                dataInputStream.skip(index);
            }
            // The offset counts from the end of all length tables, where the stream now stands.
            if (offsets[language] > 0L) {
                dataInputStream.skip(offsets[language]);
            }
            int textIndex = 0;
            while (textIndex < textCount) {
                vector.addElement(this.readString(dataInputStream, textLengths[textIndex] & 0xFFFF));
                ++textIndex;
            }
            resourceStream.close();
            dataInputStream.close();
            this.buffer = null;
            this.chunk = null;
        }
        catch (Exception e) {
            // Any failure, such as a missing resource or empty counts, is printed and swallowed,
            // so the vector may hold only some of the texts.
            e.printStackTrace();
        }
    }

    // reads UTF-16LE characters, byteCount bytes in all
    private String readString(DataInputStream dataInputStream, int byteCount) throws IOException {
        if (this.buffer.length() > 0) {
            this.buffer.delete(0, this.buffer.length());
        }
        int count = 0;
        while (count < byteCount) {
            dataInputStream.read(this.chunk);
            // Low byte first: the pair 0x41, 0x00 becomes 'A'.
            this.buffer.append((char)(((this.chunk[1] & 0xFF) << 8) + ((this.chunk[0] & 0xFF) << 0)));
            count += 2;
        }
        return this.buffer.toString();
    }

    private static int readUnsigned(InputStream inputStream, int byteCount) throws IOException {
        int value = 0;
        int i = 0;
        while (i < byteCount) {
            // Byte i is shifted left by 8*i, so bytes 0x34 then 0x12 give 0x1234.
            value = (int)((long)value + (long)((inputStream.read() & 0xFF) << i * 8));
            ++i;
        }
        return value;
    }

    /**
     * Consumes eight bytes for one language offset.
     */
    private static long readLong(InputStream inputStream) throws IOException {
        long value = 0L;
        int i = 0;
        while (i < 8) {
            value += (inputStream.read() & 0xFF) << i * 8;
            ++i;
        }
        return value;
    }
}
