/*
 * Builds detail description items for a locally stored movie, song or picture by querying the
 * Android MediaStore through a ContentResolver. createDetailedItem turns the query's path into a
 * Uri and picks a builder by item type. Each builder reads one row, fills a type-specific item
 * plus a shared DescriptionItem that holds the size and file extension, and returns null when the
 * query does not give exactly one row or throws. Songs take a second pass that scans the genres
 * for one listing the song's id. Pictures get their pixel size by decoding only the image bounds
 * from a file descriptor. One shared instance is handed out by getInstance.
 */
package com.brinotix.mediamanager.gui.description.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ContentType;
import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.DetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.MovieDetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.PictureDetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.SongDetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;
import java.util.Date;

public class LocalDetailDescriptionFactory {

	private static final LocalDetailDescriptionFactory mFactory = new LocalDetailDescriptionFactory();
	private static final String LOG_TAG = "LocalDetailDescriptionFactory";
	/**
	 * MediaStore date columns hold seconds while Date expects milliseconds, so 1_600_000_000 s
	 * becomes 1_600_000_000_000 ms.
	 */
	private static final long SEC_TO_MILISEC = 1000L;

	private LocalDetailDescriptionFactory() {

	}

	public static LocalDetailDescriptionFactory getInstance() {
		return mFactory;
	}

	public DetailDescriptionItem createDetailedItem(Context applicationContext,
			ItemQueryDto query) {
		Uri uri = Uri.parse(query.getPath().getPath());
		// Checks run in order: MOVIE, then the helper's song test, then PICTURE. Any other type
		// yields null. Calling equals on the literal keeps a null type from throwing.
		return "MOVIE".equals(query.getTypeOfItem()) ? createMovieDetailItem(
				uri, applicationContext)
				: LocalDescriptionHelper.isTypeSong(query) ? createSongDetailItem(
						uri, applicationContext)
						: "PICTURE".equals(query.getTypeOfItem()) ? createPictureDetailItem(
								uri, applicationContext) : null;
	}

	private DetailDescriptionItem createPictureDetailItem(Uri uri,
			Context applicationContext) {
		Log.d(LOG_TAG, "> createPictureDetailItem, uri = " + uri);
		PictureDetailDescriptionItem item = new PictureDetailDescriptionItem();
		String[] projection = new String[] { MediaStore.Images.Media.DATE_MODIFIED,
				MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.DATA };
		ContentResolver cr = applicationContext.getContentResolver();
		Cursor cursor = cr.query(uri, projection, null, null, null);
		try {
			// Only a single matching row is accepted; zero rows or several rows both give a null
			// result.
			if (cursor.getCount() == 1) {
				cursor.moveToFirst();
				int dateColumn = cursor
						.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
				int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
				int sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
				int pathcColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				long date = cursor.getLong(dateColumn);
				Date d = new Date(date * SEC_TO_MILISEC); // seconds to mili
				// Both dates come from DATE_MODIFIED, since the projection has no separate
				// creation column.
				item.setDateCreated(d);
				item.setDateLastModified(d);
				item.setName(cursor.getString(nameColumn));
				// The pixel size is not in the projection, so it is read by opening the image
				// itself through the same Uri.
				item.setResolution(getResolution(applicationContext, uri));

				DescriptionItem descriptionItem = new DescriptionItem();

				descriptionItem.setContentType(new ContentType("?", cursor
						.getLong(sizeColumn)));
				// The extension comes from the DATA file path, not from the title, which may lack
				// one.
				descriptionItem.setExtension(getExtension(cursor.getString(pathcColumn)));
				item.setDescriptionItem(descriptionItem);
				Log.d(LOG_TAG, "item.getName() = " + item.getName());
				Log.d(LOG_TAG, "item.getResolution() = " + item.getResolution());
				Log.d(LOG_TAG, "item.getDateCreated() = " + item.getDateCreated());
				Log.d(LOG_TAG, "item.getDateLastModified() = "
						+ item.getDateLastModified());
				Log.d(LOG_TAG, "< createPictureDetailItem, return item");
			} else {
				Log.d(LOG_TAG, "< createPictureDetailItem, return null");
				item = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
			Log.d(LOG_TAG, "< createPictureDetailItem, Exception, return null");
		} finally {
			// Runs on every path, including the early null and exception cases, so the cursor is
			// always handed back for closing.
			LocalDescriptionHelper.closeCursor(cursor);
		}
		return item;
	}

	private DetailDescriptionItem createSongDetailItem(Uri uri,
			Context applicationContext) {
		Log.d(LOG_TAG, "> createSongDetailItem, uri = " + uri);
		SongDetailDescriptionItem item = new SongDetailDescriptionItem();
		String[] projection = new String[] { Media.ARTIST, Media.TITLE, Media.ALBUM,
				Media.SIZE, Media.DURATION, Media.YEAR, Media._ID, Media.TRACK, Media.DATA };
		ContentResolver cr = applicationContext.getContentResolver();
		Cursor cursor = cr.query(uri, projection, null, null, null);
		try {
			if (cursor.getCount() == 1) {
				cursor.moveToFirst();
				int artistColumn = cursor.getColumnIndex(Media.ARTIST);
				int titleColumn = cursor.getColumnIndex(Media.TITLE);
				int sizeColumn = cursor.getColumnIndex(Media.SIZE);
				int albumcolumn = cursor.getColumnIndex(Media.ALBUM);
				int durationcolumn = cursor.getColumnIndex(Media.DURATION);
				int yearcolumn = cursor.getColumnIndex(Media.YEAR);
				int idcolumn = cursor.getColumnIndex(Media._ID);
				int trackcolumn = cursor.getColumnIndex(Media.TRACK);
				int pathcolumn = cursor.getColumnIndex(Media.DATA);
				item.setAlbum(cursor.getString(albumcolumn));
				item.setArtist(cursor.getString(artistColumn));
				item.setDuration(cursor.getString(durationcolumn));
				item.setTitle(cursor.getString(titleColumn));
				item.setYear(cursor.getString(yearcolumn));
				// A stored track of "0" is treated as no track and stored as null.
				if ("0".equals(cursor.getString(trackcolumn))) {
					item.setTrack(null);
				} else {
					item.setTrack(cursor.getString(trackcolumn));
				}

				DescriptionItem descriptionItem = new DescriptionItem();
				descriptionItem.setContentType(new ContentType("?", cursor
						.getLong(sizeColumn)));
				descriptionItem.setExtension(getExtension(cursor.getString(pathcolumn)));
				item.setDescriptionItem(descriptionItem);

				// Genre needs a separate lookup by the song's _ID. If no genre lists the song, the
				// item's genre stays unset.
				updateGenre(item, applicationContext,
						cursor.getString(idcolumn));
				Log.d(LOG_TAG, "item.getName() = " + item.getName());
				Log.d(LOG_TAG, "item.getDate() = " + item.getDate());
				Log.d(LOG_TAG, "item.getArtist() = " + item.getArtist());
				Log.d(LOG_TAG, "item.getTitle() = " + item.getTitle());
				Log.d(LOG_TAG, "item.getGenre() = " + item.getGenre());
				Log.d(LOG_TAG, "< createSongDetailItem, return item");

			} else {
				item = null;
				Log.d(LOG_TAG, "< createSongDetailItem, return null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
			Log.d(LOG_TAG, "< createSongDetailItem, Exception, return null");
		} finally {
			LocalDescriptionHelper.closeCursor(cursor);
		}
		return item;
	}

	/**
	 * Walks every genre row and, for each one, queries that genre's member Uri filtered by the
	 * song id. The first genre returning exactly one member row sets the item's genre and ends the
	 * scan. Exceptions are not caught here, so they reach the caller's catch, which nulls the
	 * whole song item.
	 */
	private void updateGenre(SongDetailDescriptionItem temp,
			Context applicationContext, String songId) {

		ContentResolver cr = applicationContext.getContentResolver();
		Cursor gCur = cr.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null, null);
		Cursor cursor = null;
		try {
			gCur.moveToFirst();
			// look for the genre whose member list contains the song
			while (!gCur.isAfterLast()) {
				// Column 0 is the genre _ID because it comes first in the projection.
				Uri musicGenre = LocalDescriptionHelper.createGenreUri(gCur.getString(0));
				String[] projection = new String[] {Media.ARTIST, Media._ID};
				// The previous genre's member cursor is closed before the variable is overwritten,
				// so at most one member cursor is open at a time.
				LocalDescriptionHelper.closeCursor(cursor);
				cursor = cr.query(musicGenre, projection, "_id = ?", new String[] {songId}, null);
				if (cursor.getCount() == 1) {
					String genreName = gCur.getString(gCur.getColumnIndex("name"));
					temp.setGenre(LocalDescriptionHelper.getCorrectGenreName(genreName));
					// The early return still passes through finally, which closes both the genre
					// cursor and the last member cursor.
					return;
				}
				gCur.moveToNext();
			}
		} finally {
			LocalDescriptionHelper.closeCursor(gCur);
			LocalDescriptionHelper.closeCursor(cursor);
		}
	}

	private DetailDescriptionItem createMovieDetailItem(Uri uri,
			Context applicationContext) {
		Log.d(LOG_TAG, "> createMovieDetailItem, uri = " + uri);
		MovieDetailDescriptionItem item = new MovieDetailDescriptionItem();
		String[] projection = new String[] { MediaStore.Video.Media.DATE_MODIFIED,
				MediaStore.Video.Media.TITLE, MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION,
				MediaStore.Video.Media.DATA};
		ContentResolver cr = applicationContext.getContentResolver();
		Cursor cursor = cr.query(uri, projection, null, null, null);
		try {
			if (cursor.getCount() == 1) {
				cursor.moveToFirst();
				int dateColumn = cursor
						.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
				int nameColumn = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
				int sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
				int durationColumn = cursor
						.getColumnIndex(MediaStore.Video.Media.DURATION);
				int resolutionColumn = cursor
						.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
				int pathColumn = cursor
						.getColumnIndex(MediaStore.Video.Media.DATA);
				// The seconds-to-milliseconds conversion happens before building the Date, as in
				// the picture branch.
				long date = cursor.getLong(dateColumn) * SEC_TO_MILISEC;
				Date d = new Date(date);
				item.setDate(d);
				item.setName(cursor.getString(nameColumn));
				item.setDuration(cursor.getString(durationColumn));
				// The RESOLUTION column is a single "WIDTHxHEIGHT" string and is split into parts
				// before formatting.
				item.setResolution(formatNativeResolution(
						cursor.getString(resolutionColumn)));

				DescriptionItem descriptionItem = new DescriptionItem();

				descriptionItem.setContentType(new ContentType("?", cursor
						.getLong(sizeColumn)));
				descriptionItem.setExtension(getExtension(cursor.getString(pathColumn)));
				item.setDescriptionItem(descriptionItem);
				Log.d(LOG_TAG, "item.getName() = " + item.getName());
				Log.d(LOG_TAG, "item.getDuration() = " + item.getDuration());
				Log.d(LOG_TAG, "item.getResolution() = " + item.getResolution());
				Log.d(LOG_TAG, "item.getDate() = " + item.getDate());
				Log.d(LOG_TAG, "< createMovieDetailItem, return item");

			} else {
				item = null;
				Log.d(LOG_TAG, "< createMovieDetailItem, return null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
			Log.d(LOG_TAG, "< createMovieDetailItem, Exception, return null");
		} finally {
			LocalDescriptionHelper.closeCursor(cursor);
		}
		return item;
	}

	/**
	 * Splits on "x", so "1920x1080" gives "1920" and "1080" for the helper. A null input, or any
	 * string not splitting into exactly two parts such as "1920" or "1x2x3", yields null.
	 */
	private String formatNativeResolution(String resolution) {
		String nativeresolution = null;
		if (resolution != null) {
			String width = null;
			String heigth = null;
			String[] spplited = resolution.split("x");
			if (spplited.length == 2) {
				width = spplited[0];
				heigth = spplited[1];
				nativeresolution = LocalDescriptionHelper.formatResolution(width,
						heigth);
			}
		}
		return nativeresolution;
	}

	/**
	 * With inJustDecodeBounds set, the decoder only fills outWidth and outHeight and allocates no
	 * pixel data, which keeps the lookup cheap for large images. An IOException while opening
	 * leaves the result null. The descriptor is closed in finally whether or not decoding
	 * succeeds.
	 */
	private String getResolution(Context applicationContext, Uri uri) {
		String resolution = null;
		ParcelFileDescriptor inputPFD = null;
		ContentResolver cr = applicationContext.getContentResolver();
		try {

			inputPFD = cr.openFileDescriptor(uri, "r");
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(inputPFD.getFileDescriptor(), null,
					options);
			resolution = LocalDescriptionHelper.formatResolution(options.outWidth,
					options.outHeight);

		} catch (IOException ex) {
		} finally {
			if (inputPFD != null) {
				try {
					inputPFD.close();
				} catch (IOException ex) {
				}
			}
		}
		return resolution;
	}

	/**
	 * Returns the text after the last dot, so "/sdcard/song.mp3" gives "mp3". A path with no dot,
	 * or one ending in a dot such as "file.", gives null.
	 */
	private String getExtension(String path) {
		int c = path.lastIndexOf(".");
		return (c != -1) && (c != path.length() - 1) ? path.substring(c + 1) : null;
	}
}
