package com.calnera.apps.domain.util;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import matrix.util.StringList;

/**
 * Wraps an Apache Commons Net FTPClient. One file is open at a time; the open flags gate read and
 * write, and the streams are created lazily on first read or write.
 */
public class mxFtp {

    // Connection state
    private String          _dir;
    private boolean         _openForWriting = false;
    private boolean         _openForReading = false;
    private boolean         _openForDirList = false;
    private boolean         _connected      = false;

    // Apache FTP connection
    private FTPClient       _ftp;
    private String          _file;
    private OutputStream    _os = null;
    private InputStream     _is = null;

    /**
     * Constructor
     */
    public mxFtp() throws Exception
    { }
 
    /**
     * Connect to an FTP server
     * 
     * @param serverConf server configuration, used in error messages
     * @param host to connect with
     * @param port to connect to, "21" if null or empty
     * @param username to authenticate with
     * @param password to authenticate with
     * @param path to software directory
     * @param pasive: passive mode flag; passive mode is always used
     * @throws Exception if operation fails
     */
    public void connect(String serverConf, String host, 
    		String port, String username, String password, String path, boolean pasive) throws Exception
    {
    	if (port == null || port.equals(""))
    		port = "21";
    	// The connected flag is set only after login succeeds, so a failed connect never leaves
    	// disconnect() calling into a half-built client.
    	mxConnect(serverConf, host, port, username, password, pasive);
        _connected = true;
        _dir = path;

        // Try to create software directory if not exists
        try {
            // An empty name checks the current directory itself. mkdir(null) then creates _dir,
            // and any failure there closes the connection before rethrowing.
            if (!existsAndDirectory("", false))
                mkdir( null );
        } catch ( Exception ex ) {
            disconnect();
            throw ex;
        }

    }

    /**
     * Set current remote directory
     * 
     * @param dir Set directory to work with
     */
    public void setDir(String dir)
    {
        this._dir = dir;
    }

    /**
     * Create a file in the server
     * 
     * @param file filename within the current directory to create
     * @throws Exception if operation fails
     */
    public void create(String file) throws Exception
    {
       // _file is kept so the lazy stream opened by mxWrite targets the same path that was just
       // created empty.
       this._file = file;

       // Create an empty file
       mxCreate(_dir + "/" + file, false, true);

       // Set open for write flag
       _openForWriting = true;
    }

    /**
     * Read some bytes.
     * 
     * @param buffer: contains the read bytes
     * @param offset: where to start placing bytes into the buffer
     * @param length: how much bytes to read
     * @return the number of bytes read, or -1 at the end of the stream
     * @throws Exception if the file is not open for reading or reading fails
     */
    public int read(byte[] buffer, int offset, int length) throws Exception
    {
        // Reading is also allowed while a directory listing is open, although nothing shown here
        // ever sets that flag.
        if (_openForReading || _openForDirList)        	
            return mxRead(buffer, offset, length);
        else
            throw new Exception("Can't read, the file is not open for reading");
    }

    /**
     * Write some bytes
     * 
     * @param buffer contains the bytes to write
     * @param offset offset in the buffer from where to take the bytes
     * @param length amount of bytes to write
     * @throws Exception if operation fails
     */
    public void write(byte[] buffer, int offset, int length) throws Exception
    {
        if (_openForWriting)
            mxWrite(buffer, offset, length);
        else
            throw new Exception("Can't write, the file is not open for writing");
    }

	/**
     * Check if a file or directory exists. Without quickTry it must also be a directory.
     * 
     * @param name of path or file to check, relative to the current directory
     * @param quickTry if true only check that a single matching entry is listed
     * @return true if exists
     */
	private boolean existsAndDirectory(String name, boolean quickTry) throws Exception
	{
		// The name is joined to _dir with '/' only when both parts are non-empty. For example,
		// _dir "sw" and name "a" give "sw/a", and _dir "sw" with name "" gives "sw".
		String named = ( _dir == null || "".equals(_dir) ? name : _dir
				+ (name == null || "".equals( name ) ? "" : "/" + name) );

		if (quickTry)
		{
		     // A quick check lists the path itself. A file lists as one entry whose name ends with
		     // the requested name, while a directory usually lists its contents, so this mainly
		     // detects files.
		     FTPFile[] ftpFiles = _ftp.listFiles(named);
		     if (ftpFiles.length == 1 && ftpFiles[0].getName().endsWith(name))
		    	 return true;
		     return false;
		}
		// Get the file objects
		File dir = new File(named);

		// Get the file name
		String dirName  = dir.getName();

		// Get the parent directory
		String parent   = dir.getParent();

		// Array containing the objects in the remote parent
		FTPFile[] filesArray = null;
		
		
		// List the parent directory, or the current remote directory if there is no parent
		if (parent == null)
			filesArray = _ftp.listFiles();
		else 
		{
			// Replace '\\' with '/' format
			parent = parent.replace('\\', '/');
			// List the remote parent directory
			filesArray = _ftp.listFiles(parent);
	    }
		
        // Check the array
		if (filesArray.length > 0) 
		{
			// The entry must be a directory with the exact same name in the parent listing. A
			// plain file with that name gives false.
			for (FTPFile file : filesArray)
			{
				if (file.getType() == FTPFile.DIRECTORY_TYPE && file.getName().equals(dirName))
					return true;
			}
			return false;
		}
        
		return false;
	}


    /**
     * Cleanup at garbage collection is best effort, and disconnect errors are swallowed.
     */
    @Override
    protected void finalize()
    {
    	// Disconnect from the FTP server
    	try
    	{
    		disconnect();
    	}catch(Exception e){}
        
    }

    /**
     * Disconnect from the FTP server
     * 
     * @throws Exception if operation fails
     */
    public void disconnect() throws Exception
    {
        // The flag is cleared even when mxDisconnect throws, so a later call will not try to
        // disconnect again.
        if (_connected)
            mxDisconnect();

        _connected = false;
    }

    /**
     * Check if a file exists
     * 
     * @param file filename relative to the current directory to check
     * @return true if the file exists
     * @throws Exception if the operation fails
     */
    public boolean exists(String file) throws Exception
    {
        return existsAndDirectory(file, true);
    }

    /**
     * Returns the size of the file
     * 
     * @param file filename within the current directory
     * @return long size of the filename, 0 = unknown
     * @throws Exception if the operation fails
     */
    public long size(String file) throws Exception
    {
         // Zero is returned when the path is missing, is a directory, or matches more than one
         // entry, so 0 cannot tell an empty file from an unknown size.
         long result = 0;

        // List the file
        FTPFile[] ftpFiles = _ftp.listFiles(_dir + "/" + file);

     
        if (ftpFiles.length == 1 && ftpFiles[0].isFile())        
        	result = ftpFiles[0].getSize();
                
        // Return the result
        return result;
    }

    /**
     * Remove a file
     * 
     * @param file filename relative to the current directory to remove
     * @throws Exception if operation fails
     */
    public void remove(String file) throws Exception
    {
        if (_dir != null && _dir.length() != 0 ) 
           mxRemove(_dir + "/" + file);
        else
           mxRemove(file);
    }

    /**
     * Make a directory by passing _dir
     * 
     * @param dir directory to create
     * @throws Exception if operation fails
     */
    public void mkdir(String dir) throws Exception
    {
        try {
            // With a null or empty dir, the current directory itself is created. A dir without a
            // leading '/' gets a '/' inserted. For example, _dir "a" and dir "b" give "a/b".
            String name = this._dir;
            if ( dir != null && dir.length() > 0 )
                name += ( dir.startsWith("/") ? "" : "/" ) + dir;

            // Nothing is created for an empty or root path, and nothing is done when both _dir and
            // dir are null.
            if ( name != null && !"".equals(name) && !"/".equals(name) )
                mxMkdir( name );
           
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Remove a directory by passing a dirName.
     * 
     * @param dir directory to remove
     * @throws Exception if operation fails
     */
    public void rmdir(String dir) throws Exception
    {
        if (_dir != null && _dir.length() != 0 )         
        	mxRmdir(_dir + "/" + dir);
        else
        	mxRmdir(dir);
    }

    /**
     * Check if directory is a directory.
     * 
     * @param path path and file to check
     * @return true if the object is a drectory
     * @throws Exception if the listing fails
     */
    public boolean isDir(String path) throws Exception
	{
		return existsAndDirectory(path, false);
	}

    /**
     * Open a file for reading
     * 
     * @param file to open
     * @throws Exception if the operation fails
     */
    public void open(String file) throws Exception
    {
        // Only the name is recorded here. The data stream opens on the first read.
        mxOpen(file, false);
        _openForReading = true;
    }

    /**
     * Close a file
     * 
     * @throws Exception if operation fails
     */
    public void close() throws Exception
    {
        if (_openForReading || _openForWriting || _openForDirList)
        {
            // A file created or opened with nothing written or read has no stream open, and
            // mxClose then has no transfer to finish.
            mxClose();

        	_openForReading = false;
			_openForWriting = false;
			_openForDirList = false;
        }
    }

    /**
     * Remove directory.
     * 
     * @throws Exception if the directory does not exist or cannot be removed
     */
    public void removeDir() throws Exception
    {
        // A trailing separator is stripped so File.getName() in existsAndDirectory yields the
        // directory's own name rather than an empty string.
        if (_dir.endsWith("/") || _dir.endsWith("\\"))
            _dir = _dir.substring(0, _dir.length() - 1);

        if (isDir(""))
        {
            String tempDir = _dir;
			// _dir is cleared during the recursive removal because removeDir passes names that
			// already include the full path, and remove/rmdir would otherwise prefix _dir again.
			// It is restored on failure; on success _dir stays empty.
			_dir = "";
			try
			{
	            removeDir(tempDir);
			}
			catch(Exception ex)
			{
				_dir = tempDir;
				throw ex;
			}
        }
        else
            throw new Exception(_dir + " does not exist or is not a directory");
    }

        
    public StringList getList() throws Exception
    {
        // The trailing separator is stripped for the same reason as in removeDir().
        if (_dir.endsWith("/") || _dir.endsWith("\\"))
            _dir  = _dir.substring(0, _dir.length() - 1);

        if (isDir(""))
        {
        	 FTPFile[] ftpFiles = _ftp.listFiles(_dir);
        	 
        	 StringList list = new StringList();
             for (FTPFile file : ftpFiles) {
            	 
            	 // Return only context directories starting with matrix.db.Context
            	 if(file.isDirectory() && file.getName().startsWith("matrix.db.Context"))
            		 list.addElement(file.getName());
			}
            return list;
        }
        else
            throw new Exception(_dir + " does not exist or is not a directory");        
    }

    
    /**
     * Remove child directory.
     * 
     * @param dirName name of the directory to remove
     * @throws Exception if the operation fails
     */
    private void removeDir(String dirName) throws Exception
    {
         // Entries are joined to dirName with '/', so dirName must be the full path with _dir
         // empty, as set up by removeDir().
         FTPFile[] ftpFiles = _ftp.listFiles(dirName);

        
        for (int x = 0; x < ftpFiles.length; x++) {
			
        	String name = dirName + "/" + ftpFiles[x].getName();

            // Remove it as a file
            if (!isDir(name))
                remove(name);
            else
                removeDir(name);
		}
        
        // Finally the top level directory
        rmdir(dirName);
    }

    /*******************************<FTP CALLS>******************************************/
    private void mxDisconnect() throws Exception
    {
    	_ftp.disconnect();    	
    }

    
    private void mxConnect(String serverConf, 
    		String host, String port, String user, String password, boolean pasive) throws Exception
    {
    	_ftp  = new FTPClient();
    	// This throws NumberFormatException for a non-numeric port.
    	_ftp.connect(host, Integer.parseInt(port));
    	
    	int reply = _ftp.getReplyCode();
    	
    	// A non-2xx greeting is treated as a refusal, and the socket is closed before throwing.
    	if(!FTPReply.isPositiveCompletion(reply))
    	{
    		_ftp.disconnect();
    		throw new Exception("Enable to connnect using " + serverConf + " " + host + " " + port);
    	}
    	
    	boolean result = _ftp.login(user, password);
        if (!result)
        {
        	_ftp.logout();
        	_ftp.disconnect();
            throw new Exception("Enable to login using " + serverConf + " " + host + " " + port + " " +  user);
        }
        
        // Passive mode is always set, whatever the pasive argument says. Binary type keeps bytes
        // unaltered in transfers.
        _ftp.enterLocalPassiveMode();
        _ftp.setFileType(FTP.BINARY_FILE_TYPE);
    }

    private int mxRead(byte[] buffer, int off, int len) throws Exception
    {
    	if(_is == null)
    		_is = _ftp.retrieveFileStream(_dir + "/" + _file);
    	if(_is == null)
    		throw new Exception("Can't open " + _dir + "/" + _file + " for reading");
    	
        return _is.read(buffer, off, len);
    }

    private void mxCreate(String fileName, boolean isDataFile,
			boolean overwrite) throws Exception 
	{
			// Storing an empty stream creates the file, or truncates it to zero length if it
			// exists, so later appends start from empty.
			if (!_ftp.storeFile(fileName, new ByteArrayInputStream("".getBytes())))
				throw new Exception("Can't create " + fileName);
	}
    
	 private void mxOpen(String file, boolean isName) throws Exception
	{
    	 
	     _file = file;
	}
    
	 public void mxWrite(byte[] buffer, int off, int len) throws Exception
	{
		 if(_os == null)
		        	_os = _ftp.appendFileStream(_dir + "/" + _file);
		 if(_os == null)
			 throw new Exception("Can't open " + _dir + "/" + _file + " for writing");
		        
		 _os.write(buffer, off, len);
	}

	 private void mxClose() throws Exception
	 {
		 boolean transfer = _os != null || _is != null;
		 if(_os != null)
        {
		 _os.close();
		_os = null;
        }
        if(_is != null)
        {
		_is.close();
		_is = null;
        }
		 // This must follow closing the stream, which ends the data transfer, and it reads the
		 // server's final reply for that transfer. With no stream opened there is no reply to wait for.
		 if (transfer && !_ftp.completePendingCommand())
			 throw new Exception("File transfer failed");
	 }

    private void mxRemove(String file) throws Exception
    {
        if (!_ftp.deleteFile(file))
            throw new Exception("Can't remove " + file);
    }

    private void mxMkdir(String dir) throws Exception
    {
        if (!_ftp.makeDirectory(dir))
            throw new Exception("Can't create directory " + dir);
    }

    private void mxRmdir(String dir) throws Exception
    {
        if (!_ftp.removeDirectory(dir))
            throw new Exception("Can't remove directory " + dir);
    }

    /*******************************</FTP CALLS>******************************************/
}
