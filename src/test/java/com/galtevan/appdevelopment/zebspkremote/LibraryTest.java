/*
 * Drives the library screen, reached from the main screen through the music screen. It checks what
 * the album, artist and song tabs list and play, and how each pick changes the current play list.
 * It also covers the mini player, the sliding panel's banner and "Up Next" list, a turn of the
 * phone and the equalizer button. openLibrary is shared with other test classes. The small helpers
 * tap rows or read labels by id on whichever screen is passed in. Titles run in title order, so
 * next and previous wrap between Night Market and Blue Harbour.
 */
package com.galtevan.appdevelopment.zebspkremote;

import static com.galtevan.appdevelopment.zebspkremote.PlaylistTest.rowText;
import static com.galtevan.appdevelopment.zebspkremote.PlaylistTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galtevan.appdevelopment.zebspkremote.Activities.AlbumInfoActivity;
import com.galtevan.appdevelopment.zebspkremote.Activities.ArtistInfoActivity;
import com.galtevan.appdevelopment.zebspkremote.Activities.EqualizerActivity;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The library screen's tabs, album and artist screens, banner buttons, mini player and
 * "Up Next" panel, and its equalizer button.
 */
public class LibraryTest extends AppTest {

    /**
     * Makes the same taps a user makes: the main screen's music button opens the music screen, and
     * its play list button opens the library. Each next call picks up the screen that the last tap
     * started. It is static and takes the test so that other test classes can open the library
     * too.
     */
    static MusicOptionActivity openLibrary(AppTest test) throws Exception {
        FirstActivity main = test.launchMain();
        tap(main.findViewById(R.id.music_play));
        MusicActivity music = next(main);
        tap(music.findViewById(R.id.music_play_list));
        return next(music);
    }

    private static void tapRow(Activity screen, int list, int row) {
        // The layout manager finds only rows it has laid out, so the row asked for has to be on
        // screen.
        tap(((RecyclerView) screen.findViewById(list)).getLayoutManager().findViewByPosition(row));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsGroupTheLibraryAndPlayWhatIsTapped() throws Exception {
        MusicOptionActivity library = openLibrary(this);

        tap(library.findViewById(R.id.music_album));
        idle(100);
        RecyclerView albums = library.findViewById(R.id.album_list_recyclerView);
        // Four albums come from the five songs, and Coastline is in row 0.
        assertEquals(4, albums.getAdapter().getItemCount());
        assertEquals("Coastline", rowText(albums, 0, R.id.album_name_txtview));
        tapRow(library, R.id.album_list_recyclerView, 0);
        AlbumInfoActivity album = next(library);
        assertEquals("Coastline", text(album, R.id.album_name_textView));
        // Row 1 of Coastline is Monsoon Drive. Playing it makes the album's two songs the current
        // play list, and the library's mini player shows the same title.
        tapRow(album, R.id.info_song_list_recyclerView, 1);
        assertEquals("Monsoon Drive", playing());
        assertEquals(List.of("Blue Harbour", "Monsoon Drive"), titles(MusicManager.getInstance().getMusicManagerCurrentPlayList()));
        assertEquals("Monsoon Drive", text(library, R.id.main_song_title));

        tap(library.findViewById(R.id.music_artist));
        idle(100);
        RecyclerView artists = library.findViewById(R.id.artist_list_recyclerView);
        // There are three artists, and row 2 is Vikram Iyer. His screen lists two rows, and row 1
        // opens the City Lights album screen.
        assertEquals(3, artists.getAdapter().getItemCount());
        assertEquals("Vikram Iyer", rowText(artists, 2, R.id.artist_name_txtview));
        tapRow(library, R.id.artist_list_recyclerView, 2);
        ArtistInfoActivity artist = next(library);
        assertEquals("Vikram Iyer", text(artist, R.id.artist_name_textView));
        assertEquals(2, ((RecyclerView) artist.findViewById(R.id.info_artist_song_list_recyclerView)).getAdapter().getItemCount());
        tapRow(artist, R.id.info_artist_song_list_recyclerView, 1);
        AlbumInfoActivity artistAlbum = next(artist);
        assertEquals("City Lights", text(artistAlbum, R.id.album_name_textView));

        tap(library.findViewById(R.id.music_song));
        idle(100);
        // The song tab lists all five titles. Row 2 is Evening Raga, and picking from this list
        // restores all five as the current play list.
        assertEquals(5, ((RecyclerView) library.findViewById(R.id.song_list_recyclerView)).getAdapter().getItemCount());
        tapRow(library, R.id.song_list_recyclerView, 2);
        assertEquals("Evening Raga", playing());
        assertEquals(5, MusicManager.getInstance().getMusicManagerCurrentPlayList().size());
    }

    @Test
    public void bannerButtonsOpenTheCurrentSongsAlbumAndArtist() throws Exception {
        MusicOptionActivity library = openLibrary(this);
        // Opens the panel so the second banner's album and artist buttons take taps. They act on
        // Blue Harbour, the song loaded at start.
        dragPanel(library, 300);
        tap(library.findViewById(R.id.second_banner_album_button));
        AlbumInfoActivity album = next(library);
        assertEquals("Coastline", text(album, R.id.album_name_textView));
        tap(library.findViewById(R.id.second_artist_button));
        ArtistInfoActivity artist = next(library);
        assertEquals("Asha Rao", text(artist, R.id.artist_name_textView));
        // The artist screen is handed that artist's songs in the "songList" extra, here Asha Rao's
        // two.
        List<MusicFile> songs = artist.getIntent().getParcelableArrayListExtra("songList");
        assertEquals(List.of("Blue Harbour", "Monsoon Drive"), titles(songs));
    }

    @Test
    public void miniPlayerAndUpNextPlayTheSongs() throws Exception {
        MusicOptionActivity library = openLibrary(this);
        assertEquals("Blue Harbour", text(library, R.id.main_song_title));
        // The mini player starts on Blue Harbour, and Copper Sky is the next title.
        assertEquals("Copper Sky", text(library, R.id.second_next_song_textView));
        // Nothing plays at start, so this tap starts play.
        tap(library.findViewById(R.id.main_pause_button));
        assertEquals(true, MusicManager.getInstance().getMp().isPlaying());
        tap(library.findViewById(R.id.next_right_button));
        assertEquals("Copper Sky", playing());
        assertEquals("Copper Sky", text(library, R.id.main_song_title));
        // Two steps back from Copper Sky: first Blue Harbour, then a wrap to the last title, Night
        // Market.
        tap(library.findViewById(R.id.previous_lift_button));
        tap(library.findViewById(R.id.previous_lift_button));
        assertEquals("Night Market", playing());
        assertEquals("Night Market", text(library, R.id.main_song_title));
        dragPanel(library, 300); // opened, so the banner and the "Up Next" list show
        // From Night Market the next title wraps to Blue Harbour.
        tap(library.findViewById(R.id.second_next_song_textView));
        assertEquals("Blue Harbour", playing());

        RecyclerView upNext = library.findViewById(R.id.second_banner_songs_recycler_view);
        tap(upNext.getLayoutManager().findViewByPosition(2)); // after Blue Harbour: Copper Sky, Evening Raga, Monsoon Drive
        assertEquals("Monsoon Drive", playing());
        assertEquals("Monsoon Drive", text(library, R.id.main_song_title));
        tap(library.findViewById(R.id.next_right_button)); // Next goes on from the song picked
        assertEquals("Night Market", playing());
        assertEquals("Night Market", text(library, R.id.main_song_title));
    }

    @Test
    public void theMiniPlayerGoesOnWithAListPickedInTheLibrary() throws Exception {
        MusicOptionActivity library = openLibrary(this);
        tap(library.findViewById(R.id.music_album));
        idle(100);
        tapRow(library, R.id.album_list_recyclerView, 0);
        AlbumInfoActivity album = next(library); // Coastline: Blue Harbour, Monsoon Drive
        tapRow(album, R.id.info_song_list_recyclerView, 0);
        // Back on the library, the current play list is still the album's two songs.
        back(album);

        // With the two-song list, Next goes from Blue Harbour to Monsoon Drive, then wraps to Blue
        // Harbour rather than going on to Copper Sky.
        tap(library.findViewById(R.id.next_right_button));
        assertEquals("Monsoon Drive", playing());
        assertEquals("Monsoon Drive", text(library, R.id.main_song_title));
        tap(library.findViewById(R.id.next_right_button));
        assertEquals("Blue Harbour", playing());
        assertEquals("Blue Harbour", text(library, R.id.main_song_title));
        // The song picked in the album is still playing, so this tap pauses it.
        tap(library.findViewById(R.id.main_pause_button));
        assertFalse(MusicManager.getInstance().getMp().isPlaying());
    }

    @Test
    public void aTurnOfThePhoneKeepsTheLibraryAndItsMiniPlayer() throws Exception {
        FirstActivity main = launchMain();
        tap(main.findViewById(R.id.music_play));
        MusicActivity music = next(main);
        tap(music.findViewById(R.id.music_play_list));
        // The library is built by hand from the started intent instead of through openLibrary, so
        // that its controller is kept for the configuration change.
        ActivityController<MusicOptionActivity> screen = Robolectric.buildActivity(MusicOptionActivity.class,
                shadowOf(music).getNextStartedActivity()).setup();
        idle(100);
        MusicOptionActivity library = screen.get();
        // Adds the landscape qualifier, and configurationChange then delivers it. The same
        // instance afterwards shows the library took the turn itself instead of being created
        // again.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        idle(500);
        assertTrue(screen.get() == library);
        tap(library.findViewById(R.id.next_right_button)); // the panel is placed for the turned screen
        assertEquals("Copper Sky", playing());
        tap(library.findViewById(R.id.music_song)); // and leaves the tabs free
        idle(100);
        assertEquals(5, ((RecyclerView) library.findViewById(R.id.song_list_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void theEqualizerButtonOpensTheEqualizer() throws Exception {
        MusicOptionActivity library = openLibrary(this);
        tap(library.findViewById(R.id.equalizer_button));
        // Only the started intent is checked, by its class name.
        assertEquals(EqualizerActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }
}
