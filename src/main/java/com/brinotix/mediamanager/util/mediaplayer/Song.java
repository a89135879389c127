/*
 * Read-only record of one track's artist, title, path, URI, size and thumbnail that Playlist
 * stores and that can be passed between components as a Parcelable.
 */
package com.brinotix.mediamanager.util.mediaplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class Song implements Parcelable
{
	
	private String mArtist;
	private String mTitle;
	private String mPath;
	private String mUri;
	private long mSize;
	private String mThumb;
	
	public Song(String artist, String title, String path, String uri, long size, String thumb)
	{
		mArtist = artist;
		mTitle = title;
		mPath = path;
		mUri = uri;
		mSize = size;
		mThumb = thumb;
	}
	
	public String getArtist()
	{
		return mArtist;
	}
	
	public String getTitle()
	{
		return mTitle;
	}
	
	public String getPath()
	{
		return mPath;
	}
	
	public String getUri()
	{
		return mUri;
	}
	
	public long getSize()
	{
		return mSize;
	}
	
	public String getThumb()
	{
		return mThumb;
	}
	
	/*********************************************/
	/********** Parcelable implementation ********/
	/*********************************************/
	
	public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>()
	{
		// Builds each Song directly from the parcel through the private constructor.
		public Song createFromParcel( Parcel in )
		{
			return new Song( in );
		}

		public Song[] newArray( int size )
		{
			return new Song[ size ];
		}
	};
	
	private Song( Parcel in )
	{
		readFromParcel( in );
	}
	
	private void readFromParcel( Parcel in )
	{
		// Fields are read in exactly the order writeToParcel writes them: four strings, a long,
		// then the thumbnail string. Changing one side without the other shifts every later value.
		mArtist = in.readString();
		mTitle = in.readString();
		mPath = in.readString();
		mUri = in.readString();
		mSize = in.readLong();
		mThumb = in.readString();
	}
	
	/**
	 * Zero means the parcel carries no file descriptors.
	 */
	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel( Parcel out, int flags )
	{
		out.writeString( mArtist );
		out.writeString( mTitle );
		out.writeString( mPath );
		out.writeString( mUri );
		out.writeLong( mSize );
		out.writeString( mThumb );
	}

}
