package unnamed;

import com.garlevel.knighttestgame.GladiatorEscapeMidlet;

import javax.microedition.midlet.MIDlet;

public final class FacebookScreen {
    public static ContainerControl screen;
    public static int likeCount;

  /**
   * The images are loaded and put in cache slots 0 to 3 before the menu is read. The menu file
   * uses a 240 by 320 design size.
   */
  public static void show() {
    Config.likeButtonImage.unload();
    Config.facebookLogoImage.unload();
    Config.buttonImage.unload();
    Config.buttonPressedImage.unload();
    CacheRegistry.getInstance().putImage(0, Config.likeButtonImage.getImage());
    CacheRegistry.getInstance().putImage(1, Config.facebookLogoImage.getImage());
    CacheRegistry.getInstance().putImage(2, Config.buttonImage.getImage());
    CacheRegistry.getInstance().putImage(3, Config.buttonPressedImage.getImage());
    try {
      screen = UiUtil.loadMenu(SpriteData.readResource("/facebook.menuex"), 240, 320, Config.screenWidth, Config.screenHeight, MainCanvas.touchPressed);
    } catch (Exception e) {
      e.printStackTrace();
    }

    screen.setListener(new FacebookLinkHandler());
    likeCount = MainCanvas.likeCount;
    // State 19 shows this screen.
    MainCanvas.instance().setState(19);
  }

    /**
     * For the runs that show neither this screen nor the rate prompt: counts the run from the like
     * count restored from the "liked" record and exits, as this screen's exit control does.
     */
    public static void prepare() {
        likeCount = MainCanvas.likeCount;
        likeAndExit();
    }

    public static void likeAndExit() {
        // The counter is incremented before saving, so the first call stores "1". The application
        // then exits.
        GameUtils.saveRecord("liked", Integer.toString(++likeCount).getBytes());

        ((MIDlet) GladiatorEscapeMidlet.getInstance()).notifyDestroyed();
    }
}
