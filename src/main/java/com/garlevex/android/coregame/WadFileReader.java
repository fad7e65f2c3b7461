/*
 * Lists and extracts the entries of a little-endian archive that begins mOffset bytes into a file.
 * ReadWADFile walks the header (magic, version, entry count, plus two more ints from version 2 on)
 * and then the entry table, handing each entry's name, offset, two lengths and flags to a
 * listener. The extraction methods supply listeners that act on matching names: each reopens the
 * file, skips to mOffset plus the entry offset, and copies raw_length bytes out in 1024-byte
 * chunks.
 */
package com.garlevex.android.coregame;

import android.os.Environment;
import android.util.Log;

import com.google.common.io.Closeables;
import com.google.common.io.LittleEndianDataInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WadFileReader
{
	public static String TAG = "WadFileReader";
	File mWadFile;
	/**
	 * Byte position in mWadFile where the archive starts; the header read and every entry copy
	 * skip past it, so an archive stored inside a larger file can be read.
	 */
	int mOffset;
	int mSize;
	
	public WadFileReader(File file)
	{
		mWadFile = file;
		mOffset = 0;
		mSize = 0;
	}
	public WadFileReader(File file, int offset, int size)
	{
		mWadFile = file;
		mOffset = offset;
		mSize = size;
	}
	
	/**
	 * Builds android/data/<package_name>/files/ under external storage and tries to create it on
	 * every call; the directory is returned whether or not mkdirs succeeded.
	 */
	public static File GetSDDataDir(String package_name)
	{
		File sd_card = Environment.getExternalStorageDirectory(); 
		String data_dir_rel_path = "android/data/" + package_name + "/files/";
		File data_dir = new File(sd_card, data_dir_rel_path);
		data_dir.mkdirs();
		return data_dir;
	}
		
	static boolean ReadWADFileFromSDCard(
			String file_name, String package_name, WadFileReaderListener listener)
	{
		File file_to_read = new File(GetSDDataDir(package_name), file_name);
		WadFileReader reader = new WadFileReader(file_to_read);
		return reader.ReadWADFile(listener);
	}
	
	public static interface WadFileReaderListener
	{
		public void OnReadWadEntry(
				String name, int offset, int original_length,  
				int raw_length, int flags);
	}
	
	boolean ReadWADFile(WadFileReaderListener listener)
	{
		FileInputStream file_stream;
		LittleEndianDataInputStream data_stream;
		try {
			file_stream = new FileInputStream(mWadFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		}
		data_stream = new LittleEndianDataInputStream(file_stream);

		try {	
			data_stream.skip(mOffset);
			
			data_stream.readInt(); // magic
			int version_num = data_stream.readInt();
			int num_entries = data_stream.readInt();
			if (version_num >= 2){ // WAD v2 has two extra header values
				data_stream.readInt();
				data_stream.readInt();
			}
			
			for (int i = 0; i < num_entries; i++)
			{
				// Each table entry is an int byte count, then that many name bytes decoded with
				// the platform default charset, then offset, original length, raw length and
				// flags.
				int str_length = data_stream.readInt();
				byte[] charbuf = new byte[str_length];
				data_stream.read(charbuf);
				int file_offset = data_stream.readInt();
				int file_length = data_stream.readInt();
				int file_raw_length = data_stream.readInt();
				int flags = data_stream.readInt();
				if (listener != null)
					listener.OnReadWadEntry(new String(charbuf), file_offset, file_length, file_raw_length, flags);

			}
			
			data_stream.close();
		} catch (IOException e) {
			// Any IOException, including running out of data partway through the table, ends the
			// walk with false; entries reported before it have already reached the listener.
			Closeables.closeQuietly(data_stream);
			return false;
		}
		
		return true;	
	}
	
	/**
	 * Writes every entry whose name equals file_name exactly to output_path, creating or
	 * truncating it; if several entries share the name, the last one wins. Failures are only
	 * printed and nothing is returned.
	 */
	public void ExtractFile(final String file_name, final String output_path)
	{
		ReadWADFile(new WadFileReaderListener(){
			@Override
			public void OnReadWadEntry(String name, int offset, int original_length, int raw_length,  
					int flags) 
			{
				if (name.equals(file_name))
				{
					File output_file = new File(output_path);
					FileOutputStream file_out_stream = null;
					try {
						output_file.createNewFile();
						if (output_file.exists() == false)
							Log.w("WadReader", "Can't create output file on SD card: " + output_path);
						file_out_stream = new FileOutputStream(output_file);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					if (file_out_stream != null)
					{
						try {
							byte[] file_buffer = new byte[1024];
							FileInputStream in_stream;
							in_stream = new FileInputStream(mWadFile);
							
							in_stream.skip(mOffset + offset);
							// Copies exactly raw_length bytes, at most 1024 per pass: for 2500
							// bytes the reads are 1024, 1024 and 452, leaving 0. A raw_length of 0
							// makes one zero-length read and stops.
							int bytes_remaining = raw_length;
							int result;
							do
							{
								result = in_stream.read(file_buffer, 0, Math.min(bytes_remaining, file_buffer.length));
								if (result < 0)
									break; // the archive ends early
								file_out_stream.write(file_buffer, 0, result);
								bytes_remaining -= result;
							} while (bytes_remaining > 0);
							file_out_stream.close();
							in_stream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}								
				}
			}});

	}
	
	/**
	 * Extracts every entry whose name ends with file_extension (case-sensitive) under
	 * output_parent_path, keeping the entry's relative folders. Without overwrite, an existing
	 * file whose length equals the entry's original_length is left alone.
	 */
	public void ExtractFilesOfType(final String file_extension, final String output_parent_path, final boolean overwrite)
	{
		ReadWADFile(new WadFileReaderListener(){
			@Override
			public void OnReadWadEntry(String name, int offset, int original_length, int raw_length,  
					int flags) 
			{
				if (name.endsWith(file_extension))
				{
					// Require a platform-specific fix, the extracted name might be formatted
					// in DOS '\' directory seperators.
					String fixed_name = name.replace('\\', File.separatorChar);
					File file_to_extract = new File(fixed_name);
					File output_dir = new File(output_parent_path);
					output_dir.mkdirs();
					File output_file = new File(output_parent_path, file_to_extract.getPath());
					// Comparing canonical paths drops entries such as ..\x.png that resolve
					// outside the folder; the appended separator keeps a sibling such as /outer
					// from passing the prefix test for /out.
					try {
						// an entry may not leave the output folder
						if (!output_file.getCanonicalPath().startsWith(output_dir.getCanonicalPath() + File.separator))
							return;
					} catch (IOException e1) {
						return;
					}
					boolean do_extract = true;
					if (overwrite == false)
					{
						if (output_file.exists() && output_file.length() == original_length)
						{
							// an existing file is present with the same name and size.
							// Assume it is the same one.
							do_extract = false;
						}
					}
					if (do_extract)
					{
						// Make sure the parent directory exists.
						output_file.getParentFile().mkdirs();
						
						FileOutputStream file_out_stream = null;
						try {
							output_file.createNewFile();
							if (output_file.exists() == false)
								Log.w("WadReader", "Can't create output file on SD card: " + output_file.getPath());
							file_out_stream = new FileOutputStream(output_file);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						if (file_out_stream != null)
						{
							try {
								Log.d(TAG, "Extracting file " + fixed_name +
										" to " + output_file.getPath());
								byte[] file_buffer = new byte[1024];
								FileInputStream in_stream;
								in_stream = new FileInputStream(mWadFile);
								
								// Entry offsets count from the archive start, so with mOffset 4096
								// and offset 100 the copy begins at file byte 4196.
								in_stream.skip(mOffset + offset);
								int bytes_remaining = raw_length;
								int result;
								do
								{
									result = in_stream.read(file_buffer, 0, Math.min(bytes_remaining, file_buffer.length));
									if (result < 0)
										break; // the archive ends early
									file_out_stream.write(file_buffer, 0, result);
									bytes_remaining -= result;
								} while (bytes_remaining > 0);
								file_out_stream.close();
								in_stream.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
				}
			}});

	}

}
