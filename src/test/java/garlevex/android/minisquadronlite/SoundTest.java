/*
 * Checks sound effects, music and the WAD reader. Effects and music come either from the app's
 * assets and raw resources or from the SD data dir that WadFileReader.GetSDDataDir gives for the
 * package. Write and Read put test files into that dir and read them back. Wad builds small WAD
 * files with known offsets, in a temporary folder that each test empties afterwards.
 */
package garlevex.android.minisquadronlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

import com.garlevex.android.coregame.GameActivity;
import com.garlevex.android.coregame.SoundPlayerBase;
import com.garlevex.android.coregame.SoundPlayerSoundPool;
import com.garlevex.android.coregame.WadFileReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SoundTest
{
	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	static File Write(File file, String content) throws IOException
	{
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes());
		return file;
	}

	static String Read(File file) throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * Gives a file in this package's SD data dir, where the sound player and the WAD extraction
	 * both look.
	 */
	static File SDFile(String name)
	{
		return new File(WadFileReader.GetSDDataDir(RuntimeEnvironment.getApplication().getPackageName()), name);
	}

	@Test
	public void effectsLoadFromAssetsOrTheSDDataDirAndPlayOnlyWhileTheGameIsInFront() throws IOException
	{
		// boom.wav is written to the SD data dir before the start, so effect.wav has to come from
		// the assets.
		File sd_effect = Write(SDFile("boom.wav"), "boom");
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		SoundPlayerSoundPool sound = (SoundPlayerSoundPool)game.get().mSoundPlayer;
		int asset_slot = sound.LoadAudioFile("effect.wav");
		int sd_slot = sound.LoadAudioFile("boom.wav");
		// Loading a name again returns its slot rather than taking a new one.
		assertEquals(asset_slot, sound.LoadAudioFile("effect.wav"));
		assertNotEquals(asset_slot, sd_slot);
		// A return of 1 means the sample started. The SD effect is played from its file path.
		assertEquals(1, sound.PlayAudioSample(asset_slot, 0));
		assertEquals(1, sound.PlayAudioSample(sd_slot, 0));
		assertTrue(shadowOf(sound.GameSounds).wasPathPlayed(sd_effect.getPath()));
		// Playing a name that exists nowhere gives -1.
		assertEquals(-1, sound.PlayAudioSample(sound.LoadAudioFile("missing.wav"), 0));
		// This loop brings the distinct names asked for to 60: effect, boom, missing and other3 to
		// other59. After that, even an existing SD file gets -1.
		for (int i = 3; i < 60; i++)
			sound.LoadAudioFile("other" + i + ".wav");
		Write(SDFile("one_too_many.wav"), "late");
		assertEquals(-1, sound.LoadAudioFile("one_too_many.wav"));
		// Pausing sets WaitForActivity, so an effect that is already loaded no longer plays.
		game.pause();
		assertEquals(-1, sound.PlayAudioSample(asset_slot, 0));
	}

	/**
	 * Replaces SoundPool.setRate so that the last rate set is kept in a static field the test can
	 * read.
	 */
	@Implements(SoundPool.class)
	public static class RateRecordingSoundPool extends ShadowSoundPool
	{
		static float sRate;

		@Implementation
		protected void setRate(int stream_id, float rate)
		{
			sRate = rate;
		}
	}

	@Test
	@Config(shadows = RateRecordingSoundPool.class)
	public void pitchIsClampedAndTinyMusicVolumeChangesAreIgnored()
	{
		SoundPlayerBase sound = GameRun.Start().mSoundPlayer;
		// Pitch scales are kept between 0.5 and 2.0. 3.0 gives 2.0, 0.1 gives 0.5, and 1.5 passes
		// unchanged.
		sound.SetStreamPitchScale(1, 3.0f);
		assertEquals(2.0f, RateRecordingSoundPool.sRate, 0);
		sound.SetStreamPitchScale(1, 0.1f);
		assertEquals(0.5f, RateRecordingSoundPool.sRate, 0);
		sound.SetStreamPitchScale(1, 1.5f);
		assertEquals(1.5f, RateRecordingSoundPool.sRate, 0);
		sound.SetMusicVolume(0.5f);
		// A change of 0.00005 is not applied, so MusicVolume stays at 0.5.
		sound.SetMusicVolume(0.50005f);
		assertEquals(0.5f, sound.MusicVolume, 0);
	}

	/**
	 * Reads the private MusicPlayer field by reflection. It is null once the activity has been
	 * destroyed.
	 */
	static MediaPlayer Music(SoundPlayerBase sound)
	{
		return ReflectionHelpers.getField(sound, "MusicPlayer");
	}

	@Test
	public void musicPlaysFromTheRawResourceOrTheSDDataDirAndFollowsTheActivity() throws IOException
	{
		Uri sd_music = Uri.fromFile(Write(SDFile("tune.mp3"), "tune"));
		// Each data source needs media info registered before the shadow player can prepare it.
		// Both are given a duration of 1000 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), sd_music),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// intro.mp3 is matched to the raw resource intro, which is addressed by an
		// android.resource URI holding its id.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://garlevex.android.minisquadronlite/" + R.raw.intro),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		SoundPlayerBase sound = game.get().mSoundPlayer;
		sound.LoadMusic("intro.mp3");
		sound.PlayMusic(1);
		assertTrue(Music(sound).isPlaying());
		// The first play does not loop.
		assertFalse(Music(sound).isLooping());
		sound.LoadMusic("tune.mp3");
		sound.PlayMusic(1);
		// tune.mp3 plays from the SD file written above.
		assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), sd_music), shadowOf(Music(sound)).getDataSource());
		game.pause();
		assertFalse(Music(sound).isPlaying());
		// Resuming starts the music again, and it now loops.
		game.resume();
		assertTrue(Music(sound).isPlaying());
		assertTrue(Music(sound).isLooping());
		sound.StopMusic();
		assertFalse(Music(sound).isPlaying());
		// Once the music is stopped, a pause and resume does not start it again.
		game.pause().resume();
		assertFalse(Music(sound).isPlaying());
		// Destroying the activity drops the player.
		game.pause().stop().destroy();
		assertNull(Music(sound));
	}

	@Test
	public void startExtractsTheMp3OfTheWadAssetToTheSDDataDir()
	{
		GameRun.Start();
		// The start leaves a theme.mp3 of 3 * 417 = 1251 bytes in the SD data dir, extracted from
		// the WAD among the assets.
		assertEquals(3 * 417, SDFile("theme.mp3").length());
	}

	/** A WAD of the given version after `skip` bytes of other data; entries as name, content, ... */
	File Wad(int version, int skip, String... entries) throws IOException
	{
		// The table is built in a 1000-byte little-endian buffer, so the header, names and
		// contents together must fit in it. The header is the magic int, the version and the entry
		// count. Version 2 adds two zero ints, which makes the header 20 bytes instead of 12.
		ByteBuffer table = ByteBuffer.allocate(1000).order(ByteOrder.LITTLE_ENDIAN);
		table.putInt(0x32444157).putInt(version).putInt(entries.length / 2);
		if (version >= 2)
			table.putInt(0).putInt(0);
		// Each entry header is 20 bytes plus its name: name length, name, offset, two lengths and
		// a zero. Contents therefore start after all the headers. In version 1 with a.mp3 and
		// c.ogg, AAA sits at 12 + 25 + 25 = 62 and C at 65.
		int offset = table.position();
		for (int i = 0; i < entries.length; i += 2)
			offset += 20 + entries[i].length();
		for (int i = 0; i < entries.length; i += 2)
		{
			int length = entries[i + 1].length();
			// Both length fields hold the content length. Offsets count from the start of the
			// table, not from the start of the file.
			table.putInt(entries[i].length()).put(entries[i].getBytes()).putInt(offset).putInt(length).putInt(length).putInt(0);
			offset += length;
		}
		for (int i = 1; i < entries.length; i += 2)
			table.put(entries[i].getBytes());
		// skip zero bytes come first, as for a WAD stored inside a larger file.
		byte[] file = new byte[skip + table.position()];
		System.arraycopy(table.array(), 0, file, skip, table.position());
		File wad = mTemp.newFile();
		Files.write(wad.toPath(), file);
		return wad;
	}

	@Test
	public void wadReaderReadsV1AndV2TablesAndExtractsFilesOfAType() throws IOException
	{
		for (int version = 1; version <= 2; version++)
		{
			File out = mTemp.newFolder();
			// The checks are that backslash names become subfolders, that only mp3 entries are
			// written, and that no up.mp3 appears in out's parent.
			new WadFileReader(Wad(version, 0, "a.mp3", "AAA", "sub\\b.mp3", "BB", "c.ogg", "C", "..\\up.mp3", "UP"))
					.ExtractFilesOfType("mp3", out.getPath(), false);
			assertEquals("AAA", Read(new File(out, "a.mp3")));
			assertEquals("BB", Read(new File(out, "sub/b.mp3")));
			assertFalse(new File(out, "c.ogg").exists());
			assertFalse(new File(out.getParentFile(), "up.mp3").exists());
		}
	}

	@Test
	public void wadInsideAFileExtractsByNameAndKeepsExistingFilesOfTheSameSize() throws IOException
	{
		File wad = Wad(2, 7, "a.mp3", "AAA", "b.mp3", "BB", "c.ogg", "C");
		// The reader is given offset 7 and the WAD's length within the file.
		WadFileReader reader = new WadFileReader(wad, 7, (int)wad.length() - 7);
		File out = mTemp.newFolder();
		// ExtractFile takes one entry by name and writes it to any path given.
		reader.ExtractFile("c.ogg", new File(out, "one.ogg").getPath());
		assertEquals("C", Read(new File(out, "one.ogg")));
		Write(new File(out, "a.mp3"), "old");
		Write(new File(out, "b.mp3"), "old");
		// Without overwrite, a.mp3 is kept because "old" has the same 3 bytes as AAA. b.mp3
		// differs in size from BB, at 2 bytes, and is replaced.
		reader.ExtractFilesOfType("mp3", out.getPath(), false);
		assertEquals("old", Read(new File(out, "a.mp3")));
		assertEquals("BB", Read(new File(out, "b.mp3")));
		// With overwrite, even the file of the same size is replaced.
		reader.ExtractFilesOfType("mp3", out.getPath(), true);
		assertEquals("AAA", Read(new File(out, "a.mp3")));
	}
}
