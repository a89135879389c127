/*
 * Holds an ordered list of songs with a cursor that moves one step at a time and returns null
 * instead of moving past either end, plus an optional name. As a Parcelable it writes the name,
 * the song count and each song, and restoring it keeps the songs but starts the cursor at the
 * first song.
 */
package com.brinotix.mediamanager.util.mediaplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Playlist implements Parcelable
{
	
	private List<Song> mSongsList;
	private int mCurrentIndex;
	private String mPlaylistName;
	
	public Playlist()
	{
		mSongsList = new ArrayList<Song>();
		mCurrentIndex = 0;
	}
	
	public void addSong(Song song)
	{
		mSongsList.add(song);
	}
	
	public Song getCurrentSong()
	{
		// The list must hold at least one song, since get on an empty list throws
		// IndexOutOfBoundsException.
		return mSongsList.get(mCurrentIndex);
	}
	
	public Song getNextSong()
	{
		// Steps first and undoes on overrun: with three songs and the cursor at 2 it moves to 3,
		// equals the size, goes back to 2 and returns null.
		mCurrentIndex++;
		if (mCurrentIndex == mSongsList.size())
		{
			mCurrentIndex--;
			return null;
		}
		return getCurrentSong();
	}
	
	public Song getPreviousSong()
	{
		// At the first song the cursor drops to -1, is restored to 0, and null signals that
		// nothing comes before it.
		mCurrentIndex--;
		if (mCurrentIndex < 0)
		{
			mCurrentIndex++;
			return null;
		}
		return getCurrentSong();
	}
	
	public void setPlaylistName(String playlistName)
	{
		mPlaylistName = playlistName;
	}
	
	public String getPlaylistName()
	{
		return mPlaylistName;
	}
	
	public boolean isEmpty()
	{
		return mSongsList.isEmpty();
	}
	
	/*********************************************/
	/********** Parcelable implementation ********/
	/*********************************************/
	
	public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>()
	{
		public Playlist createFromParcel( Parcel in )
		{
			return new Playlist( in );
		}

		public Playlist[] newArray( int size )
		{
			return new Playlist[ size ];
		}
	};
	
	private Playlist( Parcel in )
	{
		readFromParcel( in );
	}
	
	private void readFromParcel( Parcel in )
	{
		mPlaylistName = in.readString();
		int size = in.readInt();
		mSongsList = new ArrayList<Song>( size );
		Song song;
		for ( int i = 0 ; i < size ; i++ )
		{
			song = in.readParcelable( Song.class.getClassLoader() );
			mSongsList.add( song );
		}
		mCurrentIndex = 0;
	}
	
	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel( Parcel out, int flags )
	{
		out.writeString( mPlaylistName );
		int size = mSongsList.size();
		out.writeInt( size );
		for ( int i = 0 ; i < size ; i++ )
		{
			out.writeParcelable( mSongsList.get( i ), 0 );
		}
	}
	
	public void describe()
	{
		for ( int i = 0 ; i < mSongsList.size() ; i++ )
		{
			Log.e( "song "+i, mSongsList.get( i ).getPath() );
		}
	}

}
