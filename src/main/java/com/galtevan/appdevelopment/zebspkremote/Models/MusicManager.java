/*
 * Serves as the single shared music controller for the app. It sends short byte commands to the
 * speaker over a Bluetooth LE characteristic, plays local files through one MediaPlayer, and holds
 * playlists, recents, device flags and the sound-effect chain in fields that screens read and
 * write through accessors. A track is loaded with setMusicWithMusicFile, which prepares the
 * player; onPrepared then builds an equalizer, bass boost, reverb and virtualizer on that player's
 * audio session and reapplies the settings saved in SharedPreferences. Resume and pause start and
 * stop a one-second Timer that counts played seconds, saves the position and notifies registered
 * listeners of time updates and completion. setPref must run before a track is loaded, and the
 * effect setters need a prepared track.
 */
package com.galtevan.appdevelopment.zebspkremote.Models;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.galtevan.appdevelopment.zebspkremote.Helpers.BLEBluetoothManager;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MusicManager implements MediaPlayer.OnPreparedListener
{
    /**
     * Created eagerly when the class loads; getInstance hands out this one object, so every screen
     * shares the same player, timer, effects and lists.
     */
    private static final MusicManager ourInstance = new MusicManager();

    /**
     * pref holds the saved equalizer state, which is applied again every time a track is prepared
     * */

    SharedPreferences pref;
    /**
     * Assigned only in setPref. setMusicWithMusicFile and the play timer write through it without
     * a null check, so both throw if setPref was never called.
     */
    SharedPreferences.Editor editor;
    boolean isMuteEnabled = false;

    public boolean isMuteEnabled() {
        return isMuteEnabled;
    }

    public void setMuteEnabled(boolean muteEnabled) {
        isMuteEnabled = muteEnabled;
    }

    public boolean isAppFirstStart() {
        return appFirstStart;
    }

    public void setAppFirstStart(boolean appFirstStart) {
        this.appFirstStart = appFirstStart;
    }

    public boolean appFirstStart = true;

    /**
     * Here askForSourceChange determines whether the user should be asked before the music source is changed */
    public boolean askForSourceChange = true;

    public boolean isAskForSourceChange() {
        return askForSourceChange;
    }

    public void setAskForSourceChange(boolean askForSourceChange) {
        this.askForSourceChange = askForSourceChange;
    }

    /**
     * this is the current connection source which can be BLUETOOTH  = 0 ;
     *                                                  AUX = 1 ;  INBUILT SPEAKER = 2
     *                                                  */
    public int getCurrentConnectionSource() {
        return currentConnectionSource;
    }

    public void setCurrentConnectionSource(int currentConnectionSource) {
        this.currentConnectionSource = currentConnectionSource;
    }

    int currentConnectionSource;


    public ArrayList<MusicFile> getMusicManagerRecentsList() {
        return musicManagerRecentsList;
    }

    public void setMusicManagerRecentsList(ArrayList<MusicFile> musicManagerRecentsList) {
        this.musicManagerRecentsList = musicManagerRecentsList;
    }

    ArrayList<MusicFile> musicManagerRecentsList = new ArrayList<>();

    public HashMap<String, String> getSongImageArray() {
        return songImageArray;
    }

    public void setSongImageArray(HashMap<String, String> songImageArray) {
        this.songImageArray = songImageArray;
    }

    public Boolean getMusicManagerIsSongPlaying() {
        return musicManagerIsSongPlaying;
    }

    public void setMusicManagerIsSongPlaying(Boolean musicManagerIsSongPlaying) {
        this.musicManagerIsSongPlaying = musicManagerIsSongPlaying;
    }

    /**
     * Only resume, pause and stop change this flag. It is separate from the static isSongPlaying,
     * which only its own setter changes.
     */
    Boolean musicManagerIsSongPlaying = false;
    HashMap<String ,String> songImageArray = new HashMap<String, String>();

    public ArrayList<MusicFile> getMusicManagerTotalSongList() {

        return musicManagerTotalSongList ;

    }

    public void setMusicManagerTotalSongList(ArrayList<MusicFile> musicManagerTotalSongList) {

        this.musicManagerTotalSongList = musicManagerTotalSongList;

    }

    ArrayList<MusicFile> musicManagerTotalSongList = new ArrayList<>();

    public Boolean getApplicationStartUp() {
        return isApplicationStartUp;
    }

    public void setApplicationStartUp(Boolean applicationStartUp) {
        isApplicationStartUp = applicationStartUp;
    }

    /**
     * Holds at most one running Timer, because startPlayTimer cancels any previous one before
     * creating a new Timer.
     */
    private Timer timer;

    Boolean isApplicationStartUp = true;

    public ArrayList<MusicFile> getMusicManagerCurrentPlayList() {
        return musicManagerCurrentPlayList;
    }

    public void setMusicManagerCurrentPlayList(ArrayList<MusicFile> musicManagerCurrentPlayList) {

        this.musicManagerCurrentPlayList = musicManagerCurrentPlayList;

    }

    ArrayList<MusicFile> musicManagerCurrentPlayList = new ArrayList<>();


    public Virtualizer getVirtualizer() {
        return virtualizer;
    }

    public void setVirtualizer(Virtualizer virtualizer) {
        this.virtualizer = virtualizer;
    }

    Virtualizer virtualizer ;

    public Equalizer getmEqualizer() {
        return mEqualizer;
    }

    public void setmEqualizer(Equalizer mEqualizer) {
        this.mEqualizer = mEqualizer;
    }

    public com.galtevan.appdevelopment.zebspkremote.Models.MusicManager.onMusicManagerDataChangedListener getMusicManagerDataChangedListener() {
        return musicManagerDataChangedListener;
    }

    public void setMusicManagerDataChangedListener(com.galtevan.appdevelopment.zebspkremote.Models.MusicManager.onMusicManagerDataChangedListener musicManagerDataChangedListener) {
        this.musicManagerDataChangedListener = musicManagerDataChangedListener;
    }

    /**
     * this listener receives song time updates, playlist changes and player actions from the Music Manager
     */
    com.galtevan.appdevelopment.zebspkremote.Models.MusicManager.onMusicManagerDataChangedListener musicManagerDataChangedListener  ;

    /**
     * The effect fields are replaced with new objects on every prepare. The effect setters
     * dereference them without null checks, so they only work once a track has been prepared.
     */
    public Equalizer mEqualizer ;

    public PresetReverb getPresetReverb() {
        return presetReverb;
    }

    public void setPresetReverb(PresetReverb presetReverb) {
        this.presetReverb = presetReverb;
    }

    public PresetReverb presetReverb;


    public int getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(int currentScreen) {
        this.currentScreen = currentScreen;
    }

    /**
     * this is the current Screen which will tell about that on which screen user currently on
     * CURRENT_SCREEN_MUSIC_MAIN = 0 // playing the music files
     * CURRENT_SCREEN_MUSIC_OPTION_VIEW = 1 // has opened music option view
     * CURRENT_SCREEN_MUSIC_EQUALIZER = 2 // user is on euqalizer screen
     */
    public static final int CURRENT_SCREEN_MUSIC_MAIN = 0,CURRENT_SCREEN_MUSIC_OPTION_VIEW = 1, CURRENT_SCREEN_MUSIC_EQUALIZER = 2;
    public int currentScreen = CURRENT_SCREEN_MUSIC_MAIN;


    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public SharedPreferences getPref() {
        return pref;
    }

    public void setPref(SharedPreferences pref) {
        this.pref = pref;
        // The editor is derived here from the given preferences, so replacing pref also replaces
        // the editor the timer writes through.
        editor = pref.edit();
    }

    public onMusicManagerUpdateDataChangeListener getMusicManagerUpdateDataChangeListener() {
        return musicManagerUpdateDataChangeListener;
    }

    public void setMusicManagerUpdateDataChangeListener(onMusicManagerUpdateDataChangeListener musicManagerUpdateDataChangeListener) {
        this.musicManagerUpdateDataChangeListener = musicManagerUpdateDataChangeListener;
    }

    public onMusicOptionDataChangeListener getMusicOptionDataChangedListener() {
        return musicOptionDataChangedListener;
    }

    public void setMusicOptionDataChangedListener(onMusicOptionDataChangeListener musicOptionDataChangedListener) {
        this.musicOptionDataChangedListener = musicOptionDataChangedListener;
    }

    /**
     * currentTime counts whole seconds played and totalDuration is the track length in whole
     * seconds; each tick of the play timer compares the two.
     */
    int currentTime;
    int totalDuration;
    public onMusicManagerUpdateDataChangeListener musicManagerUpdateDataChangeListener;
    public onMusicOptionDataChangeListener musicOptionDataChangedListener;

    /**
     * this listener is notified when the music option data changes or playback completes
     */
    public interface   onMusicOptionDataChangeListener {

        /**
         * This no-argument form is what the play timer calls when a track reaches its end.
         */
        void onMusicOptionDataChanged();

        /**
         * Invoked through musicOptionActivityChangeData with the full song list and the chosen
         * index.
         */
        void onMusicOptionDataChanged(ArrayList<MusicFile> totalSongList, int songPos);

        boolean onTouch(View v, MotionEvent event);
    }

    public interface onMainViewDataChange
    {

    }

    /**
     * this listener is used to update the player view after playback completes and after the equalizer settings are applied
     */
    public interface onMusicManagerUpdateDataChangeListener
    {
        /**
         * Called from the play timer when a track completes, alongside the other two listeners.
         */
        void updatePlayerViewForPlayBackCompleted();
        /**
         * Called at the end of onPrepared after the saved effect state has been applied, unless an
         * exception was thrown first.
         */
        void updateEqualizerSettings();
        boolean onTouch(View v, MotionEvent event);
    }


    public int getCurrentPlaySource() {
        return currentPlaySource;
    }

    public void setCurrentPlaySource(int currentPlaySource) {
        this.currentPlaySource = currentPlaySource;
    }

    /**
     * USB is the default play source until setCurrentPlaySource changes it.
     */
    int currentPlaySource = CURRENT_PLAY_SOURCE_USB;

    public static final int CURRENT_PLAY_SOURCE_USB = 0, CURRENT_PLAY_SOURCE_SD_CARD = 1 ;

    public boolean getIsUSBSongPlaying() {
        return isUSBSongPlaying;
    }

    public void setIsUSBSongPlaying(boolean isUSBSongPlaying) {
        this.isUSBSongPlaying = isUSBSongPlaying;
    }

    boolean isUSBSongPlaying = false;

    public int getTotalTrackNumber() {
        return totalTrackNumber;
    }

    public void setTotalTrackNumber(int totalTrackNumber) {
        this.totalTrackNumber = totalTrackNumber;
    }

    int totalTrackNumber;


    public int getUSBPlayNumber() {
        return USBPlayNumber;
    }

    public void setUSBPlayNumber(int USBPlayNumber) {
        this.USBPlayNumber = USBPlayNumber;
    }

    int USBPlayNumber;


    public int getTotalTrackTime() {
        return totalTrackTime;
    }

    public void setTotalTrackTime(int totalTrackTime) {
        this.totalTrackTime = totalTrackTime;
    }

    int totalTrackTime;

    public int getCurrentTrackTime() {
        return currentTrackTime;
    }

    public void setCurrentTrackTime(int currentTrackTime) {

        this.currentTrackTime = currentTrackTime;

    }

    int currentTrackTime;

    public boolean isSDCardInserted() {
        return isSDCardInserted;
    }

    public void setSDCardInserted(boolean SDCardInserted) {
        isSDCardInserted = SDCardInserted;
    }

    boolean isSDCardInserted = false;

    public boolean isUSBInserted() {
        return isUSBInserted;
    }

    public void setUSBInserted(boolean USBInserted) {
        isUSBInserted = USBInserted;
    }


    boolean isUSBInserted = false;

    MediaPlayer mp ;

    public MediaPlayer getMp() {
        return mp;
    }

    public void setMp(MediaPlayer mp) {
        this.mp = mp;
    }

    public ArrayList<MusicFile> getTotalSongList() {
        return totalSongList;
    }

    public void setTotalSongList(ArrayList<MusicFile> totalSongList) {
        this.totalSongList = totalSongList;
    }

    /**
     * Starts null, unlike the musicManager* lists, which start empty; readers must handle null
     * until a list is set.
     */
    ArrayList<MusicFile> totalSongList ;


    public Boolean getSongPlaying() {
        return isSongPlaying;
    }

    public void setSongPlaying(Boolean songPlaying) {
        isSongPlaying = songPlaying;
    }

    /**
     * Static, unlike the other state, but the class is used as a singleton, so the difference does
     * not show. Resume, pause and stop do not update it.
     */
    static Boolean isSongPlaying = false ;


    public ArrayList<MusicFile> getCurrentPlayList() {

        return currentPlayList;

    }

    public void setCurrentPlayList(ArrayList<MusicFile> currentPlayList) {
        this.currentPlayList = currentPlayList;
    }

    ArrayList<MusicFile> currentPlayList  ;


    public int getAudioSessionID() {
        return audioSessionID;
    }

    public void setAudioSessionID(int audioSessionID) {
        this.audioSessionID = audioSessionID;
    }

    /**
     * Filled only by musicManagerUpdateCurrentPlayList, which copies it from the current player.
     */
    int audioSessionID ;


    public BassBoost getBassBoost() {
        return bassBoost;
    }

    public void setBassBoost(BassBoost bassBoost) {
        this.bassBoost = bassBoost;
    }

    public BassBoost bassBoost ;

    public static MusicManager getInstance() {
        return ourInstance;
    }




    /**
     * Null until setMusicCharacteristic is called; while it is null, every command method below
     * silently does nothing.
     */
    private BluetoothGattCharacteristic MusicCharacteristics;
    public BluetoothGattCharacteristic getMusicCharacteristics() {
        return MusicCharacteristics;
    }

    public void setMusicCharacteristic(BluetoothGattCharacteristic characteristic) {
        MusicCharacteristics=characteristic;

    }

    public static final int CURRENT_CONNECTION_SOURCE_BLUETOOTH = 0 , CURRENT_CONNECTION_SOURCE_AUX = 1 , CURRENT_CONNECTION_SOURCE_INBUILT_SPEAKER = 2 ;


    public void musicPlayer() {
        // Every command method follows this pattern: it puts the command bytes into the shared
        // characteristic with setValue, then writes it through the shared GATT connection. The
        // value must be set first, because the write sends whatever the characteristic holds at
        // that moment.
        if (MusicCharacteristics!=null){
            byte[] SwitchToMusic = new byte[] {1, 1}; //for switching to music.
            MusicCharacteristics.setValue(SwitchToMusic);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(MusicCharacteristics);
        }
    }

    /****************************************************I USBMusic methods ******************************************************************/

    public void musicManagerSwitchToUSBMode()
    {
        if (MusicCharacteristics!=null){
            byte[] SwitchToUSBMusic = new byte[] {1, 3}; //for switching to USB music.
            MusicCharacteristics.setValue(SwitchToUSBMusic);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(MusicCharacteristics);
        }
    }


    public void musicManagerSwitchToSDCardMode()
    {
        if (MusicCharacteristics!=null){
            byte[] SwitchToSDCardMusic = new byte[] {1, 2}; //for switching to SD card music.
            MusicCharacteristics.setValue(SwitchToSDCardMusic);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(MusicCharacteristics);
        }

    }

    //For Next Channel in Usb Music Mode ---
    public void UsbMusicnextChannel() {
        if (MusicCharacteristics!=null){
            byte[] nextchannel = new byte[] {2, 2}; //for Next_Track music.
            MusicCharacteristics.setValue(nextchannel);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(MusicCharacteristics);
        }

    }
    //For PreviousChannel in Usb Music Mode ---
    public void UsbMusicpreviouschannel() {
        if (MusicCharacteristics!=null){
            byte[] previouschannel = new byte[] {2, 3};
            MusicCharacteristics.setValue(previouschannel);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(MusicCharacteristics);

        }

    }

    //for play to pause in Usb Music Mode ---

    public void Usbplaytopause(){
        if (MusicCharacteristics!=null){

            byte[] playmusictopause = new byte[] {2, 1}; //for Play to Pause music.
            MusicCharacteristics.setValue(playmusictopause);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(MusicCharacteristics);
        }

    }

    /***************************************************MusicEqu AUX methods *******************************************************************************/
    public void switchToAuxCable()
    {
        if (MusicCharacteristics!=null){
            byte[] auxMusic = new byte[] {1, 4};  //for Auxcable  music.
            MusicCharacteristics.setValue(auxMusic);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(MusicCharacteristics);
        }

    }

    /**************************************************** MusicEqu Bluetooth methods**************************************************************************/
    public void switchToBluetooth()
    {
        if (MusicCharacteristics!=null){
            byte[] blueMusic = new byte[] {1, 5}; //for Bluetooth   music.
            MusicCharacteristics.setValue(blueMusic);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(MusicCharacteristics);
        }
    }

    public void musicManagerplaymusicnumber(int number)
    {

        if (MusicCharacteristics!=null){

            // The track number is packed big-endian into the last two bytes. For example, 300
            // gives 300 >> 8 = 1 and (byte) 300 = 44, so the payload is {2, 4, 1, 44}. Bits above
            // the low sixteen are dropped.
            byte[] playMusicNumber = new byte[] {2, 4, (byte) (number >> 8), (byte) number};

            MusicCharacteristics.setValue(playMusicNumber);


            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(MusicCharacteristics);

        }

    }

    /*******************************Start Music Manager *********************/

    final String MEDIA_PATH = MediaStore.Audio.Media.getContentUri("/Internal/shared/storage/Music").toString();

    private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

    public ArrayList<HashMap<String, String>> getSongsList(){

        File home = new File(MEDIA_PATH);

        // The same list object is cleared and refilled on each call, so a reference returned
        // earlier changes as well.
        songsList.clear();
        // listFiles gives null when the path is no folder that can be read.
        if (home.listFiles(new FileExtensionFilter()) != null && home.listFiles(new FileExtensionFilter()).length > 0) {
            // listFiles runs again for the loop, so the folder is scanned up to three times per
            // call.
            for (File file : home.listFiles(new FileExtensionFilter()))
            {
                HashMap<String, String> song = new HashMap<String, String>();
                // The title drops the last four characters of the file name; for example, song.mp3
                // (8 characters) becomes substring(0, 4), which is song.
                song.put("songTitle",
                        file.getName().substring(0, (file.getName().length() - 4)));
                song.put("songPath", file.getPath());

                // adding each song to SongList
                songsList.add(song);
            }
        }
        return songsList;
    }

    class FileExtensionFilter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            return  name.endsWith("") || name.endsWith("");
        }
    }

    /**
     * Keeps the most recent song first, with no duplicates by album song name. With [A, B, C],
     * playing B removes index 1 and reinserts B at 0, giving [B, A, C]. A new song D gives [D, A,
     * B, C]. Nothing here caps the length.
     */
    public void updateRecentsListWithMusicFile(MusicFile musicFile) {

        Boolean namePresent = false;
        int namePresentAt = 0;

        // When the list is null, the call does nothing.
        if (musicManagerRecentsList != null) {

            if(musicManagerRecentsList.size() == 0)
            {
                musicManagerRecentsList.add(musicFile);
            }else
            {
                for (MusicFile file : musicManagerRecentsList) {

                    // equals is called on the stored entry's name, so a stored entry with a null
                    // name throws here.
                    if (file.getAlbumSongName().equals(musicFile.getAlbumSongName())) {


                        namePresent = true;

                        break;
                    }

                    namePresentAt++;

                }

                // move an already listed song to the top
                if (namePresent == true) {
                    // The new object replaces the old entry, so the stored MusicFile becomes the
                    // one just passed in.
                    musicManagerRecentsList.remove(namePresentAt);
                    musicManagerRecentsList.add(0,musicFile);
                } else {
                    musicManagerRecentsList.add(0,musicFile);
                }

            }



        }
    }

    /**
     * Loads a track without starting it: it resets or creates the player, sets the source,
     * prepares it synchronously and zeroes the second counter. Exceptions are printed and
     * swallowed, so the counters and saved position are reset even if the source fails to load.
     */
    public void setMusicWithMusicFile(MusicFile musicFile) {

        if (mp == null)
        {
            mp = new MediaPlayer();
        }
        else
        {
            // An existing player is reset so it can take a new data source; a new player is
            // created only on first use.
            mp.reset() ;
        }

        if (mp.isPlaying())
        {
            mp.stop();
        }

        try
        {
            // Source failures are only logged; the following prepare then runs on a player whose
            // source may not be set.
            mp.setDataSource(musicFile.getSongPath());

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try
        {

            // The listener is registered before prepare, so onPrepared rebuilds the effects for
            // this player's session.
            mp.setOnPreparedListener(this);
            mp.prepare();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Restarts the counter for the new track. The duration is truncated to whole seconds, e.g.
        // 215500 ms times 0.001 gives 215.5, which becomes 215.
        currentTime = 0 ;
        // song duration is in milliseconds, the timer counts seconds
        totalDuration = Double.valueOf(((int) musicFile.getSongDuration() * 0.001)).intValue() ;
        // commit writes the reset position synchronously, while the timer ticks use the
        // asynchronous apply.
        editor.putInt("currentDuration",currentTime).commit();

    }

    /**
     * Requires a loaded player; unlike pause, it does not check mp for null, so
     * setMusicWithMusicFile must have run first.
     */
    public void musicManagerResumeMusic() {

        if (mp.isPlaying() == false)
        {
            musicManagerIsSongPlaying = true ;
                // The timer starts before playback, and its first tick runs with no delay, so the
                // counter advances by one as soon as play resumes.
                startPlayTimer();
            mp.start();
        }

    }

    /**
     * Does nothing when there is no player or it is already paused, which leaves the timer and the
     * counter untouched.
     */
    public void musicManagerPauseMusic() {

        if (mp != null)
        {
            if (mp.isPlaying() == true)
            {
                musicManagerIsSongPlaying = false ;
                stopPlayTimer();
                mp.pause();
            }
        }
    }

    /**
     * Stops the timer along with playback; a stopped player must be loaded again through
     * setMusicWithMusicFile before resuming.
     */
    public void musicManagerStopMusic() {

        if (mp.isPlaying())
        {
            musicManagerIsSongPlaying = false ;
            stopPlayTimer();
            mp.stop();
        }

    }

    /**
     * Any running timer is cancelled first, so calling this twice never produces two counters
     * ticking at once.
     */
    public void startPlayTimer()
    {
        if (timer != null) {
            timer.cancel() ;
            timer = null ;
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                    // Only the tick that makes currentTime exactly equal to totalDuration fires
                    // the completion callbacks. The timer is not cancelled there and keeps
                    // counting until stopPlayTimer runs.
                    currentTime++ ;
                    if (currentTime == totalDuration)
                    {
                        // All three completion listeners are notified, each only if it is
                        // registered.
                        if (musicManagerDataChangedListener != null) {
                            musicManagerDataChangedListener.musicManagerSongPlayBackCompleted();
                        }

                        if (musicManagerUpdateDataChangeListener != null)
                        {
                            musicManagerUpdateDataChangeListener.updatePlayerViewForPlayBackCompleted();
                        }

                        if (musicOptionDataChangedListener != null)
                        {
                            musicOptionDataChangedListener.onMusicOptionDataChanged();
                        }

                    }
                    else
                    {
                        // The position is saved only on ticks that are not the final one; with a
                        // totalDuration of 215, the last value saved is 214.
                        editor.putInt("currentDuration",currentTime).apply();
                    }

                    if (musicManagerDataChangedListener != null) {
                        // Time updates are sent on every tick, including the completion tick.
                        musicManagerDataChangedListener.updatedSongTime(currentTime);
                    }


                    Log.e("Song Timer : ", String.valueOf(currentTime));
            }
        };

        // A java.util.Timer runs its task on its own background thread, so the listener calls
        // above happen off the main thread. A delay of 0 and a period of 1000 ms make the first
        // tick immediate and the rest one second apart.
        timer = new Timer();

        // tick once per second
        timer.scheduleAtFixedRate(timerTask,0,1000);

    }

    /**
     * Safe to call when no timer is running; it only clears the field.
     */
    public void stopPlayTimer()
    {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Takes a position in seconds. The millisecond value comes from dividing by 0.001 and
     * truncating with intValue.
     */
    public void musicManagerMusicSeekToPosition(int timeAt)
    {
        // seconds to milliseconds
        Double time = timeAt / 0.001 ;
        mp.seekTo(time.intValue());
        // Moving the counter keeps the timer's count and completion check aligned with the new
        // position.
        currentTime = timeAt ;
    }

    /**
     * Requires a registered data listener and a loaded player, since neither is checked for null.
     * The audio session id is cached after the listener runs.
     */
    public void musicManagerUpdateCurrentPlayList(ArrayList<MusicFile> totalSongList, int songPos)
    {
        musicManagerDataChangedListener.updateCurrentPlayList(totalSongList, songPos);
        audioSessionID = mp.getAudioSessionId();
    }

    /**
     * These action methods only relay the request to the registered data listener. They do not
     * null-check it, so a screen must register before any of them is called.
     */
    public void musicActivityPlayPauseSong() {
        musicManagerDataChangedListener.playPauseAction();
    }

    public void musicActivityPlayNextSong() {
        musicManagerDataChangedListener.playNextSongAction();
    }

    public void musicActivityPlayPreviousSong() {
        musicManagerDataChangedListener.playPreviousSongAction();
    }

    /**
     * Relays to the option listener without a null check.
     */
    public void musicOptionActivityChangeData(ArrayList<MusicFile> totalSongList, int songPos) {
        musicOptionDataChangedListener.onMusicOptionDataChanged(totalSongList, songPos);
    }

    public void musicManagerUpdateMusicUI()
    {
        musicManagerDataChangedListener.updateMusicUI();
    }

    /**
     * updatedSongTime and musicManagerSongPlayBackCompleted are called from the timer thread, so
     * implementations must move to the main thread before touching views.
     */
    public interface onMusicManagerDataChangedListener
    {
        void updatedSongTime(int timeAt);
        void updateCurrentPlayList(ArrayList<MusicFile> totalSongList, int index);
        void playNextSongAction();
        void playPreviousSongAction();
        void playPauseAction();
        void updateMusicUI();
        void musicManagerSongPlayBackCompleted();

    }

    /**
     * Builds a fresh effect chain on the prepared player's session (the parameter shadows the
     * field) and reapplies the saved equalizer state. Any failure falls to the outer catch, which
     * leaves effects created before the failure assigned and skips the settings callback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        try {

            mEqualizer =  new Equalizer(0,mp.getAudioSessionId());
            bassBoost  = new BassBoost(0,mp.getAudioSessionId());
            presetReverb = new PresetReverb(0,mp.getAudioSessionId());
            virtualizer = new Virtualizer(0,mp.getAudioSessionId());
            // Preset 0 is applied first as the base, so on the custom path bands 0 to 2 keep
            // preset 0's levels and only bands 3 and 4 are overwritten.
            mEqualizer.usePreset((short) 0);

            boolean equalizerState = false ;
            int bassState = 0 , trebleState = 0 , preset = 0 ;

            // When the keys are missing, the defaults give a disabled equalizer, levels of 0 and
            // stored preset 0, which is the custom mode.
            equalizerState = pref.getBoolean("isEqualizerEnabled",false);
            bassState = pref.getInt("BassState",0);
            trebleState = pref.getInt("TrebleState",0);
            preset = pref.getInt("SelectedPreset",0);

            if (equalizerState == true) {

                setEqualizerEnabled(true);

                // preset 0 means custom bass and treble levels
                if (preset != 0) {
                    // Stored presets are shifted down by one because 0 is reserved for custom; a
                    // stored 3 selects device preset 2.
                    mEqualizer.usePreset((short) (preset - 1));
                } else {
                    short minEQ = mEqualizer.getBandLevelRange()[0];
                    // Maps a treble level from 0 to 19 onto the band range: 0 gives the minimum,
                    // and 19 gives the minimum plus 3000. For 10, 30000 / 19 is 1578 after integer
                    // division, plus minEQ. Bands 3 and 4 both receive the same treble value.
                    mEqualizer.setBandLevel((short) 3, (short) ((trebleState * 3000) / 19 + minEQ));
                    mEqualizer.setBandLevel((short) 4, (short) ((trebleState * 3000) / 19 + minEQ));

                    try {
                        // Maps 0 to 19 onto the strength. 10 times 52.63158 is 526.3158, which
                        // becomes 526, and 19 gives 1000. Failures are only logged, so the
                        // equalizer stays enabled.
                        bassBoost.setStrength((short) (bassState * 52.63158f));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                setEqualizerEnabled(false);
            }

            // Lets the equalizer screen read the freshly applied state after every prepare,
            // whether the equalizer is on or off.
            if (musicManagerUpdateDataChangeListener != null)
            {
                musicManagerUpdateDataChangeListener.updateEqualizerSettings();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and independent of any player; it scans the device's effect list and returns true at
     * the first equalizer type found.
     */
    public static boolean hasEqualizer() {
        List<AudioEffect.Descriptor> descriptors = Arrays.asList(AudioEffect.queryEffects());
        for (AudioEffect.Descriptor descriptor : descriptors)
        {
            if(AudioEffect.EFFECT_TYPE_EQUALIZER.equals(descriptor.type))
            {
                return true;
            }
        }
        return false;
    }

    public void setEqualizerBassStrength(int value)
    {
        try {
            // Uses the same 0 to 19 scale as onPrepared, so live changes and reloaded settings
            // produce the same strength.
            bassBoost.setStrength((short)(value * 52.63158f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEqualizerBandLevel(int band, int value, short minimumEqualize)
    {
        // Same mapping as onPrepared, minimum plus value * 3000 / 19 in integer math. The caller
        // supplies the minimum, normally the first entry of getBandLevelRange.
        mEqualizer.setBandLevel((short)band,(short)(minimumEqualize+(value*3000)/19));
    }

    /**
     * The equalizer, bass boost and reverb switch together; the virtualizer is controlled
     * separately through setMusicEffect.
     */
    public void setEqualizerEnabled(boolean state)
    {

        if (state == true)
        {
            mEqualizer.setEnabled(true);
            bassBoost.setEnabled(true);
            presetReverb.setEnabled(true);
        }
        else
        {
            mEqualizer.setEnabled(false);
            bassBoost.setEnabled(false);
            presetReverb.setEnabled(false);
        }


    }

    public void setMusicEffect(boolean isMusicEffectOn)
    {

        // On devices where the virtualizer reports no strength support, the request is ignored and
        // the virtualizer keeps its current state.
        if (virtualizer.getStrengthSupported()) {

            if (isMusicEffectOn)
            {
                virtualizer.setEnabled(true);
            }
            else
            {
                virtualizer.setEnabled(false);
            }


        }

    }

    public void setEqualizerPreset(int index)
    {
        // The index goes straight to the device preset, without the minus-one shift that
        // onPrepared applies to stored presets.
        mEqualizer.usePreset((short)index);
    }

    public void setPlayBackSpeed(float value)
    {
        if (mp != null)
        {
            // The current params are read and modified, so the pitch already set is kept when the
            // speed changes; PlaybackParams needs API level 23 or later.
            mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(value));
        }
    }

    public void setPlayPitch(float value)
    {
        if (mp != null)
        {
            // Likewise keeps the current speed while changing the pitch.
            mp.setPlaybackParams(mp.getPlaybackParams().setPitch(value));
        }
    }


}
