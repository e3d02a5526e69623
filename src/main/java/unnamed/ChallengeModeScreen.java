/*
 * Builds the challenge-mode menu. It fills the shared CacheRegistry image slots 0 to 3 and loads
 * the "/challange_mode.menuex" resource for a 640 by 360 design at the current screen size. It
 * then sets the labels of children 14, 15, 17, 19 and 20 from the string table and attaches a
 * ChallengeModeListener. The registry is cleared at the end whether or not loading succeeded, so
 * the slots hold these images only during this call.
 */
package unnamed;

public final class ChallengeModeScreen {

  public static Menu currentScreen;

    public static void build() {
        CacheRegistry.getInstance().putImage(0, Config.boardImage);
        CacheRegistry.getInstance().putImage(0, MainCanvas.getImage("mode_borad"));
        CacheRegistry.getInstance().putImage(1, MainCanvas.getImage("splash_bg"));
        CacheRegistry.getInstance().putImage(2, MainCanvas.getImage("button_mid"));
        CacheRegistry.getInstance().putImage(3, MainCanvas.getImage("button_mid_p"));
        try {
                 // If loading throws, all label setup and the listener are skipped, and
                 // currentScreen keeps whatever value it had before.
                 currentScreen = UiUtil.loadMenu(SpriteData.readResource("/challange_mode.menuex"), 640, 360, Config.screenWidth, Config.screenHeight, MainCanvas.touchPressed);
                // Children are looked up by numeric id and cast directly, so a child of another
                // type fails the cast and ends the setup in the catch below.
                TextControl kolosseumButton = (TextControl) UiUtil.getChild(currentScreen, 17);
            kolosseumButton.setText(((String)MainCanvas.instance().getStrings().elementAt(79)));
                TextControl escapeButton = (TextControl) UiUtil.getChild(currentScreen, 15);
            // Two-line labels join two string-table entries with a newline; entry 20 is the second
            // line of both button 15 and button 14.
            escapeButton.setText(((String)MainCanvas.instance().getStrings().elementAt(19)) + "\n" + ((String)MainCanvas.instance().getStrings().elementAt(20)));
            System.out.println("(String)KnightTestCanvas.getInstance().getVectorText().elementAt(Text.TEXT_EASYESCAPE)==" + ((String)MainCanvas.instance().getStrings().elementAt(56)));
                TextControl skillButton = (TextControl) UiUtil.getChild(currentScreen, 14);
            skillButton.setText(((String)MainCanvas.instance().getStrings().elementAt(21)) + "\n" + ((String)MainCanvas.instance().getStrings().elementAt(20)));
            TextItem backText = (TextItem) UiUtil.getChild(currentScreen, 19);
            backText.setText(((String)MainCanvas.instance().getStrings().elementAt(17)));
            TextItem challengeText = (TextItem) UiUtil.getChild(currentScreen, 20);
            challengeText.setText(((String)MainCanvas.instance().getStrings().elementAt(84)));
                currentScreen.setListener(new ChallengeModeListener());
        } catch (Exception e) {
                e.printStackTrace();
        }
        CacheRegistry.getInstance().clearAll();
    }
}
