/*
 * Plays one track at a time on a single worker thread. loadTracks fills the track list and must
 * run before playTrack, which reads track priorities. playTrack applies mute, timing and priority
 * checks, records the requested index and wakes the worker through the shared lock; its first
 * accepted call starts the thread. The worker closes the previous Player, builds a new one from
 * the track's bytes or resource, starts it and waits again. The Player callbacks keep the playing
 * flag, which playTrack reads to refuse interruptions.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MusicPlayer implements Runnable, PlayerListener {
  /**
   * Static monitor shared by the worker loop, playTrack and toggleMute; the worker holds it except
   * while waiting, so those calls block until a player being built has started.
   */
  private static Object lock = new Object();
  private Vector tracks = new Vector();
  /**
   * Index into tracks of the last accepted request; the worker plays this index each time it
   * wakes.
   */
  private int currentTrack;
  private boolean muted = false;
  private Player player = null;
  private boolean playing = false;
  private static MusicPlayer instance;
  private static long lastPlayTime;
  private boolean threadStarted = false;

  private MusicPlayer() {
    instance = this;
  }

  /**
   * Muting stops the current player; unmuting plays nothing until the next playTrack call.
   */
  public final void toggleMute() {
    this.muted = !this.muted;
    if(this.muted) {
      // under the lock, so a player the thread is starting is stopped once it has started
      synchronized(lock) {
        this.stopPlayer();
      }
    }

  }

  public final void run() {
    synchronized(lock) {
      while (true) {
        // With no tracks loaded, the loop only waits for the next notify.
        if(this.tracks.size() != 0) {
          MusicTrack track = (MusicTrack)this.tracks.elementAt(this.currentTrack);
          // A track whose isRequired is false is skipped, and the current player is left running.
          if(track.isRequired()) {
            InputStream stream = null;
            try {
              this.stopPlayer();

              // External tracks play from their in-memory bytes; others are read as a class-path
              // resource named by path.
              if(track.isExternal()) {
                stream = new ByteArrayInputStream(track.getData());
              } else {
                stream = this.getClass().getResourceAsStream("/" + track.path);
              }

              // The MIME type comes from the file extension; anything other than wav or amr is
              // treated as MIDI, so "win.mid" and a resolved "bgMusic.mid" both take the last
              // branch.
              if(track.path.endsWith("wav")) {
                this.player = Manager.createPlayer(stream, "audio/x-wav");
              } else if(track.path.endsWith("amr")) {
                this.player = Manager.createPlayer(stream, "audio/amr");
              } else {
                this.player = Manager.createPlayer(stream, "audio/x-midi");
              }

              this.player.addPlayerListener(this);
              // A loop count of -1 repeats the track forever. Track 0 is marked with
              // setLooping(true) in loadTracks.
              if(MusicTrack.isLooping(track)) {
                this.player.setLoopCount(-1);
              }

              this.player.realize();
              this.player.start();
            } catch (Exception e) {
              try {
                // A failed create or start releases the player's resources; failures in that
                // cleanup are ignored.
                this.player.deallocate();
              } catch (Exception ignored) {
              }
            } catch (Error e) {
              try {
                this.player.deallocate();
              } catch (Exception ignored) {
              }

              // After an Error, such as running out of memory, a garbage collection is also
              // requested.
              System.gc();
            } finally {
              try {
                stream.close();
              } catch (Exception ignored) {
              }
            }
          }
        }

        try {
          // Releases the lock until playTrack notifies, then replays whatever currentTrack holds.
          lock.wait();
        } catch (Exception ignored) {
        }
      }
    }
  }

  public final void loadTracks() {
    try {
      this.tracks.addElement(new MusicTrack(this, "bgMusic.both", false));
      this.tracks.addElement(new MusicTrack(this, "win.mid", false));
      this.tracks.addElement(new MusicTrack(this, "lose.mid", false));
      ((MusicTrack)this.tracks.elementAt(0)).setLooping(true);
      // Higher numbers win: the win jingle (5) and the lose jingle (4) can interrupt the looping
      // background (1), but while a jingle plays the background is refused.
      this.setTrackPriority(0, 1);
      this.setTrackPriority(1, 5);
      this.setTrackPriority(2, 4);
      boolean amrSupported = false;
      String[] supportedFormats;
      // Passing null asks for the content types of every protocol; any type containing "amr", in
      // any letter case, counts as AMR support.
      if((supportedFormats = Manager.getSupportedContentTypes((String)null)) != null && supportedFormats.length > 0) {
        for(int i = 0; i < supportedFormats.length; ++i) {
          if(supportedFormats[i].toLowerCase().indexOf("amr") != -1) {
            amrSupported = true;
          }
        }
      }

      // ".both" tracks are resolved to the amr or midi variant
      int i;
      for(i = 0; i < this.tracks.size(); ++i) {
        MusicTrack track;
        if((track = (MusicTrack)this.tracks.elementAt(i)).path.endsWith("both")) {
          // Drops the four letters "both" and keeps the dot, so "bgMusic.both" becomes
          // "bgMusic.amr" or "bgMusic.mid".
          String baseName = track.path.substring(0, track.path.length() - 4);
          String name;
          if(amrSupported) {
            name = baseName + "amr";
          } else {
            name = baseName + "mid";
          }

          System.out.println("name: " + name);
          track.path = name;
        }
      }

      for(i = 0; i < this.tracks.size(); ++i) {
        ((MusicTrack)this.tracks.elementAt(i)).load();
      }
    } catch (Exception ignored) {
    }

  }

  private void setTrackPriority(int track, int priority) {
    ((MusicTrack)this.tracks.elementAt(track)).priority = priority;
  }

  private int getTrackPriority(int track) {
    return ((MusicTrack)this.tracks.elementAt(track)).priority;
  }

  /**
   * The first call also sets lastPlayTime to -1, so the first playTrack passes the 900 ms check.
   */
  public static synchronized MusicPlayer getInstance() {
    if(instance == null) {
      instance = new MusicPlayer();
      lastPlayTime = -1L;
    }

    return instance;
  }

  public final boolean isMuted() {
    return this.muted;
  }

  public final void setMuted(boolean muted) {
    this.muted = muted;
  }

  /**
   * Once stopped the player is closed and cannot restart; playing is cleared even if stop or close
   * throws.
   */
  public final void stopPlayer() {
    if(this.player != null) {
      // A closed player is not stopped again.
      if(this.player.getState() == Player.CLOSED) {
        return;
      }

      try {
        this.player.stop();
        this.player.close();
      } catch (Exception ignored) {
          // ignore
      } finally {
        this.playing = false;
      }

    }
  }

  public final void playTrack(int track) {
    // Within 900 ms of the last accepted request, a lower-priority track is dropped before the
    // lock is taken; for example, asking for the background (1) 500 ms after the win jingle (5)
    // does nothing and leaves lastPlayTime unchanged.
    if(System.currentTimeMillis() - lastPlayTime < 900L && this.getTrackPriority(this.currentTrack) > this.getTrackPriority(track)) {
      System.out.println("returned");
    } else {
      lastPlayTime = System.currentTimeMillis();
      synchronized(lock) {
        // Mute is checked after lastPlayTime is updated, so a muted request still restarts the 900
        // ms window.
        if(this.muted) {
          return;
        }

        // While a player runs, equal or lower priority requests are ignored; this also keeps
        // repeated requests for the looping background from restarting it.
        if(this.playing && this.getTrackPriority(this.currentTrack) >= this.getTrackPriority(track)) {
          return;
        }

        this.currentTrack = track;
        // Wakes a waiting worker; before the thread exists nobody waits, and the new thread plays
        // currentTrack on its first pass.
        lock.notifyAll();
        if(!this.threadStarted) {
          this.threadStarted = true;
          (new Thread(instance)).start();
        }

      }
    }
  }

  public final void playerUpdate(Player player, String event, Object data) {
    // Playing turns true on start and false on stop, end of media or error; other events leave it
    // as it is.
    if(event == "started") {
      this.playing = true;
    }

    if(event == "stopped" || event == "endOfMedia" || event == "error") {
      this.playing = false;
    }

  }

  public final boolean isPlaying() {
    return this.playing;
  }

  public final int getCurrentTrack() {
    return this.currentTrack;
  }
}
