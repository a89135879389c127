package com.brinotix.mediamanager.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 *	Splits a character stream into the parts between delimiters:
 *  useDelimiter will to pre-setting delimiter; 
 *  hasNext is to judge whether a nextLine value can be return
 *  close is to final work
 *  
 *	given the input stream and its charset
 */	
public class SimpleScanner {
	
	private final int BUFFER_SIZE = 65536;
	private final InputStreamReader input;									
	private final StringBuffer currentReadStream;							
	
	private String currentSubstring,delimiter;				//substring between two delimiters and delimiter
	private boolean endOfStream;
	private boolean lastPart;
	private boolean firstRun;
	
	/**
	 * Charset errors are rethrown unchecked, so creating a scanner with an unknown charset fails
	 * immediately.
	 */
	public SimpleScanner(InputStream is, String charsetName){
		try {
			input = new InputStreamReader(is, charsetName);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		currentReadStream = new StringBuffer();
		firstRun = true;
	}
	
	public	void	useDelimiter(String limiter)	{
		delimiter = limiter;
	}
	
	/**
	 * Text before the first delimiter is dropped, and once the stream ends the remaining text is
	 * returned as one final part. useDelimiter must be called first, because a null delimiter
	 * makes indexOf throw.
	 */
	public boolean hasNext(){
		//the last part is still pending, so there is a next value
		if(lastPart){
			return true;
		}
		
		//if reached end of stream,return false
		if(endOfStream){
			return false;
		}
		
		int delimIndex = 0;
		// Reads more only when the buffer holds no delimiter, so whole parts already in the buffer
		// are served without blocking.
		if(currentReadStream.indexOf(delimiter)<0){	//when the buffer in stringBuilder doesn't contain any delimiter,can read into it
			char[] readInput = new char[BUFFER_SIZE];
			int realReadBytes = 0;
			try{
				while((realReadBytes = input.read(readInput))==0);		//blocked if endOfStream didn't reached but nothing read in nonblocking stream
			}catch(IOException e){
				e.printStackTrace();
				return false;
			}
			if(realReadBytes<=0){							//nothing read in blocked stream,that is,the endOfStream is reached
				currentSubstring = currentReadStream.toString();
				lastPart = true;
				return true;
			}
			try{
				currentReadStream.append(readInput, 0, realReadBytes);
			}catch(Exception e){
				return false;
			}
		}
		
		//there might be delimiter in first delimiter.length() characters after the end of previous substring.
		delimIndex = currentReadStream.indexOf(delimiter);
		// On the first run any delimiter falls through, so the header handling below can strip
		// the header together with the first delimiter.
		if(delimIndex>=0 && !firstRun){
			currentSubstring = currentReadStream.substring(0, delimIndex);
			currentReadStream.delete(0, delimiter.length()+delimIndex);
			return true;
		}
		
		//in the first run, we first delete the headerPart
		if(firstRun && delimIndex>=0){
			// Drops the header and the first delimiter on the first run, then looks for the next part.
			currentReadStream.delete(0, delimiter.length()+delimIndex);
			firstRun = false;
			return hasNext();
		}
		
		//in the following run,set hasNext to true only if there IS an substring between two delimiters.
		while(true){
			char[] readInput = new char[BUFFER_SIZE];
			int realReadBytes = 0;
			try{
				while((realReadBytes = input.read(readInput))==0);		//blocked if endOfStream didn't reached but nothing read in nonblocking stream
			}catch(IOException e){
				e.printStackTrace();
				return false;
			}
			if(realReadBytes <= 0){							//nothing read in blocked stream,that is,the endOfStream is reached,but the first delimiter do not appear
				currentSubstring = currentReadStream.toString();		//set the substring to the total characters in inputstream
				lastPart = true;
				return true;
			}
			try{
				currentReadStream.append(readInput, 0, realReadBytes);
			}catch(Exception e){
				return false;
			}
			
			if(currentReadStream.indexOf(delimiter)>=0){	//when the buffer in stringBuilder contains delimiter, stop read in.
				break;
			} 
		}
		if(firstRun){
			return hasNext();
		}
		int delimIndex2 = currentReadStream.indexOf(delimiter);
		currentSubstring = currentReadStream.substring(0, delimIndex2);
		currentReadStream.delete(0, delimiter.length()+delimIndex2);
		return true;
	}
	
	//content part between two delimiters.
	public String next(){
		// Marks the stream as finished only once the final part has been handed out.
		if(lastPart){
			endOfStream = true;
			lastPart = false;
		}
		return currentSubstring;
	}
	
	//may leave streamReader unclosed if scanner not closed.
	public void close() throws IOException {
		input.close();
	}
}
