package oracle.spatial.citygml.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/**
 * Reads text ranges of a file through a FileChannel obtained from java.io.FileInputStream.
 * 
 *
 */
public class FileStore {

	private FileChannel fileChannel;
	
    /**
     * Create an instance of FileChannel
     * 
     * @param xmlFile the file to read
     *            
     * @throws FileNotFoundException
     */
	public FileStore(File xmlFile) throws FileNotFoundException {
		fileChannel = new FileInputStream(xmlFile).getChannel();
	}

	/** 
	 * return a substring associated to child XML element that it belongs
	 * 
	 * @param beginPosition 
	 * @param endPosition
	 * 
	 * @return The substring string
	 * 
	 * @throws IOException
	 */
	public String getText(int beginPosition, int endPosition) throws IOException {
		final String resultString;
		if (fileChannel.isOpen()) {
			ByteBuffer byteBuffer = ByteBuffer.allocate(endPosition
					- beginPosition);
			byte[] subStringBytes = new byte[byteBuffer.remaining()];
			fileChannel.read(byteBuffer, beginPosition);
			byteBuffer.flip();
			byteBuffer.get(subStringBytes);
			resultString = new String(subStringBytes, StandardCharsets.UTF_8);
		} else {
			throw new ClosedChannelException();
		}
		return resultString;
	}

    /**
     * Close any filechannel object opened
     * 
     * @throws IOException       
     */
	public void close() throws IOException {
        fileChannel.close();
    }
}
