/*
 * Splits text into lines no wider than maxWidth, as measured by the BitmapFont, and hands them out
 * one at a time as an Enumeration. The wrapping runs once, inside the first hasMoreElements call,
 * which fills lines. nextElement then returns lines[lineIndex] and advances, so hasMoreElements
 * must be called before the first nextElement. Lines break at spaces and are forced at '\n', and a
 * word wider than maxWidth on its own is cut across lines.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class WordWrapEnumerator implements Enumeration
{
    private BitmapFont font;

    private String text;
    /**
     * Null until the first hasMoreElements call; after that it holds every wrapped line and is not
     * rebuilt.
     */
    private String[] lines;
    private int lineIndex;
    private int maxWidth;

    /**
     * Guards the one-time wrap, so later hasMoreElements calls only compare lineIndex with
     * lines.length.
     */
    private boolean wrapped = false;

    public WordWrapEnumerator(BitmapFont font, String text, int maxWidth)
    {
        this.font = font;
        this.text = text;
        this.maxWidth = maxWidth;
    }

    public final boolean hasMoreElements()
    {
        if (!wrapped)
        {
            wrapped = true;
            String[] result;
            if (this.text == null)
            {
                // Null text gives no lines, so the first hasMoreElements returns false.
                result = new String[0];
            }
            else if (this.maxWidth <= 0)
            {
                // A maxWidth of zero or less turns wrapping off, and the whole text, newlines
                // included, becomes one line.
                result = new String[]{this.text};
            }
            else if (measureWidth(this.text) <= this.maxWidth)
            {
                // Text that already fits is kept whole, without splitting at '\n' or trimming.
                result = new String[]{this.text};
            }
            else
            {
                char[] chars = this.text.toCharArray();
                Vector wrappedLines = new Vector();
                StringBuffer line = new StringBuffer();
                StringBuffer word = new StringBuffer();
                for (int i = 0; i < chars.length; i++)
                {
                    // word collects characters up to and including the space or newline that ends
                    // it, so the separator is measured as part of the word.
                    word.append(chars[i]);
                    if (chars[i] == ' ')
                    {
                        if (line.length() > 0 && measureWidth(line.toString()) + measureWidth(word.toString()) > this.maxWidth)
                        {
                            wrappedLines.addElement(line.toString());
                            line.delete(0, line.length());
                        }
                        line.append((Object) word);
                        word.delete(0, word.length());
                    }
                    else if (chars[i] == '\n')
                    {
                        line.append((Object) word);
                        word.delete(0, word.length());
                        // trim drops the '\n' carried in from word, along with any spaces around
                        // it.
                        wrappedLines.addElement(line.toString().trim());
                        line.delete(0, line.length());
                    }
                    else if (measureWidth(line.toString()) + measureWidth(word.toString()) > this.maxWidth)
                    {
                        // Example: if word is "abc" when 'c' overflows, i moves back by 3, and the
                        // loop's i++ resumes at 'a' on a fresh line.
                        if (line.length() > 0)
                        {
                            // re-read the current word on the next line
                            i -= word.length();
                            word.delete(0, word.length());
                            wrappedLines.addElement(line.toString().trim());
                            line.delete(0, line.length());
                        }
                        else
                        {
                            // word alone is too wide: break it before the current character, unless
                            // that character is all of it and takes a line of its own
                            if (word.length() > 1)
                            {
                                // Example: with word "abcd" overflowing at 'd', "abc" becomes a
                                // line and i-- makes the loop read 'd' again.
                                word.deleteCharAt(word.length() - 1);
                                i--;
                            }
                            line.append((Object) word);
                            word.delete(0, word.length());
                            wrappedLines.addElement(line.toString().trim());
                            line.delete(0, line.length());
                        }
                    }
                }
                // The last word had no separator after it, so it is placed here, first flushing
                // the line if the word would not fit on it.
                if (measureWidth(word.toString()) > 0)
                {
                    if (measureWidth(line.toString()) + measureWidth(word.toString()) > this.maxWidth)
                    {
                        wrappedLines.addElement(line.toString().trim());
                        line.delete(0, line.length());
                    }
                    line.append((Object) word);
                }
                if (line.length() > 0)
                {
                    wrappedLines.addElement(line.toString().trim());
                }
                // Copies the Vector into an array in the same order, so nextElement can index it
                // directly.
                String[] lineArray = new String[wrappedLines.size()];
                int index = 0;
                Enumeration elements = wrappedLines.elements();
                while (elements.hasMoreElements())
                {
                    lineArray[index] = (String) elements.nextElement();
                    index++;
                }
                result = lineArray;
            }
            this.lines = result;
        }

        if (lineIndex < lines.length)
            return true;

        return false;
    }

    public final Object nextElement()
    {
        // Past the last line this throws ArrayIndexOutOfBoundsException, because nothing checks
        // lineIndex here.
        return lines[lineIndex++];
    }

    private int measureWidth(String text)
    {
        return this.font.stringWidth(text);
    }
}
