/*
 * Drives the app's screens in Robolectric to check playlists, then reads back list rows and the
 * lists held by the MusicManager singleton. Two helpers press an add-to-playlist button. One names
 * a new playlist through two dialogs in a row. The other picks the first playlist already listed.
 * The first test builds two playlists from the main, music and library screens and plays a song
 * from one playlist's screen. The second test starts the splash screen and its tracking service,
 * plays two album songs, then removes the task and restarts the process to check what came back.
 */
package com.galtevan.appdevelopment.zebspkremote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevan.appdevelopment.zebspkremote.Activities.PlayListInfoActivity;
import com.galtevan.appdevelopment.zebspkremote.Helpers.AppTrackingService;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The add-to-playlist dialogs, the Playlists tab with Recents first, a playlist played from
 * its screen, and the current list and recents kept over a restart.
 */
public class PlaylistTest extends AppTest {

    /**
     * Returns the view itself if it is an EditText. Otherwise it searches the children in order,
     * depth first, and returns the first match. A leaf that is not a ViewGroup ends the loop at
     * once, and a tree with no EditText gives null.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Presses the screen's add-to-playlist button and creates a playlist of that name.
     */
    static void addToNewPlaylist(Activity screen, int button, String name) {
        tap(screen.findViewById(button));
        idle(100);
        // The positive button of the first dialog takes the new-playlist path, so the name dialog
        // that follows becomes the latest dialog.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idle(100);
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name goes into the first EditText found in the name dialog's window, since the field
        // is looked up by type and not by id.
        editText(nameDialog.getWindow().getDecorView()).setText(name);
        tap(nameDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        idle(100);
    }

    /**
     * Presses the screen's add-to-playlist button and picks the first playlist listed.
     */
    static void addToFirstPlaylist(Activity screen, int button) {
        tap(screen.findViewById(button));
        idle(100);
        // Existing playlists are rows of the dialog's list view, and row 0 is the first one
        // listed.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        tap(list.getChildAt(0));
        idle(200); // a list takes the tap once its row has shown it pressed
        // The toast confirms the song went in, so a missed tap fails here rather than at a later
        // count.
        assertEquals("PlayList Successfully Added!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Maps songs to their album song names in the same order, so whole lists compare as plain
     * strings.
     */
    static List<String> titles(List<MusicFile> songs) {
        List<String> titles = new ArrayList<>();
        for (MusicFile song : songs) titles.add(song.getAlbumSongName());
        return titles;
    }

    /**
     * Reads the text view of a row that has been laid out. findViewByPosition gives null for a row
     * not laid out, so only rows on screen can be read this way.
     */
    static String rowText(RecyclerView list, int row, int textView) {
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(textView)).getText().toString();
    }

    @Test
    public void songsAddedToAPlaylistShowThereAndPlayFromItsScreen() throws Exception {
        FirstActivity main = launchMain();
        dragPanel(main, 300); // the add-to-playlist button is in the panel
        // Road Trip gets the song on show before any next tap: Blue Harbour, as the final list
        // check shows.
        addToNewPlaylist(main, R.id.banner_play_list_button, "Road Trip");
        tap(main.findViewById(R.id.next_right_button));
        tap(main.findViewById(R.id.main_pause_button)); // Copper Sky played: a recent
        // Road Trip is the only playlist at this point, so the first row is Road Trip and Copper
        // Sky joins it.
        addToFirstPlaylist(main, R.id.banner_play_list_button);
        tap(main.findViewById(R.id.next_right_button)); // Evening Raga, the newest recent
        back(main); // the panel closes
        idle(500);

        tap(main.findViewById(R.id.music_play));
        MusicActivity music = next(main);
        // Evening Raga, still the current song, joins Road Trip, which is still the only playlist.
        addToFirstPlaylist(music, R.id.add_play_list_btn);
        tap(music.findViewById(R.id.music_play_list));
        MusicOptionActivity library = next(music);
        dragPanel(library, 60);
        // A second playlist, Calm, brings the tab to three rows with Recents.
        addToNewPlaylist(library, R.id.second_banner_play_list_button, "Calm");
        back(library); // the panel closes
        idle(500);
        tap(library.findViewById(R.id.music_song));
        tap(library.findViewById(R.id.music_playlist)); // the tab again, with the new playlist
        idle(100);

        RecyclerView playlists = library.findViewById(R.id.playlist_list_recyclerView);
        assertEquals(3, playlists.getAdapter().getItemCount());
        assertEquals("Recents", rowText(playlists, 0, R.id.play_list_name_text_view));
        // Road Trip and Calm can come in either order after Recents, so Road Trip's row is found
        // by name. If row 1 isn't Road Trip, it must be row 2.
        int roadTrip = rowText(playlists, 1, R.id.play_list_name_text_view).equals("Road Trip") ? 1 : 2;

        tap(playlists.getLayoutManager().findViewByPosition(0));
        PlayListInfoActivity recents = next(library);
        // Recents run newest first and hold only the two songs played after launch, not Blue
        // Harbour.
        assertEquals(List.of("Evening Raga", "Copper Sky"), titles(recents.getIntent().<MusicFile>getParcelableArrayListExtra("songList")));

        tap(playlists.getLayoutManager().findViewByPosition(roadTrip));
        PlayListInfoActivity playlist = next(library);
        RecyclerView songs = playlist.findViewById(R.id.playlist_info_recycler_view);
        assertEquals(3, songs.getAdapter().getItemCount());
        // Row 1 is the second song added to Road Trip.
        assertEquals("Copper Sky", rowText(songs, 1, R.id.song_name_txtview));
        // Tapping the row plays Copper Sky and makes the whole playlist, in the order the songs
        // were added, the current list.
        tap(songs.getLayoutManager().findViewByPosition(1));
        assertEquals("Copper Sky", playing());
        assertEquals(List.of("Blue Harbour", "Copper Sky", "Evening Raga"), titles(MusicManager.getInstance().getMusicManagerCurrentPlayList()));
        assertEquals("Copper Sky", ((TextView) library.findViewById(R.id.main_song_title)).getText().toString());
    }

    @Test
    public void theCurrentListAndRecentsAreBackAfterARestart() throws Exception {
        // The splash screen starts the tracking service. The service's intent is read from the
        // shadow application and built into a service, so the test holds a service made from the
        // same intent the app started.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        AppTrackingService service = Robolectric.buildService(AppTrackingService.class, started).create().startCommand(0, 1).get();
        FirstActivity main = launchMain();
        tap(main.findViewById(R.id.music_play));
        MusicActivity music = next(main);
        tap(music.findViewById(R.id.music_play_list));
        MusicOptionActivity library = next(music);
        tap(library.findViewById(R.id.music_album));
        idle(100);
        tap(((RecyclerView) library.findViewById(R.id.album_list_recyclerView)).getLayoutManager().findViewByPosition(0));
        Activity album = next(library); // Coastline: Blue Harbour, Monsoon Drive
        // Playing the first album song and then the second makes the album the current list and
        // Monsoon Drive the newest recent.
        tap(((RecyclerView) album.findViewById(R.id.info_song_list_recyclerView)).getLayoutManager().findViewByPosition(0));
        tap(((RecyclerView) album.findViewById(R.id.info_song_list_recyclerView)).getLayoutManager().findViewByPosition(1));

        // The service hears the task removal with the intent it was started with. After that the
        // process restarts and a fresh main screen is launched.
        service.onTaskRemoved(started);
        restartProcess();
        splash.finish();
        launchMain();
        // After the restart the album order, the newest-first recents and the last song played all
        // come back.
        assertEquals(List.of("Blue Harbour", "Monsoon Drive"), titles(MusicManager.getInstance().getMusicManagerCurrentPlayList()));
        assertEquals(List.of("Monsoon Drive", "Blue Harbour"), titles(MusicManager.getInstance().getMusicManagerRecentsList()));
        assertEquals("Monsoon Drive", playing());
    }
}
