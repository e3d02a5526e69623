/*
 * Generates the game's resource files into one folder: text tables, bitmap fonts, placeholder PNG
 * images and short MIDI tunes. main first sets the shared dir field, then calls one generator per
 * file; each generator returns the file's bytes, and write stores them under a name and prints the
 * size. Localized texts are spread from TEXTS into one array per language, and the English, French
 * and Russian arrays are checked against their font's charset before being serialized. Fonts are
 * made from an installed system font, shrunk until the glyphs fit the height, then drawn into a
 * strip.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Writes the game's texts (TextTable format), bitmap fonts (BitmapFont's .GT format), placeholder
 * images and music into the resources folder given as args[0].
 */
public class ResourceGen {
    /**
     * Set by main from args[0] and used by write to resolve every output name, so main must set it
     * before its first write.
     */
    static File dir;

    // Characters of the font each language's texts are drawn with (English: MainCanvas's literal).
    static final String ASCII = ascii();
    /**
     * Has no space, so main adds one when checking the English texts against it.
     */
    static final String ENGLISH = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-/?,.~";
    static final String FRENCH = ASCII + "àâæçéèêëîïôœùûüÿÀÂÆÇÉÈÊËÎÏÔŒÙÛÜŸ«»’";
    static final String RUSSIAN = ASCII + "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюя«»—";

    // textinitial (one table, read with language 0): 3 font18's charset, 4 and 5 the Russian and
    // French fonts' charsets; the rest names the language screen's texts.
    static final String[] INITIAL = { "Select language", "Select", "Back", ASCII, RUSSIAN, FRENCH,
            "English", "Français", "Русский", "हिन्दी" };

    // langfilelocalized: index -> text in English, French, Russian, Hindi. Indexes no code reads are empty.
    static final Object[][] TEXTS = {
        { 0, "Play", "Jouer", "Играть", "खेलें" },
        { 1, "Endless Run", "Course sans fin", "Бесконечный бег", "अंतहीन दौड़" },
        { 2, "Sound On", "Son activé", "Звук вкл.", "ध्वनि चालू" },
        { 3, "Sound Off", "Son coupé", "Звук выкл.", "ध्वनि बंद" },
        { 4, "High Scores", "Meilleurs scores", "Рекорды", "उच्च स्कोर" },
        { 6, "Exit", "Quitter", "Выход", "बाहर निकलें" },
        { 7, "Help", "Aide", "Помощь", "सहायता" },
        { 8, "About", "À propos", "Об игре", "परिचय" },
        { 9, "Touch the glowing button", "Touchez le bouton lumineux", "Коснитесь светящейся кнопки", "चमकते बटन को छुएँ" },
        { 10, "Press the glowing key", "Appuyez sur la touche lumineuse", "Нажмите светящуюся клавишу", "चमकती कुंजी दबाएँ" },
        { 11, "Enable sound?", "Activer le son ?", "Включить звук?", "ध्वनि चालू करें?" },
        { 12, "No", "Non", "Нет", "नहीं" },
        { 13, "Yes", "Oui", "Да", "हाँ" },
        { 14, "Easy Escape Level", "Évasion facile, niveau", "Лёгкий побег, уровень", "आसान पलायन, स्तर" },
        { 15, "Hard Escape Level", "Évasion difficile, niveau", "Трудный побег, уровень", "कठिन पलायन, स्तर" },
        { 16, "Loading...", "Chargement...", "Загрузка...", "लोड हो रहा है..." },
        { 17, "Back", "Retour", "Назад", "वापस" },
        { 18, "Select", "Choisir", "Выбрать", "चुनें" },
        { 19, "Easy", "Facile", "Лёгкий", "आसान" },
        { 20, "Escape", "Évasion", "Побег", "पलायन" },
        { 21, "Hard", "Difficile", "Трудный", "कठिन" },
        { 22, "Options", "Options", "Настройки", "विकल्प" },
        { 23, "Get ready", "Préparez-vous", "Приготовьтесь", "तैयार हो जाइए" },
        { 24, "Level complete!", "Niveau terminé !", "Уровень пройден!", "स्तर पूरा हुआ!" },
        { 25, "Game over", "Partie perdue", "Вы проиграли", "आप हार गए" },
        { 26, "Paused", "Pause", "Пауза", "रुका हुआ" },
        { 27, "Tutorial complete!", "Tutoriel terminé !", "Обучение пройдено!", "ट्यूटोरियल पूरा हुआ!" },
        { 28, "Touch the up arrow to jump", "Touchez la flèche haut pour sauter", "Коснитесь стрелки вверх, чтобы прыгнуть", "कूदने के लिए ऊपर वाले तीर को छुएँ" },
        { 29, "Touch the left arrow to attack", "Touchez la flèche gauche pour attaquer", "Коснитесь стрелки влево, чтобы атаковать", "हमला करने के लिए बाएँ तीर को छुएँ" },
        { 30, "Touch the arrows to swing", "Touchez les flèches pour vous balancer", "Коснитесь стрелок, чтобы раскачаться", "झूलने के लिए तीरों को छुएँ" },
        { 31, "Jump again to climb up", "Sautez encore pour monter", "Прыгните ещё раз, чтобы подняться", "ऊपर चढ़ने के लिए फिर से कूदें" },
        { 32, "Touch the right arrow to slide", "Touchez la flèche droite pour glisser", "Коснитесь стрелки вправо, чтобы проскользнуть", "फिसलने के लिए दाएँ तीर को छुएँ" },
        { 56, "Easy Escape", "Évasion facile", "Лёгкий побег", "आसान पलायन" },
        { 78, "Touch or press OK to start", "Touchez l'écran ou appuyez sur OK", "Коснитесь экрана или нажмите OK", "स्क्रीन छुएँ या OK दबाएँ" },
        { 79, "Colosseum", "Colisée", "Колизей", "कोलोसियम" },
        { 84, "Start", "Commencer", "Начать", "शुरू करें" },
    };
    /**
     * One more than the highest row index in TEXTS (84), so every index fits; a row index of 85 or
     * more would throw in main.
     */
    static final int TEXT_COUNT = 85;

    // image name -> width, height (the Config groups and assets, the menus' slots, the game's)
    static final Object[][] IMAGES = {
        { "logo", 200, 100 }, { "softgame", 240, 120 },
        { "splash_bg", 640, 360 }, { "splash_logo", 360, 120 }, { "mode_borad", 560, 300 },
        { "button", 200, 50 }, { "button_p", 200, 50 }, { "button_small", 60, 60 }, { "button_small_p", 60, 60 },
        { "button_mid", 240, 60 }, { "button_mid_p", 240, 60 }, { "i_exit", 48, 48 },
        { "level_bg", 640, 360 }, { "level_title", 300, 56 }, { "level_cell", 80, 60 }, { "level_selection", 80, 60 },
        { "level_arrow", 32, 48 }, { "level_lock", 24, 24 }, { "star", 16, 16 }, { "star_empty", 16, 16 },
        { "level_marker", 48, 16 }, { "level_marker1", 48, 16 }, { "level_marker2", 48, 16 },
        { "softkey", 100, 36 }, { "softkey_icon", 32, 32 }, { "score_banner", 400, 60 },
        { "fb_like", 120, 40 }, { "fb_logo", 64, 64 }, { "fb_button", 160, 44 }, { "fb_button_p", 160, 44 },
        { "btn_left", 64, 64 }, { "btn_right", 64, 64 }, { "btn_up", 64, 64 }, { "btn_middle", 64, 64 },
        { "btn_highlight", 64, 64 }, { "btn_rotate_left", 64, 64 }, { "btn_rotate_right", 64, 64 },
        { "btn_control", 64, 64 }, { "btn_fire", 64, 64 }, { "btn_special", 64, 64 },
        { "arrow_left", 48, 48 }, { "arrow_right", 48, 48 }, { "spark", 10, 10 },
        { "hud", 640, 24 }, { "pickup", 32, 32 }, { "banner", 56, 28 }, { "banner_shadow", 48, 6 },
        { "obstacle", 32, 48 }, { "obstacle_blink", 20, 20 }, { "chain", 10, 10 }, { "hook", 10, 10 },
        { "indicator", 16, 16 },
    };

    public static void main(String[] args) throws Exception {
        dir = new File(args[0]);
        // The return value is ignored, so a folder that already exists is fine.
        dir.mkdirs();
        // A table with one language, "initial", whose ten texts are INITIAL in order.
        write("textinitial", textTable(new String[] { "initial" }, new String[][] { INITIAL }));
        String[][] tables = new String[4][TEXT_COUNT];
        for (int lang = 0; lang < 4; lang++) {
            // Indexes with no row in TEXTS become empty texts, written with length 0; left null,
            // they would fail in textTable.
            java.util.Arrays.fill(tables[lang], "");
            for (Object[] row : TEXTS) {
                // Column 1 is English and column 4 is Hindi, so lang 0 to 3 picks them in that
                // order.
                tables[lang][(Integer) row[0]] = (String) row[lang + 1];
            }
        }
        // The Hindi table is not checked, because its font is made from a single word.
        check(tables[0], ENGLISH + " ");
        check(tables[1], FRENCH);
        check(tables[2], RUSSIAN);
        write("langfilelocalized", textTable(new String[] { "English", "Français", "Русский", "हिन्दी" }, tables));

        // The glyphs are made from the same strings that textinitial stores as charsets, so a
        // glyph's index matches its character's position in the stored charset.
        write("font18.GT", font(INITIAL[3], 18));
        write("smallfont__revue.GT", font(ENGLISH, 18));
        write("font_french.GT", font(INITIAL[5], 22));
        write("font_russian.GT", font(INITIAL[4], 22));
        // Each language-name font holds only that name's letters, in the order they appear in the
        // name.
        write("language_english.GT", font("English", 24));
        write("language_french.GT", font("Français", 24));
        write("language_russian.GT", font("Русский", 24));
        write("language_hindi.GT", font("हिन्दी", 24));

        for (int i = 0; i < IMAGES.length; i++) {
            String name = (String) IMAGES[i][0];
            // The image's index varies its hue from one image to the next.
            write(name + ".png", image(name, (Integer) IMAGES[i][1], (Integer) IMAGES[i][2], i));
        }

        // At 480 ticks per beat, 240 ticks is half a beat, so these ten notes last 2400 ticks, or
        // five beats.
        write("bgMusic.mid", midi(new int[] { 60, 64, 67, 72, 67, 64, 62, 65, 69, 65 }, 240));
        write("win.mid", midi(new int[] { 60, 64, 67, 72 }, 180));
        write("lose.mid", midi(new int[] { 67, 63, 60, 55 }, 240));
    }

    static String ascii() {
        StringBuilder s = new StringBuilder();
        // Characters 32 to 126: 95 characters, with the space first.
        for (char c = ' '; c < 127; c++) {
            s.append(c);
        }
        return s.toString();
    }

    // every character of the texts must have a glyph in the language's font
    static void check(String[] texts, String charset) {
        // Throws on the first character that is missing; empty texts always pass.
        for (String t : texts) {
            for (char c : t.toCharArray()) {
                if (charset.indexOf(c) < 0) {
                    throw new IllegalStateException("'" + c + "' of \"" + t + "\" is not in the font's charset");
                }
            }
        }
    }

    static void write(String name, byte[] data) throws IOException {
        // try-with-resources closes the stream even if the write fails; an existing file is
        // overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
        }
        System.out.println(name + " " + data.length + " bytes");
    }

    /**
     * TextTable's layout, little-endian: language count (1 byte), text count (2), the byte length
     * of each language name (1 each), the names, an 8-byte offset per language (bytes of the texts
     * of the languages before it), each language's table of 2-byte text lengths, then the texts;
     * all strings UTF-16LE.
     */
    static byte[] textTable(String[] names, String[][] tables) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The text count comes from the first table, so every table must have the same length.
        int count = tables[0].length;
        // ByteArrayOutputStream.write keeps only the low 8 bits, so counts over 255 wrap; the same
        // holds for name lengths over 127 characters.
        out.write(names.length);
        le(out, count, 2);
        for (String n : names) {
            // Byte length is the char count times 2, for example "Français" has 8 chars and takes
            // 16 bytes.
            out.write(n.length() * 2);
        }
        for (String n : names) {
            utf16(out, n);
        }
        // Each offset is written before its own table is added, so language 0 gets 0. If the
        // English texts total 500 chars, French gets 1000.
        long offset = 0;
        for (String[] table : tables) {
            le(out, offset, 8);
            for (String t : table) {
                offset += t.length() * 2;
            }
        }
        for (String[] table : tables) {
            for (String t : table) {
                // A two-byte length wraps for texts longer than 32767 chars.
                le(out, t.length() * 2, 2);
            }
        }
        for (String[] table : tables) {
            for (String t : table) {
                utf16(out, t);
            }
        }
        return out.toByteArray();
    }

    /**
     * Writes the lowest byte first, so 85 over 2 bytes becomes 0x55, 0x00.
     */
    static void le(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >> (8 * i)) & 0xFF);
        }
    }

    static void utf16(ByteArrayOutputStream out, String s) {
        // Writes UTF-16 code units as they are, so a character outside the BMP takes two units,
        // from its surrogate pair.
        for (char c : s.toCharArray()) {
            le(out, c, 2);
        }
    }

    /**
     * BitmapFont's .GT format, big-endian: glyph height (1 byte), glyph count (2), each glyph's
     * width (1 each), then a PNG of the glyphs side by side in charset order, white on transparent.
     * A Devanagari word is drawn whole (its letters join) and cut into equal slices, one a character.
     */
    static byte[] font(String charset, int height) throws IOException {
        Font font = pickFont(charset);
        // the largest size whose drawn characters fit the height
        int size = height + 8;
        FontMetrics fm;
        Rectangle2D ink;
        do {
            font = font.deriveFont((float) size--);
            fm = metrics(font);
            ink = new TextLayout(charset, font, fm.getFontRenderContext()).getBounds();
        } while (ink.getHeight() > height - 1);
        // Any character in the Devanagari block U+0900 to U+097F makes the word be drawn whole and
        // sliced.
        boolean joined = charset.chars().anyMatch(c -> c >= 0x0900 && c <= 0x097F);
        int n = charset.length();
        int[] widths = new int[n];
        int total = 0;
        for (int i = 0; i < n; i++) {
            // Joined slices split the word's width w so the parts add up to exactly w. For w = 50
            // and n = 6, i = 0..5 gives 9, 9, 8, 8, 8, 8. A separate glyph is at least 1 pixel
            // wide, so every character gets a column.
            widths[i] = joined ? (fm.stringWidth(charset) + n - 1 - i) / n : Math.max(1, fm.charWidth(charset.charAt(i)));
            total += widths[i];
        }
        BufferedImage strip = new BufferedImage(total, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = graphics(strip, font);
        // -ink.getY() is the distance from the ink's top down to the baseline, and adding half the
        // spare height centres the ink. For height 18, y = -13 and ink height 16, the baseline is
        // 13 + 1 = 14.
        int baseline = (int) Math.round(-ink.getY() + (height - ink.getHeight()) / 2);
        if (joined) {
            g.drawString(charset, 0, baseline);
        }
        int x = 0;
        for (int i = 0; i < n; i++) {
            char c = charset.charAt(i);
            if (!joined) {
                g.drawString(String.valueOf(c), x, baseline);
            }
            // Spaces are skipped because they have no ink. In a joined word, each slice of the
            // drawn word must show some ink.
            if (c != ' ' && blank(strip, x, widths[i])) {
                throw new IllegalStateException("blank glyph '" + c + "' in " + font.getFontName());
            }
            x += widths[i];
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Height and each width take one byte, and the glyph count takes two, high byte first.
        out.write(height);
        out.write(n >> 8);
        out.write(n & 0xFF);
        for (int w : widths) {
            out.write(w);
        }
        ImageIO.write(strip, "png", out);
        return out.toByteArray();
    }

    // the first installed font that has every character (DejaVu Sans first where it is installed)
    static Font pickFont(String charset) {
        // DejaVu Sans and Lohit Devanagari are tried first, then every installed family in the
        // order the system lists them.
        String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        java.util.List<String> order = new java.util.ArrayList<>(java.util.Arrays.asList("DejaVu Sans", "Lohit Devanagari"));
        order.addAll(java.util.Arrays.asList(families));
        for (String family : order) {
            Font f = new Font(family, Font.PLAIN, 20);
            // For an unknown name, Font falls back to a logical font with another family, and the
            // family check rejects that. canDisplayUpTo returns -1 only when every character has a
            // glyph. Size 20 is only a probe, since font() derives its own sizes.
            if (f.getFamily().equals(family) && f.canDisplayUpTo(charset) == -1) {
                return f;
            }
        }
        throw new IllegalStateException("no installed font shows " + charset + " (for Devanagari: fonts-lohit-deva)");
    }

    static FontMetrics metrics(Font font) {
        // The 1x1 image only supplies a Graphics with the same antialiasing hint as the strip, so
        // the measured widths match the drawn ones.
        return graphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), font).getFontMetrics();
    }

    static Graphics2D graphics(BufferedImage image, Font font) {
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        g.setColor(Color.WHITE);
        return g;
    }

    static boolean blank(BufferedImage image, int x0, int w) {
        for (int x = x0; x < x0 + w; x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Alpha above 0x40 (about 25%) counts as ink, so faint antialiasing fringes alone
                // still count as blank.
                if ((image.getRGB(x, y) >>> 24) > 0x40) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A one-colour placeholder with a thin dark border; a highlight or selection frame is only its
     * border, so what it covers stays visible. Large backgrounds are darker, so white text shows.
     */
    static byte[] image(String name, int w, int h, int index) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        boolean frame = name.equals("btn_highlight") || name.equals("level_selection");
        // Steps the hue by 0.618 per index to spread neighbouring images apart; index 2 gives
        // 1.236 % 1 = 0.236. Only images at least 300 by 200 get the dark brightness 0.45, for
        // example splash_bg 640x360; level_title 300x56 stays at 0.85.
        Color color = Color.getHSBColor((index * 0.618f) % 1f, 0.6f, w >= 300 && h >= 200 ? 0.45f : 0.85f);
        if (!frame) {
            g.setColor(color);
            g.fillRect(0, 0, w, h);
        }
        g.setColor(frame ? Color.YELLOW : color.darker().darker());
        // Concentric rectangles one pixel apart, about a sixteenth of the shorter side deep.
        // 640x360 gives 22 rings, 64x64 gives 4, and a frame has at least 3, so level_selection
        // 80x60 gets 3.
        for (int i = 0; i < Math.max(frame ? 3 : 1, Math.min(w, h) / 16); i++) {
            g.drawRect(i, i, w - 1 - 2 * i, h - 1 - 2 * i);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A type 0 MIDI file: the notes one after another on a piano, each ticks long. */
    static byte[] midi(int[] notes, int ticks) throws Exception {
        // A tick is 1/480 of a beat.
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        // Program 0 on channel 0 selects the General MIDI acoustic grand piano.
        track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, 0, 0), 0));
        long t = 0;
        for (int note : notes) {
            // Each note ends at the same tick the next one starts, so the notes never overlap;
            // velocity is 90 for every note.
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, note, 90), t));
            t += ticks;
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, note, 0), t));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Type 0 allows only one track, which is why the sequence has just the one made above.
        MidiSystem.write(sequence, 0, out);
        return out.toByteArray();
    }
}
