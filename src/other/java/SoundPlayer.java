/*
 * Loads one Player per entry of a type array, opening resource i with an extension chosen by the
 * type code: 0 MIDI, 1 WAV, 2 MP3, 3 AMR. It plays at most one track at a time through
 * currentPlayer. loadPlayers must run before playTrack. A load that fails or has another code
 * leaves a null slot, which playTrack treats as silence.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/** Manages sound tracks stored on the client side, providing easy,
*   integer-based access.
*/


public class SoundPlayer {
    public void loadPlayers (int[] fileTypes) {
        players=new Player[fileTypes.length];
        for (int i=0;i<fileTypes.length;i++) {
            // Failures are caught per track, so one bad resource does not stop the remaining
            // tracks from loading.
            try {
                switch (fileTypes[i]) {
                case 0:
                    {
                        InputStream is =
                            Resources.open(i,".mid");
                        players[i] = Manager.createPlayer(is,"audio/midi");
                        // Realizing at load time does the media setup up front instead of when the
                        // track is first played.
                        players[i].realize();
                    } break;
                case 1:
                    {
                        InputStream is =
                            Resources.open(i,".wav");
                        players[i] = Manager.createPlayer(is,"audio/x-wav");
                        players[i].realize();
                    } break;
                case 2:
                    {
                        InputStream is =
                            Resources.open(i,".mp3");
                        players[i] = Manager.createPlayer(is,"audio/mpeg");
                        players[i].realize();
                    } break;
                case 3:
                    {
                        InputStream is =
                            Resources.open(i,".amr");
                        players[i] = Manager.createPlayer(is,"audio/amr");
                        players[i].realize();
                    } break;
                }
            } catch (IOException e) {
            } catch (MediaException e) {
            }
        }
    }
    public void release() {
        stopPlayback();
    }
    public void startPlayback() {
        try {
            if (currentPlayer != null) {
                currentPlayer.start();
            }
        } catch (MediaException e) {
        }
    }
    public void playTrack (int trackNumber,int loopCount) {

        // When disabled, any track already playing is left running.
        if (!enabled) {
            return;
        }

        // Only currentPlayer is tracked, so the previous track must be stopped before the
        // reference is replaced.
        stopPlayback ();

        // trackNumber must be within the array that loadPlayers built.
        currentPlayer = players[trackNumber];

        // A track whose load failed stays silent.
        if (currentPlayer == null) {
            return;
        }

        // In MMAPI a loop count of -1 repeats indefinitely, so 0 here means loop forever, while 1
        // plays once.
        if (loopCount==0) {
            loopCount=-1;
        }

        currentPlayer.setLoopCount(loopCount);
        startPlayback();

    }

    public void stopPlayback() {
        try {
            // The player is stopped only when it is in STARTED, so a player that is merely
            // realized or prefetched is left as it is.
            if (currentPlayer != null && currentPlayer.getState() == Player.STARTED)
            {
                currentPlayer.stop();
            }
        } catch (MediaException e) {
        }
    }

    boolean enabled=true;
    Player[] players;
    Player currentPlayer;

}
